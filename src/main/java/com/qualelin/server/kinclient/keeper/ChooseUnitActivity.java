/*
 * Lists the units under the id passed as "key_building_id" and sends a tapped unit on to
 * ChooseFloorActivity. The list is loaded with a KeeperUnitElement request through VolleyUtil. The
 * refresh listener sets isRefresh and pageIndex, getBlockList queues the request, and the response
 * or error reaches loadComplete, which chooses the visible view and the pull mode. When the floor
 * screen returns RESULT_OK, this activity passes the same result data to its own caller and
 * finishes. That way a selection made further down the chain travels back up.
 */
package com.qualelin.server.kinclient.keeper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.keeper.adapter.BuildingRecyclerAdapter;
import com.qualelin.server.kinclient.keeper.data.KeeperBuildingInfo;
import com.qualelin.server.kinclient.keeper.download.KeeperUnitElement;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshBase;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ChooseUnitActivity extends BaseSwipBackActivity {

    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;

    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;

    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;

    private String mId;

    private RecyclerView recyclerView;
    private BuildingRecyclerAdapter mAdapter;
    /**
     * The rows on screen. A refresh replaces them and a load-more appends to them. An extra
     * UnitInfo(1) item is added when a page comes back short.
     */
    private List<KeeperBuildingInfo.UnitInfo> mList;
    private boolean isRefresh = true;
    private int pageIndex = 1;
    /**
     * A response smaller than this, for example 8 rows, counts as the last page.
     */
    private int pageSize = 10000;

    private KeeperUnitElement mKeeperBuildingElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_building);
        // Views must be bound before initView uses them, and initData must create the element
        // before getBlockList runs.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mId = intent.getStringExtra("key_building_id");

        initView();
        initData();

        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getBlockList();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Skips the tap while loading so that requests don't stack up.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getBlockList();
    }

    private void initView() {
        tvActionTitle.setText("选择住户");

        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        mAdapter = new BuildingRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a double tap starting two floor screens.
                if (ResubmitUtil.isRepeatClick()) {
                    return;
                }
                KeeperBuildingInfo.UnitInfo info = (KeeperBuildingInfo.UnitInfo) v.getTag();
                if (info != null) {
                    LogUtil.e("UnitInfo", info.getUnitId() + ", " + info.getUnitName());
                    Intent intent = new Intent(ChooseUnitActivity.this, ChooseFloorActivity.class);
                    // The unit id goes under the same extra key this activity reads, so the next
                    // screen receives it as its own parent id.
                    intent.putExtra("key_building_id", info.getUnitId());
                    // 123 is the request code that onActivityResult checks before forwarding the
                    // result.
                    startActivityForResult(intent, 123);
                }
            }
        });

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Down to Refresh
                isRefresh = true;
                pageIndex = 1;
                getBlockList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Up to Load More
                isRefresh = false;
                // Moves to the next page; a failed load-more decrements it again in loadComplete.
                pageIndex++;
                getBlockList();
            }
        });
    }

    private void initData() {
        mKeeperBuildingElement = new KeeperUnitElement();
    }

    private void getBlockList() {
        mKeeperBuildingElement.setParams(mId);
        ListStringRequest request = new ListStringRequest(mKeeperBuildingElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<KeeperBuildingInfo.UnitInfo> list = mKeeperBuildingElement.parseResponse(response);
                // Refresh clears the old rows and takes the parsed list, which may be null;
                // load-more appends only non-null results.
                if (isRefresh) {
                    if (mList != null && !mList.isEmpty()) {
                        mList.clear();
                    }
                    mList = list;
                } else if (list != null) {
                    mList.addAll(list);
                }
                // Passes this response's size, not the merged total, so a full page keeps pull-up
                // on.
                loadComplete(true, list == null ? 0 : list.size(), "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadComplete(false, 0, VolleyErrorHelper.getMessage(error, ChooseUnitActivity.this));
            }
        });
        VolleyUtil.getInstance().addToRequestQueue(request);
    }

    private void loadComplete(boolean success, int count, String message) {
        // Ends the pull animation on every outcome before changing views.
        pullToRefresh.onRefreshComplete();
        if (success) {
            if (mList == null || mList.isEmpty()) {
                if (TextUtils.isEmpty(message)) {
                    mLoadStateView.loadEmpty();
                } else {
                    mLoadStateView.loadEmpty(message);
                }
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
            } else {
                VisibleUtil.visible(mUiContainer);
                VisibleUtil.gone(mLoadStateView);
                // On a short page only pull-down stays available, and an extra UnitInfo(1) item is
                // added after the real rows.
                if(count < pageSize) {
                    pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mList.add(new KeeperBuildingInfo.UnitInfo(1));
                } else {
                    pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                }

                mAdapter.setList(mList);
            }
        } else {
            // A failed first load or refresh shows the failure view, which can be tapped to
            // reload. A failed load-more keeps the rows, shows a toast and restores pageIndex.
            if (isRefresh) {
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                mLoadStateView.loadFailed(message);
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                ToastUtil.showToast(ChooseUnitActivity.this, message);
                pageIndex--;
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a floor screen that returns without RESULT_OK, leaves this
        // activity open.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks VolleyUtil to cancel requests still pending for the element once the activity is
        // destroyed.
        VolleyUtil.getInstance().cancelPendingRequests(mKeeperBuildingElement);
    }
}
