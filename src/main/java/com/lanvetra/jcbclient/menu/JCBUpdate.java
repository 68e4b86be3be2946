package com.lanvetra.jcbclient.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;

/**
 * 版本检查：向服务器查最新版本（query_version），与本机 versionName 比较，
 * 有新版本时弹框显示版本号和更新内容，否则提示已是最新版本。
 */
public class JCBUpdate {
	private Activity context;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 21) {
				return;
			}
			String[] sa = (String[]) msg.obj;
			String version = getVersion();
			if (sa[0] != null && sa[0].length() > 0 && !sa[0].equals(version)) {
				OkCancelDialog dlg = new OkCancelDialog(context, null, null);
				dlg.setMsg("最新版本：" + sa[0] + "\n更新内容：\n" + sa[1]);
				dlg.setButtonText("确定", "取消");
				dlg.showDialog();
			} else {
				Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public JCBUpdate(Activity context) {
		this.context = context;
	}

	public void showUpdateDialog() {
		Business.queryVersion(handler);
	}

	private String getVersion() {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
