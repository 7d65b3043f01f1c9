/*
 * Base for plain activities. On create it builds a loading dialog, registers itself with the
 * ActivityUtil singleton and logs the registry size and memory use; on destroy it dismisses the
 * dialog, unregisters and logs again. It also wraps the base context with Calligraphy and resets
 * the resource configuration on each getResources call.
 */
package com.qualelin.server.kinclient.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.qualelin.server.kinclient.base.loading.LoadingDialogFragment;
import com.velbelia.tools.utils.ActivityUtil;
import com.velbelia.tools.utils.LogUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseNormalActivity extends AppCompatActivity {
    protected LoadingDialogFragment loadingDialog;
    /**
     * Set when show is requested and cleared on dismiss. Show commits a fragment transaction that
     * runs later, so isAdded can still be false on a quick second call; this flag blocks that
     * second show.
     */
    private boolean dialogIsAdd = false;
    private String mPageName;//页面对应方法的名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialogFragment();
        ActivityUtil.getInstance().addActivity(this);
        LogUtil.e("BASE", "add size:" + ActivityUtil.getInstance().size());
        printMEM();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The Calligraphy wrapper has to be applied here, before the activity uses its context,
        // for its font handling to reach inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Resources getResources() {
        final Resources resources = super.getResources();
        final Configuration configuration = new Configuration();
        // setToDefaults sets fontScale to 1, so pushing this configuration on every call keeps the
        // system font-size setting from scaling this activity's text.
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dissmissLoadingDialog();
        ActivityUtil.getInstance().removeActivity(this);
        LogUtil.e("BASE", "remove size:" + ActivityUtil.getInstance().size());
        printMEM();
        super.onDestroy();
    }

    public void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isAdded() && !dialogIsAdd) {
            dialogIsAdd = true;
            loadingDialog.show(getSupportFragmentManager(), "loading");
        }
    }

    public void dissmissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isAdded() && dialogIsAdd) {
            // A dialog that isn't visible, as when the activity is already stopped, is dismissed
            // with the state-loss variant, which does not throw once state has been saved.
            if (loadingDialog.isVisible()) {
                loadingDialog.dismiss();
            } else {
                loadingDialog.dismissAllowingStateLoss();
            }
            dialogIsAdd = false;
        }
    }

    private void printMEM() {
        // Each value is a byte count cast to int and then divided twice by 1024, so a
        // 268435456-byte maximum logs as 256.
        LogUtil.e("MEM", "M:" + (int) Runtime.getRuntime().maxMemory() / 1024 / 1024 + ","
                + (int) Runtime.getRuntime().totalMemory() / 1024 / 1024 + ","
                + (int) Runtime.getRuntime().freeMemory() / 1024 / 1024);
    }

    /**
     * 设置页面对应方法的名称
     */
    protected void setStatPageName(String name) {
        mPageName = name;
    }

    private String getStatPageName() {
        return TextUtils.isEmpty(mPageName) ? this.getClass().getName() : mPageName;
    }
}
