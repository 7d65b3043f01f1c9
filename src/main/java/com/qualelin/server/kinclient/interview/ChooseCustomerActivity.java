/*
 * Lets the user pick a customer for a house and hands that choice back to the screen that opened
 * this one. The house id and a SpaceInfo come in through the launching intent. The customer list
 * is requested from the server filtered by mType, which is "1" or "2" depending on which of the
 * two tabs is selected, and the response fills a list. Tapping a row returns the CustomerInfo
 * together with the incoming SpaceInfo as RESULT_OK and finishes. onCreate must run initView and
 * initData before owner(), because owner() triggers the first request, which needs both the
 * adapter and the request element.
 */
package com.qualelin.server.kinclient.interview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.interview.adapter.ChooseCustomerRecyclerAdapter;
import com.qualelin.server.kinclient.interview.data.CustomerInfo;
import com.qualelin.server.kinclient.interview.data.SpaceInfo;
import com.qualelin.server.kinclient.interview.download.InterviewCustomerElement;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshBase;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.velbelia.tools.volley.ListStringRequest2;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ChooseCustomerActivity extends BaseSwipBackActivity {

    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.tv_owner)
    TextView tv_owner;
    @BindView(R.id.tv_other)
    TextView tv_other;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;

    private RecyclerView recyclerView;
    private ChooseCustomerRecyclerAdapter mAdapter;

    private String mHouseId;
    /**
     * Null until the first tab is chosen, then "1" for the owner tab or "2" for the other tab. It
     * is sent as the filter parameter and also acts as the guard that ignores taps on the tab that
     * is already active.
     */
    private String mType;
    /**
     * Holds the request parameters and parses the response. It is also the object passed to
     * cancelPendingRequests, both before each new request and in onDestroy.
     */
    private InterviewCustomerElement mContentListElement;
    /**
     * Not used on this screen except to be copied unchanged into the result intent.
     */
    private SpaceInfo mSpaceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_customer);
        ButterKnife.bind(this);

        // If either extra is missing, the field stays null and that null is passed on, into the
        // request parameters or the result.
        mHouseId = getIntent().getStringExtra("key_house_id");
        mSpaceInfo = (SpaceInfo) getIntent().getSerializableExtra("key_house_info");

        initView();
        initData();
        // The first load goes through owner() rather than straight to getContentList, so the first
        // tab's selected state and the loading panel get set. This works because mType is still
        // null, so the guard in owner() lets the call through.
        owner();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_owner)
    public void owner() {
        // Tapping the tab that is already active returns early, so no duplicate request is issued.
        if ("1".equals(mType)) {
            return;
        }
        tv_owner.setSelected(true);
        tv_other.setSelected(false);
        mType = "1";
        // Shows the loading panel and hides the list until the response arrives. The same steps
        // appear in other() for the second tab.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getContentList();
    }

    @OnClick(R.id.tv_other)
    public void other() {
        if ("2".equals(mType)) {
            return;
        }
        tv_owner.setSelected(false);
        tv_other.setSelected(true);
        mType = "2";
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getContentList();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // While a request is in flight, taps on the state view are ignored. After an empty or
        // failed result, a tap retries the request with the current mType.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getContentList();
    }

    private void initView() {
        tvActionTitle.setText("访谈客户");
        // Pull gestures are switched off, so the refresh listener set below is never triggered.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChooseCustomerRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter delivers the clicked row view, and its tag is read as the row's
                // CustomerInfo. A view with no tag is ignored and the screen stays open.
                CustomerInfo info = (CustomerInfo) view.getTag();
                if (info != null) {
                    Intent intent = new Intent();
                    intent.putExtra("key_interview_customer", info);
                    intent.putExtra("key_house_info", mSpaceInfo);
                    // The result carries both the chosen customer and the SpaceInfo this screen
                    // was started with, so the caller gets the house context back alongside the
                    // customer.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
    }

    private void initData() {
        mContentListElement = new InterviewCustomerElement();
    }

    private void getContentList() {
        // Any request still pending for the element is cancelled first, so switching tabs quickly
        // does not leave a response for the previous type to overwrite the list.
        VolleyUtil.getInstance().cancelPendingRequests(mContentListElement);
        // Fixed page 1 with page size 10000, so the whole customer list is asked for in one
        // request.
        mContentListElement.setParams(mHouseId, mType, 1, 10000);
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest2(mContentListElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        List<CustomerInfo> response = mContentListElement.parseResponse(s);
                        // A null result and an empty list are both shown as the empty state. In
                        // that case the list container stays hidden, even though the adapter still
                        // holds whatever it showed before.
                        if (null != response && response.size() > 0) {
                            VisibleUtil.visible(mUiContainer);
                            VisibleUtil.gone(mLoadStateView);
                            mAdapter.setList(response);
                        } else {
                            mLoadStateView.loadEmpty();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failure message is derived from the VolleyError. Tapping the state
                        // view afterwards retries the request through reload().
                        mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, ChooseCustomerActivity.this));
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding list request when the screen is destroyed, so its callbacks do
        // not update views that are gone.
        VolleyUtil.getInstance().cancelPendingRequests(mContentListElement);
    }
}
