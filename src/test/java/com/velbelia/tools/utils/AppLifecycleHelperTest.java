package com.velbelia.tools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** When the process was killed, the first activity comes back with saved state: the app starts over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppLifecycleHelperTest {

    private final List<Context> restarts = new ArrayList<>();

    @Before
    public void register() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new AppUtil.AppLifecycleHelper() {
            @Override
            public void onRestartApp(Context context) {
                restarts.add(context);
            }
        });
    }

    @Test
    public void recreatedFirstActivityRestartsTheAppAndCloses() {
        Activity restored = Robolectric.buildActivity(Activity.class).create(new Bundle()).get();
        assertEquals(1, restarts.size());
        assertTrue(restored.isFinishing());
    }

    @Test
    public void normalStartThenRecreationDoesNotRestart() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppUtil.AppLifecycleHelper.isAppInForeground());
        Robolectric.buildActivity(Activity.class).create(new Bundle());
        first.pause().stop();
        assertFalse(AppUtil.AppLifecycleHelper.isAppInForeground());
        assertTrue(restarts.isEmpty());
    }
}
