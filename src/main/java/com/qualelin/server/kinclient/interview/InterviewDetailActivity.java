/*
 * Runs the screen for one customer interview: an empty "key_interview_id" extra starts a new
 * record, otherwise the detail request fills the form and template from the server. Type,
 * customer, model, signature and problem classification come back from child screens through
 * onActivityResult. The chosen template's JSON is parsed into a TemplateInfo, flattened into two
 * adapter lists, and written back with checkInterviewInfo before being serialized. draft and
 * submit set mStatus, upload a new signature bitmap first when needed, and then submitInterview
 * creates or updates depending on whether mId is set.
 */
package com.qualelin.server.kinclient.interview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.interview.adapter.TemplateOptionRecyclerAdapter;
import com.qualelin.server.kinclient.interview.data.ClassifyInfo;
import com.qualelin.server.kinclient.interview.data.CustomerInfo;
import com.qualelin.server.kinclient.interview.data.InterviewInfo;
import com.qualelin.server.kinclient.interview.data.InterviewTemplateInfo;
import com.qualelin.server.kinclient.interview.data.SpaceInfo;
import com.qualelin.server.kinclient.interview.data.TemplateInfo;
import com.qualelin.server.kinclient.interview.download.InterviewDetailElement;
import com.qualelin.server.kinclient.interview.download.InterviewElement;
import com.qualelin.server.kinclient.interview.download.InterviewExistElement;
import com.qualelin.server.kinclient.interview.download.InterviewUpdateElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.upload.UploadAdapter;
import com.velbelia.tools.utils.DateFormatUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.datetimepicker.WheelDatePickerDialog;
import com.velbelia.tools.views.dialog.BaseConfirmDialog;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.volley.JsonStringRequest2;
import com.velbelia.tools.volley.ListStringRequest2;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 客户访谈界面
 */
