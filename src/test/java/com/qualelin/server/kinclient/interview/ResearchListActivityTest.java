/*
 * Goes from home through the mine tab's research row to ResearchListActivity, using the
 * InterviewScreens helpers, and checks a record row's summary. It then clicks that row and builds
 * the detail screen from the intent the list started. On the detail it checks the name, the
 * customer, the checked option of an answered question, a later question's title and the recorded
 * problem text.
 */
package com.qualelin.server.kinclient.interview;

import static com.qualelin.server.kinclient.AppStart.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenlavio.ruidan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** I3: the mine tab's research list opens a record with its answers. */
@RunWith(RobolectricTestRunner.class)
public class ResearchListActivityTest extends InterviewScreens {

    @Test
    public void researchListFromTheMineTabOpensARecordWithItsAnswers() {
        Intent next = fromMineTab(R.id.id_csi);
        assertEquals(ResearchListActivity.class.getName(), next.getComponent().getClassName());
        ResearchListActivity list = start(ResearchListActivity.class, next);
        waitForList(list);
        assertNotNull(findText(row(list, "2024年第一季度满意度调研"), "调研客户：陈业主，调研人：客服小王"));

        clickRow(list, "2024年第一季度满意度调研");
        // The click only records the start, so the detail screen is built here from the list's
        // next started intent.
        ResearchDetailActivity detail = start(ResearchDetailActivity.class, shadowOf(list).getNextStartedActivity());
        // The detail loads its content from the backend, so it waits on the same container the
        // list does.
        waitForList(detail);
        assertEquals("2024年第一季度满意度调研", text(detail, R.id.et_name));
        assertEquals("陈业主", text(detail, R.id.tv_customer));
        // question 1 was answered "5": its option "5-非常满意" is the checked one
        View answer = row(detail, "5-非常满意");
        // row() climbs from the option text to its id_item row, where cb_select is that option's
        // own checkbox.
        assertTrue(((CheckBox) answer.findViewById(R.id.cb_select)).isChecked());
        assertNotNull(findText(detail.getWindow().getDecorView(), "9.管家知晓率"));
        // the recorded problem follows the questions
        EditText problem = detail.findViewById(R.id.id_yes).getRootView().findViewById(R.id.et_record);
        assertNotNull(problem);
        assertNotNull(findText(detail.getWindow().getDecorView(), "地库照明不足"));
    }
}
