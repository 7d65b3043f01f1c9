/*
 * Part of the backend stand-in (see Backend): customer interviews and satisfaction research (the
 * CRM, server 4; its login /appLogin is LoginRoutes'). Seed: stubs/server/data/interview.json.
 * - /bus/customerManager/spaceInfo?type=2: cities (parentId "0") holding their projects;
 *   .../spaceInfo/project?projectId&type=1: the project's buildings > units > houses (data = tree,
 *   leaves without children); .../ownerList?houseId&type: the house's customers (type 1 owners,
 *   2 others), paged in "rows";
 * - /bus/interview/template/list: templates (rows; "info" = the TemplateInfo JSON text);
 * - /bus/wo/incidentClassify: the incident classify tree (data);
 * - POST /bus/interview (new: data = its id) and /bus/interview/appEdit (a draft, not a submitted
 *   one): the interview with every answer (interviewInfo text) and the signature URL as sent;
 *   interviewStatus 1 = draft, 2 = submitted (needs way, interviewer and time);
 *   /bus/interview/list: the user's interviews, newest first, paged (rows); /bus/interview/<id>:
 *   one, as saved; /bus/interview/selectQuarterIsInterview?ownerId: how many submitted
 *   interviews of that customer fall in the current quarter;
 * - /bus/call400/research/list (rows, newest first) and /bus/call400/research/<id>
 *   ("researchContent" = the answers' JSON text).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class InterviewRoutes {
    /** The fields an interview is saved with, as InterviewElement / InterviewUpdateElement send them. */
    private static final String[] FIELDS = {"name", "type", "nonHomePlace", "ownerId", "clientName", "cityName",
            "projectName", "houseId", "houseInfo", "interviewor", "interviewTime", "interviewTemplateId",
            "interviewInfo", "customerSignUrl", "interviewStatus"};

    private InterviewRoutes() {
    }

    static void register(Backend b) {
        b.route("GET", 4, "/bus/customerManager/spaceInfo", r -> Reply.ok(tree(r.store(), "0", r.param("type", "2"))));
        b.route("GET", 4, "/bus/customerManager/spaceInfo/project",
                r -> Reply.ok(tree(r.store(), r.param("projectId", ""), r.param("type", "1"))));
        b.route("GET", 4, "/bus/customerManager/ownerList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : r.store().where("interview_customers", "houseId", r.param("houseId", ""))) {
                if (Store.str(c, "type").equals(r.param("type", "1"))) rows.add(c);
            }
            return rows(rows, r);
        });
        b.route("GET", 4, "/bus/interview/template/list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : r.store().table("interview_templates")) rows.add(texts(t, "info"));
            return rows(rows, r);
        });
        b.route("GET", 4, "/bus/wo/incidentClassify", r -> Reply.ok(r.store().table("interview_classify")));

        b.route("POST", 4, "/bus/interview", r -> save(r, null));
        b.route("POST", 4, "/bus/interview/appEdit", r -> {
            JsonObject old = r.store().find("interviews", "id", r.param("id", ""));
            if (old == null) return Reply.fail("访谈不存在");
            if ("2".equals(Store.str(old, "interviewStatus"))) return Reply.fail("访谈已提交，不能修改");
            return save(r, old);
        });
        b.route("GET", 4, "/bus/interview/list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : r.store().where("interviews", "createBy", r.userId())) rows.add(texts(o, "interviewInfo"));
            rows.sort((x, y) -> Store.str(y, "createTime").compareTo(Store.str(x, "createTime")));
            return rows(rows, r);
        });
        b.route("GET", 4, "/bus/interview/selectQuarterIsInterview", r -> {
            String owner = r.param("ownerId", "");
            int count = 0;
            for (JsonObject o : r.store().where("interviews", "ownerId", owner)) {
                if ("2".equals(Store.str(o, "interviewStatus")) && quarter(Store.str(o, "interviewTime")).equals(quarter(Store.now()))) count++;
            }
            return Reply.ok(count);
        });
        b.prefix("GET", "/s4/bus/interview/", r -> {
            JsonObject o = r.store().find("interviews", "id", r.rest());
            return o == null ? Reply.fail("访谈不存在") : Reply.ok(texts(o, "interviewInfo"));
        });

        b.route("GET", 4, "/bus/call400/research/list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : r.store().table("interview_research")) rows.add(texts(o, "researchContent"));
            rows.sort((x, y) -> Store.str(y, "researchTime").compareTo(Store.str(x, "researchTime")));
            return rows(rows, r);
        });
        b.prefix("GET", "/s4/bus/call400/research/", r -> {
            JsonObject o = r.store().find("interview_research", "id", r.rest());
            return o == null ? Reply.fail("调研不存在") : Reply.ok(texts(o, "researchContent"));
        });
    }

    /** A new interview (old == null) or a draft changed: the fields as sent, checked as the status needs. */
    private static Reply save(Req r, JsonObject old) {
        String status = r.param("interviewStatus", "1");
        if (r.param("name", "").isEmpty()) return Reply.fail("请输入访谈名称");
        JsonObject owner = r.store().find("interview_customers", "id", r.param("ownerId", ""));
        if (owner == null) return Reply.fail("请选择访谈客户");
        JsonObject template = r.store().find("interview_templates", "id", r.param("interviewTemplateId", ""));
        if (template == null) return Reply.fail("请选择访谈模型");
        if (r.param("interviewTime", "").isEmpty()) return Reply.fail("请选择访谈时间");
        if ("2".equals(status) && r.param("type", "").isEmpty()) return Reply.fail("请选择访谈方式");
        if ("2".equals(status) && r.param("interviewor", "").isEmpty()) return Reply.fail("请输入访谈实施人");
        JsonObject o = old == null ? new JsonObject() : old;
        for (String f : FIELDS) o.addProperty(f, r.param(f, ""));
        o.addProperty("interviewStatus", status);
        o.addProperty("phone", Store.str(owner, "phone"));
        o.addProperty("interviewTemplateName", Store.str(template, "name"));
        o.addProperty("updateTime", Store.now());
        if (old == null) {
            o.addProperty("id", "IV" + r.store().nextId());
            o.addProperty("createBy", r.userId());
            o.addProperty("createTime", Store.now());
            r.store().insert("interviews", o);
        }
        return Reply.ok(Store.str(o, "id"));
    }

    /** "yyyy-Qn" of a "yyyy-MM-dd ..." time ("" when it has none). */
    private static String quarter(String time) {
        if (time == null || time.length() < 7) return "";
        int month = Integer.parseInt(time.substring(5, 7));
        return time.substring(0, 4) + "-Q" + ((month - 1) / 3 + 1);
    }

    /** The nodes of one type under parentId, each with its children (none for a leaf). */
    private static JsonArray tree(Store st, String parentId, String type) {
        JsonArray a = new JsonArray();
        for (JsonObject s : st.where("interview_spaces", "parentId", parentId)) {
            if (!type.equals(Store.str(s, "type"))) continue;
            JsonObject n = Store.copy(s);
            JsonArray kids = tree(st, Store.str(s, "id"), type);
            if (kids.size() > 0) n.add("children", kids);
            a.add(n);
        }
        return a;
    }

    /** A copy whose JSON field (object or array in the seed) is JSON text, as the app parses it. */
    private static JsonObject texts(JsonObject row, String field) {
        JsonObject c = Store.copy(row);
        JsonElement v = c.get(field);
        if (v != null && (v.isJsonObject() || v.isJsonArray())) c.addProperty(field, v.toString());
        return c;
    }

    private static Reply rows(List<JsonObject> all, Req r) {
        return Reply.ok(null).with("rows", Store.page(all, r)).with("total", all.size());
    }
}
