/*
 * Shows a drill-down tree of business entries fetched with Volley and returns the entry the user
 * confirms to the caller through setResult. onCreate shows the loading view and calls
 * getBusinessList. The response is pruned by filterList and becomes the first level of mList.
 * Tapping an item that has children pushes them as a new level, and back() pops a level or
 * finishes once only the root remains. submit() takes the selected entry on the current level,
 * checks it against the isPlan mode and its flow flag, and puts it in the result Intent.
 */
package com.qualelin.server.kinclient.repair;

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
import com.qualelin.server.kinclient.repair.adapter.ChooseBusinessRecyclerAdapter;
import com.qualelin.server.kinclient.repair.data.BusinessInfo;
import com.qualelin.server.kinclient.repair.download.BusinessListElement;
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
 * 选择业务（报修）
 */
public class BusinessListActivity extends BaseSwipBackActivity {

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
    private RecyclerView recyclerView;
    private ChooseBusinessRecyclerAdapter mAdapter;

    // 业务树的逐级列表，最后一项为当前显示的层级
    private List<List<BusinessInfo>> mList = new ArrayList<>();

    /**
     * Read from the launching Intent's "key_is_plan_wo" extra, defaulting to false. It decides
     * which entries submit() accepts.
     */
    private boolean isPlan = false;

    /**
     * Created once in initData. It builds the request, parses the response, and is passed to
     * cancelPendingRequests in onDestroy.
     */
    private BusinessListElement mBusinessListElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_business);
        ButterKnife.bind(this);

        isPlan = getIntent().getBooleanExtra("key_is_plan_wo", false);

        // initView must run before getBusinessList so mAdapter exists when the response arrives.
        // initData must run before it so mBusinessListElement is not null when the request is
        // built.
        initView();
        initData();

        // The list stays hidden behind the loading state until the first response decides between
        // content, empty and failed.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getBusinessList();

    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        // With zero or one level, only the root, the back button closes the screen. Deeper, it
        // drops the top level and shows the one below. Example: with root, child and grandchild
        // levels, size goes from 3 to 2 and the child list is shown again.
        if (mList == null || mList.size() <= 1) {
            finish();
        } else {
            mList.remove(mList.size() - 1);
            mAdapter.setList(mList.get(mList.size() - 1));
        }
    }

    @OnClick(R.id.tv_action_bar_menu)
    public void submit() {
        // Does nothing when ResubmitUtil reports a repeated click.
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }


        // Only the level currently displayed is searched. The first non-null entry with
        // getDateType() 0 and isSelect() true is taken, so a selected entry with any other
        // dateType is never chosen.
        BusinessInfo info = null;
        if (mList != null && mList.size() > 0) {
            List<BusinessInfo> list
                    = mList.get(mList.size() - 1);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    BusinessInfo temp = list.get(i);
                    if (temp != null && temp.getDateType() == 0 && temp.isSelect()) {
                        info = temp;
                        break;
                    }
                }
            }

        }

        if (info == null) {
            ToastUtil.showToast(this, "请选择业务");
            return;
        }


        // Outside plan mode, only entries whose getType() is "2" pass. In plan mode, entries whose
        // isPlan() is true are rejected. Example: isPlan false and type "1" shows the toast and
        // keeps the screen open.
        if ((!isPlan && !"2".equals(info.getType()))
                || (isPlan && info.isPlan())) {
            ToastUtil.showToast(this, "请选择临时业务类型");
            return;
        }

        // Only the exact value "0" is refused; any other value, null included, passes.
        if ("0".equals(info.getIsflow())) {
            ToastUtil.showToast(this, "业务没有配置流程信息");
            return;
        }

        // The chosen BusinessInfo goes back to the caller under "key_incident_type_info" with
        // RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("key_incident_type_info", info);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // A tap while a request is already loading is ignored, so reload never queues a second
        // request on top of a running one.
        if (mLoadStateView.isLoading()) {
            return;
        }

        mLoadStateView.loading();
        getBusinessList();
    }

    private void initView() {
        tvActionTitle.setText("选择业务");

        VisibleUtil.visible(tvActionMenu);
        tvActionMenu.setText("确认");

        // Pull gestures are switched off, so the list is loaded only by onCreate and reload().
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = pullToRefresh.getRefreshableView();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new ChooseBusinessRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);

        //单选
        mAdapter.setSingleSelect(true);

        // The tag of an item is read as a BusinessInfo. If it has children, they are pushed on
        // mList as a new level and displayed. A tap on an item without children changes nothing
        // here.
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessInfo businessInfo = (BusinessInfo) v.getTag();
                if (businessInfo != null && businessInfo.getChildren() != null
                        && businessInfo.getChildren().size() > 0) {
                    mList.add(businessInfo.getChildren());
                    mAdapter.setList(businessInfo.getChildren());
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
        mBusinessListElement = new BusinessListElement();
    }

    private void getBusinessList() {
        ListStringRequest request = new ListStringRequest(
                mBusinessListElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The list is pruned in place before the emptiness check. A response whose
                        // entries are all filtered out therefore shows the empty state.
                        List<BusinessInfo> list = mBusinessListElement.parseResponse(response);
                        //业务树过滤
                        filterList(list);
                        if (null != list && list.size() > 0) {
                            VisibleUtil.visible(mUiContainer);
                            VisibleUtil.gone(mLoadStateView);
                            // This becomes the root level, and back() finishes the screen once
                            // only this level remains.
                            mList.add(list);
                            mAdapter.setList(list);
                        } else {
                            mLoadStateView.loadEmpty();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failure message from VolleyErrorHelper is shown on the load view,
                        // and a tap on that view calls reload().
                        mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, BusinessListActivity.this));
                    }
                }
        );

        VolleyUtil.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending list request for mBusinessListElement so its response is not
        // delivered to a destroyed screen.
        VolleyUtil.getInstance().cancelPendingRequests(mBusinessListElement);
    }

    /**
     * 过滤列表<br/>
     * 递归移除需要过滤且没有子项的业务
     */
    private void filterList(List<BusinessInfo> list) {

        // Works depth-first: children are filtered before their parent is judged, so a
        // filterPlan() parent whose children were all removed is removed too. Removing at i and
        // then stepping back with i-- keeps the next element from being skipped. Example: [A
        // (filtered, no children), B] removes A at i=0, i becomes -1, and B is then checked at
        // i=0.
        if (list != null && list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {
                BusinessInfo businessInfo = list.get(i);

                if (null != businessInfo) {

                    if (null != businessInfo.getChildren() && businessInfo.getChildren().size() > 0) {
                        filterList(businessInfo.getChildren());
                    }

                    if (businessInfo.filterPlan()) {
                        if (null == businessInfo.getChildren() || businessInfo.getChildren().size() == 0) {
                            list.remove(i);
                            i--;
                        }
                    }
                }
            }

        }

    }
}
