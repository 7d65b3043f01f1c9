/*
 * Shows the interview templates fetched from the server and returns the one the user taps.
 * onCreate binds the views, builds the list and adapter, creates the request element, shows the
 * loading panel and sends the request. A non-empty response fills the list; a null or empty one
 * switches the state view to its empty state; a failure shows a message. Tapping the state view
 * then calls reload. A selection is returned under "key_interview_template" with RESULT_OK, and
 * the screen finishes.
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
import com.qualelin.server.kinclient.interview.adapter.ChooseModelRecyclerAdapter;
import com.qualelin.server.kinclient.interview.data.InterviewTemplateInfo;
import com.qualelin.server.kinclient.interview.download.InterviewTemplateElement;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshBase;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.velbelia.tools.volley.ListStringRequest2;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ChooseModelActivity extends BaseSwipBackActivity {

    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;

    private RecyclerView recyclerView;
    private ChooseModelRecyclerAdapter mAdapter;

    /**
     * Holds the request parameters and parses the template list. It is also the object passed to
     * cancelPendingRequests in onDestroy, so it must be created before the first request.
     */
    private InterviewTemplateElement mContentListElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_model);
        ButterKnife.bind(this);

        // initView must run before getContentList because the response handler writes to mAdapter.
        // initData must run first as well, since it creates the element the request is built from.
        initView();
        initData();
        // The loading panel is shown and the list hidden until the first response arrives.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getContentList();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps on the state view are ignored while a request is running. After an empty or failed
        // result, a tap sends the same request again.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getContentList();
    }

    private void initView() {
        tvActionTitle.setText("访谈模型");
        // Pull gestures are switched off, so the refresh listener set below never fires.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChooseModelRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked row's tag is read as its InterviewTemplateInfo. A null tag leaves
                // the screen open.
                InterviewTemplateInfo info = (InterviewTemplateInfo) view.getTag();
                if (info != null) {
                    Intent intent = new Intent();
                    intent.putExtra("key_interview_template", info);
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
        mContentListElement = new InterviewTemplateElement();
    }

    private void getContentList() {
        // Fixed page 1 with page size 10000, so one request covers the whole template list.
        mContentListElement.setParams(1, 10000);
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest2(mContentListElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        List<InterviewTemplateInfo> response = mContentListElement.parseResponse(s);
                        // Both a null result and an empty list lead to the empty state.
                        if (null != response && response.size() > 0) {
                            VisibleUtil.visible(mUiContainer);
                            VisibleUtil.gone(mLoadStateView);
                            mAdapter.setList(response);
                        } else {
                            // The list container stays hidden in the empty case, because only the
                            // success branch makes it visible.
                            mLoadStateView.loadEmpty();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failure text is derived from the VolleyError, and the state view
                        // remains tappable for reload.
                        mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, ChooseModelActivity.this));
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
        // Cancels any pending template request when the screen is destroyed, so its callbacks do
        // not touch views that are gone.
        VolleyUtil.getInstance().cancelPendingRequests(mContentListElement);
    }
}
