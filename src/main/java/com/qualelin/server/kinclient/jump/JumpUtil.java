/*
 * Static helpers that send the user elsewhere. One asks for confirmation and then opens the store
 * page for this app's own package so it can be updated. The other opens a web link in HtmlActivity
 * with its title and the action bar shown.
 */
package com.qualelin.server.kinclient.jump;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qualelin.server.kinclient.html.HtmlActivity;
import com.velbelia.tools.utils.MarketUtils;
import com.velbelia.tools.views.dialog.BaseConfirmDialog;

public class JumpUtil {

    public static final String JUMP_CODE_NONE = "jump_100";
    public static final int JUMP_TYPE_ACTIVITIES_SIGN = 1;

    public static void jumpMarketDetail(final Context context){

        BaseConfirmDialog confirmDialog = new BaseConfirmDialog(context);
        confirmDialog.setConfirmTitle("提示");
        confirmDialog.setConfirmInfo("发现新版本，请前去更新");
        confirmDialog.setConfirmButton("取消", "更新");
        confirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean isSure) {
                // Only the update button, which reports isSure true, opens the market; the cancel
                // choice does nothing here.
                if (isSure){
                    MarketUtils.goToMarket(context, context.getPackageName());
                }
            }
        });
        confirmDialog.show();
    }

    public static void jumpHtml(Context context, String link, String title) {
        // A null context or an empty link returns without starting anything, while a null title is
        // still passed along.
        if (context == null || TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("key_html_url", link);
        intent.putExtra("key_html_title", title);
        intent.putExtra("key_html_show_action_bar", true);
        context.startActivity(intent);
    }
}
