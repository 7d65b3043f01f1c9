/*
 * Pulls one query parameter's value out of a URL string by plain text search, with no decoding.
 */
package com.qualelin.server.kinclient.html.utils;

import android.text.TextUtils;

public class HtmlUtil {
    public static final String KEY_HTML_URL = "key_html_url";
    public static final String KEY_HTML_TITLE = "key_html_title";
    public static final String KEY_HTML_SHOW_ACTION_BAR = "key_html_show_action_bar";
    private static final String TAG = "HtmlUtil";

    /**
     * Tries "&key=" first, then "?key=", and the value runs to the next '&' or the end. For
     * "a?x=1&y=2", key "x" misses "&x=", finds "?x=" at index 1, and the next '&' at index 5 gives
     * "1". A missing key, or an empty url or key, gives null.
     */
    public static String getUrlValue(String url,String key){
        if(TextUtils.isEmpty(url)||TextUtils.isEmpty(key)){
            return null;
        }
        String findMark = "&"+key+"=";
        int start = url.indexOf(findMark);
        if(start==-1){
            findMark = "?"+key+"=";
            start = url.indexOf(findMark);
        }
        if(start==-1){
            return null;
        }
        int end = url.indexOf("&",start+findMark.length());
        if(end==-1){
            return url.substring(start+findMark.length());
        }else{
            return url.substring(start+findMark.length(),end);
        }
    }
}
