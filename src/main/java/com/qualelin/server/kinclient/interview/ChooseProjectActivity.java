/*
 * Two-level picker that ends by forwarding a chosen space back to its caller. It fetches a list of
 * SpaceInfo and shows the top level first. Tapping a top-level entry (parentId "0") that has
 * children shows those children and records its name as the city. Tapping a lower-level entry
 * starts ChooseSpaceActivity with request code 143, passing the project id and a new SpaceInfo.
 * When that activity returns RESULT_OK, its result intent is passed on unchanged and this screen
 * finishes. mList is a stack of the levels shown, and back pops one level before leaving.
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
import com.qualelin.server.kinclient.interview.adapter.ChooseSpaceRecyclerAdapter;
import com.qualelin.server.kinclient.interview.data.SpaceInfo;
import com.qualelin.server.kinclient.interview.download.InterviewProjectElement;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshBase;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.velbelia.tools.volley.ListStringRequest2;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseProjectActivity extends BaseSwipBackActivity {

    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;

    private RecyclerView recyclerView;
    private ChooseSpaceRecyclerAdapter mAdapter;
    /**
     * Set when the user drills into a top-level entry, and copied into the SpaceInfo handed to
     * ChooseSpaceActivity.
     */
    private String mCityName;
    /**
     * Stack of displayed levels; the last element is what the adapter shows. Example: after the
     * first load it holds [top]; tapping a city makes it [top, children]; back returns to [top]
     * and shows the top level again; a further back finishes the screen.
     */
    private List<List<SpaceInfo>> mList = new ArrayList<>();

    private InterviewProjectElement mContentListElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_model);
        ButterKnife.bind(this);

        initView();
        initData();
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getContentList();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        // With more than one level stacked, back removes the current level and redisplays the one
        // beneath it instead of closing the screen.
        if (null != mList && mList.size() > 1) {
            mList.remove(mList.size() - 1);
            mAdapter.setList(mList.get(mList.size() - 1));
        } else {
            finish();
        }
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getContentList();
    }

    private void initView() {
        tvActionTitle.setText("访谈客户");
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChooseSpaceRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpaceInfo info = (SpaceInfo) view.getTag();
                if (info != null) {
                    // Only a top-level entry with a non-empty child list drills down. A top-level
                    // entry without children matches neither branch, so tapping it does nothing.
                    if ("0".equals(info.getParentId()) && null != info.getChildren() && info.getChildren().size() > 0) {
                        mList.add(info.getChildren());
                        mAdapter.setList(info.getChildren());
                        mCityName = info.getName();
                    } else if (!"0".equals(info.getParentId())) {
                        // A new SpaceInfo carrying only the id, the remembered city name and the
                        // project name is passed on, rather than the tapped entry itself.
                        SpaceInfo spaceInfo = new SpaceInfo();
                        spaceInfo.setId(info.getId());
                        spaceInfo.setCityName(mCityName);
                        spaceInfo.setProjectName(info.getName());

                        Intent intent = new Intent(ChooseProjectActivity.this, ChooseSpaceActivity.class);
                        intent.putExtra("key_project_id", info.getId());
                        intent.putExtra("key_house_info", spaceInfo);
                        // Request code 143 is the one onActivityResult matches to forward the
                        // result.
                        startActivityForResult(intent, 143);
                    }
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
        mContentListElement = new InterviewProjectElement();
    }

    private void getContentList() {
        mContentListElement.setParams("2");
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest2(mContentListElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        List<SpaceInfo> response = mContentListElement.parseResponse(s);
                        if (null != response && response.size() > 0) {
                            VisibleUtil.visible(mUiContainer);
                            VisibleUtil.gone(mLoadStateView);
                            mAdapter.setList(response);
                            // On success the response becomes the bottom level of the stack that
                            // back() unwinds.
                            mList.add(response);
                        } else {
                            // A null or empty result shows the empty state; the list container
                            // stays hidden and mList is unchanged.
                            mLoadStateView.loadEmpty();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failure text is derived from the VolleyError. Tapping the state view
                        // afterwards retries through reload().
                        mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, ChooseProjectActivity.this));
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择空间后将结果返回上一页
        if (143 == requestCode && resultCode == RESULT_OK) {
            // The intent returned by ChooseSpaceActivity is passed on unchanged. Any other result
            // code leaves this screen open at its current level.
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending project-list request when the screen is destroyed, so its callbacks
        // do not update views that are gone.
        VolleyUtil.getInstance().cancelPendingRequests(mContentListElement);
    }
}
