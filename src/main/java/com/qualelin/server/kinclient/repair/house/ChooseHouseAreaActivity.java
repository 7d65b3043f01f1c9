/*
 * Fetches the houses for the floor id passed in the intent and shows them in one list, with the
 * same loading, empty and failure states as the floor screen. Tapping a house fills in the
 * building and unit names, which come from the intent or from items tapped here, returns it as
 * RESULT_OK and closes the screen. Other item types only replace the adapter's list with their
 * children. No other screen is started from here, so there is no result to forward.
 */
package com.qualelin.server.kinclient.repair.house;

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
import com.qualelin.server.kinclient.repair.house.download.GetHouseListElement;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * 选择房屋区域界面
 */
public class ChooseHouseAreaActivity extends BaseSwipBackActivity implements AdapterView.OnItemClickListener {


    /**
     * Assigned by ButterKnife.bind in onCreate through direct field writes in the binding class,
     * so these stay non-private and are null until then.
     */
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
     * Shared across all levels; onItemClick replaces its list with the tapped item's children.
     */
    private IncidentAddrAdapter mAdapter;

    /**
     * Floor id from "key_house_id", sent as the request parameter; null when the extra is missing.
     */
    private String mId;
    /**
     * Start as the names passed in by the floor screen and can be replaced by tapping a building
     * or unit; both end up in the returned house.
     */
    private String mBuildName;
    private String mUnitName;
    /**
     * Reused for each load and as the key for cancelling in onDestroy.
     */
    private GetHouseListElement mGetHouseListElement;
    private List<BuildInfo.HouseInfo> mBuildList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_public_area);
        mId = getIntent().getStringExtra("key_house_id");
        mBuildName = getIntent().getStringExtra("key_current_house");
        mUnitName = getIntent().getStringExtra("key_house_info");
        // Views exist only after setContentView, so binding has to come after it and before
        // initView.
        ButterKnife.bind(this);
        initView();
        initData();

        // The list stays hidden until a non-empty response arrives.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getHouseArea();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps during a running request are ignored to avoid duplicate requests.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getHouseArea();
    }

    private void initView() {
        tvTitle.setText("选择区域");
        mAdapter = new IncidentAddrAdapter(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        mGetHouseListElement = new GetHouseListElement();
    }

    private void getHouseArea() {
        mGetHouseListElement.setParams(mId);
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest(mGetHouseListElement,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // A null or empty result shows the empty state and never reveals
                                // the list.
                                mBuildList = mGetHouseListElement.parseResponse(response);
                                if (mBuildList != null && mBuildList.size() > 0) {
                                    VisibleUtil.gone(mLoadStateView);
                                    VisibleUtil.visible(mUiContainer);
                                    mAdapter.setList(mBuildList);
                                } else {
                                    mLoadStateView.loadEmpty();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors show the message in the state view, which can be tapped to retry.
                        mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, ChooseHouseAreaActivity.this));
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending request keyed by mGetHouseListElement as the screen is destroyed.
        VolleyUtil.getInstance().cancelPendingRequests(mGetHouseListElement);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The branch depends on the item's runtime type; an item without children leaves the list
        // unchanged.
        Object object = mAdapter.getItem(position);
        if (object instanceof BuildInfo) {
            BuildInfo info = (BuildInfo) object;
            LogUtil.e("build", info.getBuildId() + ", " + info.getBuildName());
            if (info.getUnitInfoVos() != null && info.getUnitInfoVos().size() > 0) {
                mAdapter.setList(info.getUnitInfoVos());
            }
            mBuildName = info.getBuildName();
        } else if (object instanceof BuildInfo.UnitInfo) {
            BuildInfo.UnitInfo info = (BuildInfo.UnitInfo) object;
            LogUtil.e("unit", info.getUnitId() + ", " + info.getUnitName());
            if (info.getFloorInfoVos() != null && info.getFloorInfoVos().size() > 0) {
                mAdapter.setList(info.getFloorInfoVos());
            }
            // Stored even if the unit has no floors, so the returned house carries it.
            mUnitName = info.getUnitName();
        } else if (object instanceof BuildInfo.FloorInfo) {
            BuildInfo.FloorInfo info = (BuildInfo.FloorInfo) object;
            LogUtil.e("floor", info.getFloorId() + ", " + info.getFloorName());
            // A floor item only swaps in its houses and opens nothing here.
            if (info.getHouseInfoVos() != null && info.getHouseInfoVos().size() > 0) {
                mAdapter.setList(info.getHouseInfoVos());
            }
        } else if (object instanceof BuildInfo.HouseInfo) {
            BuildInfo.HouseInfo info = (BuildInfo.HouseInfo) object;
            LogUtil.e("house", info.getHouseId() + ", " + info.getHouseName());
            // A repeated tap returns before the house is changed or returned.
            if (ResubmitUtil.isRepeatClick()) return;
            // The house object is changed in place before being put in the result intent: home
            // area set, city and project blanked, and the stored names copied in.
            info.setHomeArea(true);
            info.setCityName("");
            info.setProjectName("");
            info.setBuildName(mBuildName);
            info.setUnitName(mUnitName);
            Intent intent = new Intent();
            intent.putExtra("key_house_info", info);
            setResult(RESULT_OK, intent);
            finish();
        } else if (object instanceof BuildInfo.BlockInfo) {
            BuildInfo.BlockInfo info = (BuildInfo.BlockInfo) object;
            LogUtil.e("block", info.getBlockId() + ", " + info.getBlockName());
            if (info.getBuildInfoVos() != null && info.getBuildInfoVos().size() > 0) {
                mAdapter.setList(info.getBuildInfoVos());
            }
        }
    }
}
