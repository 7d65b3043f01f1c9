/*
 * Shows the buildings inside one block as the second step of choosing a household, and hands the
 * final choice back to the screen that started it. The block id arrives in the key_building_id
 * extra and is handed to the request element before every load. onCreate reads it before initView
 * and initData, so the first getBlockList already has it. Responses go through loadComplete, which
 * toggles between the loading view and the list. Tapping a building opens ChooseUnitActivity for a
 * result, and an OK result is passed upward.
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
import com.qualelin.server.kinclient.keeper.download.KeeperBuildElement;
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

public class ChooseBuildActivity extends BaseSwipBackActivity {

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

    /**
     * True for the first load and for pull-down refreshes, false for pull-up loads. It decides
     * whether a response replaces or extends mList, and how a failure is shown.
     */
    private boolean isRefresh = true;
    /**
     * Raised on pull-up and lowered again in loadComplete when that load fails, so the same page
     * number is used on retry.
     */
    private int pageIndex = 1;
    /**
     * Set so large that almost any response is shorter, so the first page is treated as the last.
     * For example, 12 buildings is less than 10000, so pull-up is turned off.
     */
    private int pageSize = 10000;
    private KeeperBuildElement mKeeperBuildingElement;
    private BuildingRecyclerAdapter mAdapter;
    private List<KeeperBuildingInfo.BuildInfo> mList;
    /**
     * Block id taken from the launching intent; it is null if the extra is absent, and it is
     * passed unchanged to setParams on every load.
     */
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_building);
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
        // Taps on the state view during a running load are ignored, so they cannot start a second
        // request.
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
            public void onClick(View v) {
                // Rapid repeat taps are dropped so one selection cannot open several pickers.
                if (ResubmitUtil.isRepeatClick()){
                    return;
                }
                // The row's tag is cast to BuildInfo; a row whose tag is null is ignored.
                KeeperBuildingInfo.BuildInfo buildInfo = (KeeperBuildingInfo.BuildInfo) v.getTag();
                if (null != buildInfo) {
                    LogUtil.e("BuildInfo", buildInfo.getBuildId() + ", " + buildInfo.getBuildName());
                    Intent intent = new Intent(ChooseBuildActivity.this, ChooseUnitActivity.class);
                    // The building id reuses the key_building_id key for the next picker, and
                    // request code 123 is matched in onActivityResult.
                    intent.putExtra("key_building_id", buildInfo.getBuildId());
                    startActivityForResult(intent, 123);
                }
            }
        });

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getBlockList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = false;
                pageIndex++;
                getBlockList();
            }
        });
    }

    private void initData() {
        mKeeperBuildingElement = new KeeperBuildElement();
    }

    private void getBlockList() {
        // The block id is set again before every request, so refreshes and page loads all ask for
        // the same block.
        mKeeperBuildingElement.setParams(mId);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mKeeperBuildingElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<KeeperBuildingInfo.BuildInfo> buildInfos = mKeeperBuildingElement.parseResponse(response);
                // A refresh empties the old list and swaps in the new one; a page load appends to
                // what is already shown.
                if (isRefresh) {
                    if (null != mList && !mList.isEmpty()) {
                        mList.clear();
                    }
                    mList = buildInfos;
                } else if (buildInfos != null) {
                    mList.addAll(buildInfos);
                }
                // parseResponse can return null, in which case the size passed on is 0.
                loadComplete(true, buildInfos == null ? 0 : buildInfos.size(), "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadComplete(false, 0, VolleyErrorHelper.getMessage(error, ChooseBuildActivity.this));
            }
        }));
    }

    private void loadComplete(boolean isSuccess, int size, String msg) {
        // Stops the pull indicator first, on success and on failure alike.
        pullToRefresh.onRefreshComplete();
        if (isSuccess) {
            if (null == mList || mList.isEmpty()) {
                // The success path always passes an empty msg, so this branch shows the default
                // empty state.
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
            // A page shorter than pageSize means there is no more data. Pull-up is turned off, and
            // one extra BuildInfo built with 1 is appended after the real rows.
            if (size < pageSize) {
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                //已经没有更多了
                mList.add(new KeeperBuildingInfo.BuildInfo(1));
            } else {
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
            mAdapter.setList(mList);
        } else {
            // A failed first load or refresh replaces the list with the failure view. A failed
            // page load keeps the list, shows a toast and steps pageIndex back.
            if (isRefresh) {
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                mLoadStateView.loadFailed(msg);
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                ToastUtil.showToast(this, msg);
                pageIndex--;
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the unit picker is forwarded, using the same data intent, and
        // then this screen closes so its caller receives the choice.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests registered under this element when the screen is destroyed.
        VolleyUtil.getInstance().cancelPendingRequests(mKeeperBuildingElement);
    }
}
