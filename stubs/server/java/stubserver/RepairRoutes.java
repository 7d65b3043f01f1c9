/*
 * Part of the backend stand-in (see Backend): repair. Seed: stubs/server/data/repair.json.
 * - business tree (getBusinessList), incident types (getIncidentClassify on server 2 = flat list by
 *   incidentType; SERVER_INCIDENT_TYPE on server 3 = tree whose repair roots are 201 home / 202 public);
 * - the spatial tree of each project (table repair_spaces: blocks > buildInfoVos > unitInfoVos >
 *   floorInfoVos > houseInfoVos; "public" marks public areas), read level by level (block/build,
 *   unit, floor, house lists), as a whole (getHouseInfoList, getPublicAreaList), and the user's own
 *   homes (getHomesHouses: houses whose "owners" hold the user id);
 * - QR codes (qrForWo: table repair_qr_codes, by url);
 * - createWo: a new order in table wo_orders, the work orders' table (WorkOrderRoutes reads and
 *   operates it), status 01 in the lobby; getIncidentList: the orders the user created, newest
 *   first, by incidentType, paged; SERVER_INCIDENT_DETAIL: an order's detail (WorkOrderRoutes').
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class RepairRoutes {
    private RepairRoutes() {
    }

    static void register(Backend b) {
        b.route("GET", 3, "/wo/woService/getBusinessList", r -> Reply.ok(r.store().table("repair_business")));
        b.route("GET", 2, "/app/incident/getIncidentClassify", r -> {
            JsonArray a = new JsonArray();
            String type = r.param("incidentType", "repair");
            for (JsonObject t : r.store().where("repair_incident_types", "incidentType", type)) a.add(t);
            return Reply.ok(a);
        });
        b.route("GET", 3, "/wo/woService/getIncidentClassify", r -> Reply.ok(r.store().where("repair_type_tree", "incidentType",
                "cmplain".equals(r.param("incidentType", "")) ? "cmplain" : "repair")));

        b.route("GET", 3, "/admin/spatial/getBlockBuildList", r -> Reply.ok(blocks(r, false, 1)));
        b.route("GET", 3, "/admin/spatial/getPublicAreaList", r -> Reply.ok(blocks(r, true, 5)));
        b.route("GET", 2, "/app/house/getHouseInfoList", r -> Reply.ok(blocks(r, false, 5)));
        b.route("GET", 3, "/admin/spatial/getUnitList", r -> Reply.ok(children(r.store(), "buildId", r.param("buildId", ""), "unitInfoVos")));
        b.route("GET", 3, "/admin/spatial/getFloorList", r -> Reply.ok(children(r.store(), "unitId", r.param("unitId", ""), "floorInfoVos")));
        b.route("GET", 3, "/admin/spatial/getHouseList", r -> Reply.ok(children(r.store(), "floorId", r.param("floorId", ""), "houseInfoVos")));
        b.route("GET", 2, "/app/house/getHomesHouses", RepairRoutes::homes);

        b.route("GET", 3, "/wo/woService/qrForWo", r -> {
            JsonObject qr = r.store().find("repair_qr_codes", "url", r.param("url", ""));
            return qr == null ? Reply.fail("二维码无效") : Reply.ok(qr);
        });
        b.route("POST", 3, "/wo/woService/createWo", RepairRoutes::create);
        b.route("POST", 3, "/wo/orderEngine/getIncidentList", RepairRoutes::list);
        b.route("GET", 3, "/wo/orderEngine/getIncidentDetail", WorkOrderRoutes::detail);
    }

    // ---------------------------------------------------------------- spaces

    /** The project's blocks (public areas or not), cut to the given depth (1 = blocks with their builds). */
    private static JsonArray blocks(Req r, boolean publicArea, int depth) {
        JsonArray a = new JsonArray();
        String project = r.param("projectId", "");
        for (JsonObject block : r.store().where("repair_spaces", "projectId", project)) {
            if ("1".equals(Store.str(block, "public")) == publicArea) a.add(cut(block, depth + 1));
        }
        return a;
    }

    private static final String[] LEVELS = {"buildInfoVos", "unitInfoVos", "floorInfoVos", "houseInfoVos"};

    /** A copy of a node keeping `levels` levels of children below it. */
    private static JsonObject cut(JsonObject node, int levels) {
        JsonObject c = new JsonObject();
        for (String k : node.keySet()) {
            JsonElement v = node.get(k);
            if (!isLevel(k)) {
                c.add(k, v);
            } else if (levels > 1) {
                JsonArray kids = new JsonArray();
                for (JsonElement e : v.getAsJsonArray()) kids.add(cut(e.getAsJsonObject(), levels - 1));
                c.add(k, kids);
            }
        }
        return c;
    }

    private static boolean isLevel(String k) {
        for (String l : LEVELS) if (l.equals(k)) return true;
        return false;
    }

    /** The children (one level, without their own children) of the node whose idField is id. */
    private static JsonArray children(Store st, String idField, String id, String childField) {
        JsonArray a = new JsonArray();
        JsonObject node = null;
        for (JsonObject block : st.table("repair_spaces")) {
            node = findNode(block, idField, id);
            if (node != null) break;
        }
        if (node != null && node.has(childField)) {
            for (JsonElement e : node.getAsJsonArray(childField)) a.add(cut(e.getAsJsonObject(), 1));
        }
        return a;
    }

    private static JsonObject findNode(JsonObject node, String idField, String id) {
        if (id.equals(Store.str(node, idField))) return node;
        for (String l : LEVELS) {
            if (!node.has(l)) continue;
            for (JsonElement e : node.getAsJsonArray(l)) {
                JsonObject f = findNode(e.getAsJsonObject(), idField, id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Houses with names of every level above them (cityName, projectName, buildName, unitName). */
    private static List<JsonObject> houses(Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject block : st.table("repair_spaces")) {
            JsonObject p = st.find("projects", "projectId", Store.str(block, "projectId"));
            for (JsonElement bu : arr(block, "buildInfoVos")) for (JsonElement un : arr(bu.getAsJsonObject(), "unitInfoVos"))
                for (JsonElement fl : arr(un.getAsJsonObject(), "floorInfoVos")) for (JsonElement ho : arr(fl.getAsJsonObject(), "houseInfoVos")) {
                    JsonObject h = ho.getAsJsonObject().deepCopy();
                    h.addProperty("projectId", Store.str(block, "projectId"));
                    h.addProperty("cityName", Store.str(block, "cityName"));
                    h.addProperty("projectName", p == null ? "" : Store.str(p, "projectName"));
                    h.addProperty("buildName", Store.str(bu.getAsJsonObject(), "buildName"));
                    h.addProperty("unitName", Store.str(un.getAsJsonObject(), "unitName"));
                    h.addProperty("public", Store.str(block, "public"));
                    out.add(h);
                }
        }
        return out;
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static Reply homes(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject h : houses(r.store())) {
            if (h.has("owners") && h.getAsJsonArray("owners").toString().contains("\"" + r.userId() + "\"")) {
                h.remove("owners");
                a.add(h);
            }
        }
        return Reply.ok(a);
    }

    // ---------------------------------------------------------------- work orders

    private static JsonObject business(JsonElement list, String id) {
        if (list == null || !list.isJsonArray()) return null;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject b = e.getAsJsonObject();
            if (id.equals(Store.str(b, "id"))) return b;
            JsonObject c = business(b.get("children"), id);
            if (c != null) return c;
        }
        return null;
    }

    private static Reply create(Req r) {
        String type = r.param("incidentType", "repair");
        String desc = r.param("description", "");
        if (desc.isEmpty()) return Reply.fail("请输入描述内容");
        String busId = r.param("busId", "");
        JsonObject bus = business(Backend.GSON.toJsonTree(r.store().table("repair_business")), busId);
        if (!"cmplain".equals(type) && bus == null) return Reply.fail("请选择业务类型");
        String busName = bus == null ? "" : Store.str(bus, "busName");
        if (bus == null) {
            for (JsonObject t : r.store().table("repair_incident_types")) if (busId.equals(Store.str(t, "id"))) busName = Store.str(t, "name");
        }
        String project = null;
        String roomId = r.param("roomId", "");
        for (JsonObject h : houses(r.store())) if (roomId.equals(Store.str(h, "houseId"))) project = Store.str(h, "projectId");
        if (project == null) {
            JsonObject u = r.user();
            project = Store.str(u, "currentProjectId");
            if ((project == null || project.isEmpty()) && u.has("projectIds") && u.getAsJsonArray("projectIds").size() > 0) {
                project = u.getAsJsonArray("projectIds").get(0).getAsString();
            }
        }
        JsonObject o = new JsonObject();
        String id = r.store().nextId();
        o.addProperty("id", "wo-" + id);
        o.addProperty("woCode", "WO" + Store.now().substring(0, 10).replace("-", "") + id);
        o.addProperty("projectId", project);
        o.addProperty("woType", "1");
        o.addProperty("incidentType", type);
        o.addProperty("woSource", r.param("comeFrom", "2"));
        o.addProperty("valet", r.param("valet", "0"));
        o.addProperty("title", busName.isEmpty() ? desc : busName);
        o.addProperty("description", desc);
        o.addProperty("woStatus", "01");
        o.addProperty("handleBy", "");
        o.add("helpers", new JsonArray());
        o.add("invites", new JsonArray());
        String name = r.param("contactName", Store.str(r.user(), "name"));
        String tel = r.param("contactTel", Store.str(r.user(), "mobilePhone"));
        o.addProperty("contactName", name);
        o.addProperty("contactTel", tel);
        o.addProperty("contactUserId", r.param("contactUserId", ""));
        o.addProperty("addr", r.param("addr", ""));
        o.addProperty("roomId", roomId);
        o.addProperty("eqId", r.param("eqId", ""));
        o.addProperty("relevanceWoId", r.param("relevanceWoId", ""));
        o.addProperty("busId", busId);
        o.addProperty("busName", busName);
        o.addProperty("threeCategoryName", busName);
        o.addProperty("expectedServiceTimeStr", r.param("expectedServiceTimeStr", ""));
        o.addProperty("workingTime", "60");
        o.addProperty("timeOut", "0");
        o.addProperty("overTime", "0");
        o.addProperty("createdBy", r.userId());
        o.addProperty("createTime", Store.now());
        JsonArray imgs = WorkOrderRoutes.images(r.param("imgId", ""));
        o.add("imgList", imgs);
        JsonArray log = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("currStep", "提交工单");
        first.addProperty("createTime", Store.now());
        first.addProperty("description", desc);
        first.addProperty("conName", name);
        first.addProperty("conTel", tel);
        first.add("imgList", imgs.deepCopy());
        log.add(first);
        o.add("log", log);
        r.store().insert("wo_orders", o);
        return Reply.ok(null);
    }

    private static Reply list(Req r) {
        String type = r.param("incidentType", "repair");
        String uid = r.userId();
        List<JsonObject> mine = r.store().filter("wo_orders", o -> uid.equals(Store.str(o, "createdBy"))
                && type.equals(Store.str(o, "incidentType")));
        Collections.reverse(mine);
        JsonArray a = new JsonArray();
        for (JsonObject o : Store.page(mine, r)) {
            JsonObject i = new JsonObject();
            for (String f : new String[]{"id", "description", "valet", "imgList"}) if (o.has(f)) i.add(f, o.get(f));
            i.addProperty("createTimeStr", Store.str(o, "createTime"));
            i.addProperty("woStatusStr", WorkOrderRoutes.statusStr(Store.str(o, "woStatus")));
            a.add(i);
        }
        return Reply.ok(a);
    }
}
