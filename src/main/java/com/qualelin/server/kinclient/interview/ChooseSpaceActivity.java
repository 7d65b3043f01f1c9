/*
 * Lets the user drill down a tree of spaces for one project and pick a leaf. onCreate reads the
 * project id and a SpaceInfo from the intent, shows the loading state and requests the top level.
 * mList is a stack of the levels shown so far, and mNameList holds the names of the parents the
 * user tapped. Tapping a node that has children pushes a new level, and back() pops one or
 * finishes at the top. Tapping a leaf fills in the SpaceInfo and opens ChooseCustomerActivity,
 * whose OK result is passed straight back to the caller.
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
import com.qualelin.server.kinclient.interview.download.InterviewSpaceElement;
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

public class ChooseSpaceActivity extends BaseSwipBackActivity {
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
     * Describes the list request; the same object is the tag that onDestroy uses to cancel the
     * pending requests.
     */
    private InterviewSpaceElement mContentListElement;

    private String mProjectid;
    private SpaceInfo mSpaceInfo;
    /**
     * Index 0 holds the server's top level and the last entry is what the adapter shows; once
     * loaded, mNameList always has exactly one entry fewer.
     */
    private List<List<SpaceInfo>> mList = new ArrayList<>();
    private List<String> mNameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_model);
        ButterKnife.bind(this);
        mProjectid = getIntent().getStringExtra("key_project_id");
        // Leaf taps write the chosen id and the joined name into this object and forward it to the
        // next screen.
        mSpaceInfo = (SpaceInfo) getIntent().getSerializableExtra("key_house_info");
        initView();
        initData();
        // The content stays hidden until the first non-empty response arrives.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getContentList();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        // With zero or one level on the stack, back leaves the screen; otherwise it drops the
        // current level and shows its parent. For example, [top, Tower A] becomes [top] and "Tower
        // A" is dropped from mNameList.
        if (null == mList || mList.size() <= 1) {
            finish();
        } else {
            mList.remove(mList.size() - 1);
            mAdapter.setList(mList.get(mList.size() - 1));
            mNameList.remove(mNameList.size() - 1);
        }
    }

    /**
     * 刷新
     */
    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Ignores taps while a load is in progress, so this path never starts a second request.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getContentList();
    }


    private void initView() {
        tvActionTitle.setText("访谈客户");
        //不用上拉下拉
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChooseSpaceRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view without a SpaceInfo tag is ignored.
                SpaceInfo space = (SpaceInfo) v.getTag();
                if (null != space) {
                    // A non-empty child list opens a new level; null or empty children mark a
                    // leaf.
                    if (null != space.getChildren() && space.getChildren().size() > 0) {
                        mList.add(space.getChildren());
                        mAdapter.setList(space.getChildren());
                        mNameList.add(space.getName());
                    } else {
                        mSpaceInfo.setId(space.getId());
                        mSpaceInfo.setName(getHouseName(space.getName()));

                        Intent data = new Intent(ChooseSpaceActivity.this, ChooseCustomerActivity.class);
                        data.putExtra("key_house_id", space.getId());
                        data.putExtra("key_house_info", mSpaceInfo);
                        // Request code 143 is what onActivityResult matches.
                        startActivityForResult(data, 143);
                    }
                }
            }
        });
        // Both callbacks are empty, which matches the DISABLED mode set above.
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
        mContentListElement = new InterviewSpaceElement();
    }

    private void getContentList() {
        mContentListElement.setParams(mProjectid, "1");
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest2(mContentListElement,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                List<SpaceInfo> contents = mContentListElement.parseResponse(response);
                                // A null or empty list shows the empty state and leaves mList
                                // empty, so back() then simply finishes.
                                if (null != contents && contents.size() > 0) {
                                    VisibleUtil.visible(mUiContainer);
                                    VisibleUtil.gone(mLoadStateView);
                                    mAdapter.setList(contents);
                                    // Pushed as the bottom of the level stack that back() unwinds.
                                    mList.add(contents);
                                } else {
                                    mLoadStateView.loadEmpty();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, ChooseSpaceActivity.this));
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed customer choice closes this screen as well; a cancel returns here with
        // the same level still shown.
        if(requestCode == 143 && resultCode == RESULT_OK){
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight list request when the activity is destroyed.
        VolleyUtil.getInstance().cancelPendingRequests(mContentListElement);
    }


    /**
     * Joins the parent names in the order they were tapped, with no separator, then adds the leaf
     * name. For example, ["Tower A", "Floor 3"] and "Room 2" give "Tower AFloor 3Room 2".
     */
    private String getHouseName(String houseName){
        String name = "";
        if(null != mNameList && mNameList.size() > 0){
            for(int i = 0; i<mNameList.size(); i++){
                name = name+mNameList.get(i);
            }
        }
        name = name+houseName;
        return name;
    }
}
