/*
 * Searches companies by a trimmed term of at least three characters, pages through the results and
 * returns the company the user taps. The term is tracked from the edit text. An IME search action,
 * a tap on the load-state view, or a pull gesture sets isRefresh and pageIndex and then calls
 * getCompanyList, which sends the term, page index and page size through Volley. Every response
 * goes to loadComplete, which replaces or extends mList, chooses between the loading, empty and
 * content views, and sets the pull mode so that pulling up continues only while full pages arrive.
 * A tapped row's CompanyInfo is returned under "key_company_info".
 */
package com.qualelin.server.kinclient.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.auth.adapter.ChooseCompanyRecyclerAdapter;
import com.qualelin.server.kinclient.auth.data.CompanyInfo;
import com.qualelin.server.kinclient.auth.download.GetAuthCompanyElement;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshBase;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * 选择公司
 */
public class ChooseCompanyActivity extends BaseSwipBackActivity {

    /**
     * Its text drives mSearchVal through the TextWatcher, and its search action starts a new query
     * from page 1.
     */
    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;

    @BindView(R.id.layout_ui_container)
    View mUiContainer;

     /**
      * Its mode is switched between DISABLED, PULL_FROM_START and BOTH to allow or stop paging.
      */
     @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;

    // 刷新
    private boolean isRefresh = true;

    // 当前页
    private int pageIndex = 1;

    // 分页大小
    private int pageSize = 20;

    // 搜索值
    private String mSearchVal = "";

    private RecyclerView recyclerView;

    private ChooseCompanyRecyclerAdapter mAdapter;

    private GetAuthCompanyElement mGetAuthCompanyElement;

