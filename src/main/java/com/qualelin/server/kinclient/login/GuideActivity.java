/*
 * Shows the start screen with two buttons, one opening registration and one opening login. The
 * activity does not finish itself, so pressing back from either screen returns here.
 */
package com.qualelin.server.kinclient.login;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.velbelia.tools.utils.ResubmitUtil;
import com.zenlavio.ruidan.R;

public class GuideActivity extends BaseSwipBackActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
    }

    @OnClick(R.id.btn_register)
    public void register() {
        // When ResubmitUtil.isRepeatClick reports a repeat, the method returns before starting a
        // second RegisterActivity.
        if (ResubmitUtil.isRepeatClick()) return;
        Intent register = new Intent(GuideActivity.this, RegisterActivity.class);
        startActivity(register);
    }

    @OnClick(R.id.btn_login)
    public void login() {
        // The same repeat check runs before LoginActivity is started.
        if (ResubmitUtil.isRepeatClick()) return;
        Intent login = new Intent(GuideActivity.this, LoginActivity.class);
        startActivity(login);
    }

}
