/*
 * Drives a first launch of MainActivity under Robolectric against a backend from stubserver, which
 * is started inside the test and handed to LoginTestSupport.stop afterwards. The test checks that
 * a consent dialog is up, prints the visible texts of the activity and dialog windows, and draws
 * both into one PNG. It then confirms without ticking the checkbox, which must only toast and keep
 * the dialog. Finally it ticks the box and confirms again, which must start LoginActivity and
 * record the agreement in shared preferences.
 */
package com.qualelin.server.kinclient;

import static com.qualelin.server.kinclient.AppStart.idle;
import static com.qualelin.server.kinclient.AppStart.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualelin.server.kinclient.login.LoginActivity;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Backend;

/**
 * The README's start command (S1, first start): MyApplication, then the launcher MainActivity
 * against the stand-in. Prints the texts of the first screen and writes target/screenshots/start.png;
 * then consent is given and the login screen follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
    private Backend backend;

    @After
    public void tearDown() {
        LoginTestSupport.stop(backend);
    }

    @Test
    public void firstStartAsksConsentThenShowsLogin() throws Exception {
        backend = LoginTestSupport.startBackend();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs queued main-looper work so that a dialog shown by work posted during setup exists
        // before getLatestDialog reads it.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        System.out.println("First screen (" + activity.getClass().getSimpleName() + " with the consent dialog):");
        printTexts(activity.getWindow().getDecorView());
        printTexts(dialog.getWindow().getDecorView());
        // Taken after setup and idle, so both windows have their laid-out sizes, which screenshot
        // uses for the bitmap and the centring.
        screenshot(activity.getWindow().getDecorView(), dialog.getWindow().getDecorView(), new File("target/screenshots/start.png"));

        // First confirm with the checkbox still unticked: the expected outcome is a toast with the
        // dialog left open, not a new screen.
        dialog.findViewById(R.id.tv_confirm_ok).performClick();
        idle();
        assertEquals("请先阅读并同意服务条款和隐私协议", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.cb_check)).setChecked(true);
        // Second confirm after ticking; started(activity) then reads the activity this click
        // launched.
        dialog.findViewById(R.id.tv_confirm_ok).performClick();
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.isAgreementPrivacy(activity));
    }

    /**
     * Depth-first walk that prints each non-empty TextView text indented by two spaces; buttons
     * and edit fields are TextView subclasses, so they print too. A view that is not VISIBLE ends
     * the walk for its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The activity's window with the dialog's window drawn over its middle. */
    private static void screenshot(View screen, View dialog, File file) throws Exception {
        // Sized from the activity's decor view; with the qualifiers of 360dp by 640dp at xhdpi (2
        // px per dp) this is 720 by 1280 px, and a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // Shades the already drawn activity with translucent black before the dialog is drawn over
        // it.
        canvas.drawColor(0x99000000);
        // Centres the dialog: for a 720 by 1280 screen and a 600 by 400 dialog the origin moves to
        // (60, 440).
        canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        // Creates target/screenshots when it is missing; the result is ignored, so an existing
        // directory is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
