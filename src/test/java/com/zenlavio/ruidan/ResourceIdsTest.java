/*
 * Pins the numeric values of five resource ids that the app refers to as numbers. It also checks
 * that one of them resolves back to its entry name and that the app's label equals its app_name
 * string.
 */
package com.zenlavio.ruidan;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code names these ids as numbers; the app's resources must link and keep them. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void pinnedIdsKeepTheirValuesAndResolve() {
        assertEquals(2131231218, R.id.layout_loading_status);
        assertEquals(2131230809, R.id.btn_submit);
        assertEquals(2131231005, R.id.id_express_company);
        assertEquals(2131231425, R.id.tv_confirm_ok);
        assertEquals(2131231423, R.id.tv_confirm_cancel);
        Context context = RuntimeEnvironment.getApplication();
        // Resolving 2131231425 back to tv_confirm_ok shows the number names a real entry in the
        // linked resources, not just a matching constant.
        assertEquals("tv_confirm_ok", context.getResources().getResourceEntryName(2131231425));
        assertEquals(context.getString(R.string.app_name), context.getPackageManager()
                .getApplicationLabel(context.getApplicationInfo()).toString());
    }
}
