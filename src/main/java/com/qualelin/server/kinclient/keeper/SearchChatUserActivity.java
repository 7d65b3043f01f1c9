/*
 * Lets the user type a keyword, fetches matching chat users page by page over Volley, and opens a
 * chat with the one tapped. The search key, both pull gestures, an incoming chat message and the
 * return from ChatActivity all lead to getChatUserList. That method reads the shared fields
 * mSearchVal, pageIndex and isRefresh, and its callbacks end in loadComplete, which shows either
 * the list container or the load-state view. isRefresh decides whether a page replaces mList or is
 * appended to it, and pageIndex is stepped back when a later page fails. The message listener
 * registered in initView is removed in onDestroy, along with pending requests for the element.
 */
package com.qualelin.server.kinclient.keeper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.chat.ChatActivity;
import com.qualelin.server.kinclient.chat.data.ChatMessageInfo;
import com.qualelin.server.kinclient.chat.helper.ChatHelper;
import com.qualelin.server.kinclient.keeper.adapter.ChatUserRecyclerAdapter;
import com.qualelin.server.kinclient.keeper.data.KeeperChatUserInfo;
import com.qualelin.server.kinclient.keeper.data.KeeperHouseUserInfo;
import com.qualelin.server.kinclient.keeper.download.KeeperChatUserElement;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索楼管相关业主的页面
 */

public class SearchChatUserActivity extends BaseSwipBackActivity {

    /**
     * mUiContainer and mLoadStateView are switched as a pair: whenever one is made visible, the
     * other is set to gone.
     */
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    @BindView(R.id.et_search)
    EditText et_search;

    /**
     * Taken from pullToRefresh's refreshable view in initView rather than bound directly.
     */
    private RecyclerView recyclerView;

    private ChatUserRecyclerAdapter mAdapter;

    private KeeperChatUserElement mKeeperChatUserElement;
    /**
     * Holds the rows of every page loaded so far. It stays null until the first response, is
     * replaced on a refresh, and is appended to on a load-more.
     */
    private List<KeeperChatUserInfo> mList;

    /**
     * True when the next response starts again from page 1 and replaces mList; false when it is
     * the next page to append.
     */
    private boolean isRefresh = true;

    /**
     * Page numbers start at 1. pageSize is also the threshold loadComplete uses to decide whether
     * more pages may exist.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Updated on every text change and trimmed, so input made only of spaces counts as empty.
     */
    private String mSearchVal;//搜索的关键词

