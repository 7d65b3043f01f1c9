/*
 * Lets the user pick buildings within one project through a drill-down list with multiple
 * selection, and returns them to the caller. It loads the project's scope tree by the id from the
 * intent, treats the first root as the project, and shows its children. Tapping an item below
 * level 3 pushes that item's children as a new page onto mList, and back pops a page or finishes.
 * Confirm gathers the selected level-3 items on the top page, stamps each with the project id and
 * a combined name, and returns them under "key_project_info" with RESULT_OK.
 */
package com.qualelin.server.kinclient.auth;

import android.app.Activity;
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
import com.qualelin.server.kinclient.auth.adapter.ChooseBuildingRecyclerAdapter;
import com.qualelin.server.kinclient.auth.data.ScopeInfo;
import com.qualelin.server.kinclient.auth.download.GetAuthScopeElement;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseBuildingActivity extends BaseSwipBackActivity {

    @BindView(R.id.tv_action_bar_title)TextView tvActionTitle;
    @BindView(R.id.tv_action_bar_menu)TextView tvActionMenu;
    @BindView(R.id.listview_pull_to_refresh)PullToRefreshRecyclerView pullToRefresh;
    @BindView(R.id.layout_loading_status)LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)View mUiContainer;

    private RecyclerView recyclerView;
    private ChooseBuildingRecyclerAdapter mAdapter;

    private GetAuthScopeElement mGetAuthScopeElement;
    private String mProjectId;
    private String mProjectName;

    /**
     * Stack of pages, and the last list is the one the adapter shows. Index 0 is the first level
     * below the project.
     */
    private List<List<ScopeInfo>> mList = new ArrayList<>();

    /**
     * Name of the tapped parent, placed before each chosen building's name on confirm. It is empty
     * when the page was reached through an unnamed level-2 group or after going back.
     */
    private String mBlockName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_project);
        ButterKnife.bind(this);

        mProjectId = getIntent().getStringExtra("key_project_id");

        initView();
        initData();

        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getScopeList();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back(){

        // With more than one page, the top page is dropped and the page below is shown. With one
        // page or none, the screen closes.
        if(mList != null && mList.size() > 1){
            mList.remove(mList.size() - 1);

            mAdapter.setList(mList.get(mList.size() - 1));
            mBlockName = "";
        }else {
            finish();
        }

    }

    @OnClick(R.id.tv_action_bar_menu)
    public void submit(){

        if(ResubmitUtil.isRepeatClick()){
            return;
        }

        List<ScopeInfo> list = new ArrayList<>();
        if(mList != null && mList.size() > 0){
            List<ScopeInfo> infoList = mList.get(mList.size() - 1);
            for (int i = 0; i < infoList.size(); i++) {
                ScopeInfo info = infoList.get(i);
                // Only items of data type 0 that are selected and at level 3 are kept, and every
                // other entry on the top page is ignored.
                if(info != null && info.getDateType() == 0 && info.isSelect() && info.getLevel() == 3){
                    info.setProjectId(mProjectId);
                    // Example: project "A", block "B" and building "3" give "AB3".
                    info.setProjectName(mProjectName + mBlockName + info.getName());
                    list.add(info);
                }
            }
        }

        // If nothing on the top page matches, a toast is shown and the screen stays open.
        if(list.size() == 0){
            ToastUtil.showToast(this, "请选择楼栋");
            return;
        }

        Intent intent = new Intent();
        // The list goes through the Serializable overload of putExtra.
        intent.putExtra("key_project_info", (Serializable) list);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    @OnClick(2131231218)
    public void reload(){
        // A reload is ignored while a request is loading, so repeated taps do not queue duplicate
        // requests.
        if(mLoadStateView.isLoading()){
            return;
        }

        mLoadStateView.loading();
        getScopeList();
    }

    private void initView(){

        tvActionTitle.setText("选择服务范围");
        VisibleUtil.visible(tvActionMenu);
        tvActionMenu.setText("确认");
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);

        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChooseBuildingRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);

        // Multiple selection lets several buildings be chosen on one page.
        mAdapter.setSingleSelect(false);

        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked item is read from the view's tag, and a null tag or a level-3 item
                // does nothing here.
                ScopeInfo info = (ScopeInfo)view.getTag();

                if(info != null && info.getLevel() < 3){

                    List<ScopeInfo> list = getChildrenList(info);

                    // If the item has no children, the current page and mBlockName stay unchanged.
                    if(list != null && list.size() > 0){

                        mBlockName = info.getName();

                        mList.add(list);
                        mAdapter.setList(list);
                    }

                }
            }
        });
    }

    private void initData(){
        mGetAuthScopeElement = new GetAuthScopeElement();
    }


    /**
     * 楼栋列表
     */
    private void getScopeList(){

        mGetAuthScopeElement.setParams(mProjectId);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetAuthScopeElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<ScopeInfo> list = mGetAuthScopeElement.parseResponse(response);

                // The first root is taken as the project: its name becomes mProjectName and its
                // children form the first page, while any other roots are ignored.
                if(list != null && list.size() > 0 && list.get(0) != null){
                    mProjectName = list.get(0).getName();
                    list = getChildrenList(list.get(0));
                }

                // If the list is empty after unwrapping, the empty state is shown and the UI
                // container stays hidden.
                if(list != null && list.size() > 0){
                    VisibleUtil.gone(mLoadStateView);
                    VisibleUtil.visible(mUiContainer);

                    mList.add(list);
                    mAdapter.setList(list);
                }else {
                    // Failures only update the load-state view, and mList is left untouched.
                    mLoadStateView.loadEmpty();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(volleyError, ChooseBuildingActivity.this));
            }
        }));

    }

    /**
     * 处理子数据，考虑到分期和楼栋
     *
     * @param parent 父数据
     * @return 子数据列表
     */
    private List<ScopeInfo> getChildrenList(ScopeInfo parent){

        List<ScopeInfo> info = new ArrayList<>();
        if(parent != null){

            List<ScopeInfo> list = parent.getChildren();

            if(list != null && list.size() > 0){

                for (int i = 0; i < list.size(); i++) {

                    ScopeInfo sInfo = list.get(i);

                    // A level-2 item with an empty name is flattened: its children take its place
                    // on this page and mBlockName is cleared. Example: children [unnamed group of
                    // buildings 1 and 2, building 3] give the page [1, 2, 3, extra entry].
                    if(sInfo.getLevel() == 2 && TextUtils.isEmpty(sInfo.getName())){

                        // An unnamed group with null children is left out entirely.
                        if(sInfo.getChildren() != null){
                            info.addAll(sInfo.getChildren());
                            mBlockName = "";
                        }

                    }else {
                        info.add(sInfo);
                    }

                }

                // One ScopeInfo(1) entry is added at the end whenever the parent has children. A
                // null parent or one with no children gives an empty list.
                info.add(new ScopeInfo(1));
            }

        }

        return info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending scope request once the screen is destroyed.
        VolleyUtil.getInstance().cancelPendingRequests(mGetAuthScopeElement);
    }
}
