/*
 * Part of the backend stand-in (see Backend): uploads and stored bytes.
 * - POST /s3/upload and /s4/upload (ConfigUtil.getUploadUrl; multipart, as UploadUtils sends it, with
 *   the file part "file"): stores the bytes; data = the URL that reads them back (UploadUtils reads
 *   "data" of a status-200 reply).
 * - GET /files/<id>/<name>: the stored bytes.
 * - OSS: GET /s3/admin/config/getSTSToken (data: accessKeyId, accessKeySecret, securityToken,
 *   expiration as OSSUploadUtil reads them), /s3/admin/config/getOssConfig (isPub; data: bucket, key,
 *   logUrl, domain = <url>/<bucket>), and the PUT of objects as the OSS SDK 2.9.21 sends it for
 *   ConfigUtil.OSS_ENDPOINT = <url>/oss: for an IP host it uses path style and drops the endpoint's
 *   path (customPathPrefixEnable is off), so objects go to <url>/<bucket>/<key>. A PUT stores the
 *   bytes; a GET of domain + "/" + key (the URL OSSUploadUtil hands on) reads them back. Signatures
 *   are not checked.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HexFormat;
import java.util.TimeZone;

final class FileRoutes {
    private FileRoutes() {
    }

    static void register(Backend b) {
        b.route("POST", 3, "/upload", FileRoutes::upload);
        b.route("POST", 4, "/upload", FileRoutes::upload);
        b.prefix("GET", "/files/", r -> {
            String rest = r.rest();
            int slash = rest.indexOf('/');
            Backend.StoredFile f = r.backend().file(slash < 0 ? rest : rest.substring(0, slash));
            return f == null ? Reply.httpStatus(404, "no file") : Reply.raw(200, f.contentType, f.bytes);
        }).open();
        String bucket = Store.str(b.store.value("oss_config").getAsJsonObject(), "bucket");
        b.prefix("PUT", "/" + bucket + "/", r -> {
            r.backend().putFile(bucket + "/" + r.rest(), r.header("Content-Type"), r.body());
            String etag = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(r.body()));
            return Reply.raw(200, "text/plain", new byte[0]).header("ETag", "\"" + etag + "\"")
                    .header("x-oss-request-id", r.store().nextId());
        }).open();
        b.prefix("GET", "/" + bucket + "/", r -> {
            Backend.StoredFile f = r.backend().file(bucket + "/" + r.rest());
            return f == null ? Reply.httpStatus(404, "NoSuchKey") : Reply.raw(200, f.contentType, f.bytes);
        }).open();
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

    private static Reply upload(Req r) {
        Req.Part p = r.filePart();
        if (p == null) return Reply.fail("没有文件");
        return Reply.ok(r.backend().fileUrl(r.backend().saveFile(p.filename, p.contentType, p.bytes)));
    }
}
