/*
 * Runs the interview detail screen on top of InterviewScreens, which provides start, the list
 * waits, row lookups, loginCrm, forResult and the backend. Two tests create or save an interview,
 * reopen it, and check the stored record. Two tests step through the validation toasts one missing
 * field at a time, and one seeds a same-quarter interview to raise the continue prompt. One more
 * checks that a submitted interview is read-only and that a draft's time cannot move before now.
 * The static helpers at the end drive the pickers as a user would, with each result flowing back
 * through forResult.
 */
package com.qualelin.server.kinclient.interview;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.findText;
import static com.qualelin.server.kinclient.AppStart.idle;
import static com.qualelin.server.kinclient.AppStart.layOut;
import static com.qualelin.server.kinclient.AppStart.toast;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velbelia.tools.views.datetimepicker.wheelview.WheelView;
import com.velbelia.tools.views.dialog.BaseConfirmDialog;
import com.zenlavio.ruidan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/**
 * I2: a new interview saved as a draft, reopened with its answers, signed and submitted; then the
 * checks of draft and submit, the quarter check, the locked submitted interview and the time rule.
 */
@RunWith(RobolectricTestRunner.class)
public class InterviewDetailActivityTest extends InterviewScreens {

    @Test
    public void newInterviewIsDraftedReopenedWithItsAnswersSignedAndSubmitted() throws Exception {
        // The add button starts the detail screen for a result. That same intent is reused to
        // build the detail here, so its result can later be handed back to the list.
        InterviewListActivity list = start(InterviewListActivity.class, fromMineTab(R.id.id_interview));
        waitForList(list);
        click(list, R.id.tv_action_bar_menu);
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        InterviewDetailActivity detail = start(InterviewDetailActivity.class, new Intent(add));

        // The way, customer and template are chosen in that order, and choosing the template fills
        // the interview name with the template's name.
        chooseWay(detail);
        chooseCustomer(detail, "陈业主");
        assertEquals("13900000001", text(detail, R.id.tv_phone));
        chooseTemplate(detail, "季度客户访谈");
        assertEquals("季度客户访谈", text(detail, R.id.et_name));
        // The answer goes through type, which focuses the field first, because the row's watcher
        // records text only while the field has focus.
        type(answerField(detail, "3.客户职业", R.id.et_text), "教师");
        // Option rows are found by their text, and each click ticks that option's check box, as
        // the reopened draft later asserts.
        click(row(detail, "4")); // 总体满意度: 4
        click(row(detail, "3-4人")); // 家庭人数, one choice
        click(row(detail, "保洁")); // 关注的服务, several choices
        click(detail, R.id.btn_draft);
        waitForToast("保存草稿成功");

        // the list shows the draft; it opens with its answers
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        waitForList(list);
        assertNotNull(findText(row(list, "季度客户访谈"), "草稿"));
        clickRow(list, "季度客户访谈");
        // Clicking the row starts the detail for the draft, and the started intent is used
        // unchanged to build it.
        InterviewDetailActivity draft = start(InterviewDetailActivity.class, shadowOf(list).getNextStartedActivity());
        waitForList(draft);
        assertEquals("陈业主", text(draft, R.id.tv_customer));
        assertEquals("电话", text(draft, R.id.tv_type));
        assertEquals("教师", ((EditText) answerField(draft, "3.客户职业", R.id.et_text)).getText().toString());
        assertTrue(((CheckBox) row(draft, "4").findViewById(R.id.cb_select)).isChecked());
        assertTrue(((CheckBox) row(draft, "3-4人").findViewById(R.id.cb_select)).isChecked());
        assertTrue(((CheckBox) row(draft, "保洁").findViewById(R.id.cb_select)).isChecked());

        click(draft, R.id.id_sign);
        // A stroke is drawn on the pad before submit, after which the sign thumbnail on the detail
        // screen turns visible.
        forResult(draft, CustomerSignatureActivity.class, sign -> {
            draw(sign.findViewById(R.id.signature_pad));
            click(sign, R.id.btn_submit);
        });
        assertEquals(View.VISIBLE, draft.findViewById(R.id.iv_sign).getVisibility());
        type(problemRow(draft).findViewById(R.id.et_record), "电梯异响");
        click(draft, R.id.btn_submit);
        // After submit, the stored record has status "2", the problem text inside interviewInfo,
        // and a signature URL under the backend's files path.
        until(draft::isFinishing);
        assertEquals("提交成功", toast());

        JsonObject saved = backend.store.find("interviews", "clientName", "陈业主");
        assertEquals("2", saved.get("interviewStatus").getAsString());
        assertTrue(saved.get("interviewInfo").getAsString().contains("电梯异响"));
        assertTrue(saved.get("customerSignUrl").getAsString().startsWith(backend.url() + "/files/"));
    }

