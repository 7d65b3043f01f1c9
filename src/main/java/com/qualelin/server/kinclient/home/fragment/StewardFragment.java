/*
 * Drives the steward tab's paged chat-user list. onCreateView binds the views, registers for
 * EventBus events, sets up the adapter and pull-to-refresh, shows the loading state and requests
 * page 1. Each request goes through KeeperChatUserElement with pageIndex and pageSize, and the
 * reply either rebuilds mList or appends to it depending on isRefresh; loadComplete then picks the
 * visible view and the pull mode. refreshView, reached from activity results and bus events,
 * cancels any pending request and reloads from page 1, and onDestroyView undoes the registration,
 * pending requests and view binding.
 */
package com.qualelin.server.kinclient.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseFragment;
import com.qualelin.server.kinclient.chat.ChatActivity;
import com.qualelin.server.kinclient.keeper.ChooseBlockActivity;
import com.qualelin.server.kinclient.keeper.SearchChatUserActivity;
import com.qualelin.server.kinclient.keeper.adapter.ChatUserRecyclerAdapter;
import com.qualelin.server.kinclient.keeper.data.KeeperChatUserInfo;
import com.qualelin.server.kinclient.keeper.data.KeeperHouseUserInfo;
import com.qualelin.server.kinclient.keeper.download.KeeperChatUserElement;
import com.qualelin.server.kinclient.utils.EventUtil;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 超级管家: the steward tab. Lists the house users the steward chats with (newest chat first, with
 * the last message and the unread count) under a search row that opens SearchChatUserActivity; a
 * row opens the chat. The menu opens the household pickers (block → build → unit → floor → house →
 * tenant → chat). The list reloads after a chat and whenever a keeper message arrives (events 6
 * and 7).
 */
public class StewardFragment extends BaseFragment {

