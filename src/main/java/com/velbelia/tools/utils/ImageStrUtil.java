package com.velbelia.tools.utils;

import android.text.TextUtils;

/**
 * 图片 (及其他 id) 列表与逗号分隔串的互转. 分隔时保留空位, 以便按下标对应
 */
public class ImageStrUtil {

    private static final String SEPARATOR = ",";

    public static String getImageSeparator() {
        return SEPARATOR;
    }

    /** 按分隔符拆开, 保留空项; 串为空时为 null. 如 "a,,b" -> {"a", "", "b"} */
    public static String[] splitImageStr(String str) {
        if (TextUtils.isEmpty(str)) return null;
        return str.split(SEPARATOR, -1);
    }

    /** 用分隔符连接, 跳过 null 项, "" 项照样保留. 如 {"a", null, "", "b"} -> "a,,b" */
    public static String spliceImageStr(String[] list) {
        if (list == null) return "";
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String s : list) {
            if (s == null) continue;
            if (!first) sb.append(SEPARATOR);
            sb.append(s);
            first = false;
        }
        return sb.toString();
    }

    /** 网络图片 (http/https 地址), 否则视为本地文件路径 */
    public static boolean isOnlineImage(String path) {
        if (TextUtils.isEmpty(path)) return false;
        String p = path.trim().toLowerCase();
        return p.startsWith("http://") || p.startsWith("https://");
    }
}
