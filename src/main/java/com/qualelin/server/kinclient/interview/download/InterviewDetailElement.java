/*
 * Fetches a single interview record by id and parses it into an InterviewInfo taken from the reply
 * wrapper's data field. The id is not sent as a parameter but appended to the path, so setParams
 * has to run before getUrl is read.
 */
package com.qualelin.server.kinclient.interview.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.data.BaseInfo;
import com.qualelin.server.kinclient.interview.data.InterviewInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.Map;

public class InterviewDetailElement extends BaseElement {

    private final String TAG = "InterviewDetail";

    private String mAction;

    private String mUrl;

    private String id;

    public InterviewDetailElement() {
        mAction = "Action.InterviewDetail" + System.currentTimeMillis();
    }

    public void setParams(String id) {
        this.id = id;
    }

    @Override
    public void clear() {
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(4);
    }

    @Override
    public String getUrl() {
        // The id goes straight after the trailing slash, so id "37" gives the base URL plus
        // /bus/interview/37; with no id set, Java string concatenation appends the text null.
        mUrl = ConfigUtil.getRequestUrl("/bus/interview/", 4) + id;
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return null;
    }

    @Override
    public InterviewInfo parseResponse(String response) {
        InterviewInfo result = null;
        try {
            // Any exception while parsing is printed and swallowed, so a malformed body and a
            // reply without data both give null.
            BaseInfo<InterviewInfo> baseInfo = new Gson().fromJson(response, new TypeToken<BaseInfo<InterviewInfo>>() {
            }.getType());
            if (baseInfo != null) {
                result = baseInfo.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getAction() {
        return mAction;
    }
}
