/*
 * Shows the screen that is started after a crash, using details carried in its launch intent.
 * CustomActivityOnCrash reads that intent for the restart target, whether details may be shown,
 * the full error text and the image id. Each button acts on those values: it restarts or closes
 * the app, shows the details in a dialog with a copy action, or saves the text to a log file.
 * Every handler reads the intent again when clicked, so nothing is cached between clicks.
 */
package com.qualelin.server.kinclient.crash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.utils.FileUtil;
import com.zenlavio.ruidan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The default error activity.
 * 抛出异常后的错误处理
 */
public final class DefaultErrorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_customactivityoncrash_default_error);

		Button restartButton = (Button) findViewById(R.id.btn_restart_activity_customactivityoncrash_error);
		// This is null when the launch intent names no restart activity. The button then keeps its
		// layout text and closes the app instead of restarting it.
		final Class<? extends Activity> restartActivityClass = CustomActivityOnCrash.getRestartActivityClassFromIntent(getIntent());
		
		if (restartActivityClass != null) {
			restartButton.setText(R.string.customactivityoncrash_error_activity_restart_app);
			restartButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A fresh intent for the saved class is handed to CustomActivityOnCrash, which
					// performs the restart itself.
					Intent intent = new Intent(DefaultErrorActivity.this, restartActivityClass);
					CustomActivityOnCrash.restartApplicationWithIntent(DefaultErrorActivity.this, intent);
				}
			});
		} else {
			restartButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CustomActivityOnCrash.closeApplication(DefaultErrorActivity.this);
				}
			});
		}

		Button moreInfoButton = (Button) findViewById(R.id.btn_more_info_activity_customactivityoncrash_error);
		// When the intent turns details off, the button is hidden rather than left on screen with
		// no listener.
		if (CustomActivityOnCrash.isShowErrorDetailsFromIntent(getIntent())) {
			moreInfoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog dialog = new AlertDialog.Builder(DefaultErrorActivity.this)
							.setTitle(R.string.customactivityoncrash_error_activity_error_details_title)
							.setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(DefaultErrorActivity.this, getIntent()))
							.setPositiveButton(R.string.customactivityoncrash_error_activity_error_details_close, null)
							.setNeutralButton(R.string.customactivityoncrash_error_activity_error_details_copy,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											copyErrorToClipboard();
											Toast.makeText(DefaultErrorActivity.this, R.string.customactivityoncrash_error_activity_error_details_copied, Toast.LENGTH_SHORT).show();
										}
									}).show();
					// The dialog's message view exists only after show() has built the dialog, so
					// the text size is changed afterwards, shrinking the long error text to 12sp.
					TextView textView = (TextView) dialog.findViewById(android.R.id.message);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				}
			});
		} else {
			moreInfoButton.setVisibility(View.GONE);
		}

		findViewById(R.id.btn_save_info_activity_customactivityoncrash_error)
				.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Without writable external storage nothing is written, but the button is
					// still disabled below.
					if (FileUtil.isExternalStorageWritable()) {
						File dir = FileUtil.createSDCardDir(ConfigUtil.FILE_DOC);
						long fileTime = System.currentTimeMillis();
						// The name joins a fixed prefix, the local date and time to the second,
						// and the raw millisecond clock in brackets, so two saves within the same
						// second still get different files.
						String fileName = "错误日志"
								+ new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒")
								.format(new Date()) + "(" + fileTime
								+ ").log";
						File save = new File(dir, fileName);
						FileOutputStream fileOutputStream =
								new FileOutputStream(save);
						// The finally block closes the stream even if write throws. getBytes
						// encodes with the platform default charset.
						try {
							fileOutputStream.write(CustomActivityOnCrash.getAllErrorDetailsFromIntent(DefaultErrorActivity.this,
									getIntent()).getBytes());
						} finally {
							fileOutputStream.close();
						}
					}
				} catch (Exception e) {
					// Any failure here, including creating the directory or opening the file, is
					// only printed, and the user sees no message.
					e.printStackTrace();
				}
				// This runs after every click, whether the save succeeded or not, so each instance
				// of this screen can attempt the save only once.
				view.setEnabled(false);
			}
		});

		//Set the image manually on devices before Lollipop
		int defaultErrorActivityDrawableId = CustomActivityOnCrash.getDefaultErrorActivityDrawableIdFromIntent(getIntent());
		ImageView img =  ((ImageView) findViewById(R.id.iv_activity_customactivityoncrash_error));
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			//noinspection deprecation
			img.setImageDrawable(getResources().getDrawable(defaultErrorActivityDrawableId));
		}
	}

	/**
	 * Copies the same full error text that the dialog shows. API 11 and up use ClipData with a
	 * label, and older devices fall back to the plain-text clipboard service.
	 */
	private void copyErrorToClipboard() {
		String errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

			ClipData clip = ClipData.newPlainText(getString(R.string.customactivityoncrash_error_activity_error_details_clipboard_label), errorInformation);
			clipboard.setPrimaryClip(clip);
		} else {
			//noinspection deprecation
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			//noinspection deprecation
			clipboard.setText(errorInformation);
		}
	}
}
