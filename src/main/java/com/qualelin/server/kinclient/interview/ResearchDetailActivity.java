/*
 * Loads one satisfaction research record by the id passed in the "key_interview_id" intent extra
 * and shows it read-only. onCreate binds the views, sets up the list, disables the inputs, shows
 * the loading state and calls getInterviewDetail. getInterviewDetail queues a Volley request built
 * from the shared ResearchDetailElement. A parsed response fills mDetailInfo and is shown by
 * showDetails, a null parse shows the empty state, and an error shows a failure message.
 * showResearchContent turns the stored answers into eleven fixed question rows plus any problem
 * rows for the adapter. onDestroy hands the same element to cancelPendingRequests.
 */
package com.qualelin.server.kinclient.interview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.interview.adapter.TemplateOptionRecyclerAdapter;
import com.qualelin.server.kinclient.interview.data.ResearchInfo;
import com.qualelin.server.kinclient.interview.data.TemplateInfo;
import com.qualelin.server.kinclient.interview.download.ResearchDetailElement;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.volley.ListStringRequest2;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 满意度调研详情页面
 */
public class ResearchDetailActivity extends BaseSwipBackActivity {
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.tv_customer)
    TextView tv_customer;
    @BindView(R.id.tv_house)
    TextView tv_house;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.id_customer)
    View v_customer;
    @BindView(R.id.et_executor)
    EditText et_executor;
    @BindView(R.id.id_time)
    View v_time;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.id_recycler)
    RecyclerView recyclerView;

    /**
     * Holds the request parameters and parses responses; one instance is reused for every fetch,
     * so its params are reset before each request.
     */
    private ResearchDetailElement mInterviewDetailElement;
    /**
     * Stays null until a response parses successfully; showDetails reads it.
     */
    private ResearchInfo mDetailInfo;
    private String mId;
    private TemplateOptionRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_research_detail);
        ButterKnife.bind(this);

        // May be null if the extra is absent; it is passed unchanged to setParams.
        mId = getIntent().getStringExtra("key_interview_id");

        initView();
        initData();

        // The content container stays hidden until the first successful parse.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getInterviewDetail();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Ignores taps while a request is in flight, so this path never starts a second one.
        if (mLoadStateView.isLoading())
            return;
        mLoadStateView.loading();
        getInterviewDetail();
    }

    @OnClick(R.id.id_customer)
    public void chooseCustomer() {
        // 防止快速点击操作
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
    }

    @OnClick(R.id.id_time)
    public void chooseTime() {
        // 防止快速点击操作
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
    }

    private void initView() {
        tvActionTitle.setText("满意度调研");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new TemplateOptionRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);

        // All four inputs are disabled, so the record shown cannot be edited.
        et_name.setEnabled(false);
        v_customer.setEnabled(false);
        et_executor.setEnabled(false);
        v_time.setEnabled(false);
    }

    private void initData() {
        mInterviewDetailElement = new ResearchDetailElement();
    }


    private void getInterviewDetail() {
        // The id is set again on each call because the element is shared across retries.
        mInterviewDetailElement.setParams(mId);

        ListStringRequest2 request2 = new ListStringRequest2(mInterviewDetailElement, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                mDetailInfo = mInterviewDetailElement.parseResponse(response);

                if (mDetailInfo != null) {
                    VisibleUtil.gone(mLoadStateView);
                    VisibleUtil.visible(mUiContainer);

                    showDetails();
                } else {
                    // The load-state view is still visible here, so it switches to its empty
                    // display and the content stays hidden.
                    mLoadStateView.loadEmpty();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Turns the Volley error into a message for the load-state view, using this
                // activity as the context.
                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, ResearchDetailActivity.this));
            }
        });
        VolleyUtil.getInstance().addToRequestQueue(request2);
    }

    private void showDetails() {
        if (mDetailInfo != null) {
            et_name.setText(mDetailInfo.getName());
            tv_customer.setText(mDetailInfo.getOwnerName());
            tv_house.setText(mDetailInfo.getHouseInfo());
            et_executor.setText(mDetailInfo.getResearchBy());
            tv_time.setText(mDetailInfo.getResearchTime());

            // The answers are stored as a JSON string; a null parse leads showResearchContent to
            // clear the list.
            ResearchInfo.ResearchContentInfo info = ResearchInfo.fromJson(mDetailInfo.getResearchContent());
            // Passes true so the adapter receives the finished flag.
            showResearchContent(info, true);
        }
    }


    private void showResearchContent(ResearchInfo.ResearchContentInfo contentInfo, boolean isFinished) {
        // A null content object or an empty answer list clears the adapter and adds no problem
        // rows.
        if (contentInfo == null || contentInfo.getList() == null || contentInfo.getList().size() <= 0) {
            mAdapter.setList(null);
            return;
        }

        // Position i in this array pairs with position i in the stored answer list, and the row
        // index shown is i + 1.
        String[] titleArr = new String[]{
            "物业服务总体感觉",
            "小区安全感",
            "小区公共环境整洁",
            "绿化养护（公寓、写字楼不参与）",
            "公共设施设备维护（路灯、电梯、活动设施等）",
            "物业服务人员礼仪态度",
            "物业服务信息获得便捷性",
            "需求的及时响应和处理",
            "管家知晓率",
            "管家服务满意度",
            "客户其他需求"
        };

        // Each label starts with its score, so the stored score is matched by prefix.
        String[] optionArr = new String[]{
            "5-非常满意",
            "4-满意",
            "3-一般",
            "2-不满意",
            "1-非常不满意",
            "0-拒绝评价",
            "-1-不适用"
        };

        String[] knowArr = new String[]{"知道", "不知道"};

        List<BaseDataInfo> list = new ArrayList<>();
        for (int i = 0; i < titleArr.length; i++) {
            TemplateInfo.OptionInfo info = new TemplateInfo.OptionInfo();
            info.setIndex(String.valueOf(i + 1));
            info.setTitle(titleArr[i]);

            String itemScore = null;
            // A stored list shorter than eleven leaves the later rows with a null score, so none
            // of their options is selected. Each entry is cast to String, so a non-string entry
            // throws ClassCastException.
            if (i < contentInfo.getList().size())
                itemScore = (String) contentInfo.getList().get(i);

            // The eleventh row gets type 8 and no option list.
            if (i == 10) {
                info.setDateType(8);
            } else if (i == 8) {
                info.setDateType(4);

                info.setContent(new ArrayList<TemplateInfo.ContentInfo>());
                for (int j = 0; j < knowArr.length; j++) {
                    TemplateInfo.ContentInfo infoChild = new TemplateInfo.ContentInfo();
                    infoChild.setOpVal(knowArr[j]);
                    boolean isSelected = !TextUtils.isEmpty(itemScore) && knowArr[j].equals(itemScore);
                    infoChild.setSelect(isSelected);
                    info.getContent().add(infoChild);
                }
            } else {
                info.setDateType(4);

                info.setContent(new ArrayList<TemplateInfo.ContentInfo>());
                for (int j = 0; j < optionArr.length; j++) {
                    TemplateInfo.ContentInfo infoChild = new TemplateInfo.ContentInfo();
                    infoChild.setOpVal(optionArr[j]);
                    // Example: a score of "4" selects only "4-满意", "-1" selects only "-1-不适用", and
                    // an empty or null score selects none.
                    boolean isSelected = !TextUtils.isEmpty(itemScore) && optionArr[j].startsWith(itemScore);
                    infoChild.setSelect(isSelected);
                    info.getContent().add(infoChild);
                }
            }

            list.add(info);
        }

        // Problem entries follow the eleven rows in their stored order, and null entries are
        // skipped.
        if (contentInfo.getProblems() != null && contentInfo.getProblems().size() > 0) {
            for (int i = 0; i < contentInfo.getProblems().size(); i++) {
                // Each entry is cast to ProblemInfo and changed in place, so the objects inside
                // contentInfo get type 7 and, when empty, a single-space description.
                TemplateInfo.ProblemInfo info = (TemplateInfo.ProblemInfo) contentInfo.getProblems().get(i);

                if (info != null) {
                    info.setDateType(7);
                    if (TextUtils.isEmpty(info.getDescription())) {
                        info.setDescription(" ");
                    }

                    list.add(info);
                }
            }
        }

        // The finished flag is set before the list, so it is already in place when the new rows
        // are applied.
        mAdapter.setIsFinished(isFinished);
        mAdapter.setList(list);

    }

    /**
     * Repeats the loading sequence from onCreate: load-state view shown, content hidden, then a
     * new fetch.
     */
    private void refreshView() {
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getInterviewDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same element the requests were built with.
        VolleyUtil.getInstance().cancelPendingRequests(mInterviewDetailElement);

    }
}
