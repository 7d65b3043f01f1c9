/*
 * Once install has run, a default uncaught-exception handler takes over crashes for the whole
 * process. It records when the crash happened, starts DefaultErrorActivity with the stack trace
 * and a restart target in Intent extras, finishes the last tracked screen and kills the process.
 * Activity lifecycle callbacks keep a weak reference to the most recently created screen for that
 * handler. The public getters read back the extras createErrorIntent wrote, and
 * restartApplicationWithIntent and closeApplication also end the process. The handler path and its
 * helpers use the Application stored by install, so install must come first.
 */
package com.qualelin.server.kinclient.crash;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.zenlavio.ruidan.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃处理: an uncaught exception closes the current screen and shows DefaultErrorActivity (restart
 * the app, error details, copy or save them) instead of the system's crash dialog. A second crash
 * within two seconds (e.g. in the error screen itself) goes to the previous handler, so it cannot
 * loop.
 */
public final class CustomActivityOnCrash {

    private static final String TAG = "CustomActivityOnCrash";
    private static final String EXTRA_RESTART_ACTIVITY_CLASS = "extra_restart_activity_class";
    private static final String EXTRA_SHOW_ERROR_DETAILS = "extra_show_error_details";
    private static final String EXTRA_STACK_TRACE = "extra_stack_trace";
    private static final String EXTRA_IMAGE_DRAWABLE_ID = "extra_image_drawable_id";
    private static final String SHARED_PREFERENCES_FILE = "custom_activity_on_crash";
    private static final String SHARED_PREFERENCES_FIELD_TIMESTAMP = "last_crash_timestamp";
    private static final int MAX_STACK_TRACE_SIZE = 131071; // 128 KB - 1: an Intent extra must stay small

    /**
     * Stored by install and used by the handler, createErrorIntent and hasCrashedInTheLastSeconds;
     * it is null until install runs.
     */
    private static Application application;
    /**
     * Weak, so a finished screen can still be garbage-collected; it starts empty, so get() returns
     * null before any screen has been created.
     */
    private static WeakReference<Activity> lastActivityCreated = new WeakReference<>(null);

    public static void install(Context context) {
        application = (Application) context.getApplicationContext();
        // Read before it is replaced, so the repeat-crash path can pass the throwable on to
        // whatever handler was installed before.
        final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        // installed again (a new Application in the same VM): do not chain our own earlier handler
        final Thread.UncaughtExceptionHandler previous = oldHandler != null
                && oldHandler.getClass().getName().startsWith(CustomActivityOnCrash.class.getName()) ? null : oldHandler;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e(TAG, "App has crashed, executing CustomActivityOnCrash's UncaughtExceptionHandler", throwable);
                // With no earlier handler, a repeat crash falls through: no error screen is
                // started, the tracked screen is finished and the process is killed.
                if (hasCrashedInTheLastSeconds()) {
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                        return;
                    }
                } else {
                    // commit writes synchronously, which matters because the process is killed a
                    // few lines later and an asynchronous apply could be lost.
                    application.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE).edit()
                            .putLong(SHARED_PREFERENCES_FIELD_TIMESTAMP, new Date().getTime()).commit();
                    // Started from the Application context, which is why createErrorIntent sets
                    // FLAG_ACTIVITY_NEW_TASK.
                    application.startActivity(createErrorIntent(throwable));
                }
                Activity lastActivity = lastActivityCreated.get();
                if (lastActivity != null) {
                    lastActivity.finish();
                    lastActivityCreated.clear();
                }
                killCurrentProcess();
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The error screen is never recorded, so the handler finishes the app screen that
                // was created before it.
                if (activity.getClass() != DefaultErrorActivity.class) {
                    lastActivityCreated = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Turns the throwable into the extras the error screen reads: the printed stack trace, the
     * launcher activity's class name when there is one, a details flag and an image resource.
     */
    private static Intent createErrorIntent(Throwable throwable) {
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        String stackTrace = sw.toString();
        // Caps the text at MAX_STACK_TRACE_SIZE characters; for example, a 200000-character trace
        // keeps its first 131068 characters plus "...", 131071 in all.
        if (stackTrace.length() > MAX_STACK_TRACE_SIZE) {
            stackTrace = stackTrace.substring(0, MAX_STACK_TRACE_SIZE - 3) + "...";
        }
        Intent intent = new Intent(application, DefaultErrorActivity.class);
        intent.putExtra(EXTRA_STACK_TRACE, stackTrace);
        // The launch intent is null when the package has no launcher activity; the restart extra
        // is then left out and getRestartActivityClassFromIntent returns null.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        ComponentName restart = launch == null ? null : launch.getComponent();
        if (restart != null) {
            intent.putExtra(EXTRA_RESTART_ACTIVITY_CLASS, restart.getClassName());
        }
        intent.putExtra(EXTRA_SHOW_ERROR_DETAILS, true);
        intent.putExtra(EXTRA_IMAGE_DRAWABLE_ID, R.mipmap.ic_icon);
        // CLEAR_TASK only works together with NEW_TASK; it removes the crashed task's screens so
        // the error screen starts a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    private static boolean hasCrashedInTheLastSeconds() {
        long last = application.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getLong(SHARED_PREFERENCES_FIELD_TIMESTAMP, -1);
        // With no saved timestamp the default -1 makes the difference far larger than 2000, so a
        // first crash never counts as a repeat; a crash 1500 ms after the last one does.
        return new Date().getTime() - last < 2000;
    }

    public static boolean isShowErrorDetailsFromIntent(Intent intent) {
        // Defaults to true when the extra is missing, the same value createErrorIntent writes.
        return intent.getBooleanExtra(EXTRA_SHOW_ERROR_DETAILS, true);
    }

    public static int getDefaultErrorActivityDrawableIdFromIntent(Intent intent) {
        return intent.getIntExtra(EXTRA_IMAGE_DRAWABLE_ID, R.mipmap.ic_icon);
    }

    private static String getStackTraceFromIntent(Intent intent) {
        return intent.getStringExtra(EXTRA_STACK_TRACE);
    }

    /**
     * Puts version, package update time, current time and device model before the stored stack
     * trace, with dates formatted in Locale.US so the text reads the same on every device.
     */
    public static String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String versionName = "Unknown";
        String buildDate = "Unknown";
        // If the package lookup throws, the version and date lines keep "Unknown" instead of
        // failing the whole report.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            buildDate = dateFormat.format(new Date(info.lastUpdateTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Build version: " + versionName + " \n"
                + "Build date: " + buildDate + " \n"
                + "Current date: " + dateFormat.format(new Date()) + " \n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ") \n\n"
                + "Stack trace:  \n" + getStackTraceFromIntent(intent);
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> getRestartActivityClassFromIntent(Intent intent) {
        String name = intent.getStringExtra(EXTRA_RESTART_ACTIVITY_CLASS);
        if (name == null) {
            return null;
        }
        try {
            // Loads the class by name; a ClassNotFoundException is logged and returns null, the
            // same result as an absent extra.
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "restart activity not found: " + name, e);
            return null;
        }
    }

    public static void restartApplicationWithIntent(Activity activity, Intent intent) {
        // The flags clear the existing task so the started screen becomes the root of a new one,
        // and the start request reaches the system before the process is killed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.finish();
        activity.startActivity(intent);
        killCurrentProcess();
    }

    public static void closeApplication(Activity activity) {
        activity.finish();
        killCurrentProcess();
    }

    private static void killCurrentProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