    @Test
    public void draftKeepsAnAnswerAfterAnEmptyProblemRecord() throws Exception {
        // the template asks 其他问题 before 门岗值守
        JsonArray group = backend.store.find("interview_templates", "id", "T1").getAsJsonObject("info")
                .getAsJsonObject("evaluate").getAsJsonArray("infoList").get(1).getAsJsonArray();
        // Removes the element at index 1 of the second group and appends it, so [A, B, C] becomes
        // [A, C, B]; a group of only two would keep its order.
        group.add(group.remove(1));
        InterviewDetailActivity detail = newInterview();
        chooseCustomer(detail, "陈业主");
        chooseTemplate(detail, "季度客户访谈");
        // The answer is given while the problem record before it stays empty, and reopening the
        // draft by its stored id checks that the answer survived.
        click(row(detail, "满意")); // 门岗值守, the problem record left empty
        click(detail, R.id.btn_draft);
        waitForToast("保存草稿成功");

        String id = backend.store.find("interviews", "clientName", "陈业主").get("id").getAsString();
        InterviewDetailActivity draft = start(InterviewDetailActivity.class, new Intent().putExtra("key_interview_id", id));
        waitForList(draft);
        assertTrue(((CheckBox) row(draft, "满意").findViewById(R.id.cb_select)).isChecked());
    }

    // ---------------------------------------------------------------- the checks

    @Test
    public void draftNeedsNameCustomerTimeAndTemplate() throws Exception {
        InterviewDetailActivity detail = newInterview();
        click(detail, R.id.btn_draft);
        // The draft checks run in a fixed order (name, customer, time, template), and only the
        // first failing one is toasted, so each step fills one gap to reach the next.
        assertEquals("请输入访谈名称", toast());
        // a new interview takes its name from the template; set here to reach the next checks
        ((TextView) detail.findViewById(R.id.et_name)).setText("上门访谈");
        click(detail, R.id.btn_draft);
        assertEquals("请选择访谈客户", toast());
        chooseCustomer(detail, "陈业主");
        TextView time = detail.findViewById(R.id.tv_time);
        String now = time.getText().toString();
        // The prefilled time is blanked to reach its check and restored afterwards.
        time.setText("");
        click(detail, R.id.btn_draft);
        assertEquals("请选择访谈时间", toast());
        time.setText(now);
        click(detail, R.id.btn_draft);
        assertEquals("请选择访谈模型", toast());
        // Two rows come from the seed data, so a count of 2 shows that none of the refused drafts
        // was stored.
        assertEquals(2, backend.store.table("interviews").size()); // the seeded ones only
    }

