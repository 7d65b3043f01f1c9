/*
 * Checks the crash path: calling the installed default uncaught-exception handler directly must
 * start DefaultErrorActivity and mark the process as killed. The test then drives that activity's
 * details dialog, copy button and restart button in turn. There is no setup; tearDown idles the
 * main looper so that work queued by the clicks runs within this test.
 */
package com.qualelin.server.kinclient.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.qualelin.server.kinclient.MainActivity;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** S8: an uncaught exception leads to the crash screen: details, copy, restart. */
@RunWith(RobolectricTestRunner.class)
public class CustomActivityOnCrashTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void crashShowsErrorScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // the handler MyApplication installed
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // getNextStartedActivity removes the intent it returns, so the later call after restart
        // sees only what the restart button started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DefaultErrorActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Built with the crash intent, so the activity receives whatever that intent carries about
        // the exception.
        DefaultErrorActivity activity = Robolectric.buildActivity(DefaultErrorActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_more_info_activity_customactivityoncrash_error).performClick();
        AlertDialog details = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(details).getMessage().toString().contains("IllegalStateException: boom"));
        // The neutral button copies the details; the idle lets any posted work finish before the
        // clipboard is read.
        details.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("IllegalStateException: boom"));

        Button restart = activity.findViewById(R.id.btn_restart_activity_customactivityoncrash_error);
        assertEquals(activity.getString(R.string.customactivityoncrash_error_activity_restart_app), restart.getText().toString());
        // Restart must start MainActivity and finish the error screen.
        restart.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
