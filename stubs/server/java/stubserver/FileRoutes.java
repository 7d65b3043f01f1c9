/*
 * Part of the backend stand-in (see Backend): uploads and stored bytes.
 * - POST /s<n>/upload (multipart, as UploadUtils sends it: text parts type/fileDesc/system and the
 *   file part "file"): stores the bytes; data = the URL that reads them back (UploadUtils reads
 *   "data" of a status-200 reply).
 * - GET /files/<id>/<name>: the stored bytes.
 * - OSS: GET /s3/admin/config/getSTSToken (data: accessKeyId, accessKeySecret, securityToken,
 *   expiration as OSSUploadUtil reads them), /s3/admin/config/getOssConfig (isPub; data: bucket, key,
 *   logUrl, domain = <url>/<bucket>), and PUT/GET/HEAD/DELETE of objects as the OSS SDK 2.9.21
 *   sends them for ConfigUtil.OSS_ENDPOINT = <url>/oss: for an IP host it uses path style and drops
 *   the endpoint's path (customPathPrefixEnable is off), so objects go to <url>/<bucket>/<key>
 *   (<url>/oss/<bucket>/<key> is served too). A PUT stores the bytes; a GET of domain + "/" + key
 *   (the URL OSSUploadUtil hands on) reads them back. Signatures are not checked.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Locale;

final class FileRoutes {
    private FileRoutes() {
    }

    static void register(Backend b) {
        for (int n = 2; n <= 4; n++) {
            b.route("POST", "/s" + n + "/upload", FileRoutes::upload);
        }
        b.prefix("GET", "/files/", r -> {
            String rest = r.rest();
            int slash = rest.indexOf('/');
            Backend.StoredFile f = r.backend().file(slash < 0 ? rest : rest.substring(0, slash));
            return f == null ? Reply.httpStatus(404, "no file") : Reply.raw(200, f.contentType, f.bytes);
        }).open();
        b.prefix("*", "/oss/", r -> oss(r, r.rest())).open();
        String bucket = bucket(b);
        b.prefix("*", "/" + bucket + "/", r -> oss(r, bucket + "/" + r.rest())).open();
        b.route("*", 3, "/admin/config/getOssConfig", r -> {
            JsonObject o = r.store().value("oss_config").getAsJsonObject().deepCopy();
            o.addProperty("domain", r.backend().url() + "/" + bucket);
            return Reply.ok(o);
        });
        b.route("*", 3, "/admin/config/getSTSToken", r -> {
            JsonObject o = r.store().value("sts").getAsJsonObject().deepCopy();
            o.addProperty("securityToken", r.store().nextId() + "-" + r.token());
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            o.addProperty("expiration", f.format(new Date(System.currentTimeMillis() + 3600_000L)));
            return Reply.ok(o);
        });
    }

    private static String bucket(Backend b) {
        return Store.str(b.store.value("oss_config").getAsJsonObject(), "bucket");
    }

    private static Reply upload(Req r) {
        Req.Part p = r.filePart();
        if (p == null) return Reply.fail("没有文件");
        Backend.StoredFile f = r.backend().saveFile(p.filename, p.contentType, p.bytes);
        JsonObject row = new JsonObject();
        row.addProperty("id", f.id);
        row.addProperty("fileName", r.backend().fileUrl(f));
        row.addProperty("type", r.param("type", ""));
        row.addProperty("userId", r.userId());
        r.store().insert("uploads", row);
        return Reply.ok(r.backend().fileUrl(f)).with("fileName", r.backend().fileUrl(f));
    }

    /** OSS object calls: the rest of the path is "<bucket>/<key>" (path style). */
    private static Reply oss(Req r, String key) throws Exception {
        switch (r.method()) {
            case "PUT": {
                r.backend().putFile("oss/" + key, r.header("Content-Type"), r.body());
                String etag = hex(MessageDigest.getInstance("MD5").digest(r.body())).toUpperCase(Locale.ROOT);
                return Reply.raw(200, "text/plain", new byte[0])
                        .header("ETag", "\"" + etag + "\"")
                        .header("x-oss-request-id", r.store().nextId());
            }
            case "GET":
            case "HEAD": {
                Backend.StoredFile f = r.backend().file("oss/" + key);
                if (f == null) return ossError(404, "NoSuchKey", key);
                return Reply.raw(200, f.contentType, f.bytes).header("x-oss-request-id", r.store().nextId());
            }
            case "DELETE":
                r.backend().removeFile("oss/" + key);
                return Reply.raw(204, "text/plain", new byte[0]);
            default:
                return ossError(405, "MethodNotAllowed", key);
        }
    }

    private static Reply ossError(int http, String code, String key) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>0</RequestId><HostId>127.0.0.1</HostId><Key>" + key + "</Key></Error>";
        return Reply.raw(http, "application/xml", Backend.utf8(xml)).header("x-oss-request-id", "0");
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
