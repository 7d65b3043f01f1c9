/*
 * Lists the skills for the company passed in the key_company_id extra and lets the user tick
 * several before confirming. onCreate binds views, sets up the adapter, shows the loading state
 * and requests the list. The response replaces mList and the adapter content, or leaves the status
 * view showing empty or failed. Both a row tap and the adapter's own item listener toggle the same
 * SkillInfo selection flag. submit returns the ticked items under key_skill_info.
 */
package com.qualelin.server.kinclient.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.auth.adapter.ChooseSkillAdapter;
import com.qualelin.server.kinclient.auth.data.SkillInfo;
import com.qualelin.server.kinclient.auth.download.GetAuthSkillElement;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * [选择技能页面]
 */
public class ChooseSkillActivity extends BaseSwipBackActivity implements AdapterView.OnItemClickListener {

    private String mCompanyId;
    /**
     * Last parsed response, possibly null. submit reads the selection flags from these objects.
     */
    private List<SkillInfo> mList;
    private ChooseSkillAdapter mAdapter;
    private GetAuthSkillElement mGetAuthSkillElement;

    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.tv_action_bar_menu)
    TextView tvActionMenu;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.id_list)
    ListView mListView;
    @BindView(R.id.id_action_bar)
    View vActionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_skill);
        ButterKnife.bind(this);
        mCompanyId = getIntent().getStringExtra("key_company_id");
        initView();
        initData();
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        // The status view starts in the loading state, and the list container stays hidden until
        // non-empty data arrives.
        mLoadStateView.loading();
        getList();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_action_bar_menu)
    public void submit() {
        // Repeat taps reported by ResubmitUtil are ignored so only one result is set.
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        List<SkillInfo> list = new ArrayList<>();
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                SkillInfo item = mList.get(i);
                // The selected SkillInfo objects themselves are returned; unlike the project
                // screen, they are not converted into another type.
                if (item != null && item.isSelect()) {
                    list.add(item);
                }
            }
        }

        // If nothing is ticked, the screen stays open and a toast prompts for a choice.
        if (list.size() == 0) {
            ToastUtil.showToast(this, "请选择技能");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("key_skill_info", (Serializable) list);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Reload is ignored while a request is already running.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getList();
    }

    private void initView() {
        tvActionTitle.setText("选择技能");
        VisibleUtil.visible(tvActionMenu);
        tvActionMenu.setText("确认");

        mAdapter = new ChooseSkillAdapter(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);

        mAdapter.setItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adapter views store their SkillInfo under the auth_choose tag key. The toggle
                // flips its flag and redraws every row.
                SkillInfo skill = (SkillInfo) v.getTag(R.id.auth_choose);
                if (skill != null) {
                    skill.setSelect(!skill.isSelect());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initData() {
        mGetAuthSkillElement = new GetAuthSkillElement();
    }

    private void getList() {
        mGetAuthSkillElement.setParams(mCompanyId);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetAuthSkillElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<SkillInfo> list = mGetAuthSkillElement.parseResponse(response);
                // mList is replaced even when the response parses to null or empty, so submit then
                // finds nothing to return.
                mList = list;
                if (list != null && list.size() > 0) {
                    VisibleUtil.gone(mLoadStateView);
                    VisibleUtil.visible(mUiContainer);
                    mAdapter.setList(list);
                } else {
                    // Only the status view's content changes here. It is still the visible view on
                    // this path, because mUiContainer is shown only after a non-empty result.
                    mLoadStateView.loadEmpty();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, ChooseSkillActivity.this));
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests for the element so a late response does not update this
        // screen's views.
        VolleyUtil.getInstance().cancelPendingRequests(mGetAuthSkillElement);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps toggle the same flag as the adapter's item listener, so either path changes the
        // selection that submit reads.
        SkillInfo skill = (SkillInfo) mAdapter.getItem(position);
        if (skill != null) {
            skill.setSelect(!skill.isSelect());
            mAdapter.notifyDataSetChanged();
        }
    }
}
