package com.velbelia.tools.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velbelia.tools.utils.LogUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ListStringRequest (form-encoded params, element headers, same retry policy) for the login calls,
 * whose token reply may come bare, without the status envelope: then the whole body reaches the
 * listener; an enveloped reply is read as ListStringRequest reads it. A refusal comes as an HTTP
 * error status or an envelope status (400 for a wrong name or password), both read with
 * new UnkonwStatusException(error).getCode().
 */
public class FormRequest extends ListStringRequest {
    private static final String TAG = "FormRequest:";
    private BaseElement baseElement;

    public FormRequest(BaseElement baseElement, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(baseElement, listener, errorListener);
        this.baseElement = baseElement;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            LogUtil.i(TAG + baseElement.getAction(), "parseNetworkResponse:" + body);
            if (body.trim().startsWith("{") && new JSONObject(body).has("status")) {
                return super.parseNetworkResponse(response);
            }
            return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
