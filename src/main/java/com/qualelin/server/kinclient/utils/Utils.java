/*
 * Static helpers for an expired session, for masking phone and ID numbers on screen, for checking
 * landline or hotline numbers, and for stamping a watermark on a photo. The methods do not call
 * each other. loginTimeout clears cached login data through CacheUtil, UserCacheUtil and
 * SharedPreferencesUtil before it opens LoginActivity, and getWatermarkBitmap reads the current
 * project name from CacheUtil.
 */
package com.qualelin.server.kinclient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.qualelin.server.kinclient.login.LoginActivity;
import com.velbelia.tools.utils.ActivityUtil;
import com.velbelia.tools.utils.DateFormatUtil;
import com.velbelia.tools.utils.LogUtil;

import java.util.regex.Pattern;

public class Utils {

    /** 座机号 (区号可带 "-") 或 400/800 热线, 可带分机号 */
    private static final Pattern CONTACT = Pattern.compile(
            "^((0\\d{2,3}-?)?[1-9]\\d{6,7}|[48]00-?\\d{3}-?\\d{4})(-\\d{1,6})?$");

    /**
     * 登录失效: 清掉登录信息 (保留用户名和"记住"), 关掉其他页面, 回到登录页.
     * 页面已在关闭时不再处理, 免得多个请求同时失效时重复打开登录页.
     */
    public static void loginTimeout(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        LogUtil.e("Utils", "login timeout from " + activity.getClass().getSimpleName());
        CacheUtil.setVRobotLoginInfo(null);
        CacheUtil.setLoginInfo(null);
        CacheUtil.setUserInfo(null);
        CacheUtil.setProjectInfo(null, null, null);
        UserCacheUtil.setUserName(null);
        // Keeps the stored username and the remember flag, but writes the third argument as an
        // empty string.
        SharedPreferencesUtil.putLoginStatus(activity, SharedPreferencesUtil.getLoginUsername(activity), "",
                SharedPreferencesUtil.isLoginRemember(activity));
        SharedPreferencesUtil.putLoginCertificate(activity, "", "");

        // Other pages close first while this one stays alive to launch LoginActivity, and this
        // page finishes itself last.
        ActivityUtil.getInstance().exitAllExcept(activity);
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    /** 手机号中间四位打码: 13812345678 -> 138****5678; 不足 11 位的原样返回 */
    public static String getSecretPhone(String phone) {
        // The four stars are fixed, so a 12-character input such as 138123456789 becomes
        // 138****6789, and a null input stays null.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** 证件号只留首尾各 4 位: 110101199001011234 -> 1101**********1234; 不足 9 位的原样返回 */
    public static String getSecretIDNo(String idNo) {
        // The number of stars equals the length minus 8, so the shortest masked input, 123456789,
        // gives 1234*6789.
        if (TextUtils.isEmpty(idNo) || idNo.length() < 9) return idNo;
        StringBuilder sb = new StringBuilder(idNo.substring(0, 4));
        for (int i = 4; i < idNo.length() - 4; i++) sb.append('*');
        return sb.append(idNo.substring(idNo.length() - 4)).toString();
    }

    /** 手机号以外的联系电话: 座机 (如 010-12345678, 0571-1234567, 12345678) 或 400/800 热线 */
    public static boolean isValidContact(String contact) {
        // Surrounding spaces are trimmed before matching, so " 12345678 " passes.
        return !TextUtils.isEmpty(contact) && CONTACT.matcher(contact.trim()).matches();
    }

    /**
     * 在照片右下角加水印: 拍摄时间, 以及当前项目名 (有时). 返回新图, 原图不动
     */
    public static Bitmap getWatermarkBitmap(Context context, Bitmap src) {
        // A null, recycled or uncopyable input comes back as the same object, with no watermark.
        if (src == null || src.isRecycled()) return src;
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap == null) return src;
        Canvas canvas = new Canvas(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The size is one twenty-fourth of the shorter side, with a floor of 12 px: 1080x1920
        // gives 45, and 200x200 gives 12.
        float textSize = Math.max(12f, Math.min(width, height) / 24f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float margin = textSize / 2;
        float y = height - margin;
        // The time drawn is the moment this method runs. With right alignment, x is the right end
        // of the text, inset by half the text size.
        canvas.drawText(DateFormatUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), width - margin, y, paint);
        String project = CacheUtil.getProjectName();
        if (!TextUtils.isEmpty(project)) {
            // The project line sits 1.3 text sizes above the time baseline, which is 58.5 px at
            // size 45.
            canvas.drawText(project, width - margin, y - textSize * 1.3f, paint);
        }
        return bitmap;
    }
}
