/*
 * Lists the floors under the id passed in the intent and lets the user pick one to drill down
 * further. onCreate binds the views, sets up the list and pull-to-refresh, creates the request
 * element, and then starts the first load. getBlockList sends the request, and loadComplete
 * chooses between the state view and the list, using the shared isRefresh, pageIndex and mList
 * fields. A picked floor opens ChooseHouseActivity for a result, and an OK result is passed
 * straight back to this screen's own caller.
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
import com.qualelin.server.kinclient.keeper.download.KeeperFloorElement;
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

public class ChooseFloorActivity extends BaseSwipBackActivity {

    private BuildingRecyclerAdapter mAdapter;
    /**
     * The list handed to the adapter. A refresh replaces it, a load-more appends to it, and it is
     * null when a refresh parsed nothing.
     */
    private List<KeeperBuildingInfo.FloorInfo> mList;
    /**
     * Builds each request's parameters and parses its response, and is also the key used to cancel
     * pending requests in onDestroy.
     */
    private KeeperFloorElement mKeeperBuildingElement;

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
    private RecyclerView recyclerView;
    private String mId;
    /**
     * True for the first load and for pull-down, false for pull-up. The response handler reads it
     * to choose replace or append, and loadComplete reads it to choose a full error screen or a
     * toast.
     */
    private boolean isRefresh = true;
    private int pageIndex = 1;
    /**
     * A response shorter than this counts as the last page. So 40 floors leave only pull-down
     * enabled, and only 10000 or more items keep pull-up on.
     */
    private int pageSize = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_building);
        // Must come after setContentView, because the bindings search the decor view; a missing id
        // throws here.
        ButterKnife.bind(this);
        // Null if the extra is absent; the same value is given to the request element on every
        // load.
        mId = getIntent().getStringExtra("key_building_id");
        initView();
        initData();
        // The screen starts on the loading state with the list hidden until the first response
        // arrives.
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
        // Ignores taps while a load is already showing, so the state view cannot queue duplicate
        // requests.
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
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BuildingRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops taps that ResubmitUtil reports as repeats, so one tap opens only one child
                // screen.
                if (ResubmitUtil.isRepeatClick()){
                    return;
                }
                // The row's FloorInfo is read from the clicked view's tag, and a null tag does
                // nothing.
                KeeperBuildingInfo.FloorInfo info = (KeeperBuildingInfo.FloorInfo) view.getTag();
                if (info != null) {
                    LogUtil.e("FloorInfo", info.getFloorId() + ", " + info.getFloorName());
                    Intent intent = new Intent(ChooseFloorActivity.this, ChooseHouseActivity.class);
                    // The floor id travels under the same key this screen reads its own id from,
                    // and ChooseHouseActivity reads that key in turn.
                    intent.putExtra("key_building_id", info.getFloorId());
                    // Request code 123 is matched in onActivityResult to pass the final choice
                    // upward.
                    startActivityForResult(intent, 123);
                }
            }
        });
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down goes back to page 1 and replaces the list.
                isRefresh = true;
                pageIndex = 1;
                getBlockList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up moves to the next page and appends; loadComplete rolls pageIndex back if
                // the request fails.
                isRefresh = false;
                pageIndex++;
                getBlockList();
            }
        });
    }

    private void initData() {
        mKeeperBuildingElement = new KeeperFloorElement();
    }

    private void getBlockList() {
        // The parameters are reset from mId before every request, whichever page is being loaded.
        mKeeperBuildingElement.setParams(mId);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(
                mKeeperBuildingElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<KeeperBuildingInfo.FloorInfo> list = mKeeperBuildingElement.parseResponse(response);
                if (isRefresh) {
                    // The old list is emptied and then replaced by the parsed one, which may be
                    // null.
                    if (mList != null && !mList.isEmpty()) {
                        mList.clear();
                    }
                    mList = list;
                } else if (list != null) {
                    mList.addAll(list);
                }
                // count is the size of this response alone, so the last-page check looks only at
                // the newest page.
                loadComplete(true, list == null ? 0: list.size(), "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadComplete(false, 0, VolleyErrorHelper.getMessage(error, ChooseFloorActivity.this));
            }
        }));
    }

    private void loadComplete(boolean isSuccess, int count, String msg) {
        // The pull indicator is stopped first, on success and failure alike.
        pullToRefresh.onRefreshComplete();
        if (isSuccess) {
            // The only success caller passes an empty msg, so this branch shows the default empty
            // text.
            if (mList == null || mList.isEmpty()) {
                if (TextUtils.isEmpty(msg)) {
                    mLoadStateView.loadEmpty();
                } else {
                    mLoadStateView.loadEmpty(msg);
                }
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                return;
            }
            VisibleUtil.visible(mUiContainer);
            VisibleUtil.gone(mLoadStateView);
            // For example, count 12 against pageSize 10000 leaves only pull-down enabled. One
            // extra FloorInfo(1) is then appended after the 12 rows, so the adapter gets 13 items.
            // A full page keeps both directions enabled.
            if (count < pageSize) {
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mList.add(new KeeperBuildingInfo.FloorInfo(1));
            } else {
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
            mAdapter.setList(mList);
        } else {
            // A failed first load or pull-down swaps the screen for the error state. A failed
            // pull-up keeps the rows, shows a toast and undoes the pageIndex increment.
            if (isRefresh) {
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                mLoadStateView.loadFailed(msg);
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                ToastUtil.showToast(ChooseFloorActivity.this, msg);
                pageIndex--;
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the house screen closes this screen too, passing its data up
        // unchanged; a cancel just returns here.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks VolleyUtil to cancel requests still pending for this element, the same object given
        // to each ListStringRequest.
        VolleyUtil.getInstance().cancelPendingRequests(mKeeperBuildingElement);
    }
}
