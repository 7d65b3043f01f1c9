/*
 * Shows a tree of report classifications one level at a time and hands the chosen item back to the
 * caller. onCreate shows a loading state and requests the top level through Volley. The parsed
 * response becomes the first entry of mList, a stack of levels whose last entry is what the
 * adapter displays. Tapping an item with children pushes its children, and back pops a level or
 * closes the page. Confirm searches the shown level for a selected item and returns it with
 * RESULT_OK.
 */
package com.qualelin.server.kinclient.interview;

import android.app.Activity;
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
import com.qualelin.server.kinclient.interview.adapter.ChooseClassifyRecyclerAdapter;
import com.qualelin.server.kinclient.interview.data.ClassifyInfo;
import com.qualelin.server.kinclient.interview.download.ClassifyListElement;
import com.qualelin.server.kinclient.repair.data.BusinessInfo;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshBase;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.velbelia.tools.volley.ListStringRequest2;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:选择报事分类页面
 */
public class ClassifyListActivity extends BaseSwipBackActivity {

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
    private ChooseClassifyRecyclerAdapter mAdapter;
    private ClassifyListElement mClassifyListElement;
    /**
     * Stack of levels: index 0 is the server's top level, and each later entry is the children of
     * an item tapped in the level before. Push and pop both keep the adapter showing the last
     * entry.
     */
    private List<List<ClassifyInfo>> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_classify);
        ButterKnife.bind(this);

        initView();
        initData();

        // The list container stays hidden until a non-empty response arrives; until then the load
        // state view shows loading, empty or failed.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getClassifyList();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        // Example: after tapping into two nested levels mList holds 3 lists, so back removes the
        // third and shows the second. With one level left, or none if loading never succeeded,
        // back closes the page instead.
        if (mList != null && mList.size() > 1) {
            mList.remove(mList.size() - 1);
            mAdapter.setList(mList.get(mList.size() - 1));
        } else {
            finish();
        }
    }

    @OnClick(R.id.tv_action_bar_menu)
    public void submit() {
        // Returns early when ResubmitUtil reports a repeat click, so a double tap cannot set the
        // result twice.
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // Only the level currently shown is searched, and the first item that is selected and has
        // date type 0 wins. A selected item with another date type leaves info null and brings up
        // the prompt.
        ClassifyInfo info = null;
        if (mList != null && mList.size() > 0) {
            List<ClassifyInfo> list = mList.get(mList.size() - 1);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ClassifyInfo classifyInfo = list.get(i);
                    if (classifyInfo != null && classifyInfo.getDateType() == 0 && classifyInfo.isSelect()) {
                        info = classifyInfo;
                        break;
                    }
                }
            }
        }
        if (info == null) {
            ToastUtil.showToast(this, "请选择报事分类");
        } else {
            Intent intent = new Intent();
            // The ClassifyInfo object itself goes into the extra, so it must be Serializable or
            // Parcelable for putExtra to accept it.
            intent.putExtra("key_incident_type_info", info);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps on the state view are ignored while it reports loading, so a retry cannot queue a
        // second request.
        if (mLoadStateView.isLoading()) return;
        mLoadStateView.loading();
        getClassifyList();
    }

    private void initView() {
        tvActionTitle.setText("选择报事分类");
        VisibleUtil.visible(tvActionMenu);
        tvActionMenu.setText("确认");

        // The whole list comes from one request, so pulling is turned off.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);

        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChooseClassifyRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // With single select on, submit relies on at most one item per level reporting isSelect().
        mAdapter.setSingleSelect(true);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassifyInfo info = (ClassifyInfo) v.getTag();
                // Items without children are leaves: tapping one pushes no level, and it stays on
                // screen for confirm to pick up.
                if (info != null && info.getChildren() != null && info.getChildren().size() > 0) {
                    mList.add(info.getChildren());
                    mAdapter.setList(info.getChildren());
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
        mClassifyListElement = new ClassifyListElement();
    }

    private void getClassifyList() {
        // The same element object is later passed to cancelPendingRequests in onDestroy, which
        // ties the cancel to this request.
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest2(mClassifyListElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<ClassifyInfo> list = mClassifyListElement.parseResponse(response);
                if (list != null && list.size() > 0) {
                    VisibleUtil.visible(mUiContainer);
                    VisibleUtil.gone(mLoadStateView);

                    // A successful load pushes the first level. A null or empty parse leaves mList
                    // empty and shows the empty state, so back then finishes and confirm shows the
                    // prompt.
                    mList.add(list);
                    mAdapter.setList(list);

                } else {
                    mLoadStateView.loadEmpty();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failure message stays on the state view, and tapping it runs reload to try
                // again.
                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, ClassifyListActivity.this));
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
        // Cancels the request if it is still pending, so Volley does not deliver its callbacks to
        // a destroyed activity.
        VolleyUtil.getInstance().cancelPendingRequests(mClassifyListElement);
    }

    private void filterList(List<BusinessInfo> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                BusinessInfo info = list.get(i);
                if (info != null) {
                    if (info.getChildren() != null && info.getChildren().size() > 0) {
                        filterList(info.getChildren());
                    }
                    if ((info.filterPlan() && (info.getChildren() == null || info.getChildren().size() == 0))) {
                        list.remove(i);
                        i--;
                    }
                }
            }
        }
    }
}
