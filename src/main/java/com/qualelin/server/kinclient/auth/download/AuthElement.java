/*
 * Sends a user's identity details in one request: setParams stores the caller's values, and the
 * base class then reads the headers, URL, method code and body from the overrides below. getParams
 * returns null, so nothing is sent as key-value parameters. Instead toString copies every stored
 * field into ParamInfo and serializes it with Gson. parseResponse returns null whatever the server
 * sends. setParams must run before the body is built, or every field stays null.
 */
package com.qualelin.server.kinclient.auth.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.auth.data.SaveAuthInfo;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.List;
import java.util.Map;

public class AuthElement extends BaseElement{

    /**
     * The creation time in milliseconds gives each instance its own action key, unless two
     * instances are built in the same millisecond.
     */
    private String mAction = "Action.Auth" + System.currentTimeMillis();
    private String mUrl;
    private final String TAG = "Auth";
    private String name;
    private String mobilePhone;
    private String email;
    private String sex;
    private String isDirector;
    private String appUserType;
    private String tenantId;
    private List<String> businessIds;
    private List<String> skillIds;
    private List<SaveAuthInfo.AuthProjectInfo> projectInfoVos;
    private List<SaveAuthInfo.AuthBuildingInfo> pidBIds;

    /**
     * The lists are kept by reference, not copied, so anything the caller changes in them before
     * the body is built is sent.
     */
    public void setParams(String name, String mobilePhone, String email, String sex
    , String isDirector, String appUserType, String tenantId, List<String> businessIds
    , List<String> skillIds, List<SaveAuthInfo.AuthProjectInfo> projectInfoVos
    , List<SaveAuthInfo.AuthBuildingInfo> pidBIds) {
        this.name = name;
        this.mobilePhone = mobilePhone;
        this.email = email;
        this.sex = sex;
        this.isDirector = isDirector;
        this.appUserType = appUserType;
        this.tenantId = tenantId;
        this.businessIds = businessIds;
        this.skillIds = skillIds;
        this.projectInfoVos = projectInfoVos;
        this.pidBIds = pidBIds;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public Map<String, Object> getParams() {
        return null;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/admin/register/app/identityAuth", 3);
        return mUrl;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }

    // The request body is the JSON form of the parameters
    @Override
    public String toString() {
        // By default Gson leaves out null fields, so a value that setParams left null is missing
        // from the JSON rather than sent as null.
        ParamInfo paramInfo = new ParamInfo();
        paramInfo.appUserType = this.appUserType;
        paramInfo.businessIds = this.businessIds;
        paramInfo.email = this.email;
        paramInfo.isDirector = this.isDirector;
        paramInfo.mobilePhone = this.mobilePhone;
        paramInfo.name = this.name;
        paramInfo.sex = this.sex;
        paramInfo.pidBIds = this.pidBIds;
        paramInfo.projectInfoVos = this.projectInfoVos;
        paramInfo.skillIds = this.skillIds;
        paramInfo.tenantId = this.tenantId;
        try {
            return new Gson().toJson(paramInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line runs only when serialization throws: the stack trace is printed and the body
        // is null.
        return null;
    }

    @Override
    public int getMethod() {
        // This is the only element here that returns 1. The query elements return 0 and pass their
        // values through getParams instead.
        return 1;
    }

    @Override
    public Object parseResponse(String s) {
        return null;
    }

    /**
     * Gson reads these private fields by reflection, so their names become the JSON keys, and
     * renaming one changes the request body.
     */
    class ParamInfo {
        private String name;
        private String mobilePhone;
        private String email;
        private String sex;
        private String isDirector;
        private String appUserType;
        private String tenantId;
        private List<String> businessIds;
        private List<String> skillIds;
        private List<SaveAuthInfo.AuthProjectInfo> projectInfoVos;
        private List<SaveAuthInfo.AuthBuildingInfo> pidBIds;
    }
}