    @BindView(R.id.img_action_bar_back)
    ImageView ivActionBack;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.tv_action_bar_menu)
    TextView tvActionMenu;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    private Unbinder mUnbinder;
    private RecyclerView recyclerView;
    private ChatUserRecyclerAdapter mAdapter;
    /**
     * Holds the request parameters, parses replies and also serves as the tag for cancelling
     * pending requests.
     */
    private KeeperChatUserElement mKeeperChatUserElement;
    /**
     * The search row first, then the users; the foot row ends the last page.
     */
    private List<KeeperChatUserInfo> mList;
    /**
     * True when the next reply should replace mList and a failure should show the full-screen
     * error; false for load-more, which appends and only shows a toast on failure.
     */
    private boolean isRefresh = true;
    /**
     * 1-based; a pull-up raises it before the request, and a failed load-more lowers it again.
     */
    private int pageIndex = 1;
    /**
     * A reply with fewer rows than this marks the last page.
     */
    private int pageSize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.keeper_fragment_steward, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView; without this call onEvent never runs.
        EventBus.getDefault().register(this);
        initView();
        mKeeperChatUserElement = new KeeperChatUserElement();

        // The first load shows only the loading view until loadComplete swaps in the list.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getChatUserList();
        return view;
    }

    @OnClick(R.id.tv_action_bar_menu)
    public void contacts() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        startActivityForResult(new Intent(getContext(), ChooseBlockActivity.class), 125);
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Ignores taps while a request is running, so the error view starts only one retry at a
        // time.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getChatUserList();
    }

    /**
     * EventBus finds this handler by the name onEvent; event codes other than 6 and 7 are ignored.
     */
    public void onEvent(EventUtil event) {
        // 6: a chat opened from the pickers was left; 7: a keeper message arrived.
        if (event.getEvent() == 6 || event.getEvent() == 7) {
            refreshView();
        }
    }

    private void initView() {
        VisibleUtil.gone(ivActionBack);
        tvActionTitle.setText("超级管家");
        tvActionMenu.setText("通讯录");
        pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ChatUserRecyclerAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ResubmitUtil.isRepeatClick()) {
                    return;
                }
                startActivityForResult(new Intent(getContext(), SearchChatUserActivity.class), 126);
            }
        });
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ResubmitUtil.isRepeatClick()) {
                    return;
                }
                // The adapter's tag is expected to carry the row's user; a row without one does
                // nothing.
                KeeperChatUserInfo user = (KeeperChatUserInfo) v.getTag();
                if (user != null) {
                    // Copies four fields from the chat-list row into the house-user type sent
                    // under key_house_user_info.
                    KeeperHouseUserInfo info = new KeeperHouseUserInfo();
                    info.setHouseId(user.getHouseId());
                    info.setProfilePhoto(user.getProfilePhoto());
                    info.setUserId(user.getUserId());
                    info.setUserName(user.getUserName());
                    Intent intent = new Intent(getContext(), ChatActivity.class);
                    intent.putExtra("key_house_user_info", info);
                    startActivityForResult(intent, 124);
                }
            }
        });
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull-down always restarts at page 1 and replaces the list.
                isRefresh = true;
                pageIndex = 1;
                getChatUserList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = false;
                pageIndex++;
                getChatUserList();
            }
        });
    }

    private void getChatUserList() {
        // An empty search value lists every user the steward chats with.
        mKeeperChatUserElement.setParams("", pageIndex, pageSize);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mKeeperChatUserElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null reply or missing rows count as an empty page, so the load still succeeds
                // with size 0.
                KeeperChatUserInfo.KeeperChatInfo info = mKeeperChatUserElement.parseResponse(response);
                List<KeeperChatUserInfo> rows = info == null || info.getRows() == null
                        ? new ArrayList<KeeperChatUserInfo>() : info.getRows();
                // Each refresh starts a new list whose first entry is the search row; the null
                // check covers a load-more reply arriving when no list exists yet.
                if (isRefresh || mList == null) {
                    mList = new ArrayList<>();
                    mList.add(new KeeperChatUserInfo(2));
                }
                mList.addAll(rows);
                // The count passed is this page's row count, not the list size, so the last-page
                // check works per page.
                loadComplete(true, rows.size(), "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadComplete(false, 0, VolleyErrorHelper.getMessage(error, getContext()));
            }
        }));
    }

    private void loadComplete(boolean isSuccess, int size, String errorMsg) {
        // The pull spinner is stopped on every outcome.
        pullToRefresh.onRefreshComplete();
        if (isSuccess) {
            VisibleUtil.visible(mUiContainer);
            VisibleUtil.gone(mLoadStateView);
            // A page shorter than pageSize is the last one and gets the foot row.
            if (size < pageSize) {
                // With pageSize 10, a 10-row page sets BOTH so a pull-up can ask for page 2, while
                // a 4-row page gets the foot row and disables pull-up; with exactly 10 users, page
                // 2 returns 0 rows and adds the foot row then.
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mList.add(new KeeperChatUserInfo(1));
            } else {
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
            mAdapter.setList(mList);
        } else if (isRefresh) {
            VisibleUtil.visible(mLoadStateView);
            VisibleUtil.gone(mUiContainer);
            mLoadStateView.loadFailed(errorMsg);
            pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            ToastUtil.showToast(getContext(), errorMsg);
            // Rolls pageIndex back so the next pull-up asks for the same page again.
            pageIndex--;
            pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    private void refreshView() {
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        isRefresh = true;
        pageIndex = 1;
        // Cancelling before the new request keeps a stale reply for an older page from being
        // appended after the reset.
        VolleyUtil.getInstance().cancelPendingRequests(mKeeperChatUserElement);
        getChatUserList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from a chat, the search or the pickers: unread counts and last messages changed.
        if (requestCode == 124 || requestCode == 125 || requestCode == 126) {
            // resultCode is not checked, so returning with a cancelled result also refreshes.
            refreshView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering and cancelling come before unbind, so neither an event nor a late reply
        // reaches the views after they are released.
        EventBus.getDefault().unregister(this);
        VolleyUtil.getInstance().cancelPendingRequests(mKeeperChatUserElement);
        mUnbinder.unbind();
    }
}
