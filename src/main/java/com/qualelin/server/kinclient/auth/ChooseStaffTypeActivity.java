/*
 * Fetches a list of staff types from the server, shows it in a list, and returns the tapped entry
 * to the caller as an activity result. onCreate binds the views, sets up the adapter and the
 * request element, shows the loading state and starts getList. The getList callbacks either reveal
 * the list container, show an empty state, or show a failure message on the load-state view.
 * Tapping that view retries unless a load is already running. onDestroy asks VolleyUtil to cancel
 * pending requests for the same request element that getList used.
 */
package com.qualelin.server.kinclient.auth;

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
import com.qualelin.server.kinclient.auth.adapter.ChooseStaffTypeAdapter;
import com.qualelin.server.kinclient.auth.data.StaffTypeInfo;
import com.qualelin.server.kinclient.auth.download.GetAuthTypeElement;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ChooseStaffTypeActivity extends BaseSwipBackActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.id_list)
    ListView mListView;
    private ChooseStaffTypeAdapter mAdapter;
    private GetAuthTypeElement mGetAuthTypeElement;
    /**
     * Query code handed to the request element through setParams before every fetch, including
     * retries.
     */
    private String mCode = "personType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_skill);
        ButterKnife.bind(this);
        initView();
        initData();
        // The list container stays hidden until a non-empty response arrives, so the load-state
        // view covers the screen during the first load.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getList();
    }
    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }
    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps during a running load are ignored, so repeated taps do not send overlapping
        // requests.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getList();
    }

    private void initView() {
        tvActionTitle.setText("选择人员类型");
        mAdapter = new ChooseStaffTypeAdapter(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        mGetAuthTypeElement = new GetAuthTypeElement();
    }

    private void getList() {
        // Params are set again on each call, so a retry from reload sends the same code as the
        // first request.
        mGetAuthTypeElement.setParams(mCode);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetAuthTypeElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<StaffTypeInfo> groups = mGetAuthTypeElement.parseResponse(response);
                // A null or empty parse result counts as empty. For example, zero groups calls
                // loadEmpty and leaves the container hidden.
                if (groups != null && groups.size() > 0) {
                    VisibleUtil.gone(mLoadStateView);
                    VisibleUtil.visible(mUiContainer);
                    //数据
                    mAdapter.setList(groups);
                } else {
                    mLoadStateView.loadEmpty();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error text comes from VolleyErrorHelper. The view stays clickable, so the
                // user can tap it to retry through reload.
                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, ChooseStaffTypeActivity.this));
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request element is the handle passed to cancelPendingRequests, so it must be the
        // same instance that getList queued with.
        VolleyUtil.getInstance().cancelPendingRequests(mGetAuthTypeElement);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item from the adapter is ignored and the screen stays open.
        StaffTypeInfo item = (StaffTypeInfo) mAdapter.getItem(position);
        if (item != null) {
            Intent intent = new Intent();
            // The caller reads the chosen entry under "key_staff_type_info". StaffTypeInfo must be
            // storable as an Intent extra for this overload to accept it.
            intent.putExtra("key_staff_type_info", item);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
