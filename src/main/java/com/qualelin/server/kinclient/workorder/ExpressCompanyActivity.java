/*
 * Shows a selectable list of courier companies fetched from the server and returns the chosen one
 * to the caller. onCreate binds views, builds the adapter and request element, shows the
 * loading-state view and issues the request. The response listener fills the adapter and swaps the
 * list container in. Errors show a failure message on the loading-state view, which is also the
 * retry target. Tapping a row puts the item in the result intent under key_express_company_info
 * with RESULT_OK and closes the screen.
 */
package com.qualelin.server.kinclient.workorder;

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
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.repair.data.ExpressInfo;
import com.qualelin.server.kinclient.repair.download.GetExpressListElement;
import com.qualelin.server.kinclient.workorder.adapter.ExpressCompanyAdapter;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressCompanyActivity extends BaseSwipBackActivity implements
        AdapterView.OnItemClickListener {

    @BindView(R.id.id_action_bar) View vActionBar;
    @BindView(R.id.tv_action_bar_title) TextView tvTitle;

    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.list_type) ListView mListView;

    private ExpressCompanyAdapter mAdapter;

    private GetExpressListElement mGetExpressListElement;
    /**
     * Passed to the request element before every fetch, including retries started from reload.
     */
    private String mCode = "express";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_type);
        // Binding must come before initView, which dereferences the bound title and list views.
        ButterKnife.bind(this);
        initView();
        initData();
        // Initial state: only the loading-state view is visible until a response arrives.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getIncidentTypeList();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps are ignored while the loading-state view reports it is loading, so repeated taps
        // during a fetch do not queue another request.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getIncidentTypeList();
    }

    private void initView() {
        tvTitle.setText("快递公司");
        mAdapter = new ExpressCompanyAdapter(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);

    }

    private void initData() {
        // One element instance is reused for every fetch. It is also the object passed to
        // cancelPendingRequests in onDestroy.
        mGetExpressListElement = new GetExpressListElement();
    }

    private void getIncidentTypeList() {
        mGetExpressListElement.setParams(mCode);
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest(mGetExpressListElement,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String s) {
                                // A null parse result and a null row list both fall back to an
                                // empty list, so the entry below is always appended to a non-null
                                // list.
                                ExpressInfo expressInfo = mGetExpressListElement.parseResponse(s);
                                List<ExpressInfo.ExpressCompanyInfo> list = null;
                                if(expressInfo != null){
                                    list = expressInfo.getRows();
                                }
                                if(list == null){
                                    list = new ArrayList<>();
                                }
                                // Appends an entry with id "-1" after the server rows, so this
                                // option is listed even when the server returns nothing. For
                                // example, 3 server rows give 4 adapter items, and the last is
                                // this entry.
                                ExpressInfo.ExpressCompanyInfo companyInfo = new ExpressInfo.ExpressCompanyInfo();
                                companyInfo.setName("无需物流");
                                companyInfo.setId("-1");
                                list.add(companyInfo);
                                if (list != null && list.size() > 0) {
                                    VisibleUtil.gone(mLoadStateView);
                                    VisibleUtil.visible(mUiContainer);
                                    mAdapter.setList(list);
                                } else {
                                    mLoadStateView.loadEmpty();
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // The message is shown on the loading-state view, and tapping that
                                // view calls reload to retry.
                                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(
                                        volleyError, ExpressCompanyActivity.this));
                            }
                        }));
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the shared queue to cancel pending requests for this element as the screen is torn
        // down.
        VolleyUtil.getInstance().cancelPendingRequests(mGetExpressListElement);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is cast to the company type. A null item is ignored and the screen
        // stays open. Otherwise the caller reads the item back from the result data under the same
        // key.
        ExpressInfo.ExpressCompanyInfo item = (ExpressInfo.ExpressCompanyInfo) mAdapter.getItem(position);
        if(item != null){
            Intent intent = new Intent();
            intent.putExtra("key_express_company_info",item);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
