package com.qualelin.server.kinclient;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.idle;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.until;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.home.fragment.MineFragment;
import com.qualelin.server.kinclient.setting.SettingActivity;
import com.zenlavio.ruidan.R;

import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;

/** Test support for the Mine tab: the backend stand-in in-process, the way from the home screen. */
public final class MineStandIn {
    public final Backend backend;

    private MineStandIn(Backend backend) {
        this.backend = backend;
    }

    /** Starts the stand-in and points the app at it. */
    public static MineStandIn start() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        MineStandIn s = new MineStandIn(Backend.start(0));
        ConfigUtil.setServerUrl(c, s.backend.url());
        return s;
    }

    public void stop() throws Exception {
        idle();
        AppStart.closeAppPages();
        backend.stop();
    }

    /** The user's row as the stand-in holds it now. */
    public JsonObject user(String mobile) {
        return backend.store.find("users", "mobilePhone", mobile);
    }

    /** The home screen turned to the 我的 tab, its header loaded. */
    public static View mine(HomeActivity home) {
        View tab = tab(home, MineFragment.class).getView();
        TextView name = tab.findViewById(R.id.tv_username);
        until(() -> name.getText().length() > 0);
        return tab;
    }

    /** The settings screen, opened from the Mine tab. */
    public static SettingActivity settings(HomeActivity home) {
        click(mine(home).findViewById(R.id.id_settings));
        return next(home, SettingActivity.class);
    }

    /** Turns the home screen to the tab showing the fragment type, and returns the fragment. */
    public static <T extends Fragment> T tab(HomeActivity home, Class<T> type) {
        ViewPager pages = home.findViewById(R.id.viewpager_home);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i, false);
            idle();
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && i == pages.getCurrentItem() && f.getUserVisibleHint()) return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
