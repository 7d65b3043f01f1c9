/*
 * Shows a web page in a WebView created at runtime, together with an action bar, a load-state view
 * and a comment input bar. The URL, title and action-bar flag come from intent extras. onCreate
 * binds the views and then runs initActionBar, initView and initData in that order, because
 * loading needs the WebView that initView builds. loadDataUrl resets the error flag and starts a
 * load; the WebView callbacks set mLoadError and, when the page finishes or progress reaches 100,
 * swap the load-state view for the content container. Comments typed in the native bar reach page
 * script through javascript: URLs, and a keyboard hide triggers either the publish path or the
 * cancel path.
 */
package com.qualelin.server.kinclient.html;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.html.utils.UploadWebChromeClient;
import com.qualelin.server.kinclient.utils.AndroidBug5497Workaround;
import com.velbelia.tools.utils.InputMethodUtils;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.NetworkUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.SoftKeyBoardListener;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.dialog.BaseConfirmDialog;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.zenlavio.ruidan.R;

/**
 * web 浏览器 Html
 */
public class HtmlActivity extends BaseSwipBackActivity {

    private final  String TAG = HtmlActivity.class.getSimpleName();

    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.id_action_fill)
    View vActionFill;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    RelativeLayout mUiContainer;

    @BindView(R.id.id_send)
    View v_send;
    @BindView(R.id.et_send)
    EditText et_send;
    @BindView(R.id.tv_send)
    TextView tv_send;

    // 需要加载的地址
    private String mUrl;
    // 标题栏标题
    private String mTitle;
    // 加载是否错误
    private boolean mLoadError = false;
    // 首个加载完成的页面地址
    private String mRootUrl;
    // 需要显示还是隐藏导航条
    private boolean showActionBar = true;

    /** 网页 WebView */
    private WebView mWebView;
    /** 页面 Html 上传处理 */
    private UploadWebChromeClient uploadWebChromeClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        ButterKnife.bind(this);

        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));

        mUrl = getIntent().getStringExtra("key_html_url");
        mTitle = getIntent().getStringExtra("key_html_title");
        // showActionBar defaults to true and can only be turned off here. The extra must allow it
        // and the URL must not contain hideNav=1; for example, a URL ending in ?hideNav=1 gives
        // false even when the extra is true.
        showActionBar = getIntent().getBooleanExtra("key_html_show_action_bar", true);
        if (showActionBar)
            showActionBar = HtmlLoadingHelper.showActionBar(mUrl);
        LogUtil.e(TAG, "load html: " + mUrl + ", " + mTitle + ", " + showActionBar);
        initActionBar();
        initView();
        initData();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps on the load-state view are ignored while a load is already running, so loads do not
        // stack.
        if (mLoadStateView.isLoading())
            return;
        mLoadStateView.loading();
        loadDataUrl(mUrl);
    }

    @OnClick(R.id.tv_send)
    public void send(){
        // Repeated taps within the util's window are dropped, so the same comment is not published
        // twice.
        if (ResubmitUtil.isRepeatClick())
            return;
        // The trimmed text is escaped before it is spliced between single quotes in the script
        // call below.
        String inputInfo = escapeJs(et_send.getText().toString().trim());
        mWebView.loadUrl("javascript:naPublishComment('"+inputInfo+"')");
        // Set before the keyboard is hidden, so keyBoardHide, which fires as a result, consumes
        // the flag and skips the cancel call.
        isSend = true;
        VisibleUtil.gone(v_send);
        et_send.clearFocus();
        InputMethodUtils.hide(this,et_send);
        LogUtil.e(TAG,"javascript:naPublishComment('"+inputInfo+"')");
    }

    /** 转义文本，使其可安全放入 js 单引号字符串 */
    private static String escapeJs(String s) {
        // Backslashes are doubled first; escaping quotes first would double the backslash added
        // before each quote. For example, a'b becomes a\'b and a\b becomes a\\b. Newlines and the
        // two Unicode line separators are escaped because they would break a single-quoted script
        // string.
        return s.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /** 初始化 表头栏 */
    private void initActionBar() {
        // When the page asked to hide the bar it stays gone here, but the failure paths show it
        // again so that a back button remains.
        if (showActionBar)
            VisibleUtil.visible(vActionBar);
        else
            VisibleUtil.gone(vActionBar);

        tvActionTitle.setText(mTitle);
        VisibleUtil.visible(vActionFill);
    }

    /** 初始化 内容 视图控件 等*/
    private void initView() {
        // WebView 设置
        mWebView = new WebView(this);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        WebSettings settings = mWebView.getSettings();
        // 设置是否支持脚本
        settings.setJavaScriptEnabled(true);
        // 设置 HTMLCache 是否可用
        settings.setAppCacheEnabled(true);
        // 设置本地缓存是否可用
        settings.setDomStorageEnabled(true);
        // 设置数据表是否可用
        settings.setDatabaseEnabled(true);
        // 保存表单数据
        settings.setSaveFormData(true);
        // 设置是否存储密码
        settings.setSavePassword(true);
        // 是否允许弹出窗口（window.open()）
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持 viewport，并以概览模式加载页面
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置Https下加载的Html中的Http图片能否加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // The WebView fills the container, so hiding mUiContainer hides the page while the
        // load-state view is shown.
        mUiContainer.addView(mWebView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                return true; // 屏蔽WebView长按事件
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e(TAG, "urlLoading: " + url);
                // The helper takes back, tel:, mailto: and non-HTTP URLs. Returning true stops the
                // WebView from loading those URLs itself.
                if (HtmlLoadingHelper.overrideUrlLoading(HtmlActivity.this, view, url))
                    return true;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // canGoBack() compares the current URL against the first finished page.
                if (TextUtils.isEmpty(mRootUrl))
                    mRootUrl = url;
                // A failure flagged during the load replaces the page with the failed state.
                // Tapping that view calls reload.
                if (mLoadError) {
                    VisibleUtil.visible(mLoadStateView);
                    VisibleUtil.gone(mUiContainer);
                    mLoadStateView.loadFailed();
                    if (!showActionBar)
                        VisibleUtil.visible(vActionBar);
                } else {
                    VisibleUtil.gone(mLoadStateView);
                    VisibleUtil.visible(mUiContainer);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only sets the flag; the visible state changes later, when the page finishes or
                // progress reaches 100.
                mLoadError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load instead of proceeding.
                handler.cancel();
            }
        });
        uploadWebChromeClient = new UploadWebChromeClient(this,"选择图片","image/*") {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                BaseConfirmDialog locationDialog = new BaseConfirmDialog(HtmlActivity.this);
                locationDialog.setConfirmTitle("提示");
                locationDialog.setConfirmInfo(origin + " 请求获取您的位置信息，是否允许？");
                locationDialog.setConfirmButton("拒绝", "允许");
                locationDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onBaseConfirmClick(boolean isOK) {
                        // The page receives the user's choice for this origin; the final false
                        // means the choice is not retained.
                        callback.invoke(origin, isOK, false);
                    }
                });
                locationDialog.show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Applies the same visibility switch as onPageFinished, so the result appears on
                // whichever callback arrives first.
                if (newProgress == 100) {
                    if (mLoadError) {
                        VisibleUtil.visible(mLoadStateView);
                        VisibleUtil.gone(mUiContainer);
                        mLoadStateView.loadFailed();
                        if (!showActionBar)
                            VisibleUtil.visible(vActionBar);
                    } else {
                        VisibleUtil.gone(mLoadStateView);
                        VisibleUtil.visible(mUiContainer);
                    }
                }
            }
        };
        mWebView.setWebChromeClient(uploadWebChromeClient);

        et_send.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                // The send button is enabled only when the text has non-space content; for
                // example, three spaces keep it disabled.
                if (TextUtils.isEmpty(editable.toString().trim()))
                    tv_send.setEnabled(false);
                else
                    tv_send.setEnabled(true);
            }
        });
        mSoftKeyBoardListener = new SoftKeyBoardListener(this,new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) { }
            @Override
            public void keyBoardHide(int height) {
                LogUtil.e(TAG,"keyBoardHide..."+height+", "+isSend);
                // A hide caused by send() is skipped once and the flag is reset. Any other hide
                // counts as a cancel and passes the current draft text to the page.
                if (isSend) {
                    isSend = false;
                    return;
                }
                String str = escapeJs(et_send.getText().toString().trim());
                mWebView.loadUrl("javascript:naCancelComment('"+str+"')");
                VisibleUtil.gone(v_send);
                et_send.clearFocus();
                LogUtil.e(TAG,"javascript:naCancelComment('"+str+"')");
            }
        });
    }

    /** 初始化 读取内容 */
    private void initData() {
        loadDataUrl(mUrl);
    }

    private void loadDataUrl(String url) {
        // Offline, nothing is loaded and the action bar is shown regardless of showActionBar, so
        // the user can still leave the failed screen.
        if (NetworkUtil.isNetworkConnected(this)) {
            if (!showActionBar)
                VisibleUtil.gone(vActionBar);
            VisibleUtil.visible(mLoadStateView);
            VisibleUtil.gone(mUiContainer);
            mLoadStateView.loading();
            // Reset right before loading so that an earlier failure does not mark this load as
            // failed.
            mLoadError = false;
            mWebView.loadUrl(url);
        } else {
            VisibleUtil.visible(vActionBar);
            VisibleUtil.visible(mLoadStateView);
            VisibleUtil.gone(mUiContainer);
            mLoadStateView.loadNetworkFailed();
        }
    }

    private boolean canGoBack() {
        LogUtil.e(TAG, "canGoBack: " + mWebView.getUrl() + ", " + mRootUrl);
        // Returns false until some page has finished. It also returns false once the WebView is
        // back on that first page, so history before that page is not walked.
        return  !TextUtils.isEmpty(mRootUrl) && !mRootUrl.equals(mWebView.getUrl());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back leaves the activity when the WebView has no history or is on the first finished
            // page, and the key event still goes to super afterwards. Otherwise the WebView steps
            // back one page and the event is consumed.
            if (mWebView == null || !mWebView.canGoBack() || !canGoBack()) {
                finish();
            } else {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its container before destroy is called.
        if (mUiContainer != null && mWebView != null) {
            mUiContainer.removeView(mWebView);
            mWebView.destroy();
        }
        if (mSoftKeyBoardListener !=null)
            mSoftKeyBoardListener.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to both the upload client and the helper.
        uploadWebChromeClient.onActivityResult(requestCode,resultCode,data);
        HtmlLoadingHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    /** 重新加载页面 */
    private void refreshView() {
        loadDataUrl(mUrl);
    }


    private SoftKeyBoardListener mSoftKeyBoardListener;
    private boolean isSend;

    /**
     * js调用原生中输入法-设置输入框内容-焦点在输入框
     * @param inputInfo 需要输入的内容
     * @param sensitiveWord 为 "1" 时允许输入，否则提示已被禁言
     */
    public void callImeInput(String inputInfo,String sensitiveWord){
        // Only the exact string "1" opens the input bar. null or any other value shows the
        // muted-user dialog, whose click handler does nothing.
        if ("1".equals(sensitiveWord)){
            VisibleUtil.visible(v_send);
            // bringToFront draws the bar above its sibling views.
            v_send.bringToFront();
            et_send.setText(inputInfo);
            // Places the cursor after the prefilled text.
            et_send.setSelection(et_send.getText().length());
            et_send.requestFocus();
            InputMethodUtils.show(this, et_send);
        } else {
            BaseConfirmDialog confirmDialog = new BaseConfirmDialog(this);
            confirmDialog.setConfirmTitle("提示");
            confirmDialog.setConfirmInfo("由于您之前提交的内容被多个用户举报，现在您已被系统禁言。如需申诉，请联系管理员。");
            confirmDialog.setConfirmButton("取消", "联系管理员");
            confirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
                @Override
                public void onBaseConfirmClick(boolean isOK) {
                }
            });
            confirmDialog.show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a touch down, if an EditText has focus and the touch falls outside the send bar, the
        // keyboard is hidden and the touch is consumed, so that tap does not reach the page.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                InputMethodUtils.hide(this, v);
                return true;
            }
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return super.dispatchTouchEvent(event);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {// 焦点在输入框时，点击发送栏以外的区域才隐藏键盘
            // The bar's position in the window is compared with the touch coordinates, and the
            // bounds are exclusive. For example, with the bar at left 0, top 1500 and size 1080 by
            // 120, a touch at y 1550 is inside and keeps the keyboard, while y 1000 or exactly
            // 1500 hides it.
            int[] location = {0, 0};
            v_send.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v_send.getHeight();
            int right = left + v_send.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
