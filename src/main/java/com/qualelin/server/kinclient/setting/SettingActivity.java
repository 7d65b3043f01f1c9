/*
 * Runs the settings screen. Each tappable row is routed to one action: open feedback or password
 * change, open the terms or privacy web page, confirm logout or cache clearing, toggle push
 * notifications, or ask the server whether a newer version exists. One confirm dialog is built in
 * initView and serves both logout and cache clearing, and the mType field, set just before the
 * dialog is shown, tells its listener which action a confirmation belongs to. The click handlers
 * other than back first drop repeat clicks through ResubmitUtil. initData creates the
 * version-check element that checkVersion uses and onDestroy cancels.
 */
package com.qualelin.server.kinclient.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.dialog.VersionUpdateDialog;
import com.qualelin.server.kinclient.jump.JumpUtil;
import com.qualelin.server.kinclient.personal.ChangePasswordActivity;
import com.qualelin.server.kinclient.setting.data.VersionUpdateInfo;
import com.qualelin.server.kinclient.setting.download.CheckVersionElement;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.velbelia.tools.utils.AppUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.dialog.BaseConfirmDialog;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

/**
 * 设置
 */

public class SettingActivity extends BaseSwipBackActivity {

    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.cb_push)
    CheckBox cb_push;

    /**
     * Shared between clear(), logout() and the dialog listener; the listener reads it only when
     * the user confirms, so it must be set before each show().
     */
    private int mType = 0; // 0 - 退出登录  1 - 清除缓存

    private BaseConfirmDialog mConfirmDialog;
    private CheckVersionElement mCheckVersionElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come before initView, which dereferences tvActionTitle, tvVersionName and
        // cb_push.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.id_clear_cache)
    public void clear() {
        // Returns early when ResubmitUtil reports a repeat click, so a fast double tap cannot run
        // the action twice.
        if (ResubmitUtil.isRepeatClick()) return;
        mType = 1;
        // The message is rewritten on every show because the same dialog instance also serves
        // logout.
        mConfirmDialog.setConfirmInfo("    " + "是否确认清除缓存？");
        mConfirmDialog.show();
    }

    @OnClick(R.id.id_feedback)
    public void feedback() {
        if (ResubmitUtil.isRepeatClick()) return;
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.id_tos)
    public void tos() {
        if (ResubmitUtil.isRepeatClick()) return;
        // Opens an in-app web page with the given title through JumpUtil; privacy() does the same
        // with a different page.
        JumpUtil.jumpHtml(this, "http://www.app-host.example:8083/agreement.html", "用户服务条款");
    }

    @OnClick(R.id.id_privacy)
    public void privacy() {
        if (ResubmitUtil.isRepeatClick()) return;
        JumpUtil.jumpHtml(this, "http://www.app-host.example:8083/policy.html", "用户隐私协议");
    }

    @OnClick(R.id.id_checkVersion)
    public void versionUpdate() {
        if (ResubmitUtil.isRepeatClick()) return;
        checkVersion();
    }

    @OnClick(R.id.btn_logout)
    public void logout() {
        if (ResubmitUtil.isRepeatClick()) return;
        mType = 0;
        mConfirmDialog.setConfirmInfo("    " + "是否确认退出登录？");
        mConfirmDialog.show();
    }

    @OnClick(R.id.btn_change_pwd)
    public void changePwd() {
        if (ResubmitUtil.isRepeatClick()) return;
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        startActivity(intent);
    }

    private void initView() {
        tvActionTitle.setText("设置");

        tvVersionName.setText("版本：" + AppUtil.getVersionName(this));

        // The checkbox starts from the persisted switch, not from any saved view state.
        boolean pushSwitch = SharedPreferencesUtil.getPushSwitch(this);
        cb_push.setChecked(pushSwitch);
        // A plain click listener is used instead of a checked-change listener, and the new state
        // is decided from the stored flag, not from the checkbox. The flag is the source of truth,
        // and the checkbox is set explicitly to match it.
        cb_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean pushSwitch = SharedPreferencesUtil.getPushSwitch(SettingActivity.this);
                if (pushSwitch) {
                    cb_push.setChecked(false);
                    SharedPreferencesUtil.setPushSwitch(SettingActivity.this, false);

                    // Both push SDKs are switched; their callbacks only log the outcome, and the
                    // stored flag has already been changed whatever they report.
                    PushManager.getInstance().turnOffPush(getApplicationContext());

                    PushServiceFactory.getCloudPushService().turnOffPushChannel(new CommonCallback() {
                        @Override
                        public void onSuccess(String s) {
                            LogUtil.e("ALIPUSH", "turnOffPushChannel success");
                        }

                        @Override
                        public void onFailed(String errorCode, String errorMessage) {
                            LogUtil.e("ALIPUSH", "turnOffPushChannel onFailed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                        }
                    });
                } else {
                    cb_push.setChecked(true);
                    SharedPreferencesUtil.setPushSwitch(SettingActivity.this, true);

                    PushManager.getInstance().turnOnPush(getApplicationContext());

                    PushServiceFactory.getCloudPushService().turnOnPushChannel(new CommonCallback() {
                        @Override
                        public void onSuccess(String s) {
                            LogUtil.e("ALIPUSH", "turnOnPushChannel success");
                        }

                        @Override
                        public void onFailed(String errorCode, String errorMessage) {
                            LogUtil.e("ALIPUSH", "turnOnPushChannel onFailed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                        }
                    });
                }
            }
        });

        mConfirmDialog = new BaseConfirmDialog(this);
        mConfirmDialog.setConfirmTitle("提示");
        // Default text only; clear() and logout() overwrite it before every show.
        mConfirmDialog.setConfirmInfo("    " + "是否确认退出登录？");
        mConfirmDialog.setConfirmButton("取消", "确定");
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean confirm) {
                // Cancel does nothing. For mType 0 the screen reports RESULT_OK to its caller and
                // closes, and no session data is cleared here. For mType 1 the cache is cleared
                // and the screen stays open.
                if (confirm) {
                    if (mType == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else if (mType == 1) {
                        clearCache();
                    }
                }
            }
        });
    }

    private void initData() {
        // The same instance is passed to cancelPendingRequests in onDestroy, so it must exist
        // before any version check can start.
        mCheckVersionElement = new CheckVersionElement();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a version check still in flight, so its listeners do not show dialogs or toasts
        // for a destroyed activity.
        VolleyUtil.getInstance().cancelPendingRequests(mCheckVersionElement);
    }

    private void clearCache() {
        // Clears only Glide's in-memory image cache, then removes plan-work data held by
        // UserCacheUtil and in SharedPreferences.
        Glide.get(this).clearMemory();
        UserCacheUtil.removeAllPlanWork();
        SharedPreferencesUtil.clearPlanWorkDetail(this);
        ToastUtil.showToast(this, "清除成功");
    }

    private void checkVersion() {
        // Both the success and error listeners dismiss this loading dialog, so it cannot stay
        // visible after the request ends.
        showLoadingDialog();
        // The installed version name is sent so the server can compare it with the latest release.
        mCheckVersionElement.setParams(AppUtil.getVersionName(this));
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mCheckVersionElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dissmissLoadingDialog();

                        VersionUpdateInfo info = mCheckVersionElement.parseResponse(response);
                        // The update dialog appears only when parsing returns non-null info and
                        // isUpdate equals one of these two codes. A null result or any other code
                        // falls through to the up-to-date toast.
                        if (info != null && ("001".equals(info.getIsUpdate()) || "002".equals(info.getIsUpdate()))) {
                            VersionUpdateDialog updateDialog = new VersionUpdateDialog(SettingActivity.this);
                            updateDialog.setVersionInfo(info);
                            updateDialog.show();
                        } else {
                            ToastUtil.showToast(SettingActivity.this, "当前已是最新版本");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dissmissLoadingDialog();

                        // Network and server errors are shown by VolleyErrorHelper; no version
                        // message is shown in this case.
                        VolleyErrorHelper.handleError(error, SettingActivity.this);
                    }
                }));
    }

}
