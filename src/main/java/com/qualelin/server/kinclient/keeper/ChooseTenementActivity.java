/*
 * Shows a list of house users for the id passed under "key_building_id" and opens ChatActivity for
 * the user tapped. The list is fetched with a KeeperHouseUserElement request that is queued
 * through VolleyUtil. onCreate binds the views, sets up the list and the refresh listeners, and
 * creates the element; it then sends the first request while the load-state view covers the list.
 * Each response or error goes through loadComplete, which chooses between the empty, failed and
 * list views and sets the pull mode. mList, isRefresh and pageIndex are shared by the refresh
 * listener, the response callback and loadComplete.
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
import com.qualelin.server.kinclient.chat.ChatActivity;
import com.qualelin.server.kinclient.keeper.adapter.HouseUserRecyclerAdapter;
import com.qualelin.server.kinclient.keeper.data.KeeperHouseUserInfo;
import com.qualelin.server.kinclient.keeper.download.KeeperHouseUserElement;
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

public class ChooseTenementActivity extends BaseSwipBackActivity {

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

    /**
     * Read from the launching intent; it is the request parameter and is also copied into the
     * chosen user's house id.
     */
    private String mId;

    private RecyclerView recyclerView;
    private HouseUserRecyclerAdapter mAdapter;
    /**
     * The rows on screen. A refresh replaces them and a load-more appends to them. loadComplete
     * adds one extra trailing item when a response is shorter than pageSize.
     */
    private List<KeeperHouseUserInfo> mList;
    /**
     * True for the first load and for pull-down, false for pull-up; both the response path and the
     * error path branch on it.
     */
    private boolean isRefresh = true;
    private int pageIndex = 1;
    /**
     * Threshold for whether more pages exist: a response with fewer rows than this, for example 12
     * < 10000, turns off pull-up.
     */
    private int pageSize = 10000;

    private KeeperHouseUserElement mKeeperHouseUserElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_building);
        // Binding must come before initView, which reads tvActionTitle and pullToRefresh.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mId = intent.getStringExtra("key_building_id");

        initView();
        // initData must run before getTenementList, which uses the element it creates.
        initData();

        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getTenementList();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Ignores taps while a request is in flight, so a second request is not queued.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getTenementList();
    }

    private void initView() {
        tvActionTitle.setText("选择住户");

        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        mAdapter = new HouseUserRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops repeated taps so ChatActivity is not started twice.
                if (ResubmitUtil.isRepeatClick()) {
                    return;
                }
                // The adapter keeps each row's data in the view tag; a null tag is ignored.
                KeeperHouseUserInfo info = (KeeperHouseUserInfo) v.getTag();
                if (info != null) {
                    LogUtil.e("KeeperHouseUserInfo", info.getUserId() + ", " + info.getUserName());
                    info.setHouseId(mId);
                    Intent intent = new Intent(ChooseTenementActivity.this, ChatActivity.class);
                    intent.putExtra("key_house_user_info", info);
                    intent.putExtra("key_is_from_contacts", true);
                    // RESULT_OK is set and the activity finishes right after chat is launched, so
                    // the caller learns that a user was chosen.
                    startActivityForResult(intent, 124);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Down to Refresh
                isRefresh = true;
                // Pull-down restarts from the first page.
                pageIndex = 1;
                getTenementList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Up to Load More
                isRefresh = false;
                // Pull-up moves to the next page; loadComplete steps it back if the request fails.
                pageIndex++;
                getTenementList();
            }
        });
    }

    private void initData() {
        mKeeperHouseUserElement = new KeeperHouseUserElement();
    }

    private void getTenementList() {
        // Parameters are set again from mId on every call, including reloads.
        mKeeperHouseUserElement.setParams(mId);
        ListStringRequest request = new ListStringRequest(mKeeperHouseUserElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<KeeperHouseUserInfo> list = mKeeperHouseUserElement.parseResponse(response);
                // On refresh the old rows are cleared and then replaced by the parsed list, which
                // may be null. On load-more only a non-null result is appended.
                if (isRefresh) {
                    if (mList != null && !mList.isEmpty()) {
                        mList.clear();
                    }
                    mList = list;
                } else if (list != null) {
                    mList.addAll(list);
                }
                // The count is the size of this response alone, not of mList, so loadComplete can
                // tell whether this page was full.
                loadComplete(true, list == null ? 0 : list.size(), "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadComplete(false, 0, VolleyErrorHelper.getMessage(error, ChooseTenementActivity.this));
            }
        });
        VolleyUtil.getInstance().addToRequestQueue(request);
    }

    private void loadComplete(boolean success, int count, String message) {
        // Stops the pull indicator whatever the outcome.
        pullToRefresh.onRefreshComplete();
        if (success) {
            // Empty means null or no rows after the merge. Every success call here passes an empty
            // message, so the plain loadEmpty() is shown.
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
                // A short page means no more data: pull-up is turned off and an extra
                // KeeperHouseUserInfo(1) item is appended after the real rows. A full page keeps
                // both pull directions.
                if (count < pageSize) {
                    pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mList.add(new KeeperHouseUserInfo(1));
                } else {
                    pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                }

                mAdapter.setList(mList);
            }
        } else {
            // A failed first load or refresh replaces the list with the failure view, which can be
            // tapped to reload. A failed load-more keeps the rows, shows a toast and undoes the
            // page increment.
            if (isRefresh) {
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                mLoadStateView.loadFailed(message);
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                ToastUtil.showToast(ChooseTenementActivity.this, message);
                pageIndex--;
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks VolleyUtil to cancel requests still pending for the element once the activity is
        // destroyed.
        VolleyUtil.getInstance().cancelPendingRequests(mKeeperHouseUserElement);
    }
}
