/*
 * Part of the backend stand-in (see Backend): the steward chat and the work relations. Seed:
 * stubs/server/data/keeper.json (block → build → unit → floor → house tree by project, the
 * residents and which houses they live in, a first chat message, the work relations).
 *
 * Server 2, /im/houseKeeperChat/*: the picker levels (each filtered by the id of the level above;
 * blocks by the user's projects), the users of a house, the user's chats (getUserInfoList: with an
 * empty searchVal every user the steward has messages with, newest chat first; with a searchVal the
 * residents of the user's projects whose name or house matches) and one chat's history
 * (getChatHistory: messages of table "chat_messages", which ChatServer fills, newest first;
 * reading it marks the other user's messages read). Residents are copied into table "users" so the
 * chat socket knows them (tests issue them a token).
 *
 * Server 3: the user's work relations (findWorkRelation, newest first), one invitation with the
 * invited account's data (inviteUserDetail) and accepting ("1") or rejecting ("2") a waiting one
 * (updateWorkRelationStatus; accepting adds the relation's projects to the user's).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class KeeperRoutes {
    private static final String IM = "/im/houseKeeperChat/";

    private KeeperRoutes() {
    }

    static void register(Backend b) {
        for (JsonObject resident : b.store.table("keeper_residents")) {
            if (b.store.find("users", "id", Store.str(resident, "id")) == null) {
                b.store.insert("users", Store.copy(resident));
            }
        }
        b.route("GET", 2, IM + "getBlockList", r -> {
            return Reply.ok(r.store().filter("keeper_blocks", x -> inProjects(r.user(), Store.str(x, "projectId"))));
        });
        b.route("GET", 2, IM + "getBuildList", r -> Reply.ok(r.store().where("keeper_builds", "blockId", r.param("blockId"))));
        b.route("GET", 2, IM + "getUnitList", r -> Reply.ok(r.store().where("keeper_units", "buildId", r.param("buildId"))));
        b.route("GET", 2, IM + "getFloorList", r -> Reply.ok(r.store().where("keeper_floors", "unitId", r.param("unitId"))));
        b.route("GET", 2, IM + "getHouseList", r -> Reply.ok(r.store().where("keeper_houses", "floorId", r.param("floorId"))));
        b.route("GET", 2, IM + "getHouseholdList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject h : r.store().where("keeper_households", "houseId", r.param("houseId"))) {
                JsonObject u = person(r, Store.str(h, "userId"));
                u.addProperty("houseId", Store.str(h, "houseId"));
                u.addProperty("identityType", Store.str(h, "identityType"));
                out.add(u);
            }
            return Reply.ok(out);
        });
        b.route("GET", 2, IM + "getUserInfoList", KeeperRoutes::chatUsers);
        b.route("GET", 2, IM + "getChatHistory", KeeperRoutes::history);

        b.route("GET", 3, "/admin/userHome/findWorkRelation", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rel : r.store().where("work_relations", "userId", r.userId())) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "createTime", "statusValue", "companyName", "roleName"}) {
                    o.addProperty(k, Store.str(rel, k));
                }
                o.addProperty("status", statusText(Store.str(rel, "statusValue")));
                out.add(o);
            }
            out.sort((x, y) -> Store.str(y, "createTime").compareTo(Store.str(x, "createTime"))); // newest first
            return Reply.ok(Store.page(out, r));
        });
        b.route("GET", 3, "/admin/accountManager/inviteUserDetail", r -> {
            JsonObject rel = r.store().find("work_relations", "id", r.param("id"));
            if (rel == null) return Reply.fail("邀请不存在");
            JsonObject u = r.store().find("users", "id", Store.str(rel, "userId"));
            JsonObject o = Store.copy(rel);
            o.addProperty("auditStatus", Store.str(rel, "statusValue"));
            o.addProperty("account", Store.str(u, "mobilePhone"));
            for (String k : new String[]{"name", "sex", "email", "idNumber", "address", "description"}) {
                o.addProperty(k, Store.str(u, k));
            }
            return Reply.ok(o);
        });
        b.route("POST", 3, "/admin/userHome/updateWorkRelationStatus", KeeperRoutes::updateRelation);
    }

    private static String statusText(String value) {
        return "1".equals(value) ? "已激活" : "2".equals(value) ? "已拒绝" : "待激活";
    }

    private static Reply updateRelation(Req r) {
        JsonObject rel = r.store().find("work_relations", "id", r.param("id"));
        if (rel == null || !r.userId().equals(Store.str(rel, "userId"))) return Reply.fail("邀请不存在");
        String status = r.param("status", "");
        if (!"1".equals(status) && !"2".equals(status)) return Reply.fail("状态错误");
        if ("1".equals(Store.str(rel, "statusValue")) || "2".equals(Store.str(rel, "statusValue"))) {
            return Reply.fail("该邀请已处理");
        }
        rel.addProperty("statusValue", status);
        if ("1".equals(status) && rel.has("projectIds")) {
            JsonObject u = r.user();
            JsonArray projects = u.has("projectIds") ? u.getAsJsonArray("projectIds") : new JsonArray();
            for (JsonElement p : rel.getAsJsonArray("projectIds")) {
                if (!projects.contains(p)) projects.add(p);
            }
            u.add("projectIds", projects);
        }
        return Reply.ok(null);
    }

    /** A user as the chat lists show one. */
    private static JsonObject person(Req r, String id) {
        JsonObject u = r.store().find("users", "id", id);
        JsonObject o = new JsonObject();
        o.addProperty("userId", id);
        o.addProperty("userName", u == null ? "" : Store.str(u, "name"));
        o.addProperty("profilePhoto", u == null ? "" : Store.str(u, "profilePhoto"));
        return o;
    }

    /** The block a house lies in (walking up floor, unit and build), or null. */
    private static JsonObject blockOf(Req r, String houseId) {
        JsonObject house = r.store().find("keeper_houses", "houseId", houseId);
        JsonObject floor = r.store().find("keeper_floors", "floorId", Store.str(house, "floorId"));
        JsonObject unit = r.store().find("keeper_units", "unitId", Store.str(floor, "unitId"));
        JsonObject build = r.store().find("keeper_builds", "buildId", Store.str(unit, "buildId"));
        return r.store().find("keeper_blocks", "blockId", Store.str(build, "blockId"));
    }

    /** "阳光花园 一区1号楼1单元101" for a house. */
    private static String houseText(Req r, String houseId) {
        JsonObject house = r.store().find("keeper_houses", "houseId", houseId);
        if (house == null) return "";
        JsonObject floor = r.store().find("keeper_floors", "floorId", Store.str(house, "floorId"));
        JsonObject unit = r.store().find("keeper_units", "unitId", Store.str(floor, "unitId"));
        JsonObject build = r.store().find("keeper_builds", "buildId", Store.str(unit, "buildId"));
        JsonObject block = blockOf(r, houseId);
        JsonObject project = r.store().find("projects", "projectId", Store.str(block, "projectId"));
        return (project == null ? "" : Store.str(project, "projectName") + " ") + Store.str(block, "blockName")
                + Store.str(build, "buildName") + Store.str(unit, "unitName") + Store.str(house, "houseName");
    }

    /** Whether the user works in the project (a "projectIds" entry). */
    static boolean inProjects(JsonObject user, String projectId) {
        JsonElement mine = user.get("projectIds");
        return projectId != null && mine != null && mine.toString().contains("\"" + projectId + "\"");
    }

    private static boolean between(JsonObject m, String a, String b) {
        String from = Store.str(m, "fromUserId");
        String to = Store.str(m, "toUserId");
        return a.equals(from) && b.equals(to) || b.equals(from) && a.equals(to);
    }

    private static boolean unread(JsonObject m, String to) {
        return to.equals(Store.str(m, "toUserId")) && !"1".equals(Store.str(m, "read"));
    }

    private static Reply chatUsers(Req r) {
        String me = r.userId();
        String search = r.param("searchVal", "");
        // the users the steward has messages with, the newest chat first
        Map<String, JsonObject> last = new LinkedHashMap<>();
        List<JsonObject> messages = r.store().table("chat_messages");
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i);
            String other = me.equals(Store.str(m, "fromUserId")) ? Store.str(m, "toUserId")
                    : me.equals(Store.str(m, "toUserId")) ? Store.str(m, "fromUserId") : null;
            if (other != null && !last.containsKey(other)) last.put(other, m);
        }
        Map<String, String> houses = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> e : last.entrySet()) houses.put(e.getKey(), Store.str(e.getValue(), "houseId"));
        if (!search.isEmpty()) {
            // every resident of the steward's projects may be found, chats or not
            for (JsonObject h : r.store().table("keeper_households")) {
                String house = Store.str(h, "houseId");
                if (inProjects(r.user(), Store.str(blockOf(r, house), "projectId")) && !houses.containsKey(Store.str(h, "userId"))) {
                    houses.put(Store.str(h, "userId"), house);
                }
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, String> e : houses.entrySet()) {
            JsonObject o = person(r, e.getKey());
            o.addProperty("houseId", e.getValue());
            o.addProperty("houseInfos", houseText(r, e.getValue()));
            if (!search.isEmpty() && !Store.str(o, "userName").contains(search) && !Store.str(o, "houseInfos").contains(search)) {
                continue;
            }
            JsonObject m = last.get(e.getKey());
            if (m != null) {
                o.addProperty("lastMsg", Store.str(m, "message"));
                o.addProperty("msgType", Store.str(m, "msgType"));
                o.addProperty("createTime", Store.str(m, "createTime"));
                int count = 0;
                for (JsonObject x : messages) {
                    if (e.getKey().equals(Store.str(x, "fromUserId")) && unread(x, me)) count++;
                }
                o.addProperty("unReadNum", String.valueOf(count));
            }
            rows.add(o);
        }
        JsonObject page = new JsonObject();
        page.add("rows", Backend.GSON.toJsonTree(Store.page(rows, r)));
        page.addProperty("total", rows.size());
        return Reply.ok(page);
    }

    private static Reply history(Req r) {
        String me = r.userId();
        String other = r.param("userId", "");
        List<JsonObject> all = new ArrayList<>();
        List<JsonObject> messages = r.store().table("chat_messages");
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i);
            if (between(m, me, other)) all.add(m);
        }
        List<JsonObject> page = Store.page(all, r);
        JsonArray out = new JsonArray();
        for (JsonObject m : page) out.add(Store.copy(m));
        // the other user's messages count as read once the chat is opened
        for (JsonObject m : all) {
            if (other.equals(Store.str(m, "fromUserId")) && unread(m, me)) m.addProperty("read", "1");
        }
        return Reply.ok(out);
    }
}
