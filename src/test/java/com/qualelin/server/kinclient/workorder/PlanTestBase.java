package com.qualelin.server.kinclient.workorder;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.clickText;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.qualelin.server.kinclient.AppStart;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;

/**
 * The plan / inspection jobs against the backend stand-in, from the app's start: the launcher logs
 * 张三 (13800000001) in, he picks project 阳光花园 (it has an iBeacon namespace), and the home's
 * work order tab lists his orders.
 */
public abstract class PlanTestBase {
    protected Backend b;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        b = Backend.start(0);
        app = RuntimeEnvironment.getApplication();
        ConfigUtil.setServerUrl(app, b.url());
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
    }

    @After
    public void closeScreensAndStopBackend() {
        AppStart.idle();
        AppStart.closeAppPages();
        AppStart.idle();
        b.stop();
    }

    /** The order whose row on the home's 工单管理 tab shows the text, opened at its detail screen (in hand: 执行作业). */
    protected Activity order(String text) {
        HomeActivity home = AppStart.home("13800000001");
        clickText(home.findViewById(R.id.indicator_home), "工单管理");
        clickText(home, text);
        Activity detail = next(home, WorkOrderDetailActivity.class);
        until(() -> "执行作业".contentEquals(((TextView) detail.findViewById(R.id.btn_mian)).getText()));
        return detail;
    }

    /** Waits until the screen's loading dialog (shown while photos upload) is gone. */
    protected static void waitForUploads(Activity a) {
        until(() -> ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("loading") == null);
    }

    /** The activity started for a result by the last click, answered with the given result. */
    protected static Intent answer(Activity a, int resultCode, Intent data) {
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(started, resultCode, data);
        AppStart.idle();
        return started;
    }
}
