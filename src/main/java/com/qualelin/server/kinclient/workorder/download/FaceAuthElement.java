/*
 * Sends a face-auth request with two entries, "image" and "imageType", using method code 0 and the
 * shared headers. setParams must run first, or both entries go out as null. parseResponse never
 * reads the reply and always gives null.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：发起face-auth
 */
public class FaceAuthElement extends BaseElement {

    private String image;
    private String imageType;

    public FaceAuthElement() {
        // A timestamp suffix keeps action strings apart between instances.
        mAction = "Action.FaceAuth" + System.currentTimeMillis();
    }

    public void setParams(String image, String imageType) {
        this.image = image;
        this.imageType = imageType;
    }

    private final String TAG = "FaceAuth";
    private String mUrl;
    private String mAction;

    @Override
    public int getMethod() {
        return 0;
    }


    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        // The URL is recomputed on each call and cached in mUrl.
        mUrl = ConfigUtil.getRequestUrl("/tool/face/auth", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("image", image);
        params.put("imageType", imageType);
        return params;
    }

    @Override
    public Object parseResponse(String response) {
        // Returns null whatever the response holds, so no data from the reply reaches the caller
        // through this element.
        return null;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }
}
