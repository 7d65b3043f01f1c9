/*
 * Same request shape as ListStringRequest, but it reads an envelope keyed by "code" and "msg" and
 * delivers the whole response body rather than a data field. The constructor builds the url,
 * appending parameters for method 0 (Volley's GET), while getParams and getHeaders feed body and
 * headers from the BaseElement. parseNetworkResponse turns each code into either a success or one
 * of the exceptions that VolleyErrorHelper dispatches on. The retry policy is pinned to 30 seconds
 * with no retries.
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

public class ListStringRequest2 extends StringRequest {
    private static final String TAG = "ListStringRequest:";
    /**
     * Assigned after the delegating constructor. It is read later by the header, param and parse
     * overrides.
     */
    private BaseElement baseElement;

    private ListStringRequest2(int method, String url,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public ListStringRequest2(BaseElement baseElement, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // getUrl runs before this.baseElement is set, which is why it is static and takes the
        // element explicitly.
        this(baseElement.getMethod(), getUrl(baseElement), listener, errorListener);
        this.baseElement = baseElement;
        // The action serves as the tag for cancelling through the request queue and as the suffix
        // of the log tag.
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
        // 0 is Volley's GET. For other methods the bare url is kept and the params go through
        // getParams.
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
        StringBuilder builder = new StringBuilder(url);
        // Example: "/list" with {q: "a&b"} becomes "/list?q=a%26b". URLEncoder escapes the "&"
        // inside the value so it cannot split the query, and further pairs follow with "&".
        boolean hasParams = url.contains("?");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            if (hasParams) {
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
        // Empty values give "key=". An unsupported charset falls back to "" after printing the
        // stack trace.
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
        // Returns the element's own map, so headers set there replace Volley's default empty map.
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
        if (baseElement != null && baseElement.getParams() == null) {
            LogUtil.i(TAG + baseElement.getAction(), baseElement.getUrl());
        }
        if (baseElement != null && baseElement.getParams() != null) {
            // Builds a new String map on each call. Empty keys are dropped and values go through
            // String.valueOf, so a null value is sent as "null". Volley asks for these only when
            // encoding a body.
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

    /**
     * Uses the same status mapping as ListStringRequest, but keyed on "code" and "msg". Success
     * hands the listener the full body string, leaving the caller to read data itself.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            LogUtil.i(TAG + baseElement.getAction(), "parseNetworkResponse:" + jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);
            // optString makes 200 and "200" compare equal here. Example: {"code":200,"data":[1]}
            // is delivered unchanged as the whole text.
            if ("200".equals(jsonObject.optString("code")))      // 表示接口成功返回数据了
                return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
            else if ("40101".equals(jsonObject.optString("code")))
                return Response.error(new LoginTimeOutException());
            else if ("10001".equals(jsonObject.optString("code"))){
                // The old-version error carries the complete body plus "msg".
                return Response.error(new OldVersionException(jsonString, jsonObject.optString("msg")));
            } else if("500".equals(jsonObject.optString("code"))){
                // Code 500 becomes NoConnectionError, whose message is just the "msg" text.
                return Response.error(new NoConnectionError(new Throwable(jsonObject.optString("msg"))));
            }else {
                // Unmatched or absent codes (optString gives "") produce an UnkonwStatusException
                // with msg, code and the full body.
                return Response.error(new UnkonwStatusException(jsonObject.optString("msg"), jsonObject.optString("code"), jsonString));
            }
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            // A non-JSON body, or one whose top level is a JSON array, lands here as a ParseError.
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        super.deliverResponse(response);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // Volley's constructor routes its default policy through this override, so each request
        // runs with a 30000 ms timeout and 0 retries whatever policy is passed.
        return super.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
