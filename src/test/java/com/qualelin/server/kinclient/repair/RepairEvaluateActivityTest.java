/*
 * Drives the evaluation of a finished work order through the real screens, then reads the stored
 * order back to check the result. setUp starts WoStandIn before each test and tearDown stops it,
 * so each test begins with a fresh order store. The path runs from the home tab to the finished
 * filter, then the order's detail and the evaluate screen. There the test checks that submitting
 * without stars is refused, then submits a four-star rating with a description.
 */
package com.qualelin.server.kinclient.repair;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.clickText;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForText;
import static com.qualelin.server.kinclient.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.workorder.WoStandIn;
import com.qualelin.server.kinclient.workorder.WorkOrderDetailActivity;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W13: evaluate a finished work order from its detail. */
@RunWith(RobolectricTestRunner.class)
public class RepairEvaluateActivityTest {
    private WoStandIn s;

    @Before
    public void setUp() throws Exception {
        s = WoStandIn.start();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void evaluateNeedsStarsThenClosesTheOrder() {
        HomeActivity home = WoStandIn.home("13800000001");
        WoStandIn.tab(home, "工单管理");
        waitForText(WoStandIn.page(home), "待执行");
        // The status filter is found by its view tag rather than its label; the trailing comment
        // names the state that tag selects.
        click(WoStandIn.page(home).findViewWithTag("05")); // 已完成
        clickText(WoStandIn.page(home), "马桶堵塞已疏通");
        WorkOrderDetailActivity detail = next(home, WorkOrderDetailActivity.class);
        click(waitForText(detail, "评价"));
        RepairEvaluateActivity evaluate = next(detail, RepairEvaluateActivity.class);

        // The first submit carries no rating, so the screen must refuse it with a toast and stay
        // open.
        click(evaluate.findViewById(R.id.btn_submit));
        waitForToast("请选择评价星级");
        // Setting the rating updates the label at once, so the text is read without waiting.
        evaluate.ratingGrade.setRating(4);
        assertEquals("满意", evaluate.tvEvaluate.getText().toString());
        evaluate.etDesc.setText("师傅很专业");
        click(evaluate.findViewById(R.id.btn_submit));

        // Submission is asynchronous, so the test waits for the screen to finish before reading
        // the order. Reading it earlier could see the old status and no appraisal value.
        until(evaluate::isFinishing);
        JsonObject order = s.order("wo-203");
        assertEquals("20", order.get("woStatus").getAsString());
        assertEquals(4, order.get("appraisalVal").getAsInt());
    }
}