    /**
     * Results built up across pages; after a short page it also ends with an added CompanyInfo(1)
     * item.
     */
    private List<CompanyInfo> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_company);
        // 绑定资源
        ButterKnife.bind(this);

        initView();

        initData();

        // Both views stay hidden until the first search runs.
        VisibleUtil.gone(mLoadStateView);
        VisibleUtil.gone(mUiContainer);

    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    /**
     * 取消按钮
     */
    @OnClick(R.id.tv_cancel)
    public void cancel(){

        // Setting the text fires afterTextChanged, which resets mSearchVal to an empty string, so
        // pulls and reloads are refused until a new term is typed.
        et_search.setText("");

        VisibleUtil.gone(mLoadStateView);
        VisibleUtil.gone(mUiContainer);

        isRefresh = true;
        pageIndex = 1;
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        if (mLoadStateView.isLoading()) {
            return;
        }
        // Reload uses the same three-character minimum as the other triggers; for example, "ab"
        // shows the toast and sends no request.
        if (TextUtils.isEmpty(mSearchVal) || mSearchVal.length() < 3){
            ToastUtil.showToast(ChooseCompanyActivity.this, "搜索条件不少于三个字符");
            return;
        }
        mLoadStateView.loading();
        getCompanyList();
    }

    private void initView() {

        // 禁用下拉刷新
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        // The mode stays DISABLED until loadComplete sets PULL_FROM_START or BOTH after a response
        // arrives.
        recyclerView = pullToRefresh.getRefreshableView();
        // RecyclerView 是必须设置 LayoutManager 用于摆放 Item View
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChooseCompanyRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ResubmitUtil.isRepeatClick()) {
                    // 防止快速重复点击
                    return;
                }
                // The adapter's row view is expected to carry its CompanyInfo as the tag; a row
                // with a null tag does nothing.
                CompanyInfo companyInfo = (CompanyInfo)view.getTag();
                if (companyInfo != null) {

                    Intent intent = new Intent();
                    intent.putExtra("key_company_info", companyInfo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }

            }
        });

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                if (TextUtils.isEmpty(mSearchVal) || mSearchVal.length() < 3){
                    // The pull gesture is ended even when the search is refused, so the refresh
                    // indicator does not stay active.
                    pullToRefresh.onRefreshComplete();
                    ToastUtil.showToast(ChooseCompanyActivity.this, "搜索条件不少于三个字符");
                    return;
                }

                isRefresh = true;
                pageIndex = 1;
                getCompanyList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (TextUtils.isEmpty(mSearchVal) || mSearchVal.length() < 3){
                    pullToRefresh.onRefreshComplete();
                    ToastUtil.showToast(ChooseCompanyActivity.this, "搜索条件不少于三个字符");
                    return;
                }

                // Loading more advances pageIndex before the request; if it fails, loadComplete
                // steps it back, so a failed page 3 leaves pageIndex at 2 for the next pull.
                isRefresh = false;
                pageIndex++;
                getCompanyList();
            }

        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The value is trimmed, so "  ab  " counts as two characters and fails the
                // minimum.
                mSearchVal = s.toString().trim();
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // 搜索，业务逻辑
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mSearchVal) || mSearchVal.length() < 3){
                        ToastUtil.showToast(ChooseCompanyActivity.this, "搜索条件不少于三个字符");
                        // Returning true consumes the search action even when it is rejected, so
                        // the keyboard does no default handling.
                        return true;
                    }

                    VisibleUtil.visible(mLoadStateView);
                    VisibleUtil.gone(mUiContainer);

                    mLoadStateView.loading();
                    isRefresh = true;
                    pageIndex = 1;
                    getCompanyList();
                    return true;
                }

                return false;
            }
        });

    }

    private void initData() {
        mGetAuthCompanyElement = new GetAuthCompanyElement();
    }

    private void getCompanyList() {
        // The parameters are read from the current fields, so callers must set isRefresh and
        // pageIndex before calling.
        mGetAuthCompanyElement.setParams(this.mSearchVal, this.pageIndex, this.pageSize);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(
                mGetAuthCompanyElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<CompanyInfo> skillList = mGetAuthCompanyElement.parseResponse(response);

                        // A refresh replaces mList with the new page, while a load-more appends to
                        // the existing list.
                        if (isRefresh) {
                            if (mList != null && !mList.isEmpty()) {
                                mList.clear();
                            }
                            mList = skillList;
                        } else if (skillList != null) {

                            mList.addAll(skillList);
                        }

                        // count is the size of this page alone, not of the total, so loadComplete
                        // can tell whether the page was full.
                        int count = skillList == null ? 0 : skillList.size();

                        // The message is empty on success, so an empty result shows the view's
                        // default empty state.
                        loadComplete(true, count, "");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loadComplete(false, 0, VolleyErrorHelper.getMessage(volleyError, ChooseCompanyActivity.this));
                    }
                }
        ));
    }

    /**
     * <p>完成刷新</p>
     */
    private void loadComplete(boolean isSuccessful, int count, String message){
        // The pull gesture is ended first, whatever the outcome.
        pullToRefresh.onRefreshComplete();

        if (isSuccessful) {

            if (mList == null || mList.isEmpty()) {

                if (TextUtils.isEmpty(message)) {
                    mLoadStateView.loadEmpty();
                }else {
                    mLoadStateView.loadEmpty(message);
                }
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                return;
            }

            VisibleUtil.visible(mUiContainer);
            VisibleUtil.gone(mLoadStateView);

            // A page shorter than pageSize is treated as the last one. With pageSize 20, a page of
            // 7 allows only pull-down and appends a CompanyInfo(1) item. A full page of 20 keeps
            // BOTH so more can load, and if the next page returns 0, the item is appended then.
            if (count < pageSize) {
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mList.add(new CompanyInfo(1));
            } else {
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
            mAdapter.setList(mList);

        } else {
            // A failed refresh replaces the content with the failure state, which retries on tap.
            // A failed load-more keeps the shown results, shows a toast and rolls pageIndex back.
            if (isRefresh) {
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);

                mLoadStateView.loadFailed(message);

                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                ToastUtil.showToast(ChooseCompanyActivity.this, message);

                pageIndex--;
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }

    }

    /**
     * Restarts the search from page 1, showing the loading state while the request runs.
     */
    private void refreshView(){
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);

        mLoadStateView.loading();

        isRefresh = true;
        pageIndex = 1;
        getCompanyList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The element used to build the requests is passed so VolleyUtil can cancel any that are
        // still pending.
        VolleyUtil.getInstance().cancelPendingRequests(mGetAuthCompanyElement);
    }

}
