/*
 * Opens a dialog whose text field starts with the server base URL in use, with the cursor after
 * it. Save trims the input and checks it with ConfigUtil.isValidServerUrl. A valid URL is stored,
 * and a toast shows the address now in use; an invalid one only shows an error toast and leaves
 * the setting as it was. Default passes null, which drops the stored override. Cancel changes
 * nothing.
 */
package com.qualelin.server.kinclient.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.velbelia.tools.views.ToastUtil;
import com.zenlavio.ruidan.R;

/**
 * The login screen's way to change the one server setting: a dialog holding the server base URL.
 * Save stores it (ConfigUtil.setServerUrl), Default drops the stored override.
 */
public class ChangeConfigUtil {

    public static void changeConfig(final Activity activity) {
        final EditText editText = new EditText(activity);
        editText.setId(R.id.config_et_server_url);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        editText.setText(ConfigUtil.getServerUrl());
        // Puts the cursor at the end so the user can edit the tail of the URL at once.
        editText.setSelection(editText.getText().length());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.config_title)
                .setView(editText)
                .setPositiveButton(R.string.config_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = editText.getText().toString().trim();
                        if (ConfigUtil.isValidServerUrl(url)) {
                            ConfigUtil.setServerUrl(activity, url);
                            ToastUtil.showToast(activity, activity.getString(R.string.config_saved, ConfigUtil.getServerUrl()));
                        } else {
                            ToastUtil.showToast(activity, R.string.config_invalid);
                        }
                    }
                })
                .setNeutralButton(R.string.config_default, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // null counts as empty in setServerUrl, so the override is removed and the
                        // resource default takes effect.
                        ConfigUtil.setServerUrl(activity, null);
                        ToastUtil.showToast(activity, activity.getString(R.string.config_saved, ConfigUtil.getServerUrl()));
                    }
                })
                .setNegativeButton(R.string.config_cancel, null)
                .show();
    }
}
