/*
 * Part of the backend stand-in (see Backend): the Mine tab. Seed: stubs/server/data/mine.json
 * (companies with their skills, businesses, projects and project trees, earlier authentication
 * submissions by mobile, dictionary values, messages).
 *
 * Server 3: staff authentication (/admin/register/app/*: status, company search, skills,
 * businesses, projects, the project/block/building tree, submit), the dictionary
 * (/wo/orderEngine/getDictValueByCode: rows of table "dict" with the asked code; other areas add
 * their codes as "dict" rows in their own data file), profile update, password change (and
 * server 2's account password change), account closing, feedback, the questionnaire address, the
 * message centre. The user rows are LoginRoutes' table "users".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class MineRoutes {
    /** Fields of a user row that the profile update may change (nickname changes the name). */
    private static final String[] PROFILE = {"birthday", "email", "name", "sex", "profilePhoto", "idNumber", "address", "description"};

    private MineRoutes() {
    }

    static void register(Backend b) {
        // staff authentication
        b.route("GET", 3, "/admin/register/app/getUserInfo", MineRoutes::authStatus);
        b.route("GET", 3, "/admin/register/app/getAccountList", r -> {
            String search = r.param("searchVal", "");
            List<JsonObject> found = r.store().filter("auth_companies", c -> Store.str(c, "name").contains(search));
            return rows(Store.page(found, r)).with("total", found.size());
        });
        b.route("GET", 3, "/admin/register/app/getSkillList", r -> rows(r.store().where("auth_skills", "tenantId", r.param("tenantId"))));
        b.route("GET", 3, "/admin/register/app/getBusList", r -> rows(r.store().where("auth_business", "tenantId", r.param("tenantId"))));
        b.route("GET", 3, "/admin/register/app/getProjectList", r -> rows(r.store().where("auth_projects", "tenantId", r.param("tenantId"))));
        b.route("GET", 3, "/admin/register/app/getPBBList", r -> {
            JsonArray out = new JsonArray();
            JsonObject root = r.store().find("auth_scopes", "projectId", r.param("projectId"));
            if (root != null) out.add(root);
            return Reply.ok(out);
        });
        b.route("POST", 3, "/admin/register/app/identityAuth", MineRoutes::identityAuth);
        b.route("GET", 3, "/wo/orderEngine/getDictValueByCode", r -> rows(r.store().where("dict", "code", r.param("code"))));
        // profile, password, account
        b.route("POST", 3, "/admin/userHome/app/updateUserInfo", MineRoutes::updateUserInfo);
        b.route("POST", 3, "/admin/userHome/changePassword", r -> changePassword(r, "oldPass", "newPass"));
        b.route("POST", 2, "/app/serverUser/changePassword", r -> changePassword(r, "oldPassword", "newPassword"));
        b.route("POST", 3, "/admin/user/close", r -> {
            // The account is gone: its row leaves the user table and its token stops working.
            r.store().remove("users", "id", r.userId());
            r.backend().revokeToken(r.token());
            return Reply.ok(null);
        });
        b.route("POST", 3, "/admin/bizFeedback/saveFeedback", r -> {
            if (r.param("content", "").trim().isEmpty()) return Reply.fail("请输入反馈意见");
            JsonObject row = Store.set(new JsonObject(), r.params());
            row.addProperty("userId", r.userId());
            row.addProperty("createTime", Store.now());
            r.store().insert("feedback", row);
            return Reply.ok(null);
        });
        // questionnaire: the address of a page this stand-in serves
        b.route("GET", 3, "/admin/wjx/url", r -> Reply.ok(r.backend().url() + "/mine/questionnaire.html"));
        b.route("GET", "/mine/questionnaire.html", r -> Reply.raw(200, "text/html; charset=UTF-8",
                "<html><body><h3>问卷星</h3><p>物业服务满意度调查</p></body></html>".getBytes(StandardCharsets.UTF_8))).open();
        // message centre
        b.route("GET", 3, "/admin/appMessage/list", r -> {
            List<JsonObject> mine = messages(r);
            mine.sort((x, y) -> Store.str(y, "createTime").compareTo(Store.str(x, "createTime")));
            return Reply.ok(Store.page(mine, r));
        });
        b.route("POST", 3, "/admin/appMessage/read", r -> {
            for (JsonObject m : messages(r)) if (Store.str(m, "id").equals(r.param("recordId"))) m.addProperty("isRead", "1");
            return Reply.ok(null);
        });
        b.route("POST", 3, "/admin/appMessage/readAll", r -> {
            for (JsonObject m : messages(r)) m.addProperty("isRead", "1");
            return Reply.ok(null);
        });
        b.route("GET", 3, "/admin/appMessage/unreadCount", r -> {
            int n = 0;
            for (JsonObject m : messages(r)) if (!"1".equals(Store.str(m, "isRead"))) n++;
            return Reply.ok(n);
        });
    }

    /** The old password must match; the new one follows the app's rule (8-16 letters and digits). */
    private static Reply changePassword(Req r, String oldKey, String newKey) {
        JsonObject u = r.user();
        if (!r.param(oldKey, "").equals(Store.str(u, "password"))) return Reply.fail("原密码错误");
        String pass = r.param(newKey, "");
        if (!pass.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,16}")) return Reply.fail("密码为8-16位字母和数字组合");
        u.addProperty("password", pass);
        return Reply.ok(null);
    }

    private static Reply rows(List<JsonObject> rows) {
        JsonObject o = new JsonObject();
        o.add("rows", Backend.GSON.toJsonTree(rows));
        return Reply.ok(o);
    }

    private static List<JsonObject> messages(Req r) {
        return r.store().where("messages", "userId", r.userId());
    }

    /** AuthStatusInfo of the mobile: the last submission, or auditStatus "1" (none yet). */
    private static Reply authStatus(Req r) {
        JsonObject s = r.store().find("auth_status", "mobile", r.param("mobile"));
        if (s != null) return Reply.ok(s);
        JsonObject none = new JsonObject();
        none.addProperty("auditStatus", "1");
        return Reply.ok(none);
    }

    /** AuthElement's JSON body: kept as the user's submission, under review ("4"), names resolved. */
    private static Reply identityAuth(Req r) {
        JsonObject in = r.jsonObject();
        Store st = r.store();
        String mobile = Store.str(in, "mobilePhone");
        JsonObject company = st.find("auth_companies", "id", Store.str(in, "tenantId"));
        if (mobile == null || company == null) return Reply.fail("请选择公司");
        JsonObject s = new JsonObject();
        s.addProperty("mobile", mobile);
        for (String k : new String[]{"name", "email", "sex", "isDirector", "appUserType", "tenantId"}) s.addProperty(k, Store.str(in, k));
        s.addProperty("companyName", Store.str(company, "name"));
        JsonObject type = null;
        for (JsonObject d : st.where("dict", "code", "personType")) if (Store.str(d, "val").equals(Store.str(in, "appUserType"))) type = d;
        s.addProperty("appUserTypeStr", type == null ? "" : Store.str(type, "name"));
        s.addProperty("auditStatus", "4");
        s.addProperty("reasons", "");
        s.add("skillInfoVos", pick(st, "auth_skills", in.get("skillIds"), "id", "skillsCode", "skillsName"));
        s.add("bussInfoVos", pick(st, "auth_business", in.get("businessIds"), "id", "busCode", "busName"));
        JsonArray scopes = new JsonArray();
        JsonArray wholeProjects = in.has("projectInfoVos") ? in.getAsJsonArray("projectInfoVos") : new JsonArray();
        for (JsonElement p : wholeProjects) scopes.add(scope(st, Store.str(p.getAsJsonObject(), "projectId"), null));
        JsonArray groups = in.has("pidBIds") ? in.getAsJsonArray("pidBIds") : new JsonArray();
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            for (JsonElement build : group.getAsJsonArray("buildId")) {
                scopes.add(scope(st, Store.str(group, "projectId"), build.getAsString()));
            }
        }
        s.add("ssbVos", scopes);
        st.remove("auth_status", "mobile", mobile);
        st.insert("auth_status", s);
        return Reply.ok(null);
    }

    private static JsonArray pick(Store st, String table, JsonElement ids, String... fields) {
        JsonArray out = new JsonArray();
        if (ids == null || !ids.isJsonArray()) return out;
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject row = st.find(table, "id", id.getAsString());
            if (row == null) continue;
            JsonObject o = new JsonObject();
            for (String f : fields) o.addProperty(f, Store.str(row, f));
            out.add(o);
        }
        return out;
    }

    /** One ssbVos entry: a whole project (buildId null) or one building with its block's name. */
    private static JsonObject scope(Store st, String projectId, String buildId) {
        JsonObject root = st.find("auth_scopes", "projectId", projectId);
        JsonObject o = new JsonObject();
        o.addProperty("projectId", projectId);
        o.addProperty("projectName", root == null ? "" : Store.str(root, "name"));
        o.addProperty("buildId", buildId == null ? "" : buildId);
        o.addProperty("buildName", "");
        o.addProperty("blockName", "");
        if (root != null && buildId != null) {
            for (JsonElement block : root.getAsJsonArray("children")) {
                for (JsonElement build : block.getAsJsonObject().getAsJsonArray("children")) {
                    if (buildId.equals(Store.str(build.getAsJsonObject(), "id"))) {
                        o.addProperty("buildName", Store.str(build.getAsJsonObject(), "name"));
                        o.addProperty("blockName", Store.str(block.getAsJsonObject(), "name"));
                    }
                }
            }
        }
        return o;
    }

    /** UpdateUserInfoElement: the fields it sends change the user's row, which later reads show. */
    private static Reply updateUserInfo(Req r) {
        JsonObject u = r.user();
        if (!Store.str(u, "id").equals(r.param("userId", ""))) return Reply.fail("用户不存在");
        String email = r.param("email", null);
        if (email != null && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) return Reply.fail("请输入正确的邮箱");
        List<String> changed = new ArrayList<>();
        for (String f : PROFILE) {
            String v = r.param(f);
            if (v != null && !"null".equals(v)) {
                u.addProperty(f, v);
                changed.add(f);
            }
        }
        String nickname = r.param("nickname", null);
        if (nickname != null) {
            u.addProperty("nickName", nickname);
            u.addProperty("name", nickname);
            changed.add("nickname");
        }
        return changed.isEmpty() ? Reply.fail("没有要修改的信息") : Reply.ok(null);
    }
}
