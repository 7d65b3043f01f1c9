/*
 * Part of the backend stand-in (see Backend): the login side. Seed: stubs/server/data/login.json.
 */
package stubserver;

import com.google.gson.JsonObject;

final class LoginRoutes {
    private LoginRoutes() {
    }

    static void register(Backend b) {
        b.route("POST", 3, "/auth/oauth/token", LoginRoutes::token).open();
    }

    /** VRobotLoginElement: username (mobile) + password, grant_type "password" or "mobile" (SMS code). */
    private static Reply token(Req r) {
        JsonObject u = r.store().find("users", "mobilePhone", r.param("username", ""));
        if (u == null || !"1".equals(Store.str(u, "activated"))) return Reply.fail("账号不存在");
        String secret = r.param("password", "");
        boolean ok = "mobile".equals(r.param("grant_type", "password"))
                ? secret.equals(r.store().value("sms_code").getAsString())
                : secret.equals(Store.str(u, "password"));
        if (!ok) return Reply.fail("账号或密码错误");
        return Reply.ok(loginInfo(r.backend(), u));
    }

    static JsonObject loginInfo(Backend b, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", b.issueToken(u));
        o.addProperty("refresh_token", b.issueRefreshToken(u));
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", 43199);
        o.addProperty("userId", Store.str(u, "id"));
        o.addProperty("userName", Store.str(u, "name"));
        return o;
    }
}
