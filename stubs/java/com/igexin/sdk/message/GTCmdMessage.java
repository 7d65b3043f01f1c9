package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's GTCmdMessage (com.igexin.sdk.message), which no registry
 * serves: the receipt of a command (its action code) as the push service delivered it.
 */
public class GTCmdMessage extends GTPushMessage {
    private final int action;

    public GTCmdMessage(String appid, String pkgName, String clientId, int action) {
        super(appid, pkgName, clientId);
        this.action = action;
    }

    @Override
    public String toString() {
        return super.toString() + ", action=" + action + "}";
    }
}
