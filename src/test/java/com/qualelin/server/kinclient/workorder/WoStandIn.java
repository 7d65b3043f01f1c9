package com.qualelin.server.kinclient.workorder;

import static com.qualelin.server.kinclient.AppStart.clickText;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.waitForText;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.qualelin.server.kinclient.AppStart;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.zenlavio.ruidan.R;

import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;

/**
 * Work order tests: the backend stand-in on a free port with the app pointed at it; the tests start
 * at the app's start (AppStart.home) and go on through the screens with the steps AppStart shares.
 */
public final class WoStandIn {
    public final Backend backend;

    private WoStandIn(Backend backend) {
        this.backend = backend;
    }

    /** Starts the stand-in and points the app at it. */
    public static WoStandIn start() throws Exception {
        WoStandIn s = new WoStandIn(Backend.start(0));
        ConfigUtil.setServerUrl(RuntimeEnvironment.getApplication(), s.backend.url());
        return s;
    }

    public void stop() {
        AppStart.idle();
        AppStart.closeAppPages();
        AppStart.idle();
        backend.stop();
    }

    /** The stored order (its live state). */
    public JsonObject order(String id) {
        return backend.store.find("wo_orders", "id", id);
    }

    public String status(String id) {
        return order(id).get("woStatus").getAsString();
    }

    /** The home screen the app's start leads the user with this phone to. */
    public static HomeActivity home(String phone) {
        return AppStart.home(phone);
    }

    /** Turns the home screen to the tab with this label by tapping it on the indicator. */
    public static void tab(HomeActivity home, String label) {
        clickText(home.findViewById(R.id.indicator_home), label);
    }

    /** The view of the home tab now shown. */
    public static View page(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no tab shown");
    }

    /**
     * As 张三 (13800000001, all roles): from the app's start to the home tab with this label, taps the
     * row that shows the text and returns the screen it opens.
     */
    public static <T extends Activity> T fromTab(String label, String row, Class<T> type) {
        HomeActivity home = home("13800000001");
        tab(home, label);
        clickText(page(home), row);
        return next(home, type);
    }

    /** The in-hand order 客厅灯不亮 (wo-201), opened from the 工单管理 tab. */
    public static WorkOrderDetailActivity inHand() {
        WorkOrderDetailActivity a = fromTab("工单管理", "客厅灯不亮", WorkOrderDetailActivity.class);
        waitForText(a, "客厅吸顶灯不亮，已换灯泡无效");
        return a;
    }
}
