/*
 * Opens the privacy page from the settings screen after logging in, and checks the page's title
 * and the URL its WebView loaded. It then hands a tel: URL straight to the WebView's client,
 * confirms the dialog that appears, and checks that a dial intent for the same number is started.
 */
package com.qualelin.server.kinclient.html;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.qualelin.server.kinclient.AppStart;
import com.qualelin.server.kinclient.MineStandIn;
import com.qualelin.server.kinclient.setting.SettingActivity;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** M10: a web page opened from the settings of the Mine tab; a tel: link in it offers to dial. */
@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {
    /**
     * Started before and stopped after each test.
     */
    private MineStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = MineStandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    @Test
    public void opensThePrivacyPageAndDialsItsNumber() throws Exception {
        SettingActivity settings = MineStandIn.settings(AppStart.home("13800000003"));
        click(settings.findViewById(R.id.id_privacy));
        HtmlActivity page = next(settings, HtmlActivity.class);
        assertEquals("用户隐私协议", ((TextView) page.findViewById(R.id.tv_action_bar_title)).getText().toString());
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.layout_ui_container)).getChildAt(0);
        // The expected URL is fixed here rather than built from the backend's URL, unlike the Mine
        // tab's pages.
        assertEquals("http://www.app-host.example:8083/policy.html", shadowOf(web).getLastLoadedUrl());

        // Calling the client's shouldOverrideUrlLoading directly plays the part of tapping the
        // link. It must return true, meaning the WebView does not load the URL itself, and it must
        // leave a confirm dialog whose OK button leads to the dial intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }
}
