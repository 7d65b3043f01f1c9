/*
 * Walks the user from a block list down through buildings, units, floors and houses to pick one
 * house, then returns it to the caller. onCreate loads blocks for the cached project id, and each
 * tap in onItemClick swaps the shared adapter to the tapped item's children; picking a house sends
 * it back with RESULT_OK. Picking a building also fetches its units: a single unnamed unit, and
 * then a single unnamed floor, are skipped automatically, otherwise a unit, floor or house chooser
 * screen opens with request code 106. onActivityResult forwards any RESULT_OK from those screens
 * and finishes. mBuildName and mUnitName carry the names picked along the way into the result and
 * the chooser extras.
 */
package com.qualelin.server.kinclient.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.qualelin.server.kinclient.personal.download.GetProjectIdElement;
import com.qualelin.server.kinclient.repair.adapter.IncidentAddrAdapter;
import com.qualelin.server.kinclient.repair.house.ChooseFloorAreaActivity;
import com.qualelin.server.kinclient.repair.house.ChooseHouseAreaActivity;
import com.qualelin.server.kinclient.repair.house.ChooseUnitAreaActivity;
import com.qualelin.server.kinclient.repair.house.data.BuildInfo;
import com.qualelin.server.kinclient.repair.house.download.GetBlockBuildListElement;
import com.qualelin.server.kinclient.repair.house.download.GetFloorListElement;
import com.qualelin.server.kinclient.repair.house.download.GetHouseInfoListElement;
import com.qualelin.server.kinclient.repair.house.download.GetUnitListElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.List;

