/*
 * Lists the businesses of a company and returns the ones the user selects, with any number
 * allowed. The company id comes from the launching intent. onCreate binds the views, sets up the
 * adapter and shows the loading state, then starts a Volley request whose response fills mList and
 * the adapter, or else shows the empty or failure state. A tap on a row, or the adapter's item
 * listener, flips isSelect on a BusinessInfo object, and submit later scans mList for those flags.
 * onDestroy cancels the request through VolleyUtil, using the same element object that built it.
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
import com.qualelin.server.kinclient.auth.adapter.ChooseBusinessAdapter;
import com.qualelin.server.kinclient.auth.data.BusinessInfo;
import com.qualelin.server.kinclient.auth.download.GetAuthBusinessElement;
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
 * 选择业务
 */
public class ChooseBusinessActivity extends BaseSwipBackActivity
        implements AdapterView.OnItemClickListener {
    @BindView(R.id.id_action_bar)
    View vActionBar;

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

    private ChooseBusinessAdapter mAdapter;

    private GetAuthBusinessElement mGetAuthBusinessElement;

    /**
     * The last list the server returned; the same reference is handed to the adapter when it is
     * non-empty, and submit reads the selection flags from these objects.
     */
    private List<BusinessInfo> mList;

    /**
     * Sent as the request parameter; getStringExtra gives null if the caller did not supply
     * "key_company_id".
     */
    private String mCompanyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_skill);
        // 绑定资源
        ButterKnife.bind(this);

        mCompanyId = getIntent().getStringExtra("key_company_id");

        initView();

        initData();

        // Start with the loading view shown and the content hidden; the response handler swaps
        // them.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getList();

    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_action_bar_menu)
    public void submit() {
        if (ResubmitUtil.isRepeatClick()) {
            // 防止快速重复点击
            return;
        }
        // Selection is collected fresh on each submit, so it always reflects the current flags in
        // mList.
        List<BusinessInfo> dataList = new ArrayList<>();

        // Only non-null entries flagged as selected are kept, in list order; for example, a list
        // of 3 with the second and third selected gives a 2-element dataList.
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                BusinessInfo skillInfo = mList.get(i);
                if (skillInfo != null && skillInfo.isSelect()) {
                    dataList.add(skillInfo);
                }
            }
        }

        // With nothing selected the activity stays open and shows a toast instead of returning an
        // empty result.
        if (dataList.size() == 0) {
            ToastUtil.showToast(ChooseBusinessActivity.this, "请选择业务");
            return;
        }

        Intent intent = new Intent();
        // The cast to Serializable is needed by putExtra and succeeds because dataList is an
        // ArrayList; the caller reads it under "key_business_info".
        intent.putExtra("key_business_info", (Serializable) dataList);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps on the load-state view are ignored while a request is running, so repeated taps do
        // not queue duplicate requests.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getList();
    }

    private void initView() {

        this.tvActionTitle.setText("选择业务");

        VisibleUtil.visible(tvActionMenu);
        tvActionMenu.setText("确认");

        mAdapter = new ChooseBusinessAdapter(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        // Expects the clicked view to carry its BusinessInfo under the R.id.auth_choose tag; it
        // toggles that item and redraws, which is the same effect as onItemClick.
        mAdapter.setItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 执行事件
                BusinessInfo skillInfo = (BusinessInfo)v.getTag(R.id.auth_choose);
                if (skillInfo != null) {
                    skillInfo.setSelect(!skillInfo.isSelect());
                    mAdapter.notifyDataSetChanged();
                }

            }
        });

    }

    private void initData() {
        mGetAuthBusinessElement = new GetAuthBusinessElement();
    }

    private void getList() {
        // The parameters are set on the shared element before each request; the same element is
        // later passed to cancelPendingRequests in onDestroy.
        mGetAuthBusinessElement.setParams(mCompanyId);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(
                mGetAuthBusinessElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<BusinessInfo> skillList = mGetAuthBusinessElement.parseResponse(response);
                        // mList is replaced even by a null or empty result, so a later submit then
                        // finds nothing to return.
                        mList = skillList;
                        if (skillList != null && skillList.size() > 0) {
                            VisibleUtil.gone(mLoadStateView);
                            VisibleUtil.visible(mUiContainer);
                            mAdapter.setList(skillList);

                        } else {
                            // On an empty result the loading view stays visible in its empty
                            // state, and a tap on it retries through reload.
                            mLoadStateView.loadEmpty();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure the load-state view shows the error text from
                        // VolleyErrorHelper, and a tap retries through reload.
                        mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(volleyError, ChooseBusinessActivity.this));
                    }
                }
        ));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a late response from updating views of an activity that has
        // already been destroyed.
        VolleyUtil.getInstance().cancelPendingRequests(mGetAuthBusinessElement);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is mapped through the adapter, so the toggled object is the one in the list
        // the adapter was given.
        BusinessInfo skillInfo = (BusinessInfo) mAdapter.getItem(i);
        if (skillInfo != null) {
            skillInfo.setSelect(!skillInfo.isSelect());
            mAdapter.notifyDataSetChanged();
        }

    }
}
