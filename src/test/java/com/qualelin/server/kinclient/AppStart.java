package com.qualelin.server.kinclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.ListView;

import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.project.ChangeProjectActivity;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.velbelia.tools.utils.ActivityUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.zenlavio.ruidan.R;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.List;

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
        // FileProvider keeps the roots of the first test's data directory; each test has its own
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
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

    /**
     * Closes the pages the app still holds in its page stack (those the app's start left open: the
     * launcher, the project choice, the home screen), as the system would: else their fragments stay
     * on the static EventBus and their windows keep drawing into the next test.
     */
    @SuppressWarnings("unchecked")
    public static void closeAppPages() {
        try {
            java.lang.reflect.Field stack = ActivityUtil.class.getDeclaredField("mActivities");
            stack.setAccessible(true);
            List<Activity> pages = new ArrayList<>((List<Activity>) stack.get(ActivityUtil.getInstance()));
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            for (int i = pages.size() - 1; i >= 0; i--) {
                Activity a = pages.get(i);
                if (a.isDestroyed()) continue;
                instrumentation.callActivityOnPause(a);
                instrumentation.callActivityOnStop(a);
                instrumentation.callActivityOnDestroy(a);
                if (a.getWindow().getDecorView().isAttachedToWindow()) {
                    a.getWindowManager().removeViewImmediate(a.getWindow().getDecorView());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