    @Test
    public void submitNeedsWayInterviewerDescriptionAndClass() throws Exception {
        InterviewDetailActivity detail = newInterview();
        chooseCustomer(detail, "陈业主");
        chooseTemplate(detail, "季度客户访谈");
        click(detail, R.id.btn_submit);
        // Submit checks the way first. Inside the way picker, the place option is refused until a
        // place is typed.
        assertEquals("请选择访谈方式", toast());
        click(detail, R.id.id_type);
        forResult(detail, ChooseTypeActivity.class, way -> {
            click(way, R.id.id_place);
            click(way, R.id.tv_action_bar_menu);
            assertEquals("请输入访谈场所", toast());
            ((TextView) way.findViewById(R.id.et_place)).setText("小区会所");
            click(way, R.id.tv_action_bar_menu);
        });
        assertEquals("非入户面对面", text(detail, R.id.tv_type));
        ((TextView) detail.findViewById(R.id.et_executor)).setText("");
        click(detail, R.id.btn_submit);
        assertEquals("请输入访谈实施人", toast());
        ((TextView) detail.findViewById(R.id.et_executor)).setText("张三");
        click(detail, R.id.btn_submit);
        assertEquals("请输入问题记录描述", toast());

        type(problemRow(detail).findViewById(R.id.et_record), "门禁失灵");
        // Marking the problem as yes makes a classification required, as the next toast shows.
        click(problemRow(detail).findViewById(R.id.id_yes));
        click(detail, R.id.btn_submit);
        assertEquals("请选择报事分类", toast());
        click(problemRow(detail).findViewById(R.id.id_classify));
        // The classification is chosen in two levels, parent then child. The stored interviewInfo
        // then carries the busId of the child.
        forResult(detail, ClassifyListActivity.class, classify -> {
            waitForList(classify);
            clickRow(classify, "安全管理");
            clickRow(classify, "门禁");
            click(classify, R.id.tv_action_bar_menu);
        });
        // Run before reading the problem row, so its views show the returned classification.
        layOut(detail.getWindow().getDecorView());
        assertEquals("门禁", ((TextView) problemRow(detail).findViewById(R.id.tv_classify)).getText().toString());
        click(detail, R.id.btn_submit);
        until(detail::isFinishing);

        JsonObject saved = backend.store.find("interviews", "nonHomePlace", "小区会所");
        // The record is found by the place typed in the way picker, and type "4" is what the store
        // holds for the way chosen in this test.
        assertEquals("4", saved.get("type").getAsString());
        assertTrue(saved.get("interviewInfo").getAsString().contains("\"busId\":\"IC31\""));
    }

