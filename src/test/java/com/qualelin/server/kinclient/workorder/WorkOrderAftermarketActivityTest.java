package com.qualelin.server.kinclient.workorder;

import static com.qualelin.server.kinclient.workorder.WoStandIn.click;
import static com.qualelin.server.kinclient.workorder.WoStandIn.next;
import static com.qualelin.server.kinclient.workorder.WoStandIn.waitForText;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.Manifest;
import android.support.v4.view.ViewPager;

import com.qualelin.server.kinclient.home.HomeActivity;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** W9: the after-sales list by audit status, from the work order tab's menu. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderAftermarketActivityTest {
    private WoStandIn s;

    @Before
    public void setUp() throws Exception {
        s = WoStandIn.start("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void listByAuditStatus() {
        HomeActivity home = WoStandIn.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        waitForText(home, "今日工单");
        ((ViewPager) home.findViewById(R.id.viewpager_home)).setCurrentItem(1);
        click(waitForText(home, "售后退款"));
        WorkOrderAftermarketActivity after = next(home, WorkOrderAftermarketActivity.class);

        waitForText(after, "[商品]洗衣液");
        waitForText(after, "审核中");
        // no order of this user has passed the audit
        click(after.findViewById(R.id.workorder_tab_passed));
        waitForText(after, "暂无数据");
    }
}
