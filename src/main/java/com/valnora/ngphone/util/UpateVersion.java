/*
 * Checks for a newer app version through the Umeng update agent and shows the result.
 * updateVersion sets the agent's static options and listener, then starts the check with update;
 * the listener then receives a status code. Status 0 always shows the update dialog, while the
 * no-update dialog and the no-wifi and timeout toasts appear only when _silence is above zero;
 * other codes show nothing.
 */
package com.valnora.ngphone.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valnora.ngphone.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class UpateVersion {
	private Context context = null;
	Dialog dialog;


/**
 * 
 * @Title: UpateVersion 
 * @Description: 构造函数
 * @param _context
 */

	public UpateVersion(Context _context) {
		context = _context;
	}

/**
 *  
 * @Title: updateVersion 
 * @Description: 检查应用的版本升级
 * @param _silence 大于0时提示检查结果
 */
	public void updateVersion(final int _silence) {

		UmengUpdateAgent.setDownloadListener(null);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Auto popup is off, so the update dialog appears only through the listener's
		// showUpdateDialog call.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(context, updateInfo);
					break;
				case 1: // has no update
					if (_silence > 0) {
						// Stored in the field so the click listener below can dismiss it.
						dialog = new AlertDialog.Builder(context).create();
						dialog.show();
						dialog.getWindow().setContentView(
								R.layout.umeng_noupdate_dialog);
						Button noupdate = (Button) dialog
								.findViewById(R.id.umeng_noupdate_id_cancel);
						noupdate.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}

						});

					}
					break;
				case 2: // none wifi
					if (_silence > 0) {
						Toast.makeText(context, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
					}
					break;
				case 3: // time out
					if (_silence > 0) {
						Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}

		});
		UmengUpdateAgent.update(context);
	}
}
