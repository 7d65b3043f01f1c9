/*
 * Lets the user drill down through a project's public-area hierarchy of blocks, buildings, units,
 * floors and houses, and returns the chosen house to the caller. onCreate shows the loading state
 * and requests the area tree for the cached project id. The response fills a single adapter whose
 * list is swapped at each level as items are clicked. Levels with exactly one unnamed entry are
 * skipped automatically through the chained autoJump methods. Choosing a house puts it in the
 * result intent and finishes the activity.
 */
package com.qualelin.server.kinclient.repair;

import android.app.Activity;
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
import com.qualelin.server.kinclient.repair.house.data.BuildInfo;
import com.qualelin.server.kinclient.repair.house.download.GetPublicAreaElement;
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

public class IncidentPublicAreaActivity extends BaseSwipBackActivity implements AdapterView.OnItemClickListener {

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
     * Top-level blocks from the latest response. Deeper levels are reached through each item's own
     * sub-lists and are never stored here.
     */
    private List<BuildInfo.BlockInfo> mBuildList;
    private IncidentAddrAdapter mAdapter;
    /**
     * The request elements are created once and reused. Each serves as the request descriptor, the
     * parser for its response and the key used to cancel it in onDestroy().
     */
    private GetPublicAreaElement mGetPublicAreaElement;
    private GetProjectIdElement mGetProjectIdElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_public_area);
        ButterKnife.bind(this);
        initView();
        initData();
        // The loader is shown and the list container hidden until a non-empty response arrives.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getPublicArea(CacheUtil.getProjectId());
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Ignores taps while a request is in flight, so a tap on the load-state view cannot queue
        // a duplicate request.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getPublicArea(CacheUtil.getProjectId());
    }

    private void initView() {
        tvTitle.setText("选择区域");
        mAdapter = new IncidentAddrAdapter(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        mGetPublicAreaElement = new GetPublicAreaElement();
        mGetProjectIdElement = new GetProjectIdElement();
    }

    /**
     * Fetches the project id and then the area tree. An empty id shows the empty state rather than
     * issuing a request with no project.
     */
    private void getProjectId() {
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest(mGetProjectIdElement,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                String projectId = mGetProjectIdElement.parseResponse(response);
                                if (!TextUtils.isEmpty(projectId)) {
                                    getPublicArea(projectId);
                                } else {
                                    mLoadStateView.loadEmpty();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, IncidentPublicAreaActivity.this));
                            }
                        }
                )
        );
    }

    private void getPublicArea(String projectId) {
        // Parameters are set on the shared element before each request, so a reload reuses it with
        // the new project id.
        mGetPublicAreaElement.setParams(projectId);
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest(mGetPublicAreaElement,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                mBuildList = mGetPublicAreaElement.parseResponse(response);
                                // A null or empty list falls through to loadEmpty(). In that case
                                // the container stays hidden and the load-state view stays
                                // visible.
                                if (mBuildList != null && mBuildList.size() > 0) {
                                    VisibleUtil.gone(mLoadStateView);
                                    VisibleUtil.visible(mUiContainer);
                                    // With a single block, the block level is skipped and its
                                    // buildings are shown directly, or deeper levels are skipped
                                    // through autoJumpUnit.
                                    if (mBuildList != null && mBuildList.size() == 1) {
                                        BuildInfo.BlockInfo blockInfo = mBuildList.get(0);
                                        LogUtil.e("block", blockInfo.getBlockId() + ", " + blockInfo.getBlockName());
                                        if (blockInfo.getBuildInfoVos() != null && blockInfo.getBuildInfoVos().size() > 0) {
                                            // autoJumpUnit returns true when it has already set
                                            // the adapter further down the tree. The building list
                                            // is used only when it returns false.
                                            if (!autoJumpUnit(blockInfo.getBuildInfoVos())) {
                                                mAdapter.setList(blockInfo.getBuildInfoVos());
                                            }
                                            // Returns early so the block list set below does not
                                            // overwrite the level just chosen.
                                            return;
                                        }
                                    }
                                    // Reached with several blocks, or with one block that has no
                                    // buildings, so the user picks from the block list.
                                    mAdapter.setList(mBuildList);
                                } else {
                                    mLoadStateView.loadEmpty();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Stays on the load-state view with the error message. Tapping it
                                // calls reload().
                                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, IncidentPublicAreaActivity.this));
                            }
                        }
                )
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still queued under either element once the screen is gone.
        VolleyUtil.getInstance().cancelPendingRequests(mGetPublicAreaElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetProjectIdElement);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds whatever level was last set, so the item's runtime type decides which
        // branch runs.
        Object object = mAdapter.getItem(position);
        if (object instanceof BuildInfo) {
            BuildInfo buildInfo = (BuildInfo) object;
            LogUtil.e("build", buildInfo.getBuildId() + ", " + buildInfo.getBuildName());
            // An empty or missing child list leaves the current list in place and only shows a "no
            // room info" toast.
            if (buildInfo.getUnitInfoVos() != null && buildInfo.getUnitInfoVos().size() > 0) {
                if (!autoJumpFloor(buildInfo.getUnitInfoVos())) {
                    mAdapter.setList(buildInfo.getUnitInfoVos());
                }
            } else {
                ToastUtil.showToast(this, "无房间信息");
            }
        } else if (object instanceof BuildInfo.UnitInfo) {
            BuildInfo.UnitInfo unitInfo = (BuildInfo.UnitInfo) object;
            LogUtil.e("unit", unitInfo.getUnitId() + ", " + unitInfo.getUnitName());
            if (unitInfo.getFloorInfoVos() != null && unitInfo.getFloorInfoVos().size() > 0) {
                if (!autoJumpHouse(unitInfo.getFloorInfoVos())) {
                    mAdapter.setList(unitInfo.getFloorInfoVos());
                }
            } else {
                ToastUtil.showToast(this, "无房间信息");
            }
        } else if (object instanceof BuildInfo.FloorInfo) {
            BuildInfo.FloorInfo floorInfo = (BuildInfo.FloorInfo) object;
            LogUtil.e("floor", floorInfo.getFloorId() + ", " + floorInfo.getFloorName());
            if (floorInfo.getHouseInfoVos() != null && floorInfo.getHouseInfoVos().size() > 0) {
                mAdapter.setList(floorInfo.getHouseInfoVos());
            } else {
                ToastUtil.showToast(this, "无房间信息");
            }
        } else if (object instanceof BuildInfo.HouseInfo) {
            BuildInfo.HouseInfo houseInfo = (BuildInfo.HouseInfo) object;
            LogUtil.e("house", houseInfo.getHouseId() + ", " + houseInfo.getHouseName());
            // Ignores a quick repeated tap so the result is set and finish() called only once.
            if (ResubmitUtil.isRepeatClick()) {
                return;
            }
            Intent intent = new Intent();
            // Callers read the chosen house from the result extra "key_house_info" when RESULT_OK
            // is returned.
            intent.putExtra("key_house_info", houseInfo);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (object instanceof BuildInfo.BlockInfo) {
            BuildInfo.BlockInfo blockInfo = (BuildInfo.BlockInfo) object;
            LogUtil.e("block", blockInfo.getBlockId() + ", " + blockInfo.getBlockName());
            if (blockInfo.getBuildInfoVos() != null && blockInfo.getBuildInfoVos().size() > 0) {
                if (!autoJumpUnit(blockInfo.getBuildInfoVos())) {
                    mAdapter.setList(blockInfo.getBuildInfoVos());
                }
            } else {
                ToastUtil.showToast(this, "无房间信息");
            }
        }
    }

    /**
     * Returns true only for a list with exactly one building whose name is empty. In that case it
     * descends one more level and the caller must not set the list. For example, a block whose
     * only building is unnamed and has units A and B shows A and B directly.
     */
    private boolean autoJumpUnit(List<BuildInfo> buildInfos) {
        if (buildInfos != null && buildInfos.size() == 1) {
            BuildInfo buildInfo = buildInfos.get(0);
            if (buildInfo != null && TextUtils.isEmpty(buildInfo.getBuildName())) {
                if (!autoJumpFloor(buildInfo.getUnitInfoVos())) {
                    // Runs when the single unit cannot be skipped further. The adapter then shows
                    // the unnamed building's units.
                    mAdapter.setList(buildInfo.getUnitInfoVos());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as autoJumpUnit, one level down. A single unit with an empty name is passed over
     * to its floors.
     */
    private boolean autoJumpFloor(List<BuildInfo.UnitInfo> unitInfos) {
        if (unitInfos != null && unitInfos.size() == 1) {
            BuildInfo.UnitInfo unitInfo = unitInfos.get(0);
            if (unitInfo != null && TextUtils.isEmpty(unitInfo.getUnitName())) {
                if (!autoJumpHouse(unitInfo.getFloorInfoVos())) {
                    mAdapter.setList(unitInfo.getFloorInfoVos());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The last skip level. A single unnamed floor is replaced by its houses, since houses have no
     * further level to skip.
     */
    private boolean autoJumpHouse(List<BuildInfo.FloorInfo> floorInfos) {
        if (floorInfos != null && floorInfos.size() == 1) {
            BuildInfo.FloorInfo floorInfo = floorInfos.get(0);
            if (floorInfo != null && TextUtils.isEmpty(floorInfo.getFloorName())) {
                // Shows the houses even if the list is null or empty. No toast is given on this
                // path.
                mAdapter.setList(floorInfo.getHouseInfoVos());
                return true;
            }
        }
        return false;
    }
}