public class InterviewDetailActivity extends BaseSwipBackActivity implements WheelDatePickerDialog.OnDateTimePickListener, UploadAdapter.UploadFinishedListener {

    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;

    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.iv_type)
    ImageView iv_type;
    @BindView(R.id.tv_type)
    TextView tv_type;

    @BindView(R.id.iv_customer)
    ImageView iv_customer;
    @BindView(R.id.tv_customer)
    TextView tv_customer;

    @BindView(R.id.tv_house)
    TextView tv_house;

    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @BindView(R.id.et_executor)
    EditText et_executor;

    @BindView(R.id.iv_time)
    ImageView iv_time;
    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.iv_model)
    ImageView iv_model;
    @BindView(R.id.tv_model)
    TextView tv_model;

    @BindView(R.id.id_basic)
    View v_basic;
    @BindView(R.id.tv_explain)
    TextView tv_explain;

    @BindView(R.id.id_client)
    View v_client;
    @BindView(R.id.id_recycler_client)
    RecyclerView recyclerClient;

    @BindView(R.id.id_evaluate)
    View v_evaluate;
    @BindView(R.id.tv_evaluate)
    TextView tv_evaluate;
    @BindView(R.id.id_recycler_evaluate)
    RecyclerView recyclerEvaluate;

    @BindView(R.id.iv_sign)
    ImageView iv_sign;
    @BindView(R.id.id_sign)
    View v_sign;
    @BindView(R.id.id_action)
    View v_action;

    @BindView(R.id.id_type)
    View v_type;
    @BindView(R.id.id_customer)
    View v_customer;
    @BindView(R.id.id_time)
    View v_time;
    @BindView(R.id.id_model)
    View v_model;

    /**
     * Empty means the record has not been saved yet; createInterview fills it from the response,
     * so a later save takes the update branch instead of creating a second record.
     */
    private String mId;

    /**
     * Interview type code chosen on the type screen or loaded from the detail; getInterviewType
     * turns it into the label shown in tv_type.
     */
    private String mType;
    private String mPlace;

    /**
     * Status sent with the next save, "1" from draft and "2" from submit; it is set before any
     * signature upload so the asynchronous path still sends the right value.
     */
    private String mStatus;

    private InterviewDetailElement mInterviewDetailElement;
    private InterviewElement mInterviewElement;
    private InterviewUpdateElement mInterviewUpdateElement;
    private InterviewExistElement mInterviewExistElement;
    private InterviewInfo mDetailInfo;

    private SpaceInfo mSpaceInfo;
    private CustomerInfo mCustomerInfo;
    /**
     * Selected model; showDetails rebuilds it from the detail so a loaded draft passes the save
     * checks without picking the model again.
     */
    private InterviewTemplateInfo mTemplateInfo;

    /**
     * Parsed template answers that showTemplate flattens into the adapter lists and
     * submitInterview serializes with TemplateInfo.toJson.
     */
    private TemplateInfo mInterviewInfo;

    private TemplateOptionRecyclerAdapter clientAdapter;
    private TemplateOptionRecyclerAdapter evaluateAdapter;

    private WheelDatePickerDialog mDateTimeDialog;
    /**
     * Problem row whose classification picker is open; the 105 result writes the chosen
     * classification into this object.
     */
    private TemplateInfo.ProblemInfo mProblemInfo;

    /**
     * Signature drawn on the signature screen and not sent yet; this activity recycles it when it
     * is replaced and in onDestroy.
     */
    private Bitmap mSignBitmap;
    /**
     * Empty while the current signature still has to be uploaded; it is set by a successful
     * upload, or from the sign URL in the detail so an existing signature is reused.
     */
    private String mSignId;
    private UploadAdapter mUploadAdapter;

    private BaseConfirmDialog mConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_detail);
        ButterKnife.bind(this);

        // Read before initView because initView uses mId to decide whether to prefill and lock the
        // fields for a new interview.
        mId = getIntent().getStringExtra("key_interview_id");

        initView();
        initData();

        // A new interview shows the form at once but hides the template sections until a model is
        // chosen; an existing one shows the loading state until getInterviewDetail answers.
        if (TextUtils.isEmpty(mId)) {
            VisibleUtil.gone(mLoadStateView);
            VisibleUtil.visible(mUiContainer);

            VisibleUtil.gone(v_basic);
            VisibleUtil.gone(v_client);
            VisibleUtil.gone(v_evaluate);
        } else {
            VisibleUtil.visible(mLoadStateView);
            VisibleUtil.gone(mUiContainer);
            mLoadStateView.loading();
            getInterviewDetail();
        }
    }

    @OnClick(R.id.action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.btn_load_refresh)
    public void reload() {
        // Prevents a second detail request while one is still pending.
        if (mLoadStateView.isLoading()) return;
        mLoadStateView.loading();
        getInterviewDetail();
    }

    @OnClick(R.id.id_type)
    public void chooseType() {
        if (ResubmitUtil.isRepeatClick()) return;
        Intent intent = new Intent(this, ChooseTypeActivity.class);
        // Each picker uses its own request code, and onActivityResult routes the returned extras
        // by that code.
        startActivityForResult(intent, 141);
    }

    @OnClick(R.id.id_customer)
    public void chooseCustomer() {
        if (ResubmitUtil.isRepeatClick()) return;
        Intent intent = new Intent(this, ChooseProjectActivity.class);
        startActivityForResult(intent, 143);
    }

    @OnClick(R.id.id_time)
    public void chooseTime() {
        if (ResubmitUtil.isRepeatClick()) return;
        mDateTimeDialog.show();
    }

    @OnClick(R.id.id_model)
    public void chooseModel() {
        if (ResubmitUtil.isRepeatClick()) return;
        Intent intent = new Intent(this, ChooseModelActivity.class);
        startActivityForResult(intent, 142);
    }

    @OnClick(R.id.id_sign)
    public void sign() {
        if (ResubmitUtil.isRepeatClick()) return;
        Intent intent = new Intent(this, CustomerSignatureActivity.class);
        startActivityForResult(intent, 140);
    }

    /**
     * A draft needs fewer fields than submit(): type and executor are optional, and the template
     * answers are not checked, only written into the options so the draft keeps them.
     */
    @OnClick(R.id.btn_save)
    public void draft() {
        if (ResubmitUtil.isRepeatClick()) return;
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入访谈名称");
        } else if (mCustomerInfo == null || mSpaceInfo == null) {
            ToastUtil.showToast(this, "请选择访谈客户");
        } else if (TextUtils.isEmpty(tv_time.getText().toString())) {
            ToastUtil.showToast(this, "请选择访谈时间");
        } else if (mTemplateInfo == null) {
            ToastUtil.showToast(this, "请选择访谈模型");
        } else {
            // The return value of checkInterviewInfo is ignored here; the call is made only so the
            // current answers are written into mInterviewInfo before it is serialized.
            mStatus = "1";
            checkInterviewInfo(mInterviewInfo);
            showLoadingDialog();
            // Upload only when there is a new bitmap that has not been uploaded yet;
            // onUploadCompleted then continues with submitInterview, and a retry after a
            // successful upload skips this step because mSignId is set.
            if (mSignBitmap != null && TextUtils.isEmpty(mSignId)) {
                mUploadAdapter.addUploadTask(1, mSignBitmap);
            } else {
                submitInterview();
            }
        }
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        if (ResubmitUtil.isRepeatClick()) return;
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入访谈名称");
        } else if (TextUtils.isEmpty(mType)) {
            ToastUtil.showToast(this, "请选择访谈方式");
        } else if (mCustomerInfo == null || mSpaceInfo == null) {
            ToastUtil.showToast(this, "请选择访谈客户");
        } else if (TextUtils.isEmpty(et_executor.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入访谈实施人");
        } else if (TextUtils.isEmpty(tv_time.getText().toString())) {
            ToastUtil.showToast(this, "请选择访谈时间");
        } else if (mTemplateInfo == null) {
            ToastUtil.showToast(this, "请选择访谈模型");
        } else {
            // Returns 1 for a problem without a description and 2 for one that needs a
            // classification; -1 (no parsed template) and 0 both go through to saving.
            int ret = checkInterviewInfo(mInterviewInfo);
            if (ret == 1) {
                ToastUtil.showToast(this, "请输入问题记录描述");
            } else if (ret == 2) {
                ToastUtil.showToast(this, "请选择报事分类");
            } else {
                if (TextUtils.isEmpty(mSignId) && mSignBitmap == null) {
                }

                mStatus = "2";
                showLoadingDialog();
                if (mSignBitmap != null && TextUtils.isEmpty(mSignId)) {
                    mUploadAdapter.addUploadTask(1, mSignBitmap);
                } else {
                    submitInterview();
                }
            }
        }
    }

    private void initView() {
        tvActionTitle.setText("客户访谈");

        recyclerClient.setLayoutManager(new LinearLayoutManager(this));
        recyclerClient.setHasFixedSize(true);
        recyclerClient.setNestedScrollingEnabled(false);
        clientAdapter = new TemplateOptionRecyclerAdapter(this);
        recyclerClient.setAdapter(clientAdapter);

        recyclerEvaluate.setLayoutManager(new LinearLayoutManager(this));
        recyclerEvaluate.setHasFixedSize(true);
        recyclerEvaluate.setNestedScrollingEnabled(false);
        evaluateAdapter = new TemplateOptionRecyclerAdapter(this);
        recyclerEvaluate.setAdapter(evaluateAdapter);

        // This activity is registered as the finish listener, so uploads come back through
        // onUploadFinished and onUploadCompleted.
        mUploadAdapter = new UploadAdapter(this, 2, this);

        // The dialog reports through onDateTimePick, which reads the chosen moment from
        // getPickDate.
        mDateTimeDialog = new WheelDatePickerDialog(this);
        mDateTimeDialog.setDelayInterval(0);
        mDateTimeDialog.setMinuteIncrease(1);
        mDateTimeDialog.setMinuteCyclic(true);
        mDateTimeDialog.setOnDateTimePickListener(this);

        // Problem rows in the evaluation list carry their ProblemInfo as the view tag; the picker
        // opens only when that tag is present.
        evaluateAdapter.setClassifyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ResubmitUtil.isRepeatClick()) return;

                Object data = v.getTag();
                mProblemInfo = (TemplateInfo.ProblemInfo) data;
                if (mProblemInfo != null) {
                    Intent intent = new Intent(InterviewDetailActivity.this, ClassifyListActivity.class);
                    startActivityForResult(intent, 105);
                }
            }
        });

        mConfirmDialog = new BaseConfirmDialog(this);
        mConfirmDialog.setConfirmTitle("提示");
        mConfirmDialog.setConfirmInfo("季度内已访谈该客户，是否继续访谈？");
        mConfirmDialog.setConfirmButton("取消", "确定");
        // Shown when the customer check finds an earlier interview: cancel closes this screen,
        // confirm just closes the dialog and keeps the form.
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean confirm) {
                if (!confirm) {
                    finish();
                }
            }
        });

        // For a new interview the name comes from the chosen model, the executor from the
        // logged-in user and the time from the current moment, so these fields are locked; the
        // executor stays editable when the login has no user name.
        if (TextUtils.isEmpty(mId)) {
            et_name.setEnabled(false);

            String username = CacheUtil.getLoginInfo().getUserName();
            if (!TextUtils.isEmpty(username)) {
                et_executor.setText(CacheUtil.getLoginInfo().getUserName());
                et_executor.setEnabled(false);
            }

            tv_time.setText(DateFormatUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            v_time.setEnabled(false);
        }
    }

    private void initData() {
        mInterviewDetailElement = new InterviewDetailElement();
        mInterviewElement = new InterviewElement();
        mInterviewUpdateElement = new InterviewUpdateElement();
        mInterviewExistElement = new InterviewExistElement();
    }

    /**
     * The detail is requested by mId; a null parse shows the empty state, and a network error
     * shows the failure message with the reload button, which calls reload.
     */
    private void getInterviewDetail() {
        mInterviewDetailElement.setParams(mId);
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest2(mInterviewDetailElement,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String result) {
                                mDetailInfo = mInterviewDetailElement.parseResponse(result);
                                if (mDetailInfo != null) {
                                    VisibleUtil.gone(mLoadStateView);
                                    VisibleUtil.visible(mUiContainer);
                                    showDetails();
                                } else {
                                    mLoadStateView.loadEmpty();
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, InterviewDetailActivity.this));
                            }
                        }
                )
        );
    }

    private void showDetails() {
        if (mDetailInfo != null) {
            et_name.setText(mDetailInfo.getName());
            tv_type.setText(getInterviewType(mDetailInfo.getType()));
            tv_customer.setText(mDetailInfo.getClientName());
            tv_house.setText(mDetailInfo.getHouseInfo());
            tv_phone.setText(mDetailInfo.getPhone());
            et_executor.setText(mDetailInfo.getInterviewor());

            tv_time.setText(mDetailInfo.getInterviewTime());
            tv_model.setText(mDetailInfo.getInterviewTemplateName());

            // The saved answers come back as JSON inside the detail and are parsed the same way as
            // a fresh template's info.
            mInterviewInfo = TemplateInfo.fromJson(mDetailInfo.getInterviewInfo());
            showTemplate(mInterviewInfo, "2".equals(mDetailInfo.getInterviewStatus()));

            if (!TextUtils.isEmpty(mDetailInfo.getCustomerSignUrl())) {
                VisibleUtil.visible(iv_sign);
                GlideUtil.loadAllRoundImage(this, mDetailInfo.getCustomerSignUrl(), iv_sign, R.drawable.pic_image_placeholder);
            } else {
                VisibleUtil.gone(iv_sign);
            }

            // A submitted interview ("2") is read only: every picker is disabled, the arrows are
            // hidden and the save/submit bar is removed.
            if ("2".equals(mDetailInfo.getInterviewStatus())) {
                et_name.setEnabled(false);
                v_type.setEnabled(false);
                v_customer.setEnabled(false);
                et_executor.setEnabled(false);
                v_time.setEnabled(false);
                v_model.setEnabled(false);
                VisibleUtil.gone(iv_type);
                VisibleUtil.gone(iv_customer);
                VisibleUtil.gone(iv_time);
                VisibleUtil.gone(iv_model);

                v_sign.setEnabled(false);
                VisibleUtil.gone(v_action);
            } else {
                // A draft rebuilds the selection objects from the flat detail fields so that draft
                // and submit validate and resend them without the user picking them again.
                mType = mDetailInfo.getType();
                mPlace = mDetailInfo.getNonHomePlace();

                mCustomerInfo = new CustomerInfo();
                mCustomerInfo.setId(mDetailInfo.getOwnerId());
                mCustomerInfo.setName(mDetailInfo.getClientName());

                mSpaceInfo = new SpaceInfo();
                mSpaceInfo.setCityName(mDetailInfo.getCityName());
                mSpaceInfo.setProjectName(mDetailInfo.getProjectName());
                mSpaceInfo.setId(mDetailInfo.getHouseId());
                mSpaceInfo.setName(mDetailInfo.getHouseInfo());

                mTemplateInfo = new InterviewTemplateInfo(0);
                mTemplateInfo.setId(mDetailInfo.getInterviewTemplateId());
                mTemplateInfo.setName(mDetailInfo.getInterviewTemplateName());

                // Reusing the stored sign URL as the id means a saved signature is not uploaded
                // again unless a new one is drawn.
                mSignId = mDetailInfo.getCustomerSignUrl();
            }
        }
    }

    /**
     * Flattens the template into two lists of rows; clear is true for a submitted interview and is
     * passed to both adapters through setIsFinished.
     */
    private void showTemplate(TemplateInfo info, boolean clear) {
        if (info != null) {
            VisibleUtil.visible(v_basic);
            tv_explain.setText(info.getExplain());

            VisibleUtil.visible(v_client);
            List<BaseDataInfo> clientList = new ArrayList<>();
            List<TemplateInfo.OptionInfo> infoOptions = info.getInfoOptions();
            if (infoOptions != null && infoOptions.size() > 0) {
                // Indexes come from the raw list position, so skipped rows leave gaps: op types
                // "1", "5", "2" give the indexes "1" and "3".
                for (int i = 0; i < infoOptions.size(); i++) {
                    TemplateInfo.OptionInfo option = infoOptions.get(i);
                    if (option == null) continue;
                    // Op types "1" and "2" also prepare their radio or check content; any other
                    // unknown op type is left out of the list.
                    if ("1".equals(option.getOpType())) {
                        option.setDateType(4);
                        option.initRadioContent();
                    } else if ("2".equals(option.getOpType())) {
                        option.setDateType(5);
                        option.initCheckContent();
                    } else if ("3".equals(option.getOpType())) {
                        option.setDateType(3);
                    } else {
                        continue;
                    }
                    option.setIndex(String.valueOf(i + 1));
                    clientList.add(option);
                }
            }
            clientAdapter.setIsFinished(clear);
            clientAdapter.setList(clientList);

            VisibleUtil.visible(v_evaluate);
            TemplateInfo.EvaluateInfo evaluateInfo = info.getEvaluate();
            tv_evaluate.setText(evaluateInfo == null ? "" : evaluateInfo.getExplain());
            List<BaseDataInfo> evaluateList = new ArrayList<>();
            if (evaluateInfo != null) {
                List<List<TemplateInfo.OptionInfo>> evaluateInfos = evaluateInfo.getInfoList();
                if (evaluateInfos != null && evaluateInfos.size() > 0) {
                    for (int i = 0; i < evaluateInfos.size(); i++) {
                        List<TemplateInfo.OptionInfo> optionInfos = evaluateInfos.get(i);
                        if (optionInfos != null && optionInfos.size() > 0) {
                            for (int j = 0; j < optionInfos.size(); j++) {
                                TemplateInfo.OptionInfo option = optionInfos.get(j);
                                if (option == null) continue;
                                if ("1".equals(option.getOpType())) {
                                    option.setDateType(4);
                                    option.initRadioContent();
                                } else if ("2".equals(option.getOpType())) {
                                    option.setDateType(5);
                                    option.initCheckContent();
                                } else if ("3".equals(option.getOpType())) {
                                    option.setDateType(6);
                                } else if ("4".equals(option.getOpType())) {
                                    option.setDateType(3);
                                } else {
                                    continue;
                                }
                                // A dimension "1" option gets the group number alone, otherwise
                                // group and zero-based position: i = 0, j = 2 gives "1.2".
                                if ("1".equals(option.getDimension())) {
                                    option.setIndex(String.valueOf(i + 1));
                                } else {
                                    option.setIndex(String.format("%d.%d", (i + 1), j));
                                }
                                evaluateList.add(option);

                                // With problem recording on, the option's problem rows follow it
                                // directly in the list and each is linked back to its option.
                                if ("1".equals(option.getProblemRecord())) {
                                    List<TemplateInfo.ProblemInfo> problems = option.getProblems();
                                    if (problems != null && problems.size() > 0) {
                                        for (int p = 0; p < problems.size(); p++) {
                                            TemplateInfo.ProblemInfo problemInfo = problems.get(p);
                                            if (problemInfo == null)
                                                continue;

                                            problemInfo.setDateType(7);
                                            problemInfo.setOptionInfo(option);
                                            evaluateList.add(problemInfo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            evaluateAdapter.setIsFinished(clear);
            evaluateAdapter.setList(evaluateList);
        } else {
            // With no parsed template the sections stay visible but both lists and explanations
            // are emptied.
            VisibleUtil.visible(v_basic);
            tv_explain.setText("");
            VisibleUtil.visible(v_client);
            clientAdapter.setList(null);
            VisibleUtil.visible(v_evaluate);
            tv_evaluate.setText("");
            evaluateAdapter.setList(null);
        }
    }

    /**
     * Writes the radio and check selections into every option, then checks the problem rows of the
     * evaluation part: -1 for a null template, 0 when all are complete, otherwise the code of the
     * first incomplete problem.
     */
    private int checkInterviewInfo(TemplateInfo info) {
        int ret = 0;

        if (info == null) return -1;

        List<TemplateInfo.OptionInfo> infoOptions = info.getInfoOptions();
        if (infoOptions != null && infoOptions.size() > 0) {
            for (int i = 0; i < infoOptions.size(); i++) {
                TemplateInfo.OptionInfo option = infoOptions.get(i);
                if (option == null) continue;
                if ("1".equals(option.getOpType())) {
                    option.setRadioResult();
                } else if ("2".equals(option.getOpType())) {
                    option.setCheckResult();
                }
            }
        }

        TemplateInfo.EvaluateInfo evaluateInfo = info.getEvaluate();
        if (evaluateInfo != null) {
            List<List<TemplateInfo.OptionInfo>> evaluateInfos = evaluateInfo.getInfoList();
            if (evaluateInfos != null && evaluateInfos.size() > 0) {
                for (int i = 0; i < evaluateInfos.size(); i++) {
                    List<TemplateInfo.OptionInfo> optionInfos = evaluateInfos.get(i);
                    if (optionInfos != null && optionInfos.size() > 0) {
                        for (int j = 0; j < optionInfos.size(); j++) {
                            TemplateInfo.OptionInfo option = optionInfos.get(j);
                            if (option == null) continue;
                            if ("1".equals(option.getOpType())) {
                                option.setRadioResult();
                            } else if ("2".equals(option.getOpType())) {
                                option.setCheckResult();
                            }
                            if ("1".equals(option.getProblemRecord())) {
                                List<TemplateInfo.ProblemInfo> problems = option.getProblems();
                                if (problems != null && problems.size() > 0) {
                                    for (int p = 0; p < problems.size(); p++) {
                                        TemplateInfo.ProblemInfo problemInfo = problems.get(p);
                                        if (problemInfo == null)
                                            continue;

                                        // The first incomplete problem sets the result; the scan
                                        // goes on so later options' answers are still written.
                                        if (ret == 0 && TextUtils.isEmpty(problemInfo.getDescription())) {
                                            ret = 1;
                                        } else if (ret == 0 && "1".equals(problemInfo.getIsputWork())
                                                && TextUtils.isEmpty(problemInfo.getBusId())) {
                                            ret = 2;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Both branches send the same fields; a null customer, house or model is sent as an empty
     * string, and mPlace is sent as last stored.
     */
    private void submitInterview() {
        if (TextUtils.isEmpty(mId)) {
            mInterviewElement.setParams(mId, et_name.getText().toString().trim(), mType, mPlace,
                    mCustomerInfo == null ? "" : mCustomerInfo.getId(),
                    mCustomerInfo == null ? "" : mCustomerInfo.getName(),
                    mSpaceInfo == null ? "" : mSpaceInfo.getCityName(),
                    mSpaceInfo == null ? "" : mSpaceInfo.getProjectName(),
                    mSpaceInfo == null ? "" : mSpaceInfo.getId(),
                    mSpaceInfo == null ? "" : mSpaceInfo.getName(),
                    et_executor.getText().toString().trim(),
                    tv_time.getText().toString(),
                    mTemplateInfo == null ? "" : mTemplateInfo.getId(),
                    TemplateInfo.toJson(mInterviewInfo), mSignId, mStatus);
            createInterview(mStatus);
        } else {
            mInterviewUpdateElement.setParams(mId, et_name.getText().toString().trim(), mType, mPlace,
                    mCustomerInfo == null ? "" : mCustomerInfo.getId(),
                    mCustomerInfo == null ? "" : mCustomerInfo.getName(),
                    mSpaceInfo == null ? "" : mSpaceInfo.getCityName(),
                    mSpaceInfo == null ? "" : mSpaceInfo.getProjectName(),
                    mSpaceInfo == null ? "" : mSpaceInfo.getId(),
                    mSpaceInfo == null ? "" : mSpaceInfo.getName(),
                    et_executor.getText().toString().trim(),
                    tv_time.getText().toString(),
                    mTemplateInfo == null ? "" : mTemplateInfo.getId(),
                    TemplateInfo.toJson(mInterviewInfo), mSignId, mStatus);
            updateInterview(mStatus);
        }
    }

    private void createInterview(final String status) {
        VolleyUtil.getInstance().addToRequestQueue(
                new JsonStringRequest2(mInterviewElement,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String result) {
                                dissmissLoadingDialog();
                                // Keeping the returned id makes a later save of this still-open
                                // draft go through updateInterview.
                                mId = mInterviewElement.parseResponse(result);
                                // A submit closes the screen, while a saved draft keeps it open
                                // for more editing; both set RESULT_OK.
                                if ("2".equals(status)) {
                                    ToastUtil.showToast(InterviewDetailActivity.this, "提交成功");
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtil.showToast(InterviewDetailActivity.this, "保存草稿成功");
                                    setResult(RESULT_OK);
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dissmissLoadingDialog();
                                VolleyErrorHelper.handleError(error, InterviewDetailActivity.this);
                            }
                        }
                )
        );
    }

    private void updateInterview(final String status) {
        VolleyUtil.getInstance().addToRequestQueue(
                new JsonStringRequest2(mInterviewUpdateElement,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String result) {
                                dissmissLoadingDialog();
                                // Same outcome as a create, except that mId is already known and
                                // is not read from the response.
                                if ("2".equals(status)) {
                                    ToastUtil.showToast(InterviewDetailActivity.this, "提交成功");
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtil.showToast(InterviewDetailActivity.this, "保存草稿成功");
                                    setResult(RESULT_OK);
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dissmissLoadingDialog();
                                VolleyErrorHelper.handleError(error, InterviewDetailActivity.this);
                            }
                        }
                )
        );
    }

    /**
     * Asks how many interviews this customer already has; a count above zero opens the confirm
     * dialog, and a zero count does nothing further.
     */
    private void existInterview() {
        showLoadingDialog();
        mInterviewExistElement.setParams(mCustomerInfo == null ? "" : mCustomerInfo.getId());
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest2(mInterviewExistElement,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String result) {
                                dissmissLoadingDialog();
                                int exist = mInterviewExistElement.parseResponse(result);
                                if (exist > 0) {
                                    mConfirmDialog.show();
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dissmissLoadingDialog();
                                VolleyErrorHelper.handleError(error, InterviewDetailActivity.this);
                            }
                        }
                )
        );
    }

    private void refreshView() {
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getInterviewDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Type and place come back together; the place may be null for types that do not return
        // one.
        if (requestCode == 141 && resultCode == RESULT_OK && data != null) {
            mType = data.getStringExtra("key_interview_type");
            mPlace = data.getStringExtra("key_interview_place");
            tv_type.setText(getInterviewType(mType));
        } else if (requestCode == 142 && resultCode == RESULT_OK && data != null) {
            // Picking a model replaces the interview name and discards any answers given to the
            // previous template, because its info is parsed afresh.
            mTemplateInfo = (InterviewTemplateInfo) data.getSerializableExtra("key_interview_template");
            if (mTemplateInfo != null) {
                et_name.setText(mTemplateInfo.getName());
                tv_model.setText(mTemplateInfo.getName());
                mInterviewInfo = TemplateInfo.fromJson(mTemplateInfo.getInfo());
                showTemplate(mInterviewInfo, false);
            }
        } else if (requestCode == 143 && resultCode == RESULT_OK && data != null) {
            mSpaceInfo = (SpaceInfo) data.getSerializableExtra("key_house_info");
            mCustomerInfo = (CustomerInfo) data.getSerializableExtra("key_interview_customer");
            if (mSpaceInfo != null) {
                // City, project and house name are joined with no separator: "A", "B" and "C" show
                // as "ABC".
                tv_house.setText(String.format("%s%s%s", mSpaceInfo.getCityName(), mSpaceInfo.getProjectName(), mSpaceInfo.getName()));
            }
            if (mCustomerInfo != null) {
                tv_customer.setText(mCustomerInfo.getName());
                tv_phone.setText(mCustomerInfo.getPhone());
                // The duplicate check runs only when a customer object came back.
                existInterview();
            }
        } else if (requestCode == 140 && resultCode == RESULT_OK) {
            // The signature screen hands over its bitmap through the CacheUtil temporary slot,
            // which is cleared after reading so the same bitmap is not taken twice.
            if (mSignBitmap != null) {
                mSignBitmap.recycle();
            }
            mSignBitmap = CacheUtil.getTmpBitmap();
            CacheUtil.setTmpBitmap(null);
            VisibleUtil.visible(iv_sign);
            iv_sign.setImageBitmap(mSignBitmap);

            // Clearing the id marks the new signature as still to be uploaded on the next save.
            mSignId = "";
        } else if (requestCode == 105 && resultCode == RESULT_OK && data != null) {
            ClassifyInfo classify = (ClassifyInfo) data.getSerializableExtra("key_incident_type_info");
            if (mProblemInfo != null && classify != null) {
                mProblemInfo.setBusId(classify.getId());
                mProblemInfo.setBusName(classify.getName());
                // A full refresh redraws the problem row with the classification name that was
                // just set.
                evaluateAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Requests are cancelled by their element so that no response reaches the views of a
        // destroyed activity.
        VolleyUtil.getInstance().cancelPendingRequests(mInterviewDetailElement);
        VolleyUtil.getInstance().cancelPendingRequests(mInterviewElement);
        VolleyUtil.getInstance().cancelPendingRequests(mInterviewUpdateElement);
        VolleyUtil.getInstance().cancelPendingRequests(mInterviewExistElement);

        mUploadAdapter.destroy();

        // Recycles the unsent signature bitmap and drops the reference so that it is not used
        // after destroy.
        if (mSignBitmap != null) {
            mSignBitmap.recycle();
            mSignBitmap = null;
        }
    }

    /**
     * Maps the type codes "1" to "4" to their display labels; any other value, including null,
     * gives an empty label.
     */
    private String getInterviewType(String type) {
        if ("1".equals(type)) {
            return "电话";
        } else if ("2".equals(type)) {
            return "微信";
        } else if ("3".equals(type)) {
            return "入户面对面";
        } else if ("4".equals(type)) {
            return "非入户面对面";
        } else {
            return "";
        }
    }

    @Override
    public void onDateTimePick(boolean valid, String date) {
        if (valid) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mDateTimeDialog.getPickDate());

            // Calendar months start at zero, hence the +1, and seconds are always written as 0:
            // month index 2, hour 9 and minute 7 give "-03-" and "09:07:00".
            String pickTime = String.format("%d-%02d-%02d %02d:%02d:%02d",
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                    0
            );
            tv_time.setText(pickTime);
        } else {
            ToastUtil.showToast(this, "访谈时间请晚于当前时间");
        }
    }

    @Override
    public void onUploadFinished(int uploadType, int uploadState, String data) {
        // 0 表示上传成功
        if (uploadState == 0) {
            // A failed upload leaves mSignId empty, which onUploadCompleted then treats as a
            // failure.
            mSignId = data;
        }
    }

    @Override
    public void onUploadCompleted() {
        // Runs after the queued uploads end; without a signature id nothing is saved, the loading
        // dialog is closed and a generic error is shown.
        if (!TextUtils.isEmpty(mSignId)) {
            submitInterview();
        } else {
            dissmissLoadingDialog();
            ToastUtil.showToast(this, getString(R.string.error_failed));
        }
    }
}
