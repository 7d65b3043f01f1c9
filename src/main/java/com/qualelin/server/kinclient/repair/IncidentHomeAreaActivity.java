/*
 * Lets the user pick one home-area house from a server list and hands it back to the calling
 * screen. onCreate shows the loading state and calls getHomeArea, which queues a request built
 * from mGetHomeHouseElement. Its response either fills the list or switches the load state view to
 * empty or failed, and tapping that view retries through reload. A tapped house is flagged as home
 * area and returned as the "key_house_info" extra with RESULT_OK, and onDestroy cancels pending
 * requests keyed by the same element.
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
import com.qualelin.server.kinclient.repair.adapter.IncidentAddrAdapter;
import com.qualelin.server.kinclient.repair.house.data.BuildInfo;
import com.qualelin.server.kinclient.repair.house.download.GetHomeHouseElement;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.List;

public class IncidentHomeAreaActivity extends BaseSwipBackActivity implements
        AdapterView.OnItemClickListener {

    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvTitle;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.list_area)
    ListView mListView;

    /**
     * Built in initView with home-area mode on; onItemClick reads items back from it by position.
     */
    private IncidentAddrAdapter mAdapter;
    /**
     * Created in initData, which onCreate runs before getHomeArea; it parses each response and is
     * the key onDestroy uses to cancel requests.
     */
    private GetHomeHouseElement mGetHomeHouseElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_home_area);
        ButterKnife.bind(this);

        initView();
        initData();

        // The list container stays hidden until a non-empty response arrives.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getHomeArea();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps during a request are ignored, so a tap cannot queue a second request while one is
        // still loading.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getHomeArea();
    }

    private void initView() {
        tvTitle.setText("选择区域");

        mAdapter = new IncidentAddrAdapter(this);
        mAdapter.setHomeArea(true);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        mGetHomeHouseElement = new GetHomeHouseElement();
    }

    private void getHomeArea() {
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest(mGetHomeHouseElement,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                List<BuildInfo.HouseInfo> list = mGetHomeHouseElement
                                        .parseResponse(response);
                                // A null or empty list leaves the container hidden and shows the
                                // empty state, which can be tapped to retry through reload.
                                if (list != null && list.size() > 0) {
                                    VisibleUtil.gone(mLoadStateView);
                                    VisibleUtil.visible(mUiContainer);
                                    mAdapter.setList(list);
                                } else {
                                    mLoadStateView.loadEmpty();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, IncidentHomeAreaActivity.this));
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so a late reply does not update the views of a finished screen.
        VolleyUtil.getInstance().cancelPendingRequests(mGetHomeHouseElement);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter holding only houses; a null item is ignored and the
        // screen stays open.
        BuildInfo.HouseInfo info = (BuildInfo.HouseInfo) mAdapter.getItem(position);
        if (info != null) {
            LogUtil.e("house", info.getHouseId() + ", " + info.getHouseName());
            // The caller reads the flagged house from the "key_house_info" extra.
            info.setHomeArea(true);
            Intent intent = new Intent();
            intent.putExtra("key_house_info", info);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
