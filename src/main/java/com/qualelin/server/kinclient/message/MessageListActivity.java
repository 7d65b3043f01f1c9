/*
 * Lists the user's messages one page at a time from the server and lets the user open one or mark
 * all as read. onCreate builds the three request elements and requests page 1 while the load-state
 * view shows loading. Pull-down resets to page 1 and pull-up moves to the next page, and both go
 * through getIncidentList. Its response or error goes to loadComplete, which merges the pages and
 * chooses what to show. A read request for one message or the mark-all request sets RESULT_OK and
 * reloads from page 1 through refreshView, so isRefresh, pageIndex and mList are state shared by
 * all these callbacks.
 */
package com.qualelin.server.kinclient.message;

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
import com.qualelin.server.kinclient.message.adapter.MessageRecyclerAdapter;
import com.qualelin.server.kinclient.message.data.MessageInfo;
import com.qualelin.server.kinclient.message.download.MessageListElement;
import com.qualelin.server.kinclient.message.download.MessageReadAllElement;
import com.qualelin.server.kinclient.message.download.MessageReadElement;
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

public class MessageListActivity extends BaseSwipBackActivity {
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
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    private MessageRecyclerAdapter mAdapter;
    private RecyclerView recyclerView;

    /**
     * Accumulates every page loaded since the last refresh and is handed to the adapter as a
     * whole.
     */
    private List<MessageInfo> mList;

    /**
     * True means the next response replaces mList; false means it is appended as a further page.
     */
    private boolean isRefresh = true;
    /**
     * Page numbers start at 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private MessageListElement mMessageListElement;
    private MessageReadElement mMessageReadElement;
    private MessageReadAllElement mMessageReadAllElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);
        initView();
        initData();
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        // The first load shows the full-screen loading state; later pulls use the pull-to-refresh
        // indicator instead.
        mLoadStateView.loading();
        getIncidentList();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_action_bar_menu)
    public void repairList() {
        // ResubmitUtil throttles repeated taps so only one mark-all request is started.
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        readALLMessage();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload(){
        if(mLoadStateView.isLoading()){
            return;
        }
        mLoadStateView.loading();
        getIncidentList();
    }

    private void initView(){
        tvActionTitle.setText("消息中心");
        // The mark-read menu stays hidden until loadComplete has a non-empty list to show.
        VisibleUtil.gone(tvActionMenu);
        tvActionMenu.setText("标记已读");

        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MessageRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is expected to tag each item view with its MessageInfo; untagged
                // views are ignored.
                MessageInfo info = (MessageInfo)v.getTag();
                if(info!=null){
                    Intent intent = new Intent(MessageListActivity.this, MessageDetailActivity.class);
                    intent.putExtra("key_message_info",info);
                    startActivity(intent);

                    // A read request is sent only when isRead is not "1", so already-read messages
                    // cause no network call.
                    if(!"1".equals(info.getIsRead())){
                        readMessage(info.getId());
                    }

                }
            }
        });

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getIncidentList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = false;
                // Advanced before the request; loadComplete steps it back if that page fails.
                pageIndex++;
                getIncidentList();
            }
        });
    }

    private void initData(){
        mMessageListElement = new MessageListElement();
        mMessageReadElement = new MessageReadElement();
        mMessageReadAllElement = new MessageReadAllElement();
    }

    private void getIncidentList(){
        // The element carries the current page and size, so pageIndex must be set before this
        // call.
        mMessageListElement.setParams(pageIndex,pageSize);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mMessageListElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<MessageInfo> temp = mMessageListElement.parseResponse(response);
                // On refresh the old list is replaced by the new page, even when that page is
                // null.
                if(isRefresh){
                    if(mList!=null&&!mList.isEmpty()){
                        mList.clear();
                    }
                    mList = temp;
                }else if(temp!=null){
                    mList.addAll(temp);
                }
                // Counts only the page just received, not the whole list, so loadComplete can tell
                // whether more pages may exist.
                int size = temp==null?0:temp.size();
                loadComplete(true,size,"");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String msg = VolleyErrorHelper.getMessage(error, MessageListActivity.this);
                loadComplete(false,0,msg);
            }
        }));
    }

    /**
     * isSuccess chooses between the result branch and the error branch, and msg is the error text
     * or an empty string. pullToRefresh.onRefreshComplete is called first so the pull indicator
     * stops in every case.
     */
    private void loadComplete(boolean isSuccess,int size,String msg){
        pullToRefresh.onRefreshComplete();
        if(isSuccess){
            // An empty or null list after success shows the empty state and hides both the list
            // and the mark-read menu.
            if(mList==null||mList.isEmpty()){
                if(TextUtils.isEmpty(msg)){
                    mLoadStateView.loadEmpty();
                }else{
                    mLoadStateView.loadEmpty(msg);
                }
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                VisibleUtil.gone(tvActionMenu);
            }else{
                VisibleUtil.visible(mUiContainer);
                VisibleUtil.gone(mLoadStateView);
                VisibleUtil.visible(tvActionMenu);

                // With pageSize 10, a page of 4 gives size 4 < 10, so pull-up is turned off and a
                // MessageInfo built with 1 is appended. A full page of 10 keeps both pull
                // directions on.
                if(size < pageSize){
                    pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mList.add(new MessageInfo(1));
                }else{
                    pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mAdapter.setList(mList);
            }
        }else{
            // A failed refresh has no list worth keeping, so the full-screen failure view is shown
            // and only pull-down stays enabled.
            if(isRefresh){
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                VisibleUtil.gone(tvActionMenu);
                mLoadStateView.loadFailed(msg);
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }else{
                ToastUtil.showToast(this,msg);
                // Undoes the increment from onPullUpToRefresh. For example, page 3 fails,
                // pageIndex returns to 2, and the next pull-up asks for page 3 again.
                pageIndex -- ;
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    private void readMessage(String recordId){
        mMessageReadElement.setParams(recordId);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mMessageReadElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // RESULT_OK tells the caller that read state changed; the list is then reloaded so
                // item states match the server.
                setResult(RESULT_OK);
                refreshView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors on a single read are handled without a toast, and the list is left as it
                // was.
                VolleyErrorHelper.handleErrorWithoutToast(error,MessageListActivity.this);
            }
        }));
    }



    private void readALLMessage(){
        // A blocking dialog covers the mark-all request and is dismissed in both the success and
        // error paths.
        showLoadingDialog();
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mMessageReadAllElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                setResult(RESULT_OK);
                refreshView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error,MessageListActivity.this);
            }
        }));
    }

    /**
     * Resets to page 1 in replace mode and shows the loading view before fetching.
     */
    private void refreshView(){
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        isRefresh = true;
        pageIndex = 1;
        // Cancels any list request still in flight so a late older page cannot be merged into the
        // fresh page-1 result.
        VolleyUtil.getInstance().cancelPendingRequests(mMessageListElement);
        getIncidentList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling all three request kinds keeps their callbacks from touching views after the
        // activity is destroyed.
        VolleyUtil.getInstance().cancelPendingRequests(mMessageListElement);
        VolleyUtil.getInstance().cancelPendingRequests(mMessageReadElement);
        VolleyUtil.getInstance().cancelPendingRequests(mMessageReadAllElement);
    }
}
