/*
 * Shows a work-order list screen with a fixed title. It hosts one WorkOrderFragment in
 * id_container and has a back button that finishes the activity. The fragment receives woType,
 * woStatus and a key_type of 3 as arguments.
 */
package com.qualelin.server.kinclient.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.workorder.fragment.WorkOrderFragment;
import com.zenlavio.ruidan.R;

public class FailWorkOrderActivity extends BaseSwipBackActivity {
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;

    private String woType = "";
    private String woStatus = "99";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workorder_timeout);
        // Views must be bound before initView, because initView writes to tvActionTitle.
        ButterKnife.bind(this);
        initView();
        initData();

        // When the activity is recreated, the fragment manager restores the fragment that was
        // already added, so adding another one here would stack a duplicate.
        if (savedInstanceState != null) return;
        Fragment fragment = new WorkOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_wo_type", woType);
        bundle.putString("key_wo_status", woStatus);
        // key_type is the only argument that differs from TimeoutWorkOrderActivity, which passes
        // 2.
        bundle.putInt("key_type", 3);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.id_container, fragment).commit();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        tvActionTitle.setText("今日不合格工单");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData(){
    }
}
