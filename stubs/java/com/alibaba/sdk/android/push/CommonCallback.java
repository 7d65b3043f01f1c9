package com.alibaba.sdk.android.push;

/**
 * Stand-in for the Alibaba cloud push SDK's CommonCallback (com.alibaba.sdk.android.push), which
 * no registry serves: the outcome of a CloudPushService call.
 */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
