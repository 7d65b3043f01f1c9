/*
 * Shows a list of incident types, either complaint or repair according to the "key_incident_type"
 * extra, fetched from the server. The chosen type is returned to the caller. onCreate reads the
 * extra and sets up the view and the request element, then starts loading. The response fills the
 * adapter, and a tap on any row sets the result and finishes the activity.
 */
package com.qualelin.server.kinclient.repair;

import android.app.Activity;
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
import com.qualelin.server.kinclient.repair.download.IncidentTypeElement;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.List;

public class IncidentTypeActivity extends BaseSwipBackActivity implements AdapterView.OnItemClickListener {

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
    /**
     * Taken from the launching intent. It both selects the title and is passed as the request
     * parameter.
     */
    private String mIncidentType;
    private IncidentTypeElement mIncidentTypeElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_type);
        ButterKnife.bind(this);
        // Read before initView(), which needs it to choose the title, and before
        // getIncidentTypeList(), which sends it.
        mIncidentType = getIntent().getStringExtra("key_incident_type");
        initView();
        initData();
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getIncidentTypeList();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // A tap during loading is ignored, so at most one reload is triggered per failed or empty
        // state.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getIncidentTypeList();
    }

    private void initView() {
        // Only the exact value "cmplain" gets the complaint title. Any other value, including
        // null, gets the repair title.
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
        mIncidentTypeElement = new IncidentTypeElement();
    }

    private void getIncidentTypeList() {
        // Parameters are reset on the reused element before each request.
        mIncidentTypeElement.setParams(mIncidentType);
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest(mIncidentTypeElement,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                List<IncidentTypeInfo> data = mIncidentTypeElement.parseResponse(response);
                                // The list container is revealed only when at least one type was
                                // parsed.
                                if (data != null && data.size() > 0) {
                                    VisibleUtil.gone(mLoadStateView);
                                    VisibleUtil.visible(mUiContainer);
                                    mAdapter.setList(data);
                                } else {
                                    // An empty or unparseable response leaves the loader visible
                                    // in its empty state. Tapping it retries.
                                    mLoadStateView.loadEmpty();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, IncidentTypeActivity.this));
                            }
                        }
                )
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight type request tied to this element when the activity is destroyed.
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentTypeElement);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes the adapter holds only IncidentTypeInfo items. A null item makes the tap do
        // nothing.
        IncidentTypeInfo incidentTypeInfo = (IncidentTypeInfo) mAdapter.getItem(position);
        if (incidentTypeInfo != null) {
            LogUtil.e("IncidentType", incidentTypeInfo.getCode() + ", " + incidentTypeInfo.getName());
            Intent intent = new Intent();
            // Callers receive the choice under "key_incident_type_info" together with RESULT_OK.
            intent.putExtra("key_incident_type_info", incidentTypeInfo);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
