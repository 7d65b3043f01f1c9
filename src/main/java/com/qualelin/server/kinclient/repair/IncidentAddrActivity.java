/*
 * Asks whether the address is in a home area or a public area and opens the matching picker with
 * request code 106. On a successful result it returns the picker's Intent unchanged to its own
 * caller and closes, so ComplaintActivity reads the "key_house_info" extra straight from that
 * Intent.
 */
package com.qualelin.server.kinclient.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.zenlavio.ruidan.R;

/**
 * 报修地址
 *
 */

public class IncidentAddrActivity extends BaseSwipBackActivity {
    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_addr);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.id_home)
    public void homeArea() {
        startActivityForResult(new Intent(this, IncidentHouseAreaActivity.class), 106);
    }

    @OnClick(R.id.id_public)
    public void publicArea() {
        startActivityForResult(new Intent(this, IncidentPublicAreaActivity.class), 106);
    }

    private void initView() {
        tvTitle.setText("选择区域");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is forwarded; if the picker is cancelled this screen stays open for
        // another choice.
        if (requestCode == 106 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
    }
}