    /**
     * Kept in a field so onDestroy can remove the same instance it registered with ChatHelper.
     */
    private ChatHelper.onReceiveMessageListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_chat_user);
        ButterKnife.bind(this);
        initView();
        // Creates mKeeperChatUserElement, which getChatUserList and every cancel call use.
        initData();
    }

    @OnClick(R.id.tv_cancel)
    public void cancel(){
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload(){
        // Ignores taps while a request is still running, so a second request is not started.
        if(mLoadStateView.isLoading())
            return ;
        // Retries with the current pageIndex and isRefresh, so a failed first-page search is
        // retried as page 1.
        if (TextUtils.isEmpty(mSearchVal)) {
            ToastUtil.showToast(this, "请输入搜索信息");
            return;
        }
        mLoadStateView.loading();
        getChatUserList();
    }

    // 设置View
    private void initView() {
        //设置刷新样式
        pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //获取RecyclerView实例
        recyclerView = pullToRefresh.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new ChatUserRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeated taps so ChatActivity is not started twice.
                if(ResubmitUtil.isRepeatClick())
                    return ;
                // Each item view's tag carries its row; a view whose tag is null opens nothing.
                KeeperChatUserInfo adapter=(KeeperChatUserInfo)v.getTag();
                if(adapter!=null){
                    // Copies the four fields ChatActivity needs into the type it receives under
                    // the extra "key_house_user_info".
                    KeeperHouseUserInfo mInfo = new KeeperHouseUserInfo();
                    mInfo.setHouseId(adapter.getHouseId());
                    mInfo.setProfilePhoto(adapter.getProfilePhoto());
                    mInfo.setUserId(adapter.getUserId());
                    mInfo.setUserName(adapter.getUserName());
                    Intent intent = new Intent(SearchChatUserActivity.this, ChatActivity.class);
                    intent.putExtra("key_house_user_info", mInfo);
                    // Request code 124 is matched in onActivityResult to reload the list when the
                    // chat closes.
                    startActivityForResult(intent, 124);
                }
            }
        });
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull-down restarts at page 1, and the response replaces the whole list.
                isRefresh = true;
                pageIndex = 1;
                getChatUserList();
            }

            // 上拉刷新
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull-up asks for the next page. If it fails, loadComplete steps pageIndex
                // back, so going from 2 to 3 and failing leaves it at 2.
                isRefresh = false;
                pageIndex++;
                getChatUserList();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cached here so the search key and reload can check for an empty keyword without
                // reading the EditText.
                mSearchVal = editable.toString().trim();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the IME search action; returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mSearchVal)) {
                        ToastUtil.showToast(SearchChatUserActivity.this, "请输入搜索信息");
                        return true;
                    }
                    // A new search hides the old list and shows the loading state full screen.
                    VisibleUtil.visible(mLoadStateView);
                    VisibleUtil.gone(mUiContainer);
                    isRefresh = true;
                    pageIndex = 1;
                    mLoadStateView.loading();
                    // Cancels any request still in flight so a reply to the previous keyword is
                    // not delivered over the new search.
                    VolleyUtil.getInstance().cancelPendingRequests(mKeeperChatUserElement);
                    getChatUserList();
                    return true;
                }
                return false;
            }
        });

        mListener = new ChatHelper.onReceiveMessageListener() {

            @Override
            public void onReceiveMessage(ChatMessageInfo message) {
                LogUtil.e("SearchChatUser", "onReceiveMessage...");
                // Any incoming chat message reloads the list from page 1.
                refreshView();
            }
        };
        ChatHelper.getInstance().addReceiveListener(mListener);
    }

    /*
     * 初始化方法
     */
    private void initData() {
        // One element is reused for every request: setParams overwrites its parameters, and it
        // also serves as the handle for cancelling.
        mKeeperChatUserElement = new KeeperChatUserElement();
    }

    /**
     *  获取聊天的用户列表（业主）
     */
    private void getChatUserList() {
        // Takes keyword, page and size from the shared fields at the moment of the call.
        mKeeperChatUserElement.setParams(mSearchVal, pageIndex, pageSize);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mKeeperChatUserElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsing may return null, in which case alist stays an empty list; getRows may
                // also return null, and the lines below handle that.
                KeeperChatUserInfo.KeeperChatInfo mKeeperChatInfo = mKeeperChatUserElement.parseResponse(response);
                //初始化参数
                List<KeeperChatUserInfo> alist = new ArrayList<>();
                if (mKeeperChatInfo != null) {
                    alist = mKeeperChatInfo.getRows();
                }
                //判断刷新类型
                if (isRefresh) {
                    // On a refresh the old rows are cleared and mList is replaced by this page.
                    if (mList != null && !mList.isEmpty()) {
                        mList.clear();
                    }
                    mList = alist;
                } else if (alist != null) {
                    // On a load-more the page is appended to the rows already shown.
                    mList.addAll(alist);
                }
                // size is the count of this page only, not the total; for example, 7 rows with
                // pageSize 10 marks the last page.
                loadComplete(true, alist == null ? 0 : alist.size(), "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Turns the Volley error into a message that can be shown to the user.
                String errorMsg = VolleyErrorHelper.getMessage(error, SearchChatUserActivity.this);
                loadComplete(false, 0, errorMsg);
            }
        }));
    }

    /**
     * 加载结果
     */
    private void loadComplete(boolean isSuccess, int size, String errorMsg) {
        //停止刷新
        pullToRefresh.onRefreshComplete();
        if (isSuccess) {
            // Checks the whole list, not this page, so a load-more that returns no rows keeps the
            // rows already shown.
            if (mList == null || mList.isEmpty()) {
                //没有返回数据或解析失败(内容为空)
                if (TextUtils.isEmpty(errorMsg)) {
                    mLoadStateView.loadEmpty();
                } else {
                    mLoadStateView.loadEmpty(errorMsg);
                }
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                return;
            }
            VisibleUtil.visible(mUiContainer);
            VisibleUtil.gone(mLoadStateView);
            // With pageSize 10, a page of 10 rows enables pull-up through BOTH, while 7 rows keeps
            // pull-down only and appends the end marker.
            if (size < pageSize) {
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                //添加最后的格子用以来是否还有下一页
                mList.add(new KeeperChatUserInfo(1));
            } else {
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
            //刷新数据
            mAdapter.setList(mList);
        } else {
            // If the first page fails, the failure view replaces the list; tapping it calls
            // reload.
            if (isRefresh) {
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                //加载失败
                mLoadStateView.loadFailed(errorMsg);
                // 禁用上拉刷新
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                // If a later page fails, the rows already shown stay, and pageIndex is stepped
                // back so the next pull-up asks for the same page again.
                ToastUtil.showToast(this, errorMsg);
                pageIndex--;
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    /**
     * 刷新页面
     */
    private void refreshView() {
        // Does the same reset as the search key: it shows loading, restarts at page 1 and cancels
        // any pending request before fetching.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        isRefresh = true;
        pageIndex = 1;
        VolleyUtil.getInstance().cancelPendingRequests(mKeeperChatUserElement);
        getChatUserList();
    }

    /*
     * 回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the chat opened with 124 reloads the list and reports RESULT_OK to this
        // activity's caller.
        if (requestCode == 124) {
            refreshView();
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so ChatHelper no longer calls refreshView on a destroyed
        // activity.
        ChatHelper.getInstance().removeReceiveListener(mListener);
        VolleyUtil.getInstance().cancelPendingRequests(mKeeperChatUserElement);
    }
}
