/*
 * Shows a paged, pull-to-refresh list of incidents of the type passed in the key_incident_type
 * extra. getIncidentList queues one page request through Volley. The response either replaces the
 * list on refresh or is appended on load more. loadComplete then chooses between the state view
 * and the list container and sets which pull directions stay enabled. isRefresh and pageIndex are
 * shared state that the pull listeners, refreshView and the error path must set before each
 * request. Tapping an item opens RepairDetailActivity with request code 107, and an OK result
 * reloads from page one.
 */
package com.qualelin.server.kinclient.repair;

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
import com.qualelin.server.kinclient.repair.adapter.IncidentRecyclerAdapter;
import com.qualelin.server.kinclient.repair.data.IncidentInfo;
import com.qualelin.server.kinclient.repair.download.IncidentListElement;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshBase;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.List;

public class RepairListActivity extends BaseSwipBackActivity {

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
  private RecyclerView recyclerView;
  private IncidentRecyclerAdapter mAdapter;
  private String mIncidentType;
  private List<IncidentInfo> mList;

  private IncidentListElement mIncidentListElement;

  /**
   * isRefresh decides whether the next response replaces or extends the list. pageIndex is
   * 1-based. pageSize is both the requested page size and the threshold that detects the last
   * page.
   */
  private boolean isRefresh = true;
  private int pageIndex = 1;
  private int pageSize = 10;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_repair_list);
    ButterKnife.bind(this);
    // Read before the first request because every request sends it and the item click listener
    // forwards it to the detail screen.
    mIncidentType = getIntent().getStringExtra("key_incident_type");
    initView();
    initData();
    // The first load shows only the state view, in its loading form, until loadComplete decides
    // what to show.
    VisibleUtil.visible(mLoadStateView);
    VisibleUtil.gone(mUiContainer);
    mLoadStateView.loading();
    getIncidentList();
  }

  @OnClick(R.id.img_action_bar_back)
  public void back() {
    finish();
  }

  @OnClick(R.id.layout_loading_status)
  public void reload() {
    // Taps on the state view are ignored while a request is running, so repeated taps do not queue
    // duplicate loads.
    if (mLoadStateView.isLoading()) {
      return;
    }
    mLoadStateView.loading();
    getIncidentList();
  }

  private void initView() {
    tvActionTitle.setText("工单记录");
    recyclerView = pullToRefresh.getRefreshableView();
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new IncidentRecyclerAdapter(this);
    recyclerView.setAdapter(mAdapter);
    mAdapter.setItemClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each row's tag carries its IncidentInfo, and a click on a view without a tag does
        // nothing.
        final IncidentInfo incident = (IncidentInfo) v.getTag();
        if (incident != null) {
          LogUtil.e("IncidentInfo", incident.getId() + ", " + incident.getDescription());
          Intent intent = new Intent(RepairListActivity.this, RepairDetailActivity.class);
          intent.putExtra("key_incident_id", incident.getId());
          intent.putExtra("key_incident_type", mIncidentType);
          startActivityForResult(intent, 107);
        }
      }
    });
    pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
      @Override public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down restarts at page 1 and marks the response to replace the whole list.
        isRefresh = true;
        pageIndex = 1;
        getIncidentList();
      }

      @Override public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-up advances the page before sending. The error path undoes this increment, so the
        // next pull-up retries the same page.
        isRefresh = false;
        pageIndex++;
        getIncidentList();
      }
    });
  }

  private void initData() {
    mIncidentListElement = new IncidentListElement();
  }

  private void getIncidentList() {
    // The element carries type, page and size into the request and later parses the reply, so its
    // params must be set before queuing.
    mIncidentListElement.setParams(mIncidentType, pageIndex, pageSize);
    VolleyUtil.getInstance()
        .addToRequestQueue(
            new JsonStringRequest(mIncidentListElement, new Response.Listener<String>() {
          @Override public void onResponse(String payload) {
            final List<IncidentInfo> list = mIncidentListElement.parseResponse(payload);
            // On refresh the old list is emptied and replaced by the new page, which may be null.
            // On load more, a null page leaves the list unchanged.
            if (isRefresh) {
              if (mList != null && !mList.isEmpty()) {
                mList.clear();
              }
              mList = list;
            } else if (list != null) {
              mList.addAll(list);
            }
            // The count passed on is the size of this page only, not of the whole list, and it is
            // what loadComplete compares with pageSize.
            loadComplete(true, list == null ? 0 : list.size(), "");
          }
        }, new Response.ErrorListener() {
          @Override public void onErrorResponse(VolleyError error) {
            loadComplete(false, 0, VolleyErrorHelper.getMessage(error, RepairListActivity.this));
          }
        }));
  }

  private void loadComplete(boolean success, int pageSize, String errorMsg) {
    pullToRefresh.onRefreshComplete();
    if (success) {
      // A null or empty list after a successful load shows the empty state instead of the list.
      if (mList == null || mList.isEmpty()) {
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

      // Example with pageSize 10: a page of 7 items ends paging, turns pull-up off and appends a
      // footer entry, while a full page of 10 keeps both directions. When the total is a multiple
      // of 10, the following empty page is what ends paging.
      if (pageSize < this.pageSize) { // 最后一页, 添加无更多数据提示
        pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mList.add(new IncidentInfo(1));
      } else {
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
      }
      mAdapter.setList(mList);
    } else {
      // A failed refresh shows the failed state and allows only pull-down. A failed load more
      // keeps the current list, shows a toast and steps pageIndex back.
      if (isRefresh) {
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loadFailed(errorMsg);
        pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
      } else {
        ToastUtil.showToast(this, errorMsg);
        pageIndex--;
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
      }
    }
  }

  /**
   * Full reload after returning from the detail screen: shows the loading state and restarts at
   * page 1.
   */
  private void refreshView() {
    VisibleUtil.visible(mLoadStateView);
    VisibleUtil.gone(mUiContainer);
    mLoadStateView.loading();
    isRefresh = true;
    pageIndex = 1;
    getIncidentList();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result from the detail screen started with 107 triggers a reload.
    if (requestCode == 107 && resultCode == RESULT_OK) {
      refreshView();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels pending requests tied to mIncidentListElement, so a late reply is not applied to
    // this finished activity.
    VolleyUtil.getInstance().cancelPendingRequests(mIncidentListElement);
  }
}
