/*
 * Builds its body the same way as JsonStringRequest, by reusing that class's package-private
 * jsonBody helper, but keeps ListStringRequest2's reply handling. Volley calls getBodyContentType
 * and getBody when it writes the request. baseElement holds the same element that was handed to
 * the parent constructor.
 */
package com.velbelia.tools.volley;

import com.android.volley.Response;
import com.velbelia.tools.utils.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * ListStringRequest2 (code/msg envelope, the whole body delivered on success) whose body is the
 * same JSON as JsonStringRequest's.
 */
public class JsonStringRequest2 extends ListStringRequest2 {
    private static final String TAG = "JsonStringRequest2:";
    private static final String PROTOCOL_CHARSET = "utf-8";
    private BaseElement baseElement;

    public JsonStringRequest2(BaseElement baseElement, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(baseElement, listener, errorListener);
        this.baseElement = baseElement;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + PROTOCOL_CHARSET;
    }

    @Override
    public byte[] getBody() {
        // jsonBody gives the params as JSON with null values kept, or the element's toString()
        // when it has no params. A null result is passed on as a null body.
        String body = JsonStringRequest.jsonBody(baseElement);
        LogUtil.i(TAG + baseElement.getAction(), baseElement.getUrl() + " " + body);
        try {
            return body == null ? null : body.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
