package com.qualelin.server.kinclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.project.ChangeProjectActivity;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.zenlavio.ruidan.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start for a user who logged in before: consent given, the phone and password saved.
 * The launcher MainActivity runs the login chain against the stand-in the app points at; a user with
 * several projects picks the first on ChangeProjectActivity. Returns the home screen it leads to.
 */
public final class AppStart {

    private AppStart() {
    }

    public static HomeActivity home(String mobile) {
        // the VM keeps the last tap's time from another test's clock: it would swallow this test's first tap
        ReflectionHelpers.setStaticField(ResubmitUtil.class, "lastClickTime", -1L);
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setIsAgreementPrivacy(app, true);
        SharedPreferencesUtil.putLoginStatus(app, mobile, "abc12345", true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = started(main);
        if (next.getComponent().getClassName().equals(ChangeProjectActivity.class.getName())) {
            ChangeProjectActivity choose = Robolectric.buildActivity(ChangeProjectActivity.class, next).setup().get();
            ListView projects = choose.findViewById(R.id.list_type);
            until(() -> projects.getAdapter() != null && projects.getAdapter().getCount() > 0);
            shadowOf(projects).performItemClick(0);
            next = started(choose);
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /** The screen the activity starts once the replies that lead there are in. */
    private static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void until(java.util.function.BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            assertTrue("timed out on the way to the home screen", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