public class IncidentHouseAreaActivity extends BaseSwipBackActivity implements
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
     * One adapter is shared by every level, and its list is replaced as the user drills down, so
     * it can hold items of several types.
     */
    private IncidentAddrAdapter mAdapter;
    private GetProjectIdElement mGetProjectIdElement;
    private GetHouseInfoListElement mGetHouseInfoListElement;
    private GetBlockBuildListElement mGetBlockBuildListElement;
    private GetUnitListElement mGetUnitListElement;
    private GetFloorListElement mGetFloorListElement;
    private List<BuildInfo.BlockInfo> mBuildList;
    /**
     * Set when a unit is tapped or skipped; copied into the returned house and passed to the house
     * chooser.
     */
    private String mUnitName;
    /**
     * Set when a building is tapped or skipped; read by the returned house and by the floor and
     * house chooser extras.
     */
    private String mBuildName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_public_area);
        ButterKnife.bind(this);

        initView();
        initData();

        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        // reload repeats this same call, so a failed first load can be retried by tapping the load
        // state view.
        getBlockBuildList(CacheUtil.getProjectId());
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Ignored while loading, so taps cannot queue duplicate block requests.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getBlockBuildList(CacheUtil.getProjectId());
    }

    private void initView() {
        tvTitle.setText("选择区域");

        mAdapter = new IncidentAddrAdapter(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Each element is made once here and reused for every request of its kind; onDestroy cancels
     * requests keyed by these same objects.
     */
    private void initData() {
        mGetHouseInfoListElement = new GetHouseInfoListElement();
        mGetProjectIdElement = new GetProjectIdElement();
        mGetBlockBuildListElement = new GetBlockBuildListElement();
        mGetUnitListElement = new GetUnitListElement();
        mGetFloorListElement = new GetFloorListElement();
    }

    private void getProjectId() {
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest(mGetProjectIdElement,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                String projectId = mGetProjectIdElement
                                        .parseResponse(response);
                                if (!TextUtils.isEmpty(projectId)) {
                                    getBlockBuildList(projectId);
                                } else {
                                    mLoadStateView.loadEmpty();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, IncidentHouseAreaActivity.this));
                    }
                }));
    }

    private void getHouseArea(String projectId) {
        mGetHouseInfoListElement.setParams(projectId);
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest(mGetHouseInfoListElement,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                mBuildList = mGetHouseInfoListElement.parseResponse(response);
                                if (mBuildList != null && mBuildList.size() > 0) {
                                    VisibleUtil.gone(mLoadStateView);
                                    VisibleUtil.visible(mUiContainer);
                                    if (mBuildList != null && mBuildList.size() == 1) {
                                        BuildInfo.BlockInfo info = mBuildList.get(0);
                                        LogUtil.e("block", info.getBlockId() + ", " + info.getBlockName());
                                        if (info.getBuildInfoVos() != null && info.getBuildInfoVos().size() > 0) {
                                            mAdapter.setList(info.getBuildInfoVos());
                                        }
                                    } else {
                                        mAdapter.setList(mBuildList);
                                    }
                                } else {
                                    mLoadStateView.loadEmpty();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, IncidentHouseAreaActivity.this));
                    }
                }));
    }

    private void getBlockBuildList(String projectId) {
        mGetBlockBuildListElement.setParams(projectId);
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest(mGetBlockBuildListElement,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                mBuildList = mGetBlockBuildListElement.parseResponse(response);
                                // A null or empty list shows the empty state and keeps the list
                                // container hidden.
                                if (mBuildList != null && mBuildList.size() > 0) {
                                    VisibleUtil.gone(mLoadStateView);
                                    VisibleUtil.visible(mUiContainer);
                                    // With exactly one block, the block level is skipped and its
                                    // buildings are shown directly, unless autoJumpUnit has
                                    // already started a unit request for a lone unnamed building.
                                    // Example: one block with buildings A and B shows A and B; one
                                    // block holding one unnamed building starts the unit request
                                    // and falls through to show the block list.
                                    if (mBuildList != null && mBuildList.size() == 1) {
                                        BuildInfo.BlockInfo info = mBuildList.get(0);
                                        LogUtil.e("block", info.getBlockId() + ", " + info.getBlockName());
                                        if (info.getBuildInfoVos() != null && info.getBuildInfoVos().size() > 0
                                                && !autoJumpUnit(info.getBuildInfoVos())) {
                                            mAdapter.setList(info.getBuildInfoVos());
                                            return;
                                        }
                                    }
                                    // Reached for two or more blocks, for a single block without
                                    // buildings, and after an automatic jump to units.
                                    mAdapter.setList(mBuildList);
                                } else {
                                    mLoadStateView.loadEmpty();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, IncidentHouseAreaActivity.this));
                    }
                }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 106 is the request code of all three chooser screens, so a house picked in any of them
        // is passed straight back to this screen's caller. Any other result leaves this screen
        // open.
        if (requestCode == 106 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Every request element is cancelled, including requests still running from the automatic
        // jumps.
        super.onDestroy();
        VolleyUtil.getInstance().cancelPendingRequests(mGetHouseInfoListElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetProjectIdElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetBlockBuildListElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetUnitListElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetFloorListElement);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are checked by type because the adapter can hold any level. Each tap replaces the
        // list with that item's children, and an item without children leaves the list as it was.
        Object obj = mAdapter.getItem(position);
        if (obj instanceof BuildInfo) {
            BuildInfo buildInfo = (BuildInfo) obj;
            LogUtil.e("build", buildInfo.getBuildId() + ", " + buildInfo.getBuildName());
            if (buildInfo.getUnitInfoVos() != null && buildInfo.getUnitInfoVos().size() > 0) {
                mAdapter.setList(buildInfo.getUnitInfoVos());
            }
            mBuildName = buildInfo.getBuildName();
            // The units are already shown and the name recorded before this guard, so a repeat
            // click skips only the network request.
            if (ResubmitUtil.isRepeatClick()) {
                return;
            }
            getUnitList(buildInfo.getBuildId(), buildInfo.getBuildName());
        } else if (obj instanceof BuildInfo.UnitInfo) {
            BuildInfo.UnitInfo unitInfo = (BuildInfo.UnitInfo) obj;
            LogUtil.e("unit", unitInfo.getUnitId() + ", " + unitInfo.getUnitName());
            if (unitInfo.getFloorInfoVos() != null && unitInfo.getFloorInfoVos().size() > 0) {
                mAdapter.setList(unitInfo.getFloorInfoVos());
            }
            // Stored for the result built when a house is picked.
            mUnitName = unitInfo.getUnitName();
        } else if (obj instanceof BuildInfo.FloorInfo) {
            BuildInfo.FloorInfo floorInfo = (BuildInfo.FloorInfo) obj;
            LogUtil.e("floor", floorInfo.getFloorId() + ", " + floorInfo.getFloorName());
            if (floorInfo.getHouseInfoVos() != null && floorInfo.getHouseInfoVos().size() > 0) {
                mAdapter.setList(floorInfo.getHouseInfoVos());
            }
        } else if (obj instanceof BuildInfo.HouseInfo) {
            BuildInfo.HouseInfo houseInfo = (BuildInfo.HouseInfo) obj;
            LogUtil.e("house", houseInfo.getHouseId() + ", " + houseInfo.getHouseName());
            // A click that ResubmitUtil reports as a repeat returns before the result is set.
            if (ResubmitUtil.isRepeatClick()) {
                return;
            }
            houseInfo.setHomeArea(true);
            // City and project names are blanked, and the building and unit names come from the
            // names recorded during the drill-down, not from the house itself.
            houseInfo.setCityName("");
            houseInfo.setProjectName("");
            houseInfo.setBuildName(mBuildName);
            houseInfo.setUnitName(mUnitName);
            Intent intent = new Intent();
            intent.putExtra("key_house_info", houseInfo);
            setResult(RESULT_OK, intent);
            finish();
        } else if (obj instanceof BuildInfo.BlockInfo) {
            BuildInfo.BlockInfo blockInfo = (BuildInfo.BlockInfo) obj;
            LogUtil.e("block", blockInfo.getBlockId() + ", " + blockInfo.getBlockName());
            if (blockInfo.getBuildInfoVos() != null && blockInfo.getBuildInfoVos().size() > 0) {
                if (!autoJumpUnit(blockInfo.getBuildInfoVos())) {
                    mAdapter.setList(blockInfo.getBuildInfoVos());
                }
            } else {
                // A block without buildings shows a toast and keeps the current list.
                ToastUtil.showToast(this, "无房间信息");
            }
        }
    }

    /**
     * Returns true and starts the unit request only when the list holds exactly one building with
     * an empty name; the caller then does not show the building list. Example: a single unnamed
     * building returns true, while two buildings, or one named building, return false.
     */
    private boolean autoJumpUnit(List<BuildInfo> buildInfoVos) {
        if (buildInfoVos != null && buildInfoVos.size() == 1) {
            BuildInfo info = buildInfoVos.get(0);
            if (info != null && TextUtils.isEmpty(info.getBuildName())) {
                mBuildName = info.getBuildName();
                getUnitList(info.getBuildId(), info.getBuildName());
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the unit chooser with request code 106, so onActivityResult can forward its pick.
     */
    private void jumpUnit(String buildId, String buildName) {
        Intent intent = new Intent(this, ChooseUnitAreaActivity.class);
        intent.putExtra("key_current_house", buildName);
        intent.putExtra("key_house_id", buildId);
        startActivityForResult(intent, 106);
    }

    /**
     * Shows the loading dialog, which stays up if autoJumpFloor goes on to fetch floors. Every
     * other path dismisses it before opening the unit chooser, and a failed request opens the unit
     * chooser as well.
     */
    private void getUnitList(final String buildId, final String buildName) {
        showLoadingDialog();
        mGetUnitListElement.setParams(buildId);
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest(mGetUnitListElement,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                List<BuildInfo.UnitInfo> list = mGetUnitListElement.parseResponse(response);
                                if (!autoJumpFloor(list)) {
                                    dissmissLoadingDialog();
                                    jumpUnit(buildId, buildName);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dissmissLoadingDialog();
                        jumpUnit(buildId, buildName);
                    }
                }));
    }

    /**
     * On a match, the floor request starts while the loading dialog from getUnitList is still
     * showing; a false result makes the caller open the unit chooser.
     */
    private boolean autoJumpFloor(List<BuildInfo.UnitInfo> infoList) {
        // 只有一个无名单元时跳过单元选择
        if (infoList != null && infoList.size() == 1) {
            BuildInfo.UnitInfo info = infoList.get(0);
            if (info != null && TextUtils.isEmpty(info.getUnitName())) {
                mUnitName = info.getUnitName();
                getFloorList(info.getUnitId(), info.getUnitName());
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the recorded building name and the given unit name and id to the floor chooser.
     */
    private void jumpFloor(String unitId, String unitName) {
        Intent intent = new Intent(this, ChooseFloorAreaActivity.class);
        intent.putExtra("key_current_house", mBuildName);
        intent.putExtra("key_house_info", unitName);
        intent.putExtra("key_house_id", unitId);
        startActivityForResult(intent, 106);
    }

    /**
     * Called only from autoJumpFloor, so it opens no dialog of its own; each path below dismisses
     * the one getUnitList opened.
     */
    private void getFloorList(final String unitId, final String unitName) {
        mGetFloorListElement.setParams(unitId);
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest(mGetFloorListElement,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                List<BuildInfo.FloorInfo> list = mGetFloorListElement.parseResponse(response);
                                if (!autoJumpHouse(list)) {
                                    dissmissLoadingDialog();
                                    jumpFloor(unitId, unitName);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dissmissLoadingDialog();
                        jumpFloor(unitId, unitName);
                    }
                }));
    }

    /**
     * A true result means the house chooser was opened directly for the lone unnamed floor; false
     * makes getFloorList open the floor chooser.
     */
    private boolean autoJumpHouse(List<BuildInfo.FloorInfo> floorInfoList) {
        if (floorInfoList != null && floorInfoList.size() == 1) {
            // 只有一个无名楼层时跳过楼层选择
            BuildInfo.FloorInfo info = floorInfoList.get(0);
            if (info != null && TextUtils.isEmpty(info.getFloorName())) {
                dissmissLoadingDialog();
                jumpHouse(info.getFloorId(), info.getFloorName());
                return true;
            }
        }
        return false;
    }

    /**
     * The house chooser receives the recorded building and unit names plus the floor id.
     */
    private void jumpHouse(String floorId, String floorName) {
        Intent intent = new Intent(this, ChooseHouseAreaActivity.class);
        intent.putExtra("key_current_house", mBuildName);
        intent.putExtra("key_house_info", mUnitName);
        intent.putExtra("key_house_id", floorId);
        startActivityForResult(intent, 106);
    }
}
