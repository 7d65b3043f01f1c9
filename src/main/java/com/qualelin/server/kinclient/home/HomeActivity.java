/*
 * Home screen that hosts the tabbed pager. A loading view covers it until storage and
 * coarse-location permissions are held. The first setContainer call reveals the pager, handles any
 * cached push, reports device info and checks for an app update; later calls only refresh the
 * tabs. Incoming steward chat messages arrive as EventBus event 7 and are passed through mHandler
 * to show a red dot over the steward tab. A push notice can switch tabs at startup or through
 * onNewIntent.
 */
package com.qualelin.server.kinclient.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.qualelin.push.ParserPushData;
import com.qualelin.server.kinclient.base.BaseNormalActivity;
import com.qualelin.server.kinclient.chat.data.ChatMessageInfo;
import com.qualelin.server.kinclient.chat.helper.ChatHelper;
import com.qualelin.server.kinclient.dialog.VersionUpdateDialog;
import com.qualelin.server.kinclient.download.push.UpdateMobileInfoElement;
import com.qualelin.server.kinclient.home.adapter.HomeFragmentPagerAdapter;
import com.qualelin.server.kinclient.login.LoginActivity;
import com.qualelin.server.kinclient.setting.data.VersionUpdateInfo;
import com.qualelin.server.kinclient.setting.download.CheckVersionElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.EventUtil;
import com.qualelin.server.kinclient.utils.LocationHelper;
import com.qualelin.server.kinclient.utils.PushUtils;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.velbelia.tools.utils.AppUtil;
import com.velbelia.tools.utils.DeviceIDUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.PermissionUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.ScreenUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.viewpager.ScrollableViewPager;
import com.velbelia.tools.views.viewpager.indicator.TabPageIndicator;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import de.greenrobot.event.EventBus;

public class HomeActivity extends BaseNormalActivity implements PermissionUtil.PermissionsResultCallback {

    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;

    @BindView(R.id.viewpager_home)
    ScrollableViewPager viewPager;
    @BindView(R.id.indicator_home)
    TabPageIndicator pageIndicator;

    @BindView(R.id.id_red_point)
    View vRedPoint;

    private Handler mHandler;

    private HomeFragmentPagerAdapter mAdapter;

