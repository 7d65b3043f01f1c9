/*
 * Shows a feedback form with one text field and submits its trimmed text, together with the cached
 * project id, through Volley. onCreate binds the views, sets the title and creates the two request
 * elements, which submit and the callbacks reuse later. A loading dialog stays up while a request
 * is in flight, and the activity closes after a successful submit. getProjectId gives another
 * path: it first fetches the project id from the server, then submits, and uses an empty id if
 * that fetch fails. onDestroy cancels any requests still pending for either element.
 */
package com.qualelin.server.kinclient.setting;

import android.content.Intent;
import android.os.Bundle;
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
import com.qualelin.server.kinclient.personal.download.GetProjectIdElement;
import com.qualelin.server.kinclient.setting.download.FeedbackElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

public class FeedbackActivity extends BaseSwipBackActivity {
	@BindView(R.id.id_action_bar) View vActionBar;
	@BindView(R.id.tv_action_bar_title) TextView tvActionTitle;
	@BindView(R.id.et_name) EditText et_name;

	/**
	 * Holds the last submitted text so the asynchronous getProjectId callbacks can pass it on to
	 * feedback.
	 */
	private String mContent;
	
	private GetProjectIdElement mGetProjectIdElement;
	private FeedbackElement mFeedbackElement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ButterKnife.bind(this);

		initView();
		// initData must run before any click handler, because submit and feedback use the elements
		// it creates.
		initData();
	}

	@OnClick(R.id.img_action_bar_back)
	public void back() {
		finish();
	}

	@OnClick(R.id.btn_submit)
	public void submit() {
		// A click that ResubmitUtil counts as a repeat returns at once, so one tap does not queue
		// two submissions.
		if (ResubmitUtil.isRepeatClick()) {
			return;
		}
		
		// Input made only of whitespace trims to empty and is rejected with a toast before any
		// request is sent.
		String content = et_name.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast(this, "请输入反馈意见");
			return;
		}
		
		mContent = content;
		feedback(mContent, CacheUtil.getProjectId(), null);
	}

	private void initView() {
		tvActionTitle.setText("意见反馈");
	}

	private void initData() {
		mGetProjectIdElement = new GetProjectIdElement();
		mFeedbackElement = new FeedbackElement();
	}

	private void getProjectId() {
		showLoadingDialog();
		VolleyUtil.getInstance().addToRequestQueue(
				new ListStringRequest(mGetProjectIdElement,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								String projectId = mGetProjectIdElement
										.parseResponse(response);

								feedback(mContent, projectId, null);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError e) {
								feedback(mContent, "", null);
							}
						}));
	}

	private void feedback(String advice, String projectId, String imgs) {
		showLoadingDialog();
		// The same FeedbackElement is reused, so each call overwrites its parameters; every caller
		// here passes null for imgs.
		mFeedbackElement.setParams(advice, projectId, imgs);
		VolleyUtil.getInstance().addToRequestQueue(
				new JsonStringRequest(mFeedbackElement,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								dissmissLoadingDialog();
								ToastUtil.showToast(FeedbackActivity.this, "提交成功");
								finish();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError e) {
								dissmissLoadingDialog();
								VolleyErrorHelper.handleError(e, FeedbackActivity.this);
							}
						}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		VolleyUtil.getInstance().cancelPendingRequests(mGetProjectIdElement);
		VolleyUtil.getInstance().cancelPendingRequests(mFeedbackElement);
	}
}
