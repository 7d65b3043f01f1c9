/*
 * Sends feedback from the settings screen reached through the Mine tab. It then checks the row the
 * backend stored, including the project and user ids the app adds itself. MineStandIn is started
 * before the test and stopped after it. The empty-text check runs first, so the single stored row
 * also shows that the refused submit sent nothing.
 */
package com.qualelin.server.kinclient.setting;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.toast;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qualelin.server.kinclient.AppStart;
import com.qualelin.server.kinclient.MineStandIn;
import com.zenlavio.ruidan.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M7: feedback from the settings of the Mine tab reaches the stand-in with the current project. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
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
    public void sendsFeedback() throws Exception {
        // MineStandIn.settings opens the settings screen from the home activity after login.
        SettingActivity settings = MineStandIn.settings(AppStart.home("13800000001"));
        click(settings.findViewById(R.id.id_feedback));
        FeedbackActivity screen = next(settings, FeedbackActivity.class);
        // The feedback text box has the id et_name in this screen's layout.
        EditText text = screen.findViewById(R.id.et_name);
        click(screen.findViewById(R.id.btn_submit));
        assertEquals("请输入反馈意见", toast());

        text.setText("电梯按钮不灵敏");
        click(screen.findViewById(R.id.btn_submit));
        // Sending is asynchronous, so the test waits for the screen to finish before reading the
        // toast and the table.
        until(screen::isFinishing);
        assertEquals("提交成功", toast());
        List<JsonObject> rows = standIn.backend.store.table("feedback");
        assertEquals(1, rows.size());
        assertEquals("电梯按钮不灵敏", rows.get(0).get("content").getAsString());
        // The project and user ids are never typed on this screen; the app adds them from the
        // logged-in session.
        assertEquals("P001", rows.get(0).get("projectId").getAsString());
        assertEquals("1001", rows.get(0).get("userId").getAsString());
    }
}
