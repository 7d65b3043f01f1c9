/*
 * Checks which screen MainActivity opens for a user who has already given consent. Each test
 * starts the in-process Backend with the cached-user and click-guard statics cleared, saves login
 * data in preferences, builds MainActivity, and reads the class name of the first activity it
 * starts once the login replies are in.
 */
package com.qualelin.server.kinclient;

import static com.qualelin.server.kinclient.AppStart.started;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonObject;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.login.LoginActivity;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;

/** S1 after consent: a saved login (password or certificate) runs the login chain, else the login screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Backend backend;
    private Context context;

    /**
     * startBackend clears the statics a previous test left in the VM, so each test begins as a
     * fresh process would.
     */
    @Before
    public void setUp() throws Exception {
        backend = LoginTestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setIsAgreementPrivacy(context, true);
    }

    @After
    public void tearDown() {
        LoginTestSupport.stop(backend);
    }

    /**
     * Creates, starts and resumes a new MainActivity, then polls the main looper for up to 15 s
     * until it starts another activity; a timeout fails the test with the last toast in the
     * message.
     */
    private String start() throws Exception {
        return started(Robolectric.buildActivity(MainActivity.class).setup().get()).getComponent().getClassName();
    }

    @Test
    public void savedPasswordLogsIn() throws Exception {
        SharedPreferencesUtil.putLoginStatus(context, "13800000002", "abc12345", true);
        assertEquals(HomeActivity.class.getName(), start());
        assertEquals("李四", CacheUtil.getUserInfo().getName());
        assertEquals("阳光花园", CacheUtil.getProjectName());
    }

    /**
     * The certificate row goes into the Backend's certificates table under user 1002, and the
     * saved password is empty; the login info checked afterwards must carry that user id.
     */
    @Test
    public void savedCertificateLogsIn() throws Exception {
        JsonObject certificate = new JsonObject();
        certificate.addProperty("userId", "1002");
        certificate.addProperty("certificate", "c0ffee");
        backend.store.insert("certificates", certificate);
        SharedPreferencesUtil.putLoginStatus(context, "13800000002", "", true);
        SharedPreferencesUtil.putLoginCertificate(context, "c0ffee", "");
        assertEquals(HomeActivity.class.getName(), start());
        assertEquals("1002", CacheUtil.getVRobotLoginInfo().getUserId());
    }

    /**
     * Runs start twice in one test: first with nothing saved, then with a saved password different
     * from the one savedPasswordLogsIn uses; both times the first screen is LoginActivity.
     */
    @Test
    public void noOrRefusedLoginShowsLoginScreen() throws Exception {
        assertEquals(LoginActivity.class.getName(), start());
        SharedPreferencesUtil.putLoginStatus(context, "13800000002", "changed12", true);
        assertEquals(LoginActivity.class.getName(), start());
    }
}