    private UpdateMobileInfoElement mUpdateMobileInfoElement;
    private CheckVersionElement mCheckVersionElement;
    private boolean isLoaded = false;
    private Integer mRedPointBaseMargin = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initView();
        initData();
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        // If permissions are already held the UI shows at once. Otherwise request code 100 leads
        // back to showContainer through onPermissionGranted or onActivityResult.
        if (PermissionUtil.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION})) {
            showContainer();
        } else {
            PermissionUtil.requestPermissions(this, "需要手机存储空间权限、定位权限", 100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION}, this);
        }
    }

    /**
     * The handler is created in initView during onCreate, so it is bound to the main looper.
     * Sending message 2 therefore makes the dot visible on the main thread, whatever thread posted
     * the event.
     */
    public void onEvent(EventUtil event) {
        // 7: keeper message received
        if (event.getEvent() == 7) {
            LogUtil.e("PUSH", "HomeActivity EVENT_RECEIVE_KEEPER_MESSAGE...");
            int keeperIndex = mAdapter.getStewardIndex();
            // The dot is skipped when the steward tab is already selected or absent (index below
            // 0).
            if (keeperIndex >= 0 && keeperIndex != viewPager.getCurrentItem()) {
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    private void initView() {
        mAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Opening the steward tab hides the dot, which clears the notice.
                if (position == mAdapter.getStewardIndex()) {
                    VisibleUtil.gone(vRedPoint);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2) {
                    VisibleUtil.visible(vRedPoint);
                }
            }
        };
    }

    private void initData() {
        mUpdateMobileInfoElement = new UpdateMobileInfoElement();
        mCheckVersionElement = new CheckVersionElement();
        // The steward chat socket stays open while the user is logged in; every message received
        // is announced as a keeper message (event 7), like a keeper push.
        ChatHelper.getInstance().init(new ChatHelper.onReceiveMessageListener() {
            @Override
            public void onReceiveMessage(ChatMessageInfo info) {
                EventBus.getDefault().post(new EventUtil(7));
            }
        });
        ChatHelper.getInstance().connect();
    }

    private void showContainer() {
        setContainer(true);
        if (PermissionUtil.hasPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
            LocationHelper.getInstance().init(this);
            LocationHelper.getInstance().startLocation();
        }
    }

    /**
     * isLoaded separates the one-time first load from a refresh. The first load reveals the UI and
     * fires the push, device-info and version work; a refresh only rebuilds the tab list and moves
     * the dot.
     */
    private void setContainer(boolean showUpdateDialog) {
        LogUtil.e("HomeActivity", "setContainer..." + showUpdateDialog + ", " + isLoaded);
        if (isLoaded) {
            mAdapter.setRefresh(true);
            mAdapter.setList();
            pageIndicator.notifyDataSetChanged();
            // The dot is repositioned because a refreshed list can change the tab count or the
            // steward index.
            setRedPoint();
        } else {
            isLoaded = true;
            VisibleUtil.visible(mUiContainer);
            VisibleUtil.gone(mLoadStateView);
            mAdapter.setList();
            pageIndicator.setViewPager(viewPager);
            setRedPoint();
            checkPushInfo(CacheUtil.getPushInfo());
            updateMobileInfo();
            checkVersion();
        }
    }

    private void setRedPoint() {
        if (mAdapter.getCount() > 0) {
            int keeperIndex = mAdapter.getStewardIndex();
            if (keeperIndex >= 0) {
                // The dot is centred over the steward tab. For example, a 1080-pixel screen with 4
                // tabs gives eachWidth 270; with steward index 2 the offset is 2*270 + 135 = 675.
                int eachWidth = ScreenUtil.getScreenWidth(this) / mAdapter.getCount();
                int redPointLeft = keeperIndex * eachWidth + eachWidth / 2;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vRedPoint.getLayoutParams();
                // The layout's original margin is captured once, so repeated calls add the offset
                // to the same base instead of piling up.
                if (mRedPointBaseMargin == null) {
                    mRedPointBaseMargin = lp.leftMargin;
                }
                lp.leftMargin = mRedPointBaseMargin + redPointLeft;
                vRedPoint.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for code 115 clears the cached login, user and project data and the
        // user name. It rewrites the login status with an empty value while keeping the stored
        // user name and remember flag, blanks the certificate, and returns to LoginActivity.
        if (requestCode == 115 && resultCode == RESULT_OK) {
            CacheUtil.setVRobotLoginInfo(null);
            CacheUtil.setLoginInfo(null);
            CacheUtil.setUserInfo(null);
            CacheUtil.setProjectInfo(null, null, null);
            UserCacheUtil.setUserName(null);
            SharedPreferencesUtil.putLoginStatus(this, SharedPreferencesUtil.getLoginUsername(this), "",
                    SharedPreferencesUtil.isLoginRemember(this));
            SharedPreferencesUtil.putLoginCertificate(this, "", "");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        if (requestCode == 100) {
            showContainer();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press shows a toast and is consumed. The activity finishes only when
            // ResubmitUtil.isFastClick(1000) returns true.
            if (!ResubmitUtil.isFastClick(1000)) {
                ToastUtil.showToastShort(this, "再按一次退出程序");
                return true;
            }
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending device-info and version requests are cancelled by their element so their
        // callbacks do not reach a destroyed activity.
        VolleyUtil.getInstance().cancelPendingRequests(mUpdateMobileInfoElement);
        VolleyUtil.getInstance().cancelPendingRequests(mCheckVersionElement);
        isLoaded = false;
        LocationHelper.getInstance().destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("PUSH", "HomeActivity onNewIntent...");
        // Lets a push tap that reaches the already running activity switch tabs.
        if (intent.hasExtra("KEY_PUSH_INFO")) {
            checkPushInfo((ParserPushData.PushInfo) intent.getSerializableExtra("KEY_PUSH_INFO"));
        }
    }

    private void checkPushInfo(ParserPushData.PushInfo pushInfo) {
        if (pushInfo != null) {
            pushInfo.print();

            // Salon and work-order notices move to tabs 0 and 1 and post events 8 and 9. Keeper
            // notices move to the steward tab only when it exists.
            if (PushUtils.isSaloonNotice(pushInfo)) {
                viewPager.setCurrentItem(0);
                EventBus.getDefault().post(new EventUtil(8));
            } else if (PushUtils.isWorkorderNotice(pushInfo)) {
                viewPager.setCurrentItem(1);
                EventBus.getDefault().post(new EventUtil(9));
            } else if (PushUtils.isKeeperNotice(pushInfo)) {
                int keeperIndex = mAdapter.getStewardIndex();
                if (keeperIndex >= 0) {
                    viewPager.setCurrentItem(keeperIndex);
                }
            }
            // The cached push is cleared so the cache read in setContainer does not handle it
            // again.
            CacheUtil.setPushInfo(null);
        }
    }

    private void updateMobileInfo() {
        String clientid = PushManager.getInstance().getClientid(this);
        LogUtil.e("PUSH", "cid: " + clientid);
        LogUtil.e("PUSH", "sdk version: " + PushManager.getInstance().getVersion(this) + ", isPushTurnedOn: " + PushManager.getInstance().isPushTurnedOn(this));
        // CacheUtil.getVRobotLoginInfo() must return a logged-in value here, because its user id
        // is read directly.
        mUpdateMobileInfoElement.setParams(clientid, CacheUtil.getVRobotLoginInfo().getUserId(), DeviceIDUtil.getDeviceID(this), AppUtil.getVersionName(this));
        mUpdateMobileInfoElement.setAliDeviceId(PushServiceFactory.getCloudPushService().getDeviceId());
        // Both response and error are ignored, so this report is fire-and-forget.
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mUpdateMobileInfoElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));
    }

    private void checkVersion() {
        // A stored flag makes this run skip the check just once and then clears itself, so the
        // following startup checks again.
        if (SharedPreferencesUtil.isCheckedVersion(this)) {
            SharedPreferencesUtil.putIsCheckedVersion(this, false);
            LogUtil.e("VERSION", "has checked version!");
            return;
        }
        mCheckVersionElement.setParams(AppUtil.getVersionName(this));
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mCheckVersionElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VersionUpdateInfo info = mCheckVersionElement.parseResponse(response);
                // Only "001" and "002" open the dialog. A null parse or any other code shows
                // nothing.
                if (info != null && ("001".equals(info.getIsUpdate()) || "002".equals(info.getIsUpdate()))) {
                    VersionUpdateDialog updateDialog = new VersionUpdateDialog(HomeActivity.this);
                    updateDialog.setVersionInfo(info);
                    updateDialog.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // Only request 100 is forwarded. PermissionUtil receives this activity as its
                // callback, so a grant ends in onPermissionGranted.
                PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, this);
                break;
            default:
                break;
        }

    }


    @Override
    public void onPermissionGranted(int requestCode, String[] list) {
        LogUtil.e("Permissions", "onPermissionsGranted:" + requestCode);
        showContainer();
    }

    /**
     * Runs the refresh path and returns to the first tab. If it is called before the first load,
     * isLoaded is still false, so the full first-load work runs instead.
     */
    public void refreshContainer() {
        setContainer(false);
        viewPager.setCurrentItem(0);
    }
}
