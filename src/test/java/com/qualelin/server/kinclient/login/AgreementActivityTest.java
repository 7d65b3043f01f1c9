/*
 * Builds AgreementActivity with no backend and checks its action bar title, and that the agreement
 * text begins with the title line and contains the personal information section heading.
 */
package com.qualelin.server.kinclient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenlavio.ruidan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** M11: the terms text from res/raw/tos. */
@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void showsTheTerms() {
        AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertEquals("用户服务条款", ((TextView) screen.findViewById(R.id.tv_action_bar_title)).getText().toString());
        String terms = ((TextView) screen.findViewById(R.id.tv_agreement)).getText().toString();
        // Passing the text as the message prints all of it if the check fails.
        assertTrue(terms, terms.startsWith("用户服务条款\n") && terms.contains("三、个人信息\n"));
    }
}
