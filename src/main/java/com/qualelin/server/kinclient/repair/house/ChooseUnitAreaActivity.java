/*
 * Lets the user pick a unit within a building for a repair address: it fetches the unit list for
 * the id in the launching intent, shows it in a list, and on a unit tap fetches that unit's
 * floors. One unnamed floor opens ChooseHouseAreaActivity directly, anything else opens
 * ChooseFloorAreaActivity, both under request code 106, and an OK result from either is passed
 * straight back to this screen's caller. Tapping other entry kinds drills the same adapter through
 * blocks, buildings, floors and houses, and a house tap returns that house as the result.
 * mBuildName and mUnitName carry the names chosen so far into the next screen or the returned
 * house.
 */
package com.qualelin.server.kinclient.repair.house;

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
import com.qualelin.server.kinclient.repair.adapter.IncidentAddrAdapter;
import com.qualelin.server.kinclient.repair.house.data.BuildInfo;
import com.qualelin.server.kinclient.repair.house.download.GetFloorListElement;
import com.qualelin.server.kinclient.repair.house.download.GetUnitListElement;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ChooseUnitAreaActivity extends BaseSwipBackActivity implements AdapterView.OnItemClickListener{

    /**
     * Id read from key_house_id; it is the parameter of every unit list request, including
     * reloads.
     */
    private String mId;
    private String mBuildName;
    private IncidentAddrAdapter mAdapter;
    private GetUnitListElement mGetUnitListElement;
    /**
     * Last parsed unit list; a null or empty result puts the load view into its empty state
     * instead of showing the list.
     */
    private List<BuildInfo.UnitInfo> mBuildList;
    @BindView(R.id.list_area)
    ListView mListView;
    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvTitle;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    /**
     * Request element for the floor list; kept as a field so onDestroy can cancel its pending
     * requests.
     */
    private GetFloorListElement mGetFloorListElement;
    /**
     * Name of the last tapped unit; jumpHouse sends it as key_house_info and a returned house
     * carries it.
     */
    private String mUnitName;

    @OnClick(R.id.img_action_bar_back)
    public void back(){
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload(){
        if (mLoadStateView.isLoading()){
            return;
        }
        mLoadStateView.loading();
        getHouseArea();
    }

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_public_area);
        mId = getIntent().getStringExtra("key_house_id");
        mBuildName = getIntent().getStringExtra("key_current_house");
        // Binding has to happen before initView, which uses tvTitle and mListView.
        ButterKnife.bind(this);
        initView();
        initData();
        // Starts with the load view shown and the list hidden; getHouseArea swaps them only once a
        // non-empty list arrives.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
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
        mGetUnitListElement = new GetUnitListElement();
        mGetFloorListElement = new GetFloorListElement();
    }

    private void getHouseArea() {
        // The id is set on the shared element before it is wrapped and queued.
        mGetUnitListElement.setParams(mId);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetUnitListElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mBuildList = mGetUnitListElement.parseResponse(response);
                // Only a non-empty list reveals the list; a null or empty result leaves the list
                // hidden and shows the empty state.
                if (mBuildList != null && mBuildList.size() > 0){
                    VisibleUtil.gone(mLoadStateView);
                    VisibleUtil.visible(mUiContainer);
                    mAdapter.setList(mBuildList);
                }else{
                    mLoadStateView.loadEmpty();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the load view shows the error message, and tapping it runs reload.
                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, ChooseUnitAreaActivity.this));
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 106 is the request code jumpFloor and jumpHouse both use; only an OK result is
        // forwarded, with its data unchanged, so the chosen house reaches this screen's caller,
        // while a cancel keeps the user here.
        if (requestCode == 106 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending unit and floor list requests, using each request element as the key.
        VolleyUtil.getInstance().cancelPendingRequests(mGetUnitListElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetFloorListElement);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter can hold any of five entry kinds and the branch depends on the tapped item's
        // runtime type; a tapped entry with no children leaves the list unchanged.
        Object obj = mAdapter.getItem(i);
        if (obj instanceof BuildInfo){
            BuildInfo build = (BuildInfo) obj;
            LogUtil.e("build", build.getBuildId() + ", " + build.getBuildName());
            if (build.getUnitInfoVos() != null && build.getUnitInfoVos().size() > 0){
                mAdapter.setList(build.getUnitInfoVos());
            }
            mBuildName = build.getBuildName();
        }else if (obj instanceof BuildInfo.UnitInfo){
            BuildInfo.UnitInfo unit = (BuildInfo.UnitInfo) obj;
            LogUtil.e("unit", unit.getUnitId() + ", " + unit.getUnitName());
            if (unit.getFloorInfoVos() != null && unit.getFloorInfoVos().size() > 0){
                mAdapter.setList(unit.getFloorInfoVos());
            }
            mUnitName = unit.getUnitName();
            // A repeated click skips only the floor request; the list change and mUnitName above
            // have already been applied.
            if (ResubmitUtil.isRepeatClick()){
                return;
            }

            getFloorList(unit.getUnitId(), unit.getUnitName());
        }else if (obj instanceof BuildInfo.FloorInfo){
            BuildInfo.FloorInfo floor = (BuildInfo.FloorInfo) obj;
            LogUtil.e("floor", floor.getFloorId() + ", " + floor.getFloorName());
            if (floor.getHouseInfoVos() != null && floor.getHouseInfoVos().size() > 0){
                mAdapter.setList(floor.getHouseInfoVos());
            }
        }else if (obj instanceof BuildInfo.HouseInfo){
            BuildInfo.HouseInfo house = (BuildInfo.HouseInfo) obj;
            LogUtil.e("house", house.getHouseId() + ", " + house.getHouseName());
            if (ResubmitUtil.isRepeatClick()){
                return;
            }
            // The returned house is filled with the building and unit names collected so far, with
            // city and project set to empty strings.
            house.setHomeArea(true);
            house.setCityName("");
            house.setProjectName("");
            house.setBuildName(mBuildName);
            house.setUnitName(mUnitName);
            Intent intent = new Intent();
            intent.putExtra("key_house_info", house);
            setResult(RESULT_OK, intent);
            finish();
        }else if (obj instanceof BuildInfo.BlockInfo){
            BuildInfo.BlockInfo block = (BuildInfo.BlockInfo) obj;
            LogUtil.e("block", block.getBlockId() + ", " + block.getBlockName());
            if (block.getBuildInfoVos() != null && block.getBuildInfoVos().size() > 0){
                mAdapter.setList(block.getBuildInfoVos());
            }
        }
    }

    // a single unit without a name goes straight to its floor list
    private boolean autoJumpFloor(List<BuildInfo.UnitInfo> list){
        // Example: one unit with an empty name fetches its floors and returns true; two units, or
        // a single named unit, return false.
        if (list != null && list.size() == 1){
            BuildInfo.UnitInfo unitInfo = list.get(0);
            if (unitInfo != null && TextUtils.isEmpty(unitInfo.getUnitName())){
                mUnitName = unitInfo.getUnitName();
                getFloorList(unitInfo.getUnitId(), unitInfo.getUnitName());
                return true;
            }
        }
        return false;
    }

    private void jumpFloor(String id, String name) {
        // Opens the floor picker with the building name, the unit name in key_house_info and the
        // unit id.
        Intent intent = new Intent(this, ChooseFloorAreaActivity.class);
        intent.putExtra("key_current_house", mBuildName);
        intent.putExtra("key_house_info", name);
        intent.putExtra("key_house_id", id);
        startActivityForResult(intent, 106);
    }

    private void getFloorList(final String id, final String name) {
        // The dialog stays up until the floor response decides which screen to open.
        showLoadingDialog();
        mGetFloorListElement.setParams(id);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetFloorListElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<BuildInfo.FloorInfo> list = mGetFloorListElement.parseResponse(response);
                // When autoJumpHouse handles the list it has already dismissed the dialog;
                // otherwise the floor picker opens.
                if (!autoJumpHouse(list)){
                    dissmissLoadingDialog();
                    jumpFloor(id, name);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed floor request still opens the floor picker with the same unit id and
                // name.
                dissmissLoadingDialog();
                jumpFloor(id, name);
            }
        }));
    }

    // a single floor without a name goes straight to its house list
    private boolean autoJumpHouse(List<BuildInfo.FloorInfo> list){
        // Example: a single floor with an empty name skips the floor picker; several floors or one
        // named floor fall back to jumpFloor.
        if (list != null && list.size() == 1){
            BuildInfo.FloorInfo floorInfo = list.get(0);
            if (floorInfo != null && TextUtils.isEmpty(floorInfo.getFloorName())){
                dissmissLoadingDialog();
                jumpHouse(floorInfo.getFloorId(), floorInfo.getFloorName());
                return true;
            }
        }
        return false;
    }

    private void jumpHouse(String id, String name) {
        Intent intent = new Intent(this, ChooseHouseAreaActivity.class);
        intent.putExtra("key_current_house", mBuildName);
        // Here key_house_info carries mUnitName rather than the floor name, while key_house_id is
        // the floor id.
        intent.putExtra("key_house_info", mUnitName);
        intent.putExtra("key_house_id", id);
        startActivityForResult(intent, 106);
    }
}
