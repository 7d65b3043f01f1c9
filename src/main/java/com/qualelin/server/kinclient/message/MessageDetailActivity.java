/*
 * Shows a single message that the launching Intent passes as a serialized MessageInfo. onCreate
 * binds the views, reads the message and fills in the title, text and time. It then hides the
 * load-state view and shows the content at once, because nothing is fetched from the network here.
 */
package com.qualelin.server.kinclient.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.message.data.MessageInfo;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.zenlavio.ruidan.R;

public class MessageDetailActivity extends BaseSwipBackActivity{
    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_time)
    TextView tv_time;

    /**
     * Null when the Intent lacks the extra; initView then leaves the text and time views unfilled.
     */
    private MessageInfo mDetailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        // The key must match the one MessageListActivity uses with putExtra, or the cast yields
        // null.
        mDetailInfo = (MessageInfo)getIntent().getSerializableExtra("key_message_info");
        initView();
        initData();
        // Called after initView so the container is only revealed once its text is set.
        VisibleUtil.gone(mLoadStateView);
        VisibleUtil.visible(mUiContainer);
    }

    @OnClick(R.id.img_action_bar_back)
    public void back(){
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload(){
        // Ignores taps while a load is showing so the loading state is not restarted.
        if(mLoadStateView.isLoading()){
            return;
        }
        mLoadStateView.loading();
    }

    private void initView(){
        tvActionTitle.setText("详情");
        // Guards against a missing extra; only the title is set in that case.
        if(mDetailInfo!=null){
            tv_desc.setText(mDetailInfo.getMessage());
            tv_time.setText(mDetailInfo.getCreateTime());
        }
    }

    private void initData(){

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
