/*
 * Builds a Volley string request from a BaseElement and unwraps the server's JSON envelope before
 * the caller sees it. The constructor turns the element's method and url into a Volley request,
 * and for method 0 (Volley's GET) it appends the parameters to the url. For other methods
 * getParams sends the same parameters as the body, and getHeaders supplies the element's headers.
 * parseNetworkResponse reads the body's "status" field, passes only the "data" field to the
 * success listener, and maps other statuses to the exception types that VolleyErrorHelper checks
 * for. Each request has a fixed 30 second timeout with no retries.
 */
package com.velbelia.tools.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.velbelia.tools.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ListStringRequest extends StringRequest {
    private static final String TAG = "ListStringRequest:";
    /**
     * Assigned after the delegating constructor returns, so the static getUrl takes the element as
     * an argument instead of reading this field. The header, param and parse overrides read url,
     * params, headers and action from it.
     */
    private BaseElement baseElement;

    /**
     * Private, so requests can only be built through the BaseElement constructor, which computes
     * the final url.
     */
    private ListStringRequest(int method, String url,
                              Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public ListStringRequest(BaseElement baseElement, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // baseElement.getMethod()为0对应的就是GET方式传参的接口
        this(baseElement.getMethod(), getUrl(baseElement), listener, errorListener);
        this.baseElement = baseElement;
        // Tagging with the action lets every queued request for one action be cancelled together
        // through the queue's cancelAll(tag). The same action is also appended to the log tag.
        setTag(this.baseElement.getAction());
    }

    /**
     * 根据传参情况拼出URL地址
     * 若是使用GET传参,url后拼接?号加上参数组成的字符串
     *
     * @param baseElement
     * @return 拼接好的url地址
     */
    private static String getUrl(BaseElement baseElement) {
        // Method 0 is Volley's GET. Other methods keep the bare url and deliver their params
        // through getParams instead.
        if (baseElement.getMethod() == 0) {
            String url = baseElement.getUrl();
            if (baseElement != null && baseElement.getUrl() != null && baseElement.getParams() != null) {
                url = jointUrl(baseElement.getUrl(), baseElement.getParams());
            }
            LogUtil.i(TAG + baseElement.getAction(), url);
            return url;
        }
        return baseElement.getUrl();
    }

    /**
     * 拼URL
     * <p>
     * 如果原链接已经包含了参数，则再拼接多参数可以用这个方法
     *
     * @param url url源
     * @param map 参数集合
     * @return 拼接后的url
     */
    private static String jointUrl(String url, Map<String, Object> map) {
        // Example: url "/list?x=1" with params {a: "b c", "": 5} gives "/list?x=1&a=b+c". The url
        // already holds "?", so "&" is used, and the empty key is skipped.
        StringBuilder builder = new StringBuilder(url);
        // Picks the first separator: "&" when the url already carries a query, otherwise "?" once
        // and then "&" for the rest, in the map's iteration order.
        boolean hasParams = url.contains("?");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            if (hasParams) {
                // A null value goes through String.valueOf as the text "null", not as an empty
                // value.
                builder.append("&").append(entry.getKey()).append("=")
                        .append(encodeValue(String.valueOf(entry.getValue()), "UTF-8"));
            } else {
                builder.append("?").append(entry.getKey()).append("=")
                        .append(encodeValue(String.valueOf(entry.getValue()), "UTF-8"));
                hasParams = true;
            }
        }
        return builder.toString();
    }

    /**
     * 将URL的参数进行编码
     *
     * @param value   需要编码的字符串
     * @param charset 字符串编码类型
     * @return 编码后的字符串
     */
    private static String encodeValue(String value, String charset) {
        // An empty value yields "", so the pair becomes "key=". An unsupported charset also falls
        // back to "" after printing the stack trace.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(charset)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /*
     * 设置头信息
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The element's map is returned as is, replacing Volley's default empty header map rather
        // than merging with it.
        if (baseElement != null && baseElement.getHeaders() != null) {
            LogUtil.i(TAG + baseElement.getAction(), baseElement.getHeaders().toString());
            return baseElement.getHeaders();
        }
        return super.getHeaders();
    }

    /*
    * baseElement不等于空，提交参数
    */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Logs the bare url when there are no params, so a request without a body still leaves a
        // log line.
        if (baseElement != null && baseElement.getParams() == null) {
            LogUtil.i(TAG + baseElement.getAction(), baseElement.getUrl());
        }
        if (baseElement != null && baseElement.getParams() != null) {
            // Volley reads these values only when it builds a request body, so for GET they travel
            // in the url instead. Empty keys are dropped and values are stringified as in
            // jointUrl, so null is sent as "null".
            Map<String,String> params = new HashMap<>();
            for (Map.Entry<String, Object> entry : baseElement.getParams().entrySet()) {
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            LogUtil.i(TAG + baseElement.getAction(), baseElement.getUrl() + " " + new JSONObject(params).toString());
            return params;
        }
        return super.getParams();
    }

    /*
     * 根据服务器返回的status来处理不同的情况
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, defaulting to UTF-8 when none is
            // given.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            LogUtil.i(TAG + baseElement.getAction(), "parseNetworkResponse:" + jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);
            // optString turns a numeric status into text, so both "status":200 and "status":"200"
            // match. On success only "data" reaches the listener: for
            // {"status":200,"data":{"id":1}} the listener receives the string {"id":1}, and a
            // missing data field gives "".
            if ("200".equals(jsonObject.optString("status")))      // 表示接口成功返回数据了
                return Response.success(jsonObject.optString("data"), HttpHeaderParser.parseCacheHeaders(response));
            else if ("40101".equals(jsonObject.optString("status")))
                return Response.error(new LoginTimeOutException());
            else if ("10001".equals(jsonObject.optString("status"))){
                return Response.error(new OldVersionException(jsonObject.optString("data"), jsonObject.optString("message")));
            } else if("500".equals(jsonObject.optString("status"))){
                // A 500 in the envelope is reported as NoConnectionError, which VolleyErrorHelper
                // shows as the generic network message.
                return Response.error(new NoConnectionError(new Throwable("status:500," + jsonObject.optString("message"))));
            }else {
                // Any other status, including a missing one (optString returns ""), becomes an
                // UnkonwStatusException carrying message, status and data.
                return Response.error(new UnkonwStatusException(jsonObject.optString("message"), jsonObject.optString("status"), jsonObject.optString("data")));
            }
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            // A body that is not a JSON object ends up here as a ParseError.
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        super.deliverResponse(response);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // Volley's Request constructor itself calls setRetryPolicy, so this 30000 ms timeout with
        // 0 retries is in force from construction. It also replaces whatever policy a caller
        // passes later.
        return super.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
