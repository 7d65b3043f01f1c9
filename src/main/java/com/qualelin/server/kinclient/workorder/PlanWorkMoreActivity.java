/*
 * Shows a titled list screen whose back image finishes it, merging the two optional lists from the
 * launching intent into one list for a PlanWorkMoreAdapter.
 */
package com.qualelin.server.kinclient.workorder;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.workorder.adapter.PlanWorkMoreAdapter;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多作业对象：列出计划工单的全部设备/空间。工单详情传 key_plan_work_more（IncidentDetailInfo.PlanWorkInfo 列表），
 * 合并作业页传 key_plan_work_more2（PlanWorkDetailInfo 列表）；两者都有时依次列出。
 */
public class PlanWorkMoreActivity extends BaseSwipBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_work_more);
        ((TextView) findViewById(R.id.tv_action_bar_title)).setText("作业对象");
        findViewById(R.id.img_action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<Object> list = new ArrayList<>();
        // The extra is cast without a type check, so anything other than a List stored under this
        // key throws here; an absent key gives null and is skipped, leaving an empty screen if
        // both keys are absent.
        List<?> more = (List<?>) getIntent().getSerializableExtra("key_plan_work_more");
        if (more != null) {
            list.addAll(more);
        }
        List<?> more2 = (List<?>) getIntent().getSerializableExtra("key_plan_work_more2");
        if (more2 != null) {
            list.addAll(more2);
        }

        // The adapter is attached first and filled after, with items from the first extra ahead of
        // those from the second.
        PlanWorkMoreAdapter adapter = new PlanWorkMoreAdapter(this);
        ((ListView) findViewById(R.id.plan_list_more)).setAdapter(adapter);
        adapter.setList(list);
    }
}
