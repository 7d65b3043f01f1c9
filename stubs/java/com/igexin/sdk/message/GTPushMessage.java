package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * Stand-in for the Getui push SDK's GTPushMessage (com.igexin.sdk.message), which no registry
 * serves: the fields every delivery carries, as the push service sent them.
 */
public class GTPushMessage implements Serializable {
    private final String appid;
    private final String pkgName;
    private final String clientId;

    GTPushMessage(String appid, String pkgName, String clientId) {
        this.appid = appid;
        this.pkgName = pkgName;
        this.clientId = clientId;
    }

    public String getAppid() {
        return appid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{appid=" + appid + ", pkgName=" + pkgName + ", clientId=" + clientId;
    }
}