    @Test
    public void customerInterviewedThisQuarterIsAskedAbout() throws Exception {
        // A submitted interview for owner O1, timed now and made by another user, counts as within
        // the quarter. Choosing the customer then raises the continue prompt, and cancelling it
        // finishes the screen.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("ownerId", "O1");
        earlier.addProperty("interviewStatus", "2");
        earlier.addProperty("interviewTime", Store.now());
        earlier.addProperty("createBy", "1003");
        backend.store.insert("interviews", earlier);

        InterviewDetailActivity detail = newInterview();
        chooseCustomer(detail, "陈业主");
        until(() -> ShadowDialog.getLatestDialog() instanceof BaseConfirmDialog);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("季度内已访谈该客户，是否继续访谈？", ((TextView) ask.findViewById(R.id.tv_confirm_info)).getText().toString());
        click(ask.findViewById(R.id.tv_confirm_cancel));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void submittedInterviewIsLockedAndADraftsTimeCannotGoBeforeNow() throws Exception {
        // IV1 is a seeded submitted interview; its action bar is gone and the way row is disabled.
        loginCrm(1);
        InterviewDetailActivity done = start(InterviewDetailActivity.class, new Intent().putExtra("key_interview_id", "IV1"));
        waitForList(done);
        assertEquals(View.GONE, done.findViewById(R.id.id_action).getVisibility());
        assertFalse(done.findViewById(R.id.id_type).isEnabled());

        // A copy of IV1 with id IV9, status "1" and a time far ahead gives an editable draft.
        JsonObject draft = Store.copy(backend.store.find("interviews", "id", "IV1"));
        draft.addProperty("id", "IV9");
        draft.addProperty("interviewStatus", "1");
        draft.addProperty("interviewTime", "2030-01-01 10:00:00");
        backend.store.insert("interviews", draft);
        InterviewDetailActivity edit = start(InterviewDetailActivity.class, new Intent().putExtra("key_interview_id", "IV9"));
        waitForList(edit);
        click(edit, R.id.id_time);
        // Confirming a time earlier than now is refused with a toast, and the field keeps the
        // draft's stored time.
        Dialog picker = ShadowDialog.getLatestDialog();
        // turn the wheels to 0:00 today (AM, 12 o'clock, minute 0)
        ((WheelView) picker.findViewById(R.id.time)).setCurrentItem(0);
        ((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(11);
        ((WheelView) picker.findViewById(R.id.min)).setCurrentItem(0);
        click(picker.findViewById(R.id.btn_confirm));
        assertEquals("访谈时间请晚于当前时间", toast());
        assertEquals("2030-01-01 10:00:00", text(edit, R.id.tv_time));
    }

    /**
     * Logs in with loginCrm(1) and starts the detail with an empty intent, which opens it as a new
     * interview.
     */
    InterviewDetailActivity newInterview() {
        loginCrm(1);
        return start(InterviewDetailActivity.class, new Intent());
    }

    // ---------------------------------------------------------------- the pickers, as the user goes

    static void chooseWay(InterviewDetailActivity detail) throws Exception {
        // Picks the phone way and confirms through the action bar menu; the reopened draft shows
        // this way on its type row.
        click(detail, R.id.id_type);
        forResult(detail, ChooseTypeActivity.class, way -> {
            click(way, R.id.id_phone);
            click(way, R.id.tv_action_bar_menu);
        });
    }

    static void chooseCustomer(InterviewDetailActivity detail, String customer) throws Exception {
        // Goes from city and project, to building, unit and house, to owner. Each picker is
        // started for a result by the one before, so the forResult calls nest and unwind back to
        // the detail screen in reverse order.
        click(detail, R.id.id_customer);
        forResult(detail, ChooseProjectActivity.class, project -> {
            waitForList(project);
            clickRow(project, "北京市");
            clickRow(project, "阳光花园");
            forResult(project, ChooseSpaceActivity.class, space -> {
                waitForList(space);
                clickRow(space, "1栋");
                clickRow(space, "1单元");
                clickRow(space, "101");
                forResult(space, ChooseCustomerActivity.class, owner -> {
                    waitForList(owner);
                    clickRow(owner, customer);
                });
            });
        });
    }

    static void chooseTemplate(InterviewDetailActivity detail, String name) throws Exception {
        click(detail, R.id.id_model);
        forResult(detail, ChooseModelActivity.class, model -> {
            waitForList(model);
            clickRow(model, name);
        });
        // Run after the template returns, so the question rows are laid out before tests look them
        // up.
        layOut(detail.getWindow().getDecorView());
    }

    /** The input of the question row titled so (its watcher writes only while it has focus). */
    static View answerField(Activity a, String question, int id) {
        return row(a, question).findViewById(id);
    }

    static View problemRow(Activity a) {
        // Starts from the first view with id id_yes and climbs parents until the id_item row root.
        View v = a.findViewById(R.id.id_yes);
        while (v.getId() != R.id.id_item) v = (View) v.getParent();
        return v;
    }

    static void type(View field, String text) {
        // Focus is taken before the text is set because the watcher writes only while focused, and
        // idle then runs the queued work.
        field.requestFocus();
        ((TextView) field).setText(text);
        idle();
    }

    static void draw(View pad) {
        // One stroke: down at (100,100), then five moves 20 ms apart, each 40 right and 25 down,
        // ending at (300,225), then up at (320,240), 140 ms after the start.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 5; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100 + i * 40, 100 + i * 25, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, 320, 240, 0));
        idle();
    }
}
