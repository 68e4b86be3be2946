/*
 * Downloads the install package from the server into the app cache and hands it to the system
 * installer. showUpdateDialog shows a progress dialog and copies the stream on a background
 * thread. It then posts 1 (success) or 0 (failure) to the handler. The handler runs on the main
 * thread, dismisses the dialog, and either shows a toast or starts the install intent.
 */
package com.lanvetra.jcbclient.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.lanvetra.jcbclient.biz.Business;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 版本更新：调用方已确认有新版本，这里下载服务器上的新安装包，下载完交给系统安装程序。
 */
public class JCBUpdate {
	private Activity context;
	private ProgressDialog dialog;
	private File apk;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialog.dismiss();
			// Any value other than 1 ends here, which covers the 0 sent when the copy threw.
			if (msg.what != 1) {
				Toast.makeText(context, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The cache file is exposed through a FileProvider content URI under the package name
			// plus ".fileprovider". The read-permission flag lets the installer open it.
			intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);
		}
	};

	public JCBUpdate(Activity context) {
		this.context = context;
		// Each download overwrites this same cache file.
		apk = new File(context.getCacheDir(), "jcb.apk");
	}

	public void showUpdateDialog() {
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在下载新版本...");
		// The dialog cannot be cancelled, so the user cannot leave while the copy runs; only the
		// handler dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		new Thread() {
			@Override
			public void run() {
				// Stays 1 unless an exception is thrown before the copy finishes.
				int what = 1;
				try {
					// The package is read from Business.ResAddrBase plus "jcb.apk", and the whole
					// body is streamed to the cache file.
					InputStream in = new URL(Business.ResAddrBase + "jcb.apk").openStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
					what = 0;
				}
				// Sent after the catch, so the dialog is dismissed on both outcomes.
				handler.sendEmptyMessage(what);
			}
		}.start();
	}
}
