package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

/**
 * Stand-in for the Alibaba cloud push SDK's AndroidPopupActivity (com.alibaba.sdk.android.push),
 * which no registry serves: the activity that a vendor-channel notice (e.g. Huawei) opens. The
 * notice comes in the starting Intent's extras "title", "summary" and "extraMap" (JSON object) and
 * reaches onSysNoticeOpened; an Intent without a notice calls nothing.
 */
public abstract class AndroidPopupActivity extends Activity {

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && (intent.hasExtra("title") || intent.hasExtra("summary"))) {
            onSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("summary"),
                    MessageReceiver.toMap(intent.getStringExtra("extraMap")));
        }
    }
}
