/*
 * Logs in through the login screen against a backend started for the test, then builds the home
 * activity from the intent the login screen started. The test checks, in order, the tab labels for
 * the logged-in role, that mobile info and a simulated GPS fix reach the backend's store and the
 * location cache, and the two-press back exit. The backend is kept in a field so tearDown can stop
 * it.
 */
package com.qualelin.server.kinclient.home;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.idle;
import static com.qualelin.server.kinclient.AppStart.started;
import static com.qualelin.server.kinclient.LoginTestSupport.type;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualelin.server.kinclient.LoginTestSupport;
import com.qualelin.server.kinclient.login.LoginActivity;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Backend;

/** S7: the home shell after a login: tabs by role, mobile info and location reported, back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Set inside the test rather than in a setup method; tearDown stops whatever the test started.
     */
    private Backend backend;

    @After
    public void tearDown() {
        LoginTestSupport.stop(backend);
    }

    @Test
    public void homeShowsTheTabsOfTheRoles() throws Exception {
        backend = LoginTestSupport.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application before any activity is built, so the permission checks
        // of the screens that follow find them already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_password, "abc12345");
        ((CheckBox) login.findViewById(R.id.cb_check)).setChecked(true);
        // The check box is ticked before the click, and started(login) then supplies the intent
        // the login screen launched, from which the home activity is built.
        click(login, R.id.btn_login);

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, started(login)).setup();
        HomeActivity home = controller.get();
        // Called before the indicator is read, so the tabs built after setup are in place.
        idle();
        ViewGroup tabs = home.findViewById(R.id.indicator_home);
        StringBuilder labels = new StringBuilder();
        // Each child of the indicator is cast to TextView and its label is followed by a space, so
        // tabs A, B and C give "A B C " with a trailing space, which the expected string keeps.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            labels.append(((TextView) tabs.getChildAt(i)).getText()).append(' ');
        }
        // service staff: lobby, my work orders, temporary work order, mine
        assertEquals("大厅 工单管理 临时工单 我的 ", labels.toString());
        // 1002 is the user id of the account logged in above; the test waits for a mobile_info row
        // with that id rather than asserting at once.
        until(() -> !backend.store.where("mobile_info", "userId", "1002").isEmpty());

        // A GPS fix stamped with the current time is pushed through the shadow LocationManager.
        // The test then waits for a locations row for the same user and checks the cached latitude
        // to within 0.001.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        until(() -> !backend.store.where("locations", "userId", "1002").isEmpty());
        assertEquals(39.9, CacheUtil.getMapLocationInfo().getLatitude(), 0.001);

        // The first back press only shows the exit toast and leaves the activity running. A second
        // press 300 ms of looper time later finishes it, so this test depends on the exit window
        // lasting past 300 ms.
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Moves the main looper's clock forward between the two presses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        // Ends the activity's lifecycle before tearDown stops the backend.
        controller.destroy();
    }
}
