/*
 * Describes a GET request for the current user's projects. Headers and the URL come from
 * ConfigUtil each time they are asked for, and no body parameters are sent. parseResponse turns
 * the JSON reply into a list of ProjectInfo.
 */
package com.qualelin.server.kinclient.project.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.project.data.ProjectInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.List;
import java.util.Map;

public class UserProjectElement extends BaseElement {

    private final String TAG = "UserProject";
    /**
     * Joins a fixed prefix with the construction time in milliseconds, so instances built in
     * different milliseconds carry different action strings.
     */
    private String mAction = "Action.UserProject" + System.currentTimeMillis();
    private String mUrl;

    public UserProjectElement() {

    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        // Rebuilt on every call and kept in mUrl.
        mUrl = ConfigUtil.getRequestUrl("/admin/userHome/app/getProjectId", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return null;
    }

    public void setParams() {

    }

    @Override
    public List<ProjectInfo> parseResponse(String response) {
        try {
            // The TypeToken subclass keeps the generic List<ProjectInfo> type, so Gson builds
            // ProjectInfo items rather than plain maps.
            List<ProjectInfo> list = new Gson().fromJson(response, new TypeToken<List<ProjectInfo>>() {
            }.getType());
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }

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
