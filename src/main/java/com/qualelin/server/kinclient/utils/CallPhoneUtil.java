/*
 * Asks the user to confirm before dialing, showing the number in a centered dialog with cancel and
 * dial buttons.
 */
package com.qualelin.server.kinclient.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.velbelia.tools.utils.SystemCallUtil;
import com.velbelia.tools.views.dialog.BaseConfirmDialog;

public class CallPhoneUtil {

    public static void callPhone(Context context, final String phoneNumber){
        BaseConfirmDialog mDialog = new BaseConfirmDialog(context);
        mDialog.setConfirmTitle("您是否需要拨打以下电话？");
        mDialog.setConfirmInfo(phoneNumber);
        mDialog.setConfirmButton("取消","拨打");
        mDialog.setInfoGravity(Gravity.CENTER);
        mDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean isConfirmClick) {
                // The call starts only when the confirm button was pressed and the number is
                // non-empty; cancel or an empty number does nothing.
                if (isConfirmClick && !TextUtils.isEmpty(phoneNumber))
                    SystemCallUtil.callUp(context, phoneNumber);
            }
        });
        mDialog.show();
    }

}
