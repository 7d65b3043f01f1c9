/*
 * Base for activities that extend the swipe-back activity, with the same lifecycle as the plain
 * base. On create it builds a loading dialog, registers with the ActivityUtil singleton and logs
 * the registry size and memory. On destroy it dismisses the dialog, unregisters and logs again. It
 * adds Calligraphy context wrapping, default resource configuration, paired show and dismiss of
 * the dialog guarded by dialogIsAdd, and a helper that adds fragments to a container.
 */
package com.qualelin.server.kinclient.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.qualelin.server.kinclient.base.loading.LoadingDialogFragment;
import com.qualelin.server.kinclient.views.swipeback.base.SwipBackAppCompatActivity;
import com.velbelia.tools.utils.ActivityUtil;
import com.velbelia.tools.utils.LogUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseSwipBackActivity extends SwipBackAppCompatActivity {
    protected LoadingDialogFragment loadingDialog;
    /**
     * Guards against double show or dismiss, because the show transaction is committed and runs
     * later, so isAdded can lag behind a quick second call.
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
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected void addFragment(int container, Fragment fragment) {
        // Call this before onSaveInstanceState: a plain commit after state is saved throws. The
        // commit also runs later, so the fragment is not yet attached when the method returns.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 在Fragment要显示的容器中显示新的Fragment
        transaction.add(container, fragment);
        transaction.commit();
    }

    @Override
    public Resources getResources() {
        final Resources resources = super.getResources();
        final Configuration configuration = new Configuration();
        configuration.setToDefaults();
        // Resetting to defaults pins fontScale at 1 on every lookup, so text size ignores the
        // system font setting.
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        dissmissLoadingDialog();
        ActivityUtil.getInstance().removeActivity(this);
        LogUtil.e("BASE", "remove size:" + ActivityUtil.getInstance().size());
        // Here super.onDestroy runs before printMEM, so the memory line is logged after the
        // framework's teardown.
        super.onDestroy();
        printMEM();
    }

    public void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isAdded() && !dialogIsAdd) {
            dialogIsAdd = true;
            loadingDialog.show(getSupportFragmentManager(), "loading");
        }
    }

    public void dissmissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isAdded() && dialogIsAdd) {
            // A hidden dialog, for example while the activity is stopped, uses the state-loss
            // dismissal, which does not throw after state is saved.
            if (loadingDialog.isVisible()) {
                loadingDialog.dismiss();
            } else {
                loadingDialog.dismissAllowingStateLoss();
            }
            dialogIsAdd = false;
        }
    }

    private void printMEM() {
        // Values are bytes cast to int and divided by 1024 twice, so 268435456 bytes logs as 256.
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
        // A null or empty name falls back to the runtime class name, so subclasses report their
        // own name.
        return TextUtils.isEmpty(mPageName) ? this.getClass().getName() : mPageName;
    }
}
