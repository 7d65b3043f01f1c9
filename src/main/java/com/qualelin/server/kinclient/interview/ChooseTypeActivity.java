/*
 * Single-choice screen for how an interview is held. Each of the four option rows checks its own
 * box, unchecks the other three and sets mType to a value from 1 to 4. submit(), triggered from
 * the action-bar menu item, returns the type as a string together with a place string with
 * RESULT_OK and then finishes. A place is required only for type 4.
 */
package com.qualelin.server.kinclient.interview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.zenlavio.ruidan.R;

public class ChooseTypeActivity extends BaseSwipBackActivity {

    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.tv_action_bar_menu)
    TextView tvActionMenu;
    @BindView(R.id.cb_phone)
    CheckBox cb_phone;
    @BindView(R.id.cb_wechat)
    CheckBox cb_wechat;
    @BindView(R.id.cb_house)
    CheckBox cb_house;
    @BindView(R.id.cb_place)
    CheckBox cb_place;
    @BindView(R.id.et_place)
    EditText et_place;

    /**
     * 0 means nothing is chosen yet, and submit() refuses it; the option handlers set 1 to 4.
     */
    private int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_type);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_action_bar_menu)
    public void submit() {
        // Stays empty for types 1 to 3, so the place extra is "" unless type 4 is chosen.
        String place = "";
        // A tap that ResubmitUtil flags as a repeat click returns before any check runs.
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }

        if (0 == mType) {
            ToastUtil.showToast(this, "请选择访谈方式");
            return;
        }

        if (4 == mType) {
            // Trimmed first, so input made only of spaces counts as empty and is rejected.
            place = et_place.getText().toString().trim();
            if (TextUtils.isEmpty(place)) {
                ToastUtil.showToast(this, "请输入访谈场所");
                return;
            }
        }

        Intent intent = new Intent();
        // Sent as text; for example, mType 3 becomes "3".
        intent.putExtra("key_interview_type", String.valueOf(mType));
        intent.putExtra("key_interview_place", place);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 电话回访
     */
    @OnClick(R.id.id_phone)
    public void phone() {
        // Each option handler sets all four boxes itself, so exactly one box is checked and it
        // always matches mType.
        cb_phone.setChecked(true);
        cb_wechat.setChecked(false);
        cb_house.setChecked(false);
        cb_place.setChecked(false);
        mType = 1;
    }

    /**
     * 微信回访
     */
    @OnClick(R.id.id_wechat)
    public void wechat() {
        cb_phone.setChecked(false);
        cb_wechat.setChecked(true);
        cb_house.setChecked(false);
        cb_place.setChecked(false);
        mType = 2;
    }

    /**
     * 上门回访
     */
    @OnClick(R.id.id_house)
    public void house() {
        cb_phone.setChecked(false);
        cb_wechat.setChecked(false);
        cb_house.setChecked(true);
        cb_place.setChecked(false);
        mType = 3;
    }

    /**
     * 面谈回访
     */
    @OnClick(R.id.id_place)
    public void place() {
        cb_phone.setChecked(false);
        cb_wechat.setChecked(false);
        cb_house.setChecked(false);
        cb_place.setChecked(true);
        mType = 4;
    }

    private void initView() {
        tvActionTitle.setText("访谈方式");

        // Shows the menu item and labels it as the confirm action that runs submit().
        VisibleUtil.visible(tvActionMenu);
        tvActionMenu.setText("确认");

    }

    private void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
