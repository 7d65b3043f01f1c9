/*
 * Part of the backend stand-in (see Backend): planned work and inspection. Seed:
 * stubs/server/data/plan.json: its plan_orders join the shared table wo_orders (after the work
 * order seed; woType 2 plan work, 5 inspection) that WorkOrderRoutes lists and details;
 * plan_items are the plan's targets
 * (PlanWorkDetailInfo: equipment or space with its steps); plan_inspections the inspection sheets
 * (InspectWorkDetailInfo).
 *
 * Server 3: the plan targets of an order, saving all of them or one (the values entered show on the
 * next read and a saved target counts as complete), the inspection sheet and its submit / hold /
 * skip. WorkOrderRoutes asks this class for a plan order's buttons, the plan fields of its detail,
 * and whether it may be finished.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PlanRoutes {
    private static final String INSPECT = "/wo/inspectionWo/";

    private PlanRoutes() {
    }

    static void register(Backend b) {
        for (JsonObject o : b.store.table("plan_orders")) {
            o.addProperty("createTime", Store.now());
            o.add("log", new JsonArray());
            b.store.table("wo_orders").add(o);
        }
        b.route("GET", 3, "/wo/planWo/getPlanWoDetailById", PlanRoutes::detail);
        b.route("POST", 3, "/wo/planWo/submitPlanWo", PlanRoutes::save);
        b.route("POST", 3, "/wo/planWo/submitPlanWoStep", PlanRoutes::save);
        b.route("GET", 3, INSPECT + "getInspectionWoDetailById", PlanRoutes::inspection);
        b.route("POST", 3, INSPECT + "submitInspectionWo", PlanRoutes::submitInspection);
    }

    // ---------------------------------------------------------------- plan work

    private static boolean isPlan(JsonObject o) {
        return "2".equals(Store.str(o, "woType"));
    }

    private static boolean isInspection(JsonObject o) {
        return "5".equals(Store.str(o, "woType"));
    }

    /** True for the orders this class answers for (plan work and inspection). */
    static boolean handles(JsonObject o) {
        return isPlan(o) || isInspection(o);
    }

    /** The plan's targets, in the shape PlanWorkDetailInfo reads. */
    private static Reply detail(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject item : r.store().where("plan_items", "woId", r.param("woId", ""))) a.add(item.deepCopy());
        return Reply.ok(a);
    }

    /** Whether a step holds what its kind asks for (choices: one selected; others: a value). */
    private static boolean filled(String op, JsonObject step) {
        if ("1".equals(op)) return true;
        if ("3".equals(op) || "7".equals(op)) {
            if (step.has("contentVoList") && step.get("contentVoList").isJsonArray()) {
                for (JsonElement e : step.getAsJsonArray("contentVoList")) {
                    if (e.isJsonObject() && "1".equals(Store.str(e.getAsJsonObject(), "isSelect"))) return true;
                }
            }
            return false;
        }
        String v = Store.str(step, "opVal");
        if (v == null || v.trim().isEmpty()) return false;
        return !"9".equals(op) || (Store.str(step, "thumbnailImg") != null && !Store.str(step, "thumbnailImg").trim().isEmpty());
    }

    /**
     * Saves targets of one order ({woId, planWoParams: [{id, scanStatus, planWoOptDetails}]}): each
     * named target takes the steps' values (matched by step id, else by pmpsId) and becomes
     * complete. A required step left empty, or a target of another order, rejects the whole save.
     */
    private static Reply save(Req r) {
        JsonObject body = r.jsonObject();
        String woId = Store.str(body, "woId");
        JsonObject order = r.store().find("wo_orders", "id", woId);
        if (order == null || !isPlan(order)) return Reply.fail("工单不存在");
        if (!"03".equals(Store.str(order, "woStatus")) || !r.userId().equals(Store.str(order, "handleBy"))) {
            return Reply.fail("当前状态不能提交");
        }
        if (!body.has("planWoParams") || !body.get("planWoParams").isJsonArray() || body.getAsJsonArray("planWoParams").size() == 0) {
            return Reply.fail("没有要提交的作业对象");
        }
        JsonArray params = body.getAsJsonArray("planWoParams");
        // check everything first, so a rejected save changes nothing
        for (JsonElement e : params) {
            JsonObject p = e.getAsJsonObject();
            JsonObject item = r.store().find("plan_items", "id", Store.str(p, "id"));
            if (item == null || !woId.equals(Store.str(item, "woId"))) return Reply.fail("作业对象不存在");
            for (JsonElement s : item.getAsJsonArray("planWoOptDetails")) {
                JsonObject step = s.getAsJsonObject();
                JsonObject sent = sentStep(p, step);
                if ("1".equals(Store.str(step, "isRequired")) && (sent == null || !filled(Store.str(step, "opType"), sent))) {
                    return Reply.fail(String.format("%s：工序步骤%s未完成", name(item), Store.str(step, "pmpsId")));
                }
            }
        }
        for (JsonElement e : params) {
            JsonObject p = e.getAsJsonObject();
            JsonObject item = r.store().find("plan_items", "id", Store.str(p, "id"));
            for (JsonElement s : item.getAsJsonArray("planWoOptDetails")) {
                JsonObject step = s.getAsJsonObject();
                JsonObject sent = sentStep(p, step);
                if (sent == null) continue;
                for (String f : new String[]{"opVal", "fillInTime", "contentVoList", "thumbnailImg", "signInBeaconEqId"}) {
                    if (sent.has(f)) step.add(f, sent.get(f));
                }
            }
            item.addProperty("isComplete", "1");
            if (p.has("scanStatus")) item.add("scanStatus", p.get("scanStatus"));
            item.addProperty("completeTime", Store.now());
        }
        return Reply.ok(null);
    }

    /** The sent step for a stored one: same id, else same pmpsId (the merge view sends one set for all). */
    private static JsonObject sentStep(JsonObject param, JsonObject step) {
        if (!param.has("planWoOptDetails") || !param.get("planWoOptDetails").isJsonArray()) return null;
        JsonObject byPmps = null;
        for (JsonElement e : param.getAsJsonArray("planWoOptDetails")) {
            if (!e.isJsonObject()) continue;
            JsonObject s = e.getAsJsonObject();
            if (Store.str(step, "id").equals(Store.str(s, "id"))) return s;
            if (byPmps == null && Store.str(step, "pmpsId").equals(Store.str(s, "pmpsId"))) byPmps = s;
        }
        return byPmps;
    }

    private static String name(JsonObject item) {
        String eq = Store.str(item, "eqCode");
        return eq != null && !eq.isEmpty() ? Store.str(item, "eqName") : Store.str(item, "houseName");
    }

    private static boolean planDone(Req r, JsonObject o) {
        for (JsonObject item : r.store().where("plan_items", "woId", Store.str(o, "id"))) {
            if (!"1".equals(Store.str(item, "isComplete"))) return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- inspection

    private static JsonObject sheet(Req r, String woId) {
        return r.store().find("plan_inspections", "woId", woId);
    }

    private static Reply inspection(Req r) {
        JsonObject s = sheet(r, r.param("woId", ""));
        if (s == null) return Reply.fail("巡检工单不存在");
        return Reply.ok(s.deepCopy());
    }

    /** The reason a point is not done yet (the same rules the detail screen checks), or null. */
    private static String unfinished(JsonObject p) {
        int selected = p.has("selected") ? p.get("selected").getAsInt() : 0;
        int type = p.has("scoringType") ? p.get("scoringType").getAsInt() : 0;
        int required = p.has("requiredItem") ? p.get("requiredItem").getAsInt() : 0;
        if (selected == 1 && (type == 1 || type == 2) && (!p.has("counter") || p.get("counter").getAsInt() < 1)) return "请填写处数";
        if (selected == 1 && (type == 3 || type == 4) && (!p.has("score") || p.get("score").getAsInt() < p.get("minimumScore").getAsInt())) {
            return "分数低于最低分";
        }
        String text = Store.str(p, "describtion");
        if ((required == 1 || required == 3) && (text == null || text.trim().isEmpty())) return "请填写描述";
        if ((required == 2 || required == 3) && (!p.has("imgs") || !p.get("imgs").isJsonArray() || p.getAsJsonArray("imgs").size() == 0)) {
            return "请上传照片";
        }
        return null;
    }

    /**
     * operating 1 submits (every point must be done), 2 holds (keeps what was entered), 3 skips
     * (a reason is needed; photos optional). The sheet keeps the values, so the next read shows them.
     */
    private static Reply submitInspection(Req r) {
        JsonObject body = r.jsonObject();
        String woId = Store.str(body, "woId");
        JsonObject order = r.store().find("wo_orders", "id", woId);
        JsonObject s = sheet(r, woId);
        if (order == null || s == null) return Reply.fail("巡检工单不存在");
        if (!"03".equals(Store.str(order, "woStatus")) || !r.userId().equals(Store.str(order, "handleBy"))) {
            return Reply.fail("当前状态不能提交");
        }
        int operating = body.has("operating") ? body.get("operating").getAsInt() : 0;
        if (operating == 3) {
            String reason = Store.str(body, "skipReason");
            if (reason == null || reason.trim().isEmpty()) return Reply.fail("请输入跳过理由");
            s.addProperty("skipped", 1);
            s.addProperty("skipReason", reason.trim());
            s.add("skipImgs", body.has("skipImgs") && body.get("skipImgs").isJsonArray() ? body.get("skipImgs") : new JsonArray());
            s.addProperty("status", "1");
            return Reply.ok(null);
        }
        if (operating != 1 && operating != 2) return Reply.fail("未知操作");
        JsonArray sent = body.has("pointParams") && body.get("pointParams").isJsonArray() ? body.getAsJsonArray("pointParams") : new JsonArray();
        if (operating == 1) {
            for (JsonElement e : s.getAsJsonArray("checkPoints")) {
                JsonObject p = merged(e.getAsJsonObject(), sent);
                String why = unfinished(p);
                if (why != null) return Reply.fail(Store.str(p, "name") + "：" + why);
            }
        }
        JsonArray points = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("checkPoints")) points.add(merged(e.getAsJsonObject(), sent));
        s.add("checkPoints", points);
        if (body.has("score")) s.add("score", body.get("score"));
        if (operating == 1) s.addProperty("status", "1");
        return Reply.ok(null);
    }

    /** A stored point with the entered values of the sent point of the same id. */
    private static JsonObject merged(JsonObject point, JsonArray sent) {
        JsonObject p = point.deepCopy();
        for (JsonElement e : sent) {
            if (!e.isJsonObject() || !Store.str(point, "id").equals(Store.str(e.getAsJsonObject(), "id"))) continue;
            JsonObject in = e.getAsJsonObject();
            for (String f : new String[]{"selected", "counter", "score", "describtion", "imgs"}) {
                if (in.has(f)) p.add(f, in.get(f));
            }
        }
        return p;
    }

    // ---------------------------------------------------------------- hooks for WorkOrderRoutes

    /**
     * A plan / inspection order's buttons: in hand, "执行作业" (actionType_100) opens the plan or
     * inspection screen, whose completion sends wo_finish; once done, a button only opens the
     * finished view (operateType 1002 plan, 1003 inspection).
     */
    static JsonArray buttons(JsonObject o, String uid) {
        JsonArray a = new JsonArray();
        String s = Store.str(o, "woStatus");
        if (!uid.equals(Store.str(o, "handleBy"))) return a;
        if ("03".equals(s)) {
            a.add(WorkOrderRoutes.button("wo_finish", "执行作业", "actionType_100", ""));
        } else if ("05".equals(s)) {
            JsonObject b = WorkOrderRoutes.button("plan_view", "查看作业", "", "");
            b.addProperty("operateType", isPlan(o) ? "1002" : "1003");
            a.add(b);
        }
        return a;
    }

    /** The plan fields of the detail (d) and of the detail reply (info). */
    static void detail(Req r, JsonObject o, JsonObject d, JsonObject info) {
        d.addProperty("woTypeDetail", Store.str(o, "woType"));
        d.addProperty("isPlanWO", isPlan(o) ? "1" : "0");
        if (isPlan(o)) {
            d.addProperty("notCreateSub", Store.str(o, "notCreateSub"));
            d.addProperty("isComplete", planDone(r, o) ? "1" : "0");
            JsonArray vos = new JsonArray();
            for (JsonObject item : r.store().where("plan_items", "woId", Store.str(o, "id"))) {
                JsonObject v = new JsonObject();
                v.addProperty("pmpType", Store.str(item, "pmpType"));
                v.addProperty("eqCode", Store.str(item, "eqCode"));
                v.addProperty("eqName", Store.str(item, "eqName"));
                v.addProperty("recordHouseCode", Store.str(item, "houseCode"));
                v.addProperty("recordHouseName", Store.str(item, "houseName"));
                vos.add(v);
            }
            d.add("planWoVos", vos);
        } else {
            JsonObject s = sheet(r, Store.str(o, "id"));
            d.addProperty("isComplete", s != null && "1".equals(Store.str(s, "status")) ? "1" : "0");
            JsonArray details = new JsonArray();
            if (s != null) {
                JsonObject i = new JsonObject();
                i.addProperty("woId", Store.str(o, "id"));
                i.addProperty("woCode", Store.str(o, "woCode"));
                i.addProperty("woName", Store.str(s, "itemName"));
                i.addProperty("type", "4");
                details.add(i);
            }
            info.add("inspectionDetails", details);
        }
    }

    /** Why a plan / inspection order may not be finished yet, or null. */
    static String unfinishedOrder(Req r, JsonObject o) {
        if (isPlan(o)) return planDone(r, o) ? null : "计划工作未完成";
        JsonObject s = sheet(r, Store.str(o, "id"));
        return s != null && "1".equals(Store.str(s, "status")) ? null : "巡检未提交";
    }
}
