package com.velbelia.tools.views.loadstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zenlavio.ruidan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Screens show loading / empty / failed here and reload on a tap unless still loading. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadStateViewTest {

    @Test
    public void switchesStatesAndTakesTaps() {
        final LoadStateView view = new LoadStateView(RuntimeEnvironment.getApplication());
        TextView text = (TextView) view.findViewById(R.id.views_load_text);
        View spinner = view.findViewById(R.id.views_load_progress);
        final int[] reloads = {0};
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!view.isLoading()) {
                    reloads[0]++;
                    view.loading();
                }
            }
        });

        assertTrue(view.isLoading());
        view.performClick();
        assertEquals(0, reloads[0]);

        view.loadFailed("服务器错误");
        assertFalse(view.isLoading());
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals("服务器错误", text.getText().toString());
        view.performClick();
        assertEquals(1, reloads[0]);
        assertTrue(view.isLoading());
        assertEquals(View.VISIBLE, spinner.getVisibility());

        view.loadEmpty();
        assertEquals("暂无数据", text.getText().toString());
        view.loadFailed("");
        assertEquals("加载失败，点击重试", text.getText().toString());
    }
}
