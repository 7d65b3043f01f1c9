package com.qualelin.server.kinclient.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.zenlavio.ruidan.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Every address follows the one server setting; header sets carry the token of their login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigUtilTest {

    @Test
    public void addressesFollowTheOneSettingAndItsStoredOverride() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigUtil.init(context);
        assertEquals("http://127.0.0.1:8090/s3/auth/oauth/token", ConfigUtil.getRequestUrl("/auth/oauth/token", 3));

        ConfigUtil.setServerUrl(context, "http://10.0.2.2:9000/");
        ConfigUtil.init(context); // as at the next start: the stored override wins over the default
        assertEquals("http://10.0.2.2:9000/s2/app/serverUser/login", ConfigUtil.getRequestUrl("/app/serverUser/login", 2));
        assertEquals("http://10.0.2.2:9000/s4/upload", ConfigUtil.getUploadUrl(4));
        assertEquals("http://10.0.2.2:9000/oss", ConfigUtil.OSS_ENDPOINT);
        assertEquals("ws://10.0.2.2:9001/chat", ConfigUtil.SOCKET_CHAT);

        assertFalse(ConfigUtil.isValidServerUrl("10.0.2.2:9000"));
        ConfigUtil.setServerUrl(context, ""); // back to the resource default
        assertEquals("ws://127.0.0.1:8091/chat", ConfigUtil.SOCKET_CHAT);
    }

    @Test
    public void dialogStoresAValidUrlAndKeepsTheSettingOnABadOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigUtil.init(activity);
        ChangeConfigUtil.changeConfig(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText url = dialog.findViewById(R.id.config_et_server_url);
        assertEquals("http://127.0.0.1:8090", url.getText().toString());
        url.setText("127.0.0.1:7000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:8090", ConfigUtil.getServerUrl());

        ChangeConfigUtil.changeConfig(activity);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.config_et_server_url)).setText("http://192.168.1.5:7000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://192.168.1.5:7000/s3/x", ConfigUtil.getRequestUrl("/x", 3));
        assertEquals("http://192.168.1.5:7000", activity.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("server_url", null));
    }

    @Test
    public void headerSetsCarryTheTokenOfTheirLogin() {
        UserCacheUtil.init(RuntimeEnvironment.getApplication());
        LoginInfo vrobot = new LoginInfo();
        vrobot.setAccess_token("v-tok");
        UserCacheUtil.setVRobotLoginInfo(vrobot);
        LoginInfo crm = new LoginInfo();
        crm.setAccess_token("c-tok");
        UserCacheUtil.setLoginInfo(crm);

        assertEquals("Bearer v-tok", ConfigUtil.getRequestHeaders(30).get("Authorization"));
        assertEquals("Bearer c-tok", ConfigUtil.getRequestHeaders(4).get("Authorization"));
        assertEquals("Bearer c-tok", ConfigUtil.getRequestHeaders(3).get("Authorization"));
        Map<String, String> beforeLogin = ConfigUtil.getRequestHeaders(10);
        assertEquals("Basic YXBwOmFwcA==", beforeLogin.get("Authorization"));
        assertNull(ConfigUtil.getRequestHeaders(0).get("Authorization"));
    }
}
