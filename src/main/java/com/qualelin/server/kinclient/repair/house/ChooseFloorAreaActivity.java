/*
 * Fetches the floors for the id passed in the intent and shows them in one list, whose adapter
 * contents are replaced as the user taps down through the levels. onCreate reads the id and two
 * name extras, binds the views, shows the loading state and sends the request. A non-empty
 * response fills the adapter, an empty one shows the empty state, and an error shows a failure
 * message. Tapping a floor opens ChooseHouseAreaActivity under request code 106, and a RESULT_OK
 * from that screen is passed straight back up. Tapping a house item returns it at once, carrying
 * the stored building and unit names.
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
 * 选择区域界面
 */

public class ChooseFloorAreaActivity extends BaseSwipBackActivity implements AdapterView.OnItemClickListener {


    /**
     * These five fields are assigned in ButterKnife.bind during onCreate, and the binding class
     * writes to them directly, so they cannot be private and are null before binding.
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
     * One adapter serves every level: onItemClick replaces its list with the children of the
     * tapped item, so it may hold floors, houses or other levels at different times.
     */
    private IncidentAddrAdapter mAdapter;

    /**
     * Sent as the request parameter; taken from the "key_house_id" extra and null if that extra is
     * absent.
     */
    private String mId;
    /**
     * Both names start from the intent and are replaced when a building or unit item is tapped;
     * they are forwarded to the house screen and copied into a chosen house.
     */
    private String mBuildName;
    private String mUnitName;
    /**
     * One request descriptor is reused for every load and also serves as the key for cancelling in
     * onDestroy.
     */
    private GetFloorListElement mGetFloorListElement;
    private List<BuildInfo.FloorInfo> mBuildList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_public_area);
        mId = getIntent().getStringExtra("key_house_id");
        mBuildName = getIntent().getStringExtra("key_current_house");
        mUnitName = getIntent().getStringExtra("key_house_info");
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and initView then uses the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();

        // Starts with the state view shown and the list hidden; only a non-empty response swaps
        // them back.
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
        // A tap while a request is still running is ignored, so repeated taps do not send extra
        // requests.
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
        mGetFloorListElement = new GetFloorListElement();
    }

    private void getHouseArea() {
        // Parameters are set on every call, so a reload sends the same id again.
        mGetFloorListElement.setParams(mId);
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest(mGetFloorListElement,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // A null or empty parse result keeps the list hidden and shows the
                                // empty state instead.
                                mBuildList = mGetFloorListElement.parseResponse(response);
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
                        // On failure the list stays hidden and the state view shows the message,
                        // where a tap triggers reload.
                        mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, ChooseFloorAreaActivity.this));
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the house screen's result under code 106 is handled: on RESULT_OK its intent, which
        // holds the chosen house, becomes this screen's result and this screen closes too, while a
        // cancelled result leaves it open.
        if (requestCode == 106 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending request keyed by mGetFloorListElement when the screen is destroyed.
        VolleyUtil.getInstance().cancelPendingRequests(mGetFloorListElement);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item's runtime type picks the branch; when the tapped item has no children the
        // current list is left as it is.
        Object object = mAdapter.getItem(position);
        if (object instanceof BuildInfo) {
            BuildInfo info = (BuildInfo) object;
            LogUtil.e("build", info.getBuildId() + ", " + info.getBuildName());
            if (info.getUnitInfoVos() != null && info.getUnitInfoVos().size() > 0) {
                mAdapter.setList(info.getUnitInfoVos());
            }
            // The building name is stored even when it has no units, so a later result still
            // carries it.
            mBuildName = info.getBuildName();
        } else if (object instanceof BuildInfo.UnitInfo) {
            BuildInfo.UnitInfo info = (BuildInfo.UnitInfo) object;
            LogUtil.e("unit", info.getUnitId() + ", " + info.getUnitName());
            if (info.getFloorInfoVos() != null && info.getFloorInfoVos().size() > 0) {
                mAdapter.setList(info.getFloorInfoVos());
            }
            mUnitName = info.getUnitName();
        } else if (object instanceof BuildInfo.FloorInfo) {
            BuildInfo.FloorInfo info = (BuildInfo.FloorInfo) object;
            LogUtil.e("floor", info.getFloorId() + ", " + info.getFloorName());
            if (info.getHouseInfoVos() != null && info.getHouseInfoVos().size() > 0) {
                mAdapter.setList(info.getHouseInfoVos());
            }
            // This check runs after the list is replaced, so a repeated tap can still change the
            // list but does not open a second house screen.
            if (ResubmitUtil.isRepeatClick()) return;
            Intent intent = new Intent(this, ChooseHouseAreaActivity.class);
            intent.putExtra("key_current_house", mBuildName);
            intent.putExtra("key_house_info", mUnitName);
            // The floor id goes out under "key_house_id", which the house screen uses as its
            // request parameter.
            intent.putExtra("key_house_id", info.getFloorId());
            startActivityForResult(intent, 106);
        } else if (object instanceof BuildInfo.HouseInfo) {
            BuildInfo.HouseInfo info = (BuildInfo.HouseInfo) object;
            LogUtil.e("house", info.getHouseId() + ", " + info.getHouseName());
            if (ResubmitUtil.isRepeatClick()) return;
            // The chosen house is filled in with the stored building and unit names and empty city
            // and project names, then returned directly as RESULT_OK.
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
            // A block item only swaps the list to its buildings.
            if (info.getBuildInfoVos() != null && info.getBuildInfoVos().size() > 0) {
                mAdapter.setList(info.getBuildInfoVos());
            }
        }
    }

    /**
     * 只有一个未命名楼层时，直接进入选择房屋
     */
    private boolean autoJumpHouse(List<BuildInfo.FloorInfo> houses) {
        // Returns true only for a list of exactly one floor whose name is null or empty; a null
        // list, zero or several floors, or a named floor return false without navigating.
        if (houses != null && houses.size() == 1) {
            BuildInfo.FloorInfo info = houses.get(0);
            if (info != null && TextUtils.isEmpty(info.getFloorName())) {
                jumpHouse(info.getFloorId(), info.getFloorName());
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the same intent as the floor branch of onItemClick and uses code 106, so
     * onActivityResult forwards its result in the same way.
     */
    private void jumpHouse(String floorId, String floorName) {
        Intent intent = new Intent(this, ChooseHouseAreaActivity.class);
        intent.putExtra("key_current_house", mBuildName);
        intent.putExtra("key_house_info", mUnitName);
        intent.putExtra("key_house_id", floorId);
        startActivityForResult(intent, 106);
    }
}
