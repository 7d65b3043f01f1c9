/*
 * Exercises the settings screen: the push switch, clearing the cache and logging out in one test,
 * and the version check and APK download in another. setUp starts MineStandIn, logs in and opens
 * the settings screen, so both tests start on it. confirm() taps OK on the latest dialog, which is
 * how clearing the cache and logging out are confirmed.
 */
package com.qualelin.server.kinclient.setting;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.returnResult;
import static com.qualelin.server.kinclient.AppStart.toast;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.igexin.sdk.PushManager;
import com.qualelin.server.kinclient.AppStart;
import com.qualelin.server.kinclient.MineStandIn;
import com.qualelin.server.kinclient.dialog.VersionUpdateDialog;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.login.LoginActivity;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** M5 settings from the Mine tab (push switch, clear cache, log out) and M8 the update check from the settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private MineStandIn standIn;
    private HomeActivity home;
    /**
     * This screen is opened fresh for each test in setUp.
     */
    private SettingActivity screen;

    @Before
    public void setUp() throws Exception {
        standIn = MineStandIn.start();
        home = AppStart.home("13800000001");
        screen = MineStandIn.settings(home);
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    private void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok));
    }

    @Test
    public void switchesPushClearsCacheAndLogsOut() throws Exception {
        CheckBox push = screen.findViewById(R.id.cb_push);
        // Push starts switched on after login.
        assertTrue(push.isChecked());
        click(push);
        assertFalse(push.isChecked());
        // Turning the box off must update both the stored switch and the push SDK's own state.
        assertFalse(SharedPreferencesUtil.getPushSwitch(screen));
        assertFalse(PushManager.getInstance().isPushTurnedOn(screen));

        click(screen.findViewById(R.id.id_clear_cache));
        confirm();
        assertEquals("清除成功", toast());

        click(screen.findViewById(R.id.btn_logout));
        confirm();
        // returnResult hands the settings result to the home activity. Home then finishes and
        // opens LoginActivity.
        returnResult(home, screen);
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPreferencesUtil.getLoginPwd(home)); // no automatic login at the next start
    }

    @Test
    public void checksForAnUpdateAndDownloadsIt() throws Exception {
        click(screen.findViewById(R.id.id_checkVersion));
        // With no app_version entry stored yet, the first check reports that the app is up to
        // date.
        waitForToast("当前已是最新版本");

        // Storing version 1.1 with force "0" makes the next check find an update that is not
        // forced.
        standIn.backend.store.put("app_version", JsonParser.parseString(
                "{\"lastVersion\":\"1.1\",\"force\":\"0\",\"updateContent\":[\"新增消息中心\"]}"));
        click(screen.findViewById(R.id.id_checkVersion));
        // The request is asynchronous and an earlier dialog may still be the latest one, so the
        // test waits until the latest dialog is a VersionUpdateDialog.
        until(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog puts a V before the stored version: "1.1" is shown as "V1.1".
        assertEquals("最新版本：V1.1", ((TextView) dialog.findViewById(R.id.tv_latest_version)).getText().toString());

        // Accepting queues exactly one DownloadManager request. Its URI is the backend URL
        // followed by /files/apk/ruidan.apk, so the download address comes from the configured
        // server.
        click(dialog.findViewById(R.id.tv_ok));
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(standIn.backend.url() + "/files/apk/ruidan.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
