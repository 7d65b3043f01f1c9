package com.velbelia.tools.volley;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.velbelia.tools.utils.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * ListStringRequest (same URL, headers, status/data envelope and retry policy) whose body is JSON:
 * the element's params as a JSON object (null values kept), or, when an element has no params,
 * its toString(), which such elements write as their JSON body.
 */
public class JsonStringRequest extends ListStringRequest {
    private static final String TAG = "JsonStringRequest:";
    private static final String PROTOCOL_CHARSET = "utf-8";
    private BaseElement baseElement;

    public JsonStringRequest(BaseElement baseElement, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(baseElement, listener, errorListener);
        this.baseElement = baseElement;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + PROTOCOL_CHARSET;
    }

    @Override
    public byte[] getBody() {
        String body = jsonBody(baseElement);
        LogUtil.i(TAG + baseElement.getAction(), baseElement.getUrl() + " " + body);
        try {
            return body == null ? null : body.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    static String jsonBody(BaseElement baseElement) {
        if (baseElement.getParams() != null) {
            return new GsonBuilder().serializeNulls().create().toJson(baseElement.getParams());
        }
        return baseElement.toString();
    }
}
