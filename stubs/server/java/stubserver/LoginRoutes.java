/*
 * Part of the backend stand-in (see Backend): the login side. Seed: stubs/server/data/login.json
 * (users with role flags, projects, the SMS code every code request "sends", the app version).
 *
 * Server 3: mobile status, the SMS code requests (login, activation, forgotten password,
 * registration), code checks, activation, registration, password reset, the OAuth token (password,
 * SMS code or certificate) and its refresh, user roles, the user's projects, user info, mobile info,
 * location reports, certificates, the version check. Server 2: account login/register and the
 * current project id. Server 4: the CRM login /appLogin.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class LoginRoutes {
    /** The key and IV RefreshTokenElement encrypts its "mobile##new_token" with. */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    private static final String AES_IV = "YOUR_AES_IV_16BY";

    private LoginRoutes() {
    }

    static void register(Backend b) {
        // mobile status and codes
        b.route("GET", 3, "/admin/userRegister/mobileStatus", LoginRoutes::mobileStatus).open();
        b.route("GET", 3, "/admin/userRegister/loginCode", r -> sendCode(r, "login")).open();
        b.route("GET", 3, "/admin/userRegister/activeCode", r -> sendCode(r, "activate")).open();
        b.route("GET", 3, "/admin/userRegister/forgetCode", r -> sendCode(r, "forget")).open();
        b.route("GET", 3, "/admin/userRegister/phoneCode", r -> sendCode(r, "register")).open();
        b.route("GET", 3, "/admin/userRegister/checkActiveCode", LoginRoutes::checkActiveCode).open();
        b.route("POST", 3, "/admin/userRegister/checkCode", r -> {
            String phone = r.param("tel", "");
            return codeOk(r, phone, r.param("telCode", "")) ? Reply.ok(null) : Reply.fail("验证码错误");
        }).open();
        // activation, registration, reset
        b.route("POST", 3, "/admin/userRegister/activate", LoginRoutes::activate).open();
        b.route("POST", 3, "/admin/userRegister/register", LoginRoutes::register).open();
        b.route("POST", 3, "/admin/userRegister/resetPassword", LoginRoutes::resetPassword).open();
        b.route("POST", 2, "/app/serverUser/register", LoginRoutes::accountRegister).open();
        // logins
        b.route("POST", 3, "/auth/oauth/token", LoginRoutes::token).open();
        b.route("*", 3, "/auth/oauth/referesh", LoginRoutes::refresh).open();
        b.route("POST", 2, "/app/serverUser/login", LoginRoutes::accountLogin).open();
        b.route("POST", 4, "/appLogin", LoginRoutes::crmLogin).open();
        // the logged-in user
        b.route("GET", 3, "/admin/sysUser/app/getUserRoles", r -> {
            JsonObject u = r.user();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"appUserType", "isDirector", "isHousekeeper"}) o.addProperty(k, Store.str(u, k));
            return Reply.ok(o);
        });
        b.route("GET", 3, "/admin/userHome/app/getProjectId", r -> Reply.ok(projects(r)));
        b.route("GET", 2, "/app/serverUser/getProjectId", r -> {
            JsonObject u = r.user();
            String current = Store.str(u, "currentProjectId");
            List<JsonObject> mine = projects(r);
            if ((current == null || current.isEmpty()) && !mine.isEmpty()) current = Store.str(mine.get(0), "projectId");
            return Reply.ok(current == null ? "" : current);
        });
        b.route("GET", 3, "/admin/userHome/app/getUserInfo", r -> Reply.ok(userInfo(r.user())));
        b.route("POST", 3, "/admin/userHome/updateMobileInfo", r -> {
            r.store().remove("mobile_info", "userId", r.userId());
            JsonObject row = Store.set(new JsonObject(), r.params());
            row.addProperty("userId", r.userId());
            row.addProperty("updateTime", Store.now());
            r.store().insert("mobile_info", row);
            return Reply.ok(null);
        });
        b.route("POST", 3, "/admin/userHome/realTimeLocation", r -> {
            JsonObject row = Store.set(new JsonObject(), r.params());
            row.addProperty("userId", r.userId());
            r.store().insert("locations", row);
            return Reply.ok(null);
        });
        // certificates (stand in for the SMS code at the next automatic login)
        b.route("GET", 3, "/admin/userAuth/generateCertificate", LoginRoutes::generateCertificate);
        b.route("GET", 3, "/admin/userAuth/getLastCertificate", LoginRoutes::lastCertificate);
        b.route("POST", 3, "/admin/userAuth/voidCertificate", r -> {
            String user = Store.str(r.user(), "id");
            r.store().table("certificates").removeIf(c -> user.equals(Store.str(c, "userId")));
            return Reply.ok(null);
        });
        // version check (no token: the login screen asks before any login)
        b.route("*", 3, "/admin/appVersion/checkVersion", LoginRoutes::checkVersion).open();
        b.putFile("apk", "application/vnd.android.package-archive", Backend.utf8("PK stand-in apk"));
    }

    // ---------------------------------------------------------------- codes

    private static JsonObject userByPhone(Req r, String phone) {
        return r.store().find("users", "mobilePhone", phone);
    }

    private static boolean active(JsonObject u) {
        return u != null && "1".equals(Store.str(u, "activated"));
    }

    private static Reply mobileStatus(Req r) {
        JsonObject u = userByPhone(r, r.param("phone", ""));
        if (u == null) return Reply.fail("该手机号未注册");
        if (!active(u)) return Reply.fail("该账号未激活，请先激活");
        return Reply.ok("1");
    }

    /** Records a code "sent" to the phone (the seed's sms_code); the purpose decides who may get one. */
    private static Reply sendCode(Req r, String purpose) {
        String phone = r.param("phone", "");
        if (!phone.matches("1\\d{10}")) return Reply.fail("手机号格式不正确");
        JsonObject u = userByPhone(r, phone);
        switch (purpose) {
            case "login":
            case "forget":
                if (!active(u)) return Reply.fail("该手机号未注册");
                break;
            case "activate":
                if (u == null) return Reply.fail("该手机号未被邀请");
                if (active(u)) return Reply.fail("该账号已激活，请直接登录");
                break;
            default: // register
                if (u != null) return Reply.fail("该手机号已注册");
        }
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("code", r.store().value("sms_code").getAsString());
        row.addProperty("purpose", purpose);
        row.addProperty("time", Store.now());
        r.store().insert("sms_codes", row);
        return Reply.ok(null);
    }

    /** True when that code was sent to that phone. */
    static boolean codeOk(Req r, String phone, String code) {
        for (JsonObject c : r.store().where("sms_codes", "phone", phone)) {
            if (code.equals(Store.str(c, "code"))) return true;
        }
        return false;
    }

    /** Activation step 1: the code is checked; data = the id of the invitation (a work relationship). */
    private static Reply checkActiveCode(Req r) {
        String phone = r.param("tel", "");
        if (!codeOk(r, phone, r.param("telCode", ""))) return Reply.fail("验证码错误");
        JsonObject u = userByPhone(r, phone);
        if (u == null) return Reply.fail("该手机号未被邀请");
        return Reply.ok(Store.str(u, "inviteId") == null ? "" : Store.str(u, "inviteId"));
    }

    private static Reply activate(Req r) {
        String phone = r.param("tel", "");
        if (!codeOk(r, phone, r.param("telCode", ""))) return Reply.fail("验证码错误");
        JsonObject u = userByPhone(r, phone);
        if (u == null) return Reply.fail("该手机号未被邀请");
        if (active(u)) return Reply.fail("该账号已激活，请直接登录");
        u.addProperty("password", r.param("password", ""));
        u.addProperty("activated", "1");
        String nick = r.param("nickName", "");
        if (!nick.isEmpty()) u.addProperty("nickName", nick);
        return Reply.ok(userInfo(u));
    }

    /** A new account (registration screen); no roles, no projects until staff authentication. */
    private static JsonObject newUser(Req r, String phone, String password, String nick) {
        JsonObject u = new JsonObject();
        u.addProperty("id", r.store().nextId());
        u.addProperty("mobilePhone", phone);
        u.addProperty("password", password);
        u.addProperty("name", nick.isEmpty() ? phone : nick);
        u.addProperty("userName", nick.isEmpty() ? phone : nick);
        u.addProperty("nickName", nick);
        u.addProperty("activated", "1");
        for (String k : new String[]{"isHr", "isCustomer", "isService", "isBusiness", "isSupervision", "isHousekeeper", "isAssign", "isDirector"}) {
            u.addProperty(k, "0");
        }
        u.addProperty("appUserType", "2");
        u.add("projectIds", new JsonArray());
        u.addProperty("createTime", Store.now());
        return r.store().insert("users", u);
    }

    private static Reply register(Req r) {
        String phone = r.param("tel", "");
        if (!codeOk(r, phone, r.param("telCode", ""))) return Reply.fail("验证码错误");
        if (userByPhone(r, phone) != null) return Reply.fail("该手机号已注册");
        String password = r.param("password", "");
        if (password.isEmpty()) return Reply.fail("请输入密码");
        return Reply.ok(userInfo(newUser(r, phone, password, "")));
    }

    /** Server 2 account registration (after the server 3 one, so the account may exist already). */
    private static Reply accountRegister(Req r) {
        String phone = r.param("mobilePhone", "");
        if (!codeOk(r, phone, r.param("volidCode", ""))) return Reply.fail("验证码错误");
        JsonObject u = userByPhone(r, phone);
        if (u == null) u = newUser(r, phone, r.param("password", ""), r.param("nickName", ""));
        return Reply.ok(userInfo(u));
    }

    private static Reply resetPassword(Req r) {
        String phone = r.param("tel", "");
        if (!codeOk(r, phone, r.param("telCode", ""))) return Reply.fail("验证码错误");
        JsonObject u = userByPhone(r, phone);
        if (!active(u)) return Reply.fail("该手机号未注册");
        String password = r.param("password", "");
        if (password.isEmpty()) return Reply.fail("请输入密码");
        u.addProperty("password", password);
        return Reply.ok(null);
    }

    // ---------------------------------------------------------------- logins

    /** The login reply: LoginInfo (access_token, userId, userName). */
    static JsonObject loginInfo(Backend b, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", b.issueToken(u));
        o.addProperty("userId", Store.str(u, "id"));
        o.addProperty("userName", Store.str(u, "name"));
        return o;
    }

    /** LoginInfo in "data" and, for a request class that hands on the whole body, at the top too. */
    private static Reply loginReply(Backend b, JsonObject u) {
        JsonObject info = loginInfo(b, u);
        Reply reply = Reply.ok(info);
        for (String k : info.keySet()) reply.with(k, info.get(k));
        return reply;
    }

    /**
     * VRobotLoginElement: username (mobile) + password; grant_type "password", or "mobile" where the
     * password is the SMS login code or a certificate. A refused login is HTTP 400 (code 400).
     */
    private static Reply token(Req r) {
        JsonObject u = userByPhone(r, r.param("username", ""));
        if (!active(u)) return Reply.httpFail(400, "用户名或密码错误");
        String secret = r.param("password", "");
        boolean ok;
        if ("mobile".equals(r.param("grant_type", "password"))) {
            ok = codeOk(r, Store.str(u, "mobilePhone"), secret) || certificateOk(r, u, secret);
        } else {
            ok = !secret.isEmpty() && secret.equals(Store.str(u, "password"));
        }
        if (!ok) return Reply.httpFail(400, "用户名或密码错误");
        return loginReply(r.backend(), u);
    }

    /** Server 2 account login (username = mobile). */
    private static Reply accountLogin(Req r) {
        JsonObject u = userByPhone(r, r.param("username", ""));
        if (!active(u) || !r.param("password", "").equals(Store.str(u, "password"))) return Reply.fail("用户名或密码错误");
        return loginReply(r.backend(), u);
    }

    /** CRM login on server 4: BaseInfo with "token" at the top and LoginInfo in "data"; HR only. */
    private static Reply crmLogin(Req r) {
        JsonObject u = userByPhone(r, r.param("username", ""));
        if (!active(u) || !r.param("password", "").equals(Store.str(u, "password"))) return Reply.fail("用户名或密码错误");
        if (!"1".equals(Store.str(u, "isHr"))) return Reply.fail("没有CRM权限");
        JsonObject info = loginInfo(r.backend(), u);
        return Reply.ok(info).with("token", info.get("access_token"));
    }

    /**
     * New access token (data = the token text). The user is the one in the "token" param
     * (AES/CBC "mobile##new_token", Base64) or else the one of the token header.
     */
    private static Reply refresh(Req r) {
        JsonObject u = null;
        String enc = r.param("token", null);
        if (enc != null) {
            String plain = decrypt(enc);
            if (plain != null && plain.contains("##")) u = userByPhone(r, plain.substring(0, plain.indexOf("##")));
        }
        if (u == null) u = r.user();
        if (u == null) return Reply.loginTimeout();
        return Reply.ok(r.backend().issueToken(u));
    }

    private static String decrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- the logged-in user

    /** The user's projects as ProjectInfo rows (projectId, projectName, beaconNamespaceId). */
    static List<JsonObject> projects(Req r) {
        JsonElement ids = r.user().get("projectIds");
        List<JsonObject> out = new ArrayList<>();
        if (ids == null || !ids.isJsonArray()) return out;
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject p = r.store().find("projects", "projectId", id.getAsString());
            if (p != null) out.add(p);
        }
        return out;
    }

    /** UserInfo: the user row without the password and bookkeeping fields. */
    static JsonObject userInfo(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("activated");
        return o;
    }

    // ---------------------------------------------------------------- certificates

    /** A certificate's expiry time: 30 days from now. */
    private static String expiry() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
    }

    private static Reply generateCertificate(Req r) {
        JsonObject u = r.user();
        String device = r.param("uniqueCode", "");
        String id = Store.str(u, "id");
        r.store().table("certificates").removeIf(c -> id.equals(Store.str(c, "userId")) && device.equals(Store.str(c, "uniqueCode")));
        JsonObject c = new JsonObject();
        c.addProperty("userId", id);
        c.addProperty("uniqueCode", device);
        c.addProperty("certificate", UUID.randomUUID().toString().replace("-", ""));
        c.addProperty("expireTime", expiry());
        r.store().insert("certificates", c);
        return Reply.ok(certificateInfo(c));
    }

    private static Reply lastCertificate(Req r) {
        String id = Store.str(r.user(), "id");
        String device = r.param("uniqueCode", "");
        for (JsonObject c : r.store().where("certificates", "userId", id)) {
            if (device.equals(Store.str(c, "uniqueCode"))) {
                c.addProperty("expireTime", expiry());
                return Reply.ok(certificateInfo(c));
            }
        }
        return Reply.fail("证书不存在");
    }

    private static JsonObject certificateInfo(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("certificate", Store.str(c, "certificate"));
        o.addProperty("expireTime", Store.str(c, "expireTime"));
        return o;
    }

    private static boolean certificateOk(Req r, JsonObject u, String certificate) {
        for (JsonObject c : r.store().where("certificates", "userId", Store.str(u, "id"))) {
            if (certificate.equals(Store.str(c, "certificate"))) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- version

    /** VersionUpdateInfo: isUpdate "001" forced, "002" optional, "000" none (seed: app_version). */
    private static Reply checkVersion(Req r) {
        JsonObject v = r.store().value("app_version").getAsJsonObject();
        String last = Store.str(v, "lastVersion");
        JsonObject o = new JsonObject();
        boolean newer = compareVersions(last, r.param("cVersion", "0")) > 0;
        o.addProperty("isUpdate", !newer ? "000" : "1".equals(Store.str(v, "force")) ? "001" : "002");
        o.addProperty("lastVersion", last);
        o.addProperty("url", r.backend().url() + "/files/apk/ruidan.apk");
        o.add("updateContent", v.get("updateContent"));
        Reply reply = Reply.ok(o);
        for (String k : o.keySet()) reply.with(k, o.get(k));
        return reply;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
