/*
 * Popup activity that the Alibaba push SDK opens when a system notification is tapped:
 * onSysNoticeOpened parses the title, summary and extras into a PushInfo, caches it, starts the
 * app through NotificationReceiver and then closes itself. Around that, onCreate and onDestroy
 * register and unregister the activity with the shared ActivityUtil list, logging its size and
 * memory use. A loadingDialog fragment and the dialogIsAdd flag are checked together before the
 * dialog is dismissed. Every lookup of resources resets the font scale, and the base context is
 * wrapped by Calligraphy.
 */
package com.qualelin.push.alibaba;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.qualelin.push.NotificationReceiver;
import com.qualelin.push.ParserPushData;
import com.qualelin.server.kinclient.base.loading.LoadingDialogFragment;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.utils.ActivityUtil;
import com.velbelia.tools.utils.LogUtil;

import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AliPushActivity extends AndroidPopupActivity {
    protected LoadingDialogFragment  loadingDialog;

    /**
     * Set by showLoadingDialog and cleared by dissmissLoadingDialog; dismissal needs it true as
     * well as the fragment being added.
     */
    private boolean dialogIsAdd=false;
    private String mPageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialogFragment();
        // Paired with removeActivity in onDestroy so the shared list size goes up by one here and
        // back down on destroy.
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
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }
    /**
     * 向前传递参数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A fresh Configuration after setToDefaults has fontScale 1.0, so each call resets text
        // size regardless of the system font setting.
        Configuration config = new Configuration();
        //设置字体大小为默认大小
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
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
        // Runs before unregistering so any added dialog is removed while the activity is still
        // alive.
        dissmissLoadingDialog();
        ActivityUtil.getInstance().removeActivity(this);
        LogUtil.e("BASE", "remove size:" + ActivityUtil.getInstance().size());
        printMEM();
        super.onDestroy();
    }


    //----------------基础方法---------------------

    /** 标记进度对话框为已添加（此处并不显示对话框） **/
    public void showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isAdded() && !dialogIsAdd) {
                dialogIsAdd=true;

            }
        }
    }

    /**
     * 关闭进度对话框
     */
    public void dissmissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isAdded() && dialogIsAdd) {
            // A visible dialog is dismissed normally; otherwise the state-loss variant is used so
            // dismissal does not fail after the state has been saved.
            if (loadingDialog.isVisible()) {
                loadingDialog.dismiss();
            } else {
                loadingDialog.dismissAllowingStateLoss();
            }
            dialogIsAdd=false;
        }
    }

    private void printMEM() {
        // Logs max, total and free heap in megabytes, for example 268435456 bytes becomes 256.
        LogUtil.e("MEM", "M:" + (int) Runtime.getRuntime().maxMemory() / 1024 / 1024 + "," + (int) Runtime.getRuntime().totalMemory() / 1024 / 1024 + "," + (int) Runtime.getRuntime().freeMemory() / 1024 / 1024);
    }
    protected void setStatPageName(String pageName) {
        mPageName = pageName;
    }
    private String getStatPageName() {
        // Falls back to the class name when no page name was set or it was set to an empty string.
        return TextUtils.isEmpty(mPageName) ? getClass().getName()
                : mPageName;
    }

    /**
     * 推送回调,可以在这里保存参数
     */
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        LogUtil.e("AliPushActivity","OnMiPushSysNoticeOpened, title: " + title
                + ", content: " + summary + ", extMap: "
                + extraMap);
        ParserPushData.PushInfo pushInfo=ParserPushData.parseAliData(title,summary,extraMap);
        // Cached for a HomeActivity that starts anew; then on like a tapped notification.
        CacheUtil.setPushInfo(pushInfo);
        NotificationReceiver.startAppFromPush(this, pushInfo);
        // Closes this popup once the app launch has been requested, so it does not stay on the
        // back stack.
        finish();
    }
}
