/*
 * Runs the push path end to end under Robolectric. setUp resets the process-wide singletons,
 * starts a local backend and saves an agreed, logged-in user, so that MainActivity's auto-login
 * reaches HomeActivity. Each test feeds a message in through one entry point: the intent service,
 * the message broadcast, the popup activity or the receiver. It then checks the posted
 * notification and the tone that was played, sends the notification's content intent and checks
 * which pager item the home screen shows. Every activity a test builds is kept, so that tearDown
 * can destroy it before the backend stops.
 */
package com.qualelin.push;

import static com.qualelin.server.kinclient.AppStart.idle;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.qualelin.push.alibaba.AliPushActivity;
import com.qualelin.server.kinclient.MainActivity;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.velbelia.tools.utils.ActivityUtil;
import com.velbelia.tools.views.viewpager.ScrollableViewPager;
import com.zenlavio.ruidan.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Backend;

/** N1: a push through each SDK stand-in → notification with sound → tap → the tab it names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The getui test sends this payload. The test expects its page code to open pager item 1, and
     * its sound is the tone that played() checks for.
     */
    private static final String WORKORDER = "{\"page\":\"PS0003\",\"title\":\"新工单\",\"context\":\"请及时处理\",\"sound\":\"new_ticket_male.caf\"}";
    private Backend backend;
    private Application app;
    /**
     * Holds every controller a test builds, in build order. tearDown destroys them, and
     * controllerOf finds the home controller here.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Field stack = ActivityUtil.class.getDeclaredField("instance"); // as in a new process: no screen alive
        stack.setAccessible(true);
        stack.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // the push SDK's one service, too, as a new process makes it (earlier tests may have turned it off)
        Field service = PushServiceFactory.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(null, null);
        // initPush is private, so it is reached by reflection and invoked on app with app as its
        // Context.
        java.lang.reflect.Method initPush = com.zenlavio.ruidan.app.MyApplication.class.getDeclaredMethod("initPush", android.content.Context.class);
        initPush.setAccessible(true);
        initPush.invoke(app, app);
        backend = Backend.start(0);
        // The server URL is set once the backend is up, so that the app's requests go to it.
        ConfigUtil.setServerUrl(app, backend.url());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Storing an agreed privacy state and a saved login lets MainActivity go on to
        // HomeActivity by itself, which start() waits for.
        SharedPreferencesUtil.setIsAgreementPrivacy(app, true);
        SharedPreferencesUtil.putLoginStatus(app, "13800000003", "abc12345", true);
    }

    @After
    public void tearDown() {
        // Pending work is drained before and after the controllers are destroyed, so that nothing
        // still queued runs after the backend has stopped.
        idle();
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        idle();
        backend.stop();
    }

    @Test
    public void getuiPushWhileAliveOpensItsTabAndTheClientIdsReachTheServer() throws Exception {
        HomeActivity home = start(new Intent(app, MainActivity.class));
        JsonObject info = backend.store.find("mobile_info", "userId", "1003");
        // The client ids that both SDKs report must match what the app registered on the backend
        // for user 1003.
        assertEquals(PushManager.getInstance().getClientid(app), info.get("cid").getAsString());
        assertEquals(PushServiceFactory.getCloudPushService().getDeviceId(), info.get("aliDeviceId").getAsString());

        // The service is created and started by hand with action 10001 and the payload bytes, the
        // message form it handles.
        Robolectric.buildService(GetuiIntentService.class, new Intent(app, GetuiIntentService.class)
                .putExtra("action", 10001).putExtra("payload", WORKORDER.getBytes())).create().startCommand(0, 1);
        Notification n = lastNotification("新工单");
        assertTrue(played());

        n.contentIntent.send();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The content intent starts HomeActivity again while the home screen is alive. newIntent
        // hands that intent to the running instance, which must then switch to item 1.
        controllerOf(home).newIntent(next);
        assertEquals(1, pager(home).getCurrentItem());
    }

    @Test
    public void alibabaPushWhileNotRunningGoesThroughMainActivityToTheStewardTab() throws Exception {
        // No activity has been started here, so this is the not-running case. extraMap carries the
        // page code and the sound.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION).putExtra("messageId", "m1")
                .putExtra("title", "管家消息").putExtra("summary", "业主留言")
                .putExtra("extraMap", "{\"page\":\"PS0001\",\"sound\":\"new_ticket_male.caf\"}"));
        idle();
        assertTrue(played());

        lastNotification("管家消息").contentIntent.send();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // With no home screen alive, the tap goes to MainActivity flagged as started from a push.
        // start() then follows the auto-login, which must open item 2.
        assertTrue(next.getBooleanExtra(PushNotification.KEY_START_FROM_PUSH, false));
        HomeActivity home = start(next);
        assertEquals(2, pager(home).getCurrentItem());
    }

    @Test
    public void vendorNoticeOpensThePopupActivityWhichHandsOnToTheAliveHome() {
        HomeActivity home = start(new Intent(app, MainActivity.class));
        // create() alone is enough: by then the popup has finished and started the intent that is
        // handed to the alive home screen.
        ActivityController<AliPushActivity> popup = Robolectric.buildActivity(AliPushActivity.class, new Intent(app, AliPushActivity.class)
                .putExtra("title", "工单").putExtra("summary", "新工单")
                .putExtra("extraMap", "{\"page\":\"PS0003\"}")).create();
        started.add(popup);
        assertTrue(popup.get().isFinishing());
        controllerOf(home).newIntent(shadowOf(app).getNextStartedActivity());
        assertEquals(1, pager(home).getCurrentItem());
    }

    @Test
    public void keeperPushWhileHomeIsShownMarksTheStewardTabWithoutANotification() {
        HomeActivity home = start(new Intent(app, MainActivity.class));
        String keeper = "{\"page\":\"PS0001\",\"title\":\"管家消息\"}";
        Robolectric.buildService(GetuiIntentService.class, new Intent(app, GetuiIntentService.class)
                .putExtra("action", 10001).putExtra("payload", keeper.getBytes())).create().startCommand(0, 1);
        idle();
        // While the home screen is shown, a PS0001 message only shows the red point and posts no
        // notification.
        assertEquals(View.VISIBLE, home.findViewById(R.id.id_red_point).getVisibility());
        assertTrue(notifications().getActiveNotifications().length == 0);

        // the receiver form has no such check: it always posts
        new PushDemoReceiver().onReceive(app, new Intent().putExtra("action", 10001).putExtra("payload", keeper.getBytes()));
        // The same payload sent through the receiver does post a notification, and
        // lastNotification asserts its title.
        lastNotification("管家消息");
    }

    // ---------------------------------------------------------------- steps

    /** Runs the app from MainActivity (launcher or push intent) through the auto-login to HomeActivity. */
    private HomeActivity start(Intent mainIntent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        started.add(main);
        // peek leaves the started intent in place, so that the next line can take it.
        until(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        started.add(home);
        // Waiting for the mobile_info row makes every test start after the client ids have been
        // registered.
        until(() -> backend.store.find("mobile_info", "userId", "1003") != null);
        return home.get();
    }

    @SuppressWarnings("unchecked")
    private ActivityController<HomeActivity> controllerOf(HomeActivity home) {
        // Matches by identity against the started list and fails the test when the activity was
        // not built here.
        for (ActivityController<?> c : started) if (c.get() == home) return (ActivityController<HomeActivity>) c;
        throw new AssertionError();
    }

    private static ScrollableViewPager pager(HomeActivity home) {
        return home.findViewById(R.id.viewpager_home);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification lastNotification(String title) {
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        assertFalse(all.isEmpty());
        // The newest notification is the last one in the shadow's list. The assertion above fails
        // when nothing was posted.
        Notification n = all.get(all.size() - 1);
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        return n;
    }

    /** Whether SoundUtils played the tone (its SoundPool is private). */
    private static boolean played() throws Exception {
        // mSoundPool is private, so it is read by reflection. The shadow reports whether the
        // new_ticket_male resource was played.
        Field f = SoundUtils.class.getDeclaredField("mSoundPool");
        f.setAccessible(true);
        return shadowOf((SoundPool) f.get(SoundUtils.getInstance())).wasResourcePlayed(R.raw.new_ticket_male);
    }
}
