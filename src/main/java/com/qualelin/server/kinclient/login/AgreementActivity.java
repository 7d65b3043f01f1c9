/*
 * Shows the terms-of-service screen. onCreate inflates the layout and binds views with
 * ButterKnife, then runs initView, which writes to those bound views. initView reads the raw tos
 * resource through getString and puts the whole text into a TextView that scrolls by itself. The
 * back image finishes the activity.
 */
package com.qualelin.server.kinclient.login;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.zenlavio.ruidan.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class AgreementActivity extends BaseSwipBackActivity {

    @BindView(R.id.tv_action_bar_title)
    TextView tvTitle;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // Binding must happen before initView, or tvTitle and tvAgreement are still null when
        // initView uses them.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    private void initView() {
        tvTitle.setText("用户服务条款");
        // Lets the TextView scroll its own long content without an enclosing ScrollView.
        tvAgreement.setMovementMethod(ScrollingMovementMethod.getInstance());
        InputStream is = this.getResources().openRawResource(R.raw.tos);
        try {
            tvAgreement.setText(getString(is));
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {

    }

    /**
     * 读取资源文件里的字符
     */
    public static String getString(InputStream is) {
        // Reads the stream as UTF-8 line by line and appends "\n" after every line, so "a\r\nb"
        // becomes "a\nb\n": line endings are normalized and a final newline is always added. An
        // empty stream gives "". A read error is printed and the text read so far is returned. The
        // stream is left open for the caller to close.
        InputStreamReader isr;
        try {
            isr = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            isr = null;
        }
        BufferedReader br = new BufferedReader(isr);
        StringBuffer sb = new StringBuffer("");
        try {
            String str;
            while ((str = br.readLine()) != null) {
                sb.append(str);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
