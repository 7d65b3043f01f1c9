/*
 * Wraps system intents for dialing and e-mail, and writes or reads JPEG files in a fixed folder on
 * external storage. Intent launches catch ActivityNotFoundException, and the file helpers return
 * null on failure instead of throwing.
 */
package com.velbelia.tools.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 调用系统功能 (拨号、邮件) 和本地图片文件读写
 */
public class SystemCallUtil {

    private static final String TAG = "SystemCallUtil";

    /** 离线保存的图片目录 (外部存储, 应用重启后仍在) */
    private static final String IMAGE_DIR = "velbelia/image";

    /** 打开拨号盘, 号码已填好 */
    public static void callUp(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) return;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. ACTION_DIAL
        // only fills in the dialer and places no call.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "no dialer: " + e);
        }
    }

    /** 用邮件应用给 email 写信 */
    public static void sendEmail(Activity activity, String email) {
        if (activity == null || TextUtils.isEmpty(email)) return;
        // ACTION_SENDTO with a mailto: URI limits the handlers to e-mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.trim()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未找到邮件应用", Toast.LENGTH_SHORT).show();
        }
    }

    /** 把 bitmap 存为本地 JPEG 文件, 失败时为 null */
    public static File saveBitmapToLocal(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        File dir = new File(Environment.getExternalStorageDirectory(), IMAGE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e(TAG, "cannot create " + dir);
            return null;
        }
        // A random UUID without hyphens keeps file names unique.
        File file = new File(dir, "IMG_" + UUID.randomUUID().toString().replace("-", "") + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A false result from compress becomes an IOException, so the partly written file is
            // deleted on the same path as write errors.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw new IOException("compress failed");
            out.flush();
            return file;
        } catch (IOException e) {
            LogUtil.e(TAG, "save failed: " + e);
            file.delete();
            return null;
        } finally {
            // The stream is closed in every case. A failure on close is ignored because the result
            // has already been chosen.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** 读本地图片文件, 不存在或读不出时为 null */
    public static Bitmap loadBitmapFromFile(String path) {
        if (TextUtils.isEmpty(path)) return null;
        File file = new File(path);
        // isFile rejects missing paths and directories. decodeFile itself gives null for data it
        // cannot decode.
        if (!file.isFile()) return null;
        return BitmapFactory.decodeFile(path);
    }
}
