/*
 * Lets the user pick an incident type from a tree fetched over the network and returns the chosen
 * leaf to the caller. onCreate reads the complaint-or-repair type and the home-area flag from the
 * Intent, shows the loading state and starts the request. The response is narrowed by getList and
 * pushed as the first level onto mList, a stack of the lists shown so far. Tapping an entry with
 * children pushes its children, and tapping a leaf returns it with RESULT_OK. The back button pops
 * one level and finishes only when one level or none remains.
 */
package com.qualelin.server.kinclient.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.repair.adapter.IncidentTypeAdapter;
import com.qualelin.server.kinclient.repair.data.IncidentTypeInfo;
import com.qualelin.server.kinclient.repair.download.IncidentTypeNewElement;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.List;

public class IncidentTypeNewActivity extends BaseSwipBackActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvTitle;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.list_type)
    ListView mListView;

    private IncidentTypeAdapter mAdapter;

    private IncidentTypeNewElement mIncidentTypeNewElement;

    /***
     * 投诉 cmplain，其余为报修
     */
    private String mIncidentType;
    /**
     * Read from "key_is_home_area" and false by default; it decides which top-level branch getList
     * descends into for repair types.
     */
    private boolean isHomeArea;

    /**
     * Stack of levels the user has opened: index 0 is the narrowed response and the last entry is
     * the list the adapter shows, kept in step by onResponse, onItemClick and back().
     */
    private List<List<IncidentTypeInfo>> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_type);
        ButterKnife.bind(this);

        mIncidentType = getIntent().getStringExtra("key_incident_type");
        isHomeArea = getIntent().getBooleanExtra("key_is_home_area", false);
        initView();
        initData();


        // The list area stays hidden until a non-empty response arrives, so the user sees only the
        // loading state at first.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getIncidentTypeList();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        // With two levels, e.g. [first, children], the children are dropped and first is shown
        // again; with one level left, or none because loading failed or came back empty, the
        // screen closes.
        if (mList != null && mList.size() > 1) {
            mList.remove(mList.size() - 1);
            mAdapter.setList(mList.get(mList.size() - 1));
        } else {
            finish();
        }
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Ignores taps while a request is in flight, so a second request is not queued on top of
        // the first.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getIncidentTypeList();
    }

    private void initView() {
        if ("cmplain".equals(mIncidentType)) {
            tvTitle.setText("投诉类型");
        } else {
            tvTitle.setText("报修类型");
        }
        mAdapter = new IncidentTypeAdapter(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        mIncidentTypeNewElement = new IncidentTypeNewElement();
    }

    private void getIncidentTypeList() {
        // The request parameters come from the incident type, so complaint and repair screens
        // fetch different trees.
        mIncidentTypeNewElement.setParams(mIncidentType);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mIncidentTypeNewElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<IncidentTypeInfo> list = mIncidentTypeNewElement.parseResponse(response);
                // A null or empty parse shows the empty state and leaves mList unchanged, so
                // back() then finishes.
                if (list != null && list.size() > 0) {
                    VisibleUtil.gone(mLoadStateView);
                    VisibleUtil.visible(mUiContainer);
                    // The narrowed list becomes the bottom level, so back() never returns to the
                    // full response.
                    list = getList(list);
                    mList.add(list);
                    mAdapter.setList(list);
                } else {
                    mLoadStateView.loadEmpty();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // mList is left untouched on failure; tapping the failed state calls reload().
                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, IncidentTypeNewActivity.this));
            }
        }));
    }

    /**
     * For repair, returns the children of the first entry whose val is "201" when isHomeArea is
     * true, or "202" otherwise, and that has children. For example, [{val "201", 3 children}, {val
     * "202"}] with isHomeArea true yields those 3 children. Complaint lists, empty lists and lists
     * with no matching entry come back unchanged.
     */
    private List<IncidentTypeInfo> getList(List<IncidentTypeInfo> list) {
        //如果是投诉，直接返回
        if ("cmplain".equals(mIncidentType)) {
            return list;
        }
        //如果是报修，需要进行判断进哪一层
        else {
            if (list == null || list.size() <= 0) {
                return list;
            } else {
                for (int i = 0; i < list.size(); i++) {
                    IncidentTypeInfo info = list.get(i);
                    // Null entries are skipped rather than ending the search.
                    if (info == null) {
                        continue;
                    }
                    //如果是家庭住宅
                    if (isHomeArea) {
                        if ("201".equals(info.getVal())) {
                            if (info.getChildren() != null && info.getChildren().size() > 0) {
                                return info.getChildren();
                            }
                        }
                    }
                    //如果是公共区域
                    else {
                        if ("202".equals(info.getVal())) {
                            if (info.getChildren() != null && info.getChildren().size() > 0) {
                                return info.getChildren();
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the same element the request was built from, so the pending request can be
        // cancelled once the activity is gone.
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentTypeNewElement);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list the adapter currently holds, which is the top of mList.
        IncidentTypeInfo info = (IncidentTypeInfo) mAdapter.getItem(position);
        if (info != null) {
            LogUtil.e("IncidentType", info.getVal() + ", " + info.getName());
            // Entries with children open a deeper level instead of being returned, so only leaves
            // end the screen.
            if (info.getChildren() != null && info.getChildren().size() > 0) {
                List<IncidentTypeInfo> list = info.getChildren();
                mList.add(list);
                mAdapter.setList(list);
            } else {
                Intent intent = new Intent();
                // The whole entry goes into the result, so IncidentTypeInfo must be storable as an
                // Intent extra.
                intent.putExtra("key_incident_type_info", info);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
