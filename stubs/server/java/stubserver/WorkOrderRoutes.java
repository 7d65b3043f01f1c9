/*
 * Part of the backend stand-in (see Backend): work orders. Seed: stubs/server/data/workorder.json
 * (table wo_orders, and the express companies in the shared table dict, which MineRoutes serves;
 * users and projects come from login.json).
 *
 * Each order keeps its state (woStatus, handleBy, helpers, invites, log); the buttons an order
 * offers are worked out from that state for the asking user, and every operation checks that it is
 * one of them. Status codes: 01 waiting in the lobby, 03 in hand, 04 paused, 05 done, 20 closed
 * (evaluated). Lists, counts, the dashboard and details are read from the same rows, so an
 * accepted, operated, turned or assigned order shows so on the next read.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

final class WorkOrderRoutes {
    private WorkOrderRoutes() {
    }

    private static final String WO = "/wo/orderEngine/";
    private static final String WS = "/wo/woService/";

    static void register(Backend b) {
        // seed rows marked "today" get today's times, so the dashboard and today lists have data
        for (JsonObject o : b.store.table("wo_orders")) {
            if (!o.has("createTime")) o.addProperty("createTime", Store.now());
            if ("today".equals(Store.str(o, "accepted"))) o.addProperty("acceptTime", Store.now());
            if ("today".equals(Store.str(o, "finished"))) o.addProperty("finishTime", Store.now());
            if (!o.has("log")) o.add("log", new JsonArray());
        }
        b.route("POST", 3, WO + "woSaloon", WorkOrderRoutes::saloon);
        b.route("POST", 3, WO + "selectMyWoList", r -> Reply.ok(rows(r, mine(r, false))));
        b.route("POST", 3, WO + "selectTodayWo", r -> Reply.ok(rows(r, mine(r, true))));
        b.route("POST", 3, WO + "selectMyAfterAuditWoList", WorkOrderRoutes::afterAudit);
        b.route("GET", 3, WO + "selectMyWoListCountByWoType", WorkOrderRoutes::typeCount);
        b.route("POST", 3, WO + "getMyHandWo", WorkOrderRoutes::inHand);
        b.route("GET", 3, WO + "getWoSumByUserId", WorkOrderRoutes::sum);
        b.route("GET", 3, WO + "getWoDetailByService", WorkOrderRoutes::detail);
        b.route("GET", 3, WO + "getAssignUserList", r -> Reply.ok(users(r, "assign")));
        b.route("GET", 3, WO + "getHelpUserList", r -> Reply.ok(rowsOf(users(r, "help"))));
        b.route("GET", 3, WO + "removeHelpUserList", r -> Reply.ok(rowsOf(users(r, "remove"))));
        b.route("POST", 3, WS + "doOperateNew", WorkOrderRoutes::operate);
        b.route("POST", 3, WS + "doOperate", WorkOrderRoutes::operate);
        b.route("POST", 3, WS + "doAccpet", WorkOrderRoutes::accept);
        b.route("POST", 3, WS + "doAssign", WorkOrderRoutes::assign);
        b.route("POST", 3, WS + "doTurnWo", WorkOrderRoutes::turn);
        b.route("POST", 3, WS + "doUpdateWo", WorkOrderRoutes::update);
        b.route("POST", 3, WS + "doSuspend", r -> sys(r, "003"));
        b.route("POST", 3, WS + "doRestore", r -> sys(r, "002"));
        b.route("POST", 3, WS + "quitCollaboration", r -> sys(r, "001"));
        b.route("POST", 3, WS + "acceptCollaboration", r -> collaboration(r, true));
        b.route("POST", 3, WS + "rejectCollaboration", r -> collaboration(r, false));
        b.route("GET", 3, "/analysis/indexAnalysis/appIndex", WorkOrderRoutes::dashboard);
        b.route("GET", 3, "/tool/face/auth", WorkOrderRoutes::faceAuth);
    }

    // ---------------------------------------------------------------- state

    private static String status(JsonObject o) {
        return Store.str(o, "woStatus");
    }

    /** A field as text, "" when the row lacks it (rows of other areas' orders join this table). */
    private static String text(JsonObject o, String field) {
        String v = Store.str(o, field);
        return v == null ? "" : v;
    }

    static String statusStr(String s) {
        switch (s == null ? "" : s) {
            case "01": return "待接单";
            case "03": return "处理中";
            case "04": return "已暂停";
            case "05": return "已完成";
            case "20": return "已关闭";
            default: return "";
        }
    }

    private static List<String> ids(JsonObject o, String field) {
        List<String> out = new ArrayList<>();
        if (o.has(field) && o.get(field).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(field)) out.add(e.getAsString());
        }
        return out;
    }

    private static void setIds(JsonObject o, String field, List<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) a.add(id);
        o.add(field, a);
    }

    private static boolean handles(JsonObject o, String uid) {
        return uid != null && uid.equals(text(o, "handleBy"));
    }

    private static boolean mineOrHelping(JsonObject o, String uid) {
        return handles(o, uid) || ids(o, "helpers").contains(uid);
    }

    private static boolean invited(JsonObject o, String uid) {
        return "03".equals(status(o)) && ids(o, "invites").contains(uid);
    }

    static JsonObject button(String id, String name, String actions, String buttonType) {
        JsonObject b = new JsonObject();
        b.addProperty("operateId", id);
        b.addProperty("operateName", name);
        b.addProperty("actions", actions);
        b.addProperty("buttonType", buttonType);
        return b;
    }

    /** The operations the order offers the user, from its type and state. */
    static JsonArray buttons(JsonObject o, String uid) {
        if (PlanRoutes.handles(o)) return PlanRoutes.buttons(o, uid);
        JsonArray a = new JsonArray();
        String type = text(o, "woType");
        boolean goods = "3".equals(type), service = "4".equals(type);
        String s = status(o);
        if ("01".equals(s)) {
            // a service order is accepted with a contact name and phone (the detail's own button)
            if (!service) a.add(button("wo_accept", "接单", "", "01"));
        } else if ("03".equals(s) && handles(o, uid)) {
            if (goods) {
                a.add(button("wo_finish", "发货", "actionType_103", "07"));
            } else if (service) {
                a.add(button("wo_finish", "完成服务", "actionType_103", "07"));
            } else if ("1".equals(Store.str(o, "supervision"))) {
                // a decoration supervision order is checked and accepted (SupervisionCheckActivity)
                a.add(button("wo_finish", "验收", "", "10"));
            } else {
                a.add(button("wo_finish", "完成工单", "actionType_103", "07"));
                a.add(button("wo_turn", "转派", "actionType_104", ""));
                a.add(button("wo_help", "邀请协作", "actionType_107", ""));
                if (!ids(o, "helpers").isEmpty()) a.add(button("wo_help_remove", "移除协作", "actionType_108", ""));
                a.add(button("wo_update", "修改工单", "actionType_102", ""));
                if (!"1".equals(Store.str(o, "faceAuthed"))) a.add(button("wo_face", "人脸识别", "actionType_119", ""));
            }
        } else if ("05".equals(s) && handles(o, uid) && !goods && !service) {
            a.add(button("wo_evaluate", "评价", "actionType_105", "03"));
        }
        return a;
    }

    /** System operations (quit collaboration 001, restore 002, suspend 003). */
    static JsonArray sysButtons(JsonObject o, String uid) {
        JsonArray a = new JsonArray();
        String s = status(o);
        if ("03".equals(s) && handles(o, uid)) a.add(button("003", "暂停", "", ""));
        if ("04".equals(s) && handles(o, uid)) a.add(button("002", "恢复", "", ""));
        if ("03".equals(s) && !handles(o, uid) && ids(o, "helpers").contains(uid)) a.add(button("001", "退出协作", "", ""));
        return a;
    }

    private static boolean offers(JsonArray buttons, String operateId) {
        for (JsonElement e : buttons) if (Store.str(e.getAsJsonObject(), "operateId").equals(operateId)) return true;
        return false;
    }

    private static String userName(Req r, String id) {
        JsonObject u = r.store().find("users", "id", id);
        return u == null ? id : Store.str(u, "name");
    }

    private static void log(Req r, JsonObject o, String step, String desc, JsonArray imgs, int appraisal) {
        JsonObject l = new JsonObject();
        l.addProperty("currStep", step);
        l.addProperty("createTime", Store.now());
        l.addProperty("description", desc);
        l.addProperty("conName", userName(r, r.userId()));
        l.addProperty("conTel", Store.str(r.user(), "mobilePhone"));
        l.add("imgList", imgs);
        l.addProperty("appraisalVal", appraisal);
        o.getAsJsonArray("log").add(l);
    }

    /** Uploaded image URLs (what the upload handed out) joined by "," as images {url} (ImageInfo). */
    static JsonArray images(String joined) {
        JsonArray a = new JsonArray();
        for (String url : joined.split(",")) {
            if (url.trim().isEmpty()) continue;
            JsonObject img = new JsonObject();
            img.addProperty("url", url.trim());
            a.add(img);
        }
        return a;
    }

    /** A list parameter sent as a JSON array, "[a, b]" or "a,b". */
    private static List<String> list(Req r, String name) {
        String v = r.param(name, "");
        List<String> out = new ArrayList<>();
        if (v.startsWith("[")) {
            try {
                for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) if (!e.isJsonNull()) out.add(e.getAsString());
                return out;
            } catch (RuntimeException e) {
                v = v.substring(1, v.length() - 1);
            }
        }
        for (String s : v.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static JsonObject order(Req r, String idParam) {
        return r.store().find("wo_orders", "id", r.param(idParam, ""));
    }

    // ---------------------------------------------------------------- reads

    /** A list row in the shape WorkOrderInfo reads. */
    static JsonObject row(Req r, JsonObject o) {
        String uid = r.userId();
        JsonObject w = new JsonObject();
        for (String f : new String[]{"id", "title", "description", "woType", "woStatus", "incidentType", "valet", "planType",
                "timeOut", "overTime", "price", "totalNum", "unit", "contactName", "addr", "invoiceType", "afterAuditStatus"}) {
            if (o.has(f)) w.add(f, o.get(f));
        }
        String type = text(o, "woType");
        w.addProperty("dateType", "3".equals(type) || "4".equals(type) ? 3 : 0);
        w.addProperty("woStatusStr", statusStr(status(o)));
        w.addProperty("createTimeStr", text(o, "createTime"));
        w.addProperty("isDistribute", "1".equals(Store.str(o, "isDistribute")) ? "1" : "0");
        w.addProperty("isTurnWo", "1".equals(Store.str(o, "isTurnWo")) ? "1" : "0");
        w.addProperty("isVrt", invited(o, uid) && !mineOrHelping(o, uid) ? "1" : "0");
        JsonObject p = r.store().find("projects", "id", text(o, "projectId"));
        w.addProperty("projectName", p == null ? "" : Store.str(p, "projectName"));
        w.add("imgList", o.has("imgList") ? o.get("imgList") : new JsonArray());
        w.add("operateButtonVoList", buttons(o, uid));
        return w;
    }

    private static JsonArray rows(Req r, List<JsonObject> orders) {
        JsonArray a = new JsonArray();
        for (JsonObject o : Store.page(orders, r)) a.add(row(r, o));
        return a;
    }

    private static JsonObject rowsOf(JsonArray rows) {
        JsonObject env = new JsonObject();
        env.add("rows", rows);
        env.addProperty("total", rows.size());
        return env;
    }

    private static boolean inProject(Req r, JsonObject o) {
        String p = r.param("projectId", null);
        return p == null || p.equals(text(o, "projectId"));
    }

    private static boolean isToday(JsonObject o, String field) {
        String t = Store.str(o, field);
        return t != null && t.startsWith(Store.now().substring(0, 10));
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.equals(value);
    }

    /** The lobby: orders waiting for a handler, and orders the user is invited to help with. */
    private static Reply saloon(Req r) {
        String uid = r.userId();
        String title = r.param("woTitle", null), start = r.param("startTime", null), end = r.param("endTime", null);
        String business = r.param("businessType", null), source = r.param("woSource", null), vrt = r.param("isVrt", null);
        String woType = "1".equals(business) ? "2" : "2".equals(business) ? "1" : "3".equals(business) ? "5" : null;
        List<JsonObject> out = r.store().filter("wo_orders", o -> {
            if (!inProject(r, o)) return false;
            boolean invite = invited(o, uid) && !mineOrHelping(o, uid);
            if (!invite && !matches(r.param("woStatus", "01"), status(o))) return false;
            String created = text(o, "createTime").isEmpty() ? "" : text(o, "createTime").substring(0, 10);
            return (vrt == null || vrt.equals(invite ? "1" : "0"))
                    && (title == null || text(o, "title").contains(title))
                    && (start == null || created.compareTo(start) >= 0)
                    && (end == null || created.compareTo(end) <= 0)
                    && matches(woType, text(o, "woType"))
                    && matches(source, text(o, "woSource"));
        });
        return Reply.ok(rows(r, out));
    }

    /**
     * The user's orders by type and status; "today" lists add the today, timed-out and failed filters.
     * The dashboard's in-progress list (today, 03) holds what its count holds: the user's own 03 and 04 orders.
     */
    private static List<JsonObject> mine(Req r, boolean today) {
        String uid = r.userId();
        String woType = r.param("woType", null), woStatus = r.param("woStatus", "99"), inHand = r.param("woId", null);
        boolean isToday = "1".equals(r.param("isToday", "0")) || today;
        boolean over = "1".equals(r.param("isOver", "0")), check = "1".equals(r.param("isCheck", "0"));
        boolean inProgress = isToday && "03".equals(woStatus);
        return r.store().filter("wo_orders", o -> inProject(r, o) && (inProgress ? handles(o, uid) : mineOrHelping(o, uid))
                && matches(woType, text(o, "woType"))
                && ("99".equals(woStatus) || woStatus.equals(status(o)) || inProgress && "04".equals(status(o)))
                && !o.get("id").getAsString().equals(inHand)
                && (!isToday || isToday(o, "acceptTime"))
                && (!over || "1".equals(text(o, "timeOut")))
                && (!check || "2".equals(text(o, "qualityResult"))));
    }

    private static Reply afterAudit(Req r) {
        String uid = r.userId(), audit = r.param("auditStatus", "99");
        List<JsonObject> out = r.store().filter("wo_orders", o -> inProject(r, o) && handles(o, uid)
                && text(o, "afterAuditStatus") != null && !text(o, "afterAuditStatus").isEmpty()
                && ("99".equals(audit) || audit.equals(text(o, "afterAuditStatus"))));
        return Reply.ok(rows(r, out));
    }

    private static Reply typeCount(Req r) {
        String uid = r.userId();
        JsonArray a = new JsonArray();
        for (String type : new String[]{"1", "2", "3", "4", "5"}) {
            JsonObject c = new JsonObject();
            c.addProperty("woType", type);
            c.addProperty("count", r.store().filter("wo_orders", o -> inProject(r, o) && mineOrHelping(o, uid)
                    && type.equals(text(o, "woType")) && ("03".equals(status(o)) || "04".equals(status(o)))).size());
            a.add(c);
        }
        return Reply.ok(a);
    }

    /** The order in hand: the one the user accepted last of those still being handled (03). */
    private static Reply inHand(Req r) {
        JsonObject best = null;
        for (JsonObject o : r.store().where("wo_orders", "woStatus", "03")) {
            if (handles(o, r.userId()) && (best == null || text(o, "acceptTime").compareTo(text(best, "acceptTime")) > 0)) best = o;
        }
        return Reply.ok(best == null ? null : row(r, best));
    }

    private static Reply sum(Req r) {
        String uid = r.userId();
        List<JsonObject> accepted = r.store().filter("wo_orders", o -> inProject(r, o) && handles(o, uid));
        int finished = 0, rated = 0, total = 0;
        for (JsonObject o : accepted) {
            if ("05".equals(status(o)) || "20".equals(status(o))) finished++;
            if (o.has("appraisalVal")) {
                rated++;
                total += o.get("appraisalVal").getAsInt();
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("acceptWoSum", accepted.size());
        s.addProperty("finishWoSum", finished);
        s.addProperty("appraisalVal", rated == 0 ? 0 : (float) total / rated);
        return Reply.ok(s);
    }

    /** The detail in the shape IncidentDetailInfo / SubscibeDetailInfo read (RepairRoutes' incident detail too). */
    static Reply detail(Req r) {
        JsonObject o = order(r, "id");
        if (o == null) return Reply.fail("工单不存在");
        String uid = r.userId();
        JsonObject d = new JsonObject();
        for (String f : new String[]{"id", "woCode", "title", "description", "woType", "woStatus", "incidentType", "addr",
                "roomId", "contactName", "contactTel", "contactUserId", "expectedServiceTimeStr", "threeCategoryName", "busName", "busId",
                "workingTime", "imgList", "projectId"}) {
            if (o.has(f)) d.add(f, o.get(f));
        }
        d.addProperty("woStatusStr", statusStr(status(o)));
        d.addProperty("createTimeStr", text(o, "createTime"));
        d.addProperty("handleBy", text(o, "handleBy"));
        d.addProperty("isTurn", "03".equals(status(o)) && handles(o, uid) ? "1" : "0");
        d.addProperty("isCooperationWo", ids(o, "helpers").contains(uid) ? "1" : "0");
        String type = text(o, "woType");
        if ("3".equals(type) || "4".equals(type)) {
            // goods and service orders carry their own detail in extendJson
            JsonObject ext = d.deepCopy();
            ext.addProperty("code", text(o, "woCode"));
            for (String f : new String[]{"userName", "remark", "totalNum", "actualCost", "couponCostStr", "postageCostStr"}) {
                if (o.has(f)) ext.add(f, o.get(f));
            }
            ext.addProperty("actualCostStr", Store.str(o, "actualCost"));
            ext.addProperty("actualId", "PAY-" + Store.str(o, "id"));
            ext.addProperty("deliveryAddr", Store.str(o, "addr"));
            ext.add("subProductInfoList", o.has("products") ? o.get("products") : new JsonArray());
            d.addProperty("extendJson", ext.toString());
        }
        JsonObject info = new JsonObject();
        info.add("detail", d);
        info.add("transactionLogList", o.get("log"));
        info.add("operateButtonVoList", buttons(o, uid));
        info.add("sysOperateButtonVoList", sysButtons(o, uid));
        // 1 handler, 2 earlier handlers (turned away), 3 helpers; the standard time is shared evenly
        JsonArray times = new JsonArray();
        List<String[]> workers = new ArrayList<>();
        if (!text(o, "handleBy").isEmpty()) workers.add(new String[]{"1", text(o, "handleBy")});
        for (String id : ids(o, "pastHandlers")) workers.add(new String[]{"2", id});
        for (String id : ids(o, "helpers")) workers.add(new String[]{"3", id});
        int minutes = seconds(text(o, "acceptTime"), o.has("finishTime") ? text(o, "finishTime") : Store.now()) / 60;
        for (String[] w : workers) {
            if (!o.has("workingTime")) break;
            JsonObject t = new JsonObject();
            t.addProperty("type", w[0]);
            t.addProperty("userId", w[1]);
            t.addProperty("name", userName(r, w[1]));
            t.addProperty("percentage", (100 / workers.size()) + "%");
            t.addProperty("workingTime", text(o, "workingTime"));
            t.addProperty("workingTimeStr", text(o, "workingTime") + "分钟");
            t.addProperty("actualWorkingTime", String.valueOf(minutes / workers.size()));
            t.addProperty("actualWorkingTimeStr", (minutes / workers.size()) + "分钟");
            times.add(t);
        }
        info.add("workTimeDetails", times);
        if (PlanRoutes.handles(o)) PlanRoutes.detail(r, o, d, info);
        return Reply.ok(info);
    }

    /** Staff of the order's project for assigning/turning, inviting or removing helpers. */
    private static JsonArray users(Req r, String kind) {
        JsonObject o = order(r, "woId");
        JsonArray a = new JsonArray();
        if (o == null) return a;
        String project = text(o, "projectId");
        for (JsonObject u : r.store().table("users")) {
            String id = Store.str(u, "id");
            boolean inProject = KeeperRoutes.inProjects(u, project);
            boolean keep;
            if ("remove".equals(kind)) keep = ids(o, "helpers").contains(id);
            else if ("help".equals(kind)) keep = inProject && "1".equals(Store.str(u, "activated")) && !handles(o, id)
                    && !ids(o, "helpers").contains(id) && !ids(o, "invites").contains(id);
            else keep = inProject && "1".equals(Store.str(u, "activated")) && !handles(o, id);
            if (!keep) continue;
            JsonObject t = new JsonObject();
            t.addProperty("userId", id);
            t.addProperty("userName", Store.str(u, "name"));
            t.addProperty("phone", Store.str(u, "mobilePhone"));
            t.addProperty("profilePhoto", Store.str(u, "profilePhoto"));
            a.add(t);
        }
        return a;
    }

    private static int seconds(String from, String to) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return (int) Math.max(0, (f.parse(to).getTime() - f.parse(from).getTime()) / 1000);
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    /** Today's figures of the user (times in seconds). */
    private static Reply dashboard(Req r) {
        String uid = r.userId();
        int receive = 0, work = 0, finish = 0, over = 0, unqualified = 0, workTime = 0, overTime = 0, receiveTime = 0;
        for (JsonObject o : r.store().filter("wo_orders", o -> inProject(r, o) && handles(o, uid) && isToday(o, "acceptTime"))) {
            receive++;
            receiveTime += seconds(text(o, "createTime"), text(o, "acceptTime"));
            String s = status(o);
            if ("03".equals(s) || "04".equals(s)) work++;
            if (isToday(o, "finishTime")) {
                finish++;
                workTime += seconds(text(o, "acceptTime"), text(o, "finishTime"));
            }
            if ("1".equals(text(o, "timeOut"))) {
                over++;
                overTime += text(o, "overTime").isEmpty() ? 0 : Integer.parseInt(text(o, "overTime"));
            }
            if ("2".equals(text(o, "qualityResult"))) unqualified++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("receiveCount", receive);
        d.addProperty("workCount", work);
        d.addProperty("finishCount", finish);
        d.addProperty("overCount", over);
        d.addProperty("unqualified", unqualified);
        d.addProperty("workTime", workTime);
        d.addProperty("overTime", overTime);
        d.addProperty("avgReceiveTime", receive == 0 ? 0 : receiveTime / receive);
        d.addProperty("avgWorkTime", finish == 0 ? 0 : workTime / finish);
        return Reply.ok(d);
    }

    /** Face check: the image must be a stored, non-empty upload (its id or the URL it was handed on as). */
    private static Reply faceAuth(Req r) {
        Backend.StoredFile f = stored(r, r.param("image", ""));
        if (f == null || f.bytes.length == 0) return Reply.fail("人脸识别失败，请重新拍照");
        return Reply.ok(null);
    }

    /** The stored upload behind a /files/ URL or an OSS object URL (<url>/<bucket>/<key>). */
    private static Backend.StoredFile stored(Req r, String image) {
        if (image.contains("/files/")) {
            return r.backend().file(image.substring(image.indexOf("/files/") + 7).split("/")[0]);
        }
        String base = r.backend().url() + "/";
        return image.startsWith(base) ? r.backend().file(image.substring(base.length())) : null;
    }

    // ---------------------------------------------------------------- changes

    private static Reply operate(Req r) {
        JsonObject o = order(r, "id");
        if (o == null) return Reply.fail("工单不存在");
        String uid = r.userId(), op = r.param("operateId", "");
        if (!offers(buttons(o, uid), op)) return Reply.fail("当前状态不能执行该操作");
        String desc = r.param("description", "");
        JsonArray imgs = images(r.param("imgIds", ""));
        switch (op) {
            case "wo_accept":
                take(o, uid);
                log(r, o, "接单", desc, imgs, 0);
                break;
            case "wo_finish":
                if (PlanRoutes.handles(o) && PlanRoutes.unfinishedOrder(r, o) != null) return Reply.fail(PlanRoutes.unfinishedOrder(r, o));
                String company = r.param("expressCompany", ""), number = r.param("expressNum", "");
                if (!company.isEmpty()) {
                    o.addProperty("expressCompany", company);
                    o.addProperty("expressNum", number);
                    desc = (desc.isEmpty() ? "" : desc + "，") + "快递：" + company + " " + number;
                }
                o.addProperty("woStatus", "05");
                o.addProperty("finishTime", Store.now());
                log(r, o, "完成", desc, imgs, 0);
                break;
            case "wo_turn":
                List<String> to = list(r, "handleBy");
                if (to.size() != 1) return Reply.fail("请选择一位处理人");
                handOver(o, to.get(0));
                log(r, o, "转派给" + userName(r, to.get(0)), desc, imgs, 0);
                break;
            case "wo_help":
            case "wo_help_remove":
                List<String> who = list(r, "handleBy");
                if (who.isEmpty()) return Reply.fail("请选择人员");
                List<String> field = ids(o, op.equals("wo_help") ? "invites" : "helpers");
                if (op.equals("wo_help")) {
                    for (String w : who) if (!field.contains(w)) field.add(w);
                } else {
                    field.removeAll(who);
                }
                setIds(o, op.equals("wo_help") ? "invites" : "helpers", field);
                log(r, o, op.equals("wo_help") ? "邀请协作" : "移除协作", desc, imgs, 0);
                break;
            case "wo_update":
                String content = r.param("woContent", "");
                if (content.isEmpty()) return Reply.fail("请输入描述内容");
                o.addProperty("description", content);
                String busId = r.param("busId", null);
                if (busId != null) {
                    o.addProperty("busId", busId);
                    JsonObject bus = r.store().find("businesses", "id", busId);
                    if (bus != null) o.addProperty("busName", Store.str(bus, "busName"));
                }
                if (r.param("woImgId") != null) o.add("imgList", images(r.param("woImgId", "")));
                log(r, o, "修改工单", content, new JsonArray(), 0);
                break;
            case "wo_face":
                boolean passed = "1".equals(r.param("faceSuccess", "0"));
                o.addProperty("faceAuthed", "1");
                log(r, o, passed ? "人脸识别通过" : "跳过人脸识别", desc, imgs, 0);
                break;
            case "wo_evaluate":
                int stars = r.intParam("appraisalVal", 0);
                if (stars < 1 || stars > 5) return Reply.fail("请选择评价星级");
                o.addProperty("appraisalVal", stars);
                o.addProperty("woStatus", "20");
                log(r, o, "评价", desc, imgs, stars);
                break;
            default:
                return Reply.fail("未知操作");
        }
        return Reply.ok(null);
    }

    /** The order goes to another handler; the one before is kept as an earlier handler. */
    private static void handOver(JsonObject o, String to) {
        List<String> past = ids(o, "pastHandlers");
        past.add(text(o, "handleBy"));
        setIds(o, "pastHandlers", past);
        o.addProperty("handleBy", to);
        o.addProperty("isTurnWo", "1");
    }

    private static void take(JsonObject o, String uid) {
        o.addProperty("woStatus", "03");
        o.addProperty("handleBy", uid);
        o.addProperty("acceptTime", Store.now());
    }

    /** Accepting a lobby order (a service order with the contact who will come). */
    private static Reply accept(Req r) {
        JsonObject o = order(r, "woId");
        if (o == null) return Reply.fail("工单不存在");
        if (!"01".equals(status(o))) return Reply.fail("工单已被接单");
        String name = r.param("resName", ""), tel = r.param("resTel", "");
        take(o, r.userId());
        log(r, o, "接单", name.isEmpty() ? "" : "服务人员：" + name + " " + tel, new JsonArray(), 0);
        return Reply.ok(null);
    }

    /** Assigning a lobby order: the first chosen user handles it, the others help. */
    private static Reply assign(Req r) {
        JsonObject o = order(r, "woId");
        if (o == null) return Reply.fail("工单不存在");
        if (!"01".equals(status(o))) return Reply.fail("工单已被接单");
        List<String> to = list(r, "handleBy");
        if (to.isEmpty()) return Reply.fail("请选择人员");
        take(o, to.get(0));
        setIds(o, "helpers", new ArrayList<>(to.subList(1, to.size())));
        o.addProperty("isDistribute", "1");
        log(r, o, "指派给" + userName(r, to.get(0)), r.param("description", ""), new JsonArray(), 0);
        return Reply.ok(null);
    }

    /** Turning an order in hand over to another handler. */
    private static Reply turn(Req r) {
        JsonObject o = order(r, "woId");
        if (o == null) return Reply.fail("工单不存在");
        if (!"03".equals(status(o)) || !handles(o, r.userId())) return Reply.fail("当前状态不能转单");
        String to = r.param("handleBy", "");
        if (to.isEmpty() || r.store().find("users", "id", to) == null) return Reply.fail("请选择人员");
        handOver(o, to);
        log(r, o, "转单给" + userName(r, to), r.param("description", ""), new JsonArray(), 0);
        return Reply.ok(null);
    }

    private static Reply update(Req r) {
        JsonObject o = order(r, "id");
        if (o == null) return Reply.fail("工单不存在");
        if (!offers(buttons(o, r.userId()), "wo_update")) return Reply.fail("当前状态不能修改");
        o.addProperty("description", r.param("description", Store.str(o, "description")));
        if (r.param("imgIds") != null) o.add("imgList", images(r.param("imgIds", "")));
        log(r, o, "修改工单", r.param("description", ""), new JsonArray(), 0);
        return Reply.ok(null);
    }

    private static Reply sys(Req r, String op) {
        JsonObject o = order(r, "id");
        if (o == null) return Reply.fail("工单不存在");
        String uid = r.userId();
        if (!offers(sysButtons(o, uid), op)) return Reply.fail("当前状态不能执行该操作");
        if ("003".equals(op)) {
            o.addProperty("woStatus", "04");
            log(r, o, "暂停", "", new JsonArray(), 0);
        } else if ("002".equals(op)) {
            o.addProperty("woStatus", "03");
            log(r, o, "恢复", "", new JsonArray(), 0);
        } else {
            List<String> helpers = ids(o, "helpers");
            helpers.remove(uid);
            setIds(o, "helpers", helpers);
            log(r, o, "退出协作", "", new JsonArray(), 0);
        }
        return Reply.ok(null);
    }

    private static Reply collaboration(Req r, boolean accept) {
        JsonObject o = order(r, "id");
        String uid = r.userId();
        if (o == null || !invited(o, uid)) return Reply.fail("协作邀请已失效");
        List<String> invites = ids(o, "invites");
        invites.remove(uid);
        setIds(o, "invites", invites);
        if (accept) {
            List<String> helpers = ids(o, "helpers");
            if (!helpers.contains(uid)) helpers.add(uid);
            setIds(o, "helpers", helpers);
        }
        log(r, o, accept ? "接受协作" : "拒绝协作", "", new JsonArray(), 0);
        return Reply.ok(null);
    }
}
