/*
 * Starts a phone call to a stored number, either right away from a constructor or later through
 * the public call and dial methods. The direct path first shows a CommonDialog built from a title
 * and a message, and the click listener passed to that dialog fires an ACTION_CALL intent. The
 * dial path opens the system dialer with the number filled in. Both paths build a tel: URI from
 * the phone field, so context and phone must be set before either runs.
 */
package com.lanvetra.jcbclient.uiutils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvetra.jcbclient.view.CommonDialog;

public class CallTool {

	private Context context;
	private String phone, title, message, negativeButtonText, neutralButtonText;
	private boolean isCallDirect;

	/**
	 * 拨打电话
	 * @param context
	 * @param phone
	 * @param isCallDirect 是否直接拨打，true：直接拨打，false：进入拨号界面
	 */
	public CallTool(Context context, String phone, boolean isCallDirect) {
		super();
		this.context = context;
		this.phone = phone;
		this.isCallDirect = isCallDirect;
		// Building the object performs the action; there is no separate start method, so creating
		// a CallTool is enough to prompt or dial.
		if (isCallDirect) {
			call();
		} else {
			dial();
		}
	}

	/**
	 * 拨打电话
	 * @param context
	 * @param phone
	 * @param isCallDirect 是否直接拨打，true：直接拨打，false：进入拨号界面
	 * @param title 对话框标题
	 * @param msg 对话框消息内容
	 */
	public CallTool(Context context, String phone, boolean isCallDirect, String title, String msg) {
		super();
		this.context = context;
		this.phone = phone;
		this.isCallDirect = isCallDirect;
		if (isCallDirect) {
			call(title, msg);
		} else {
			dial();
		}
	}

	// 直接拨打
	public void call() {
		call(null, null);
	}

	// 直接拨打
	public void call(String title) {
		call(title, null);
	}

	// 直接拨打
	public void call(String title, String msg) {
		// A null or empty title or message falls back to the defaults, and the number is then
		// added on a new line. For example, msg "Call?" with phone "123" shows "Call?\n123".
		this.title = TextUtils.isEmpty(title) ? "拨号" : title;
		this.message = TextUtils.isEmpty(msg) ? "是否拨打号码:" : msg;
		message = this.message + "\n" + phone;
		negativeButtonText = "取消";
		neutralButtonText = "确定";
		new CommonDialog(
				context,
				this.title,
				message,
				negativeButtonText,
				null,
				neutralButtonText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL places the call without showing the dialer, and the platform
						// requires the call-phone permission for it.
						Intent intent = new Intent(Intent.ACTION_CALL);
						Uri data = Uri.parse("tel:" + phone);
						intent.setData(data);
						context.startActivity(intent);
					}
				});
	}

	// 进入拨号界面
	public void dial() {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + phone);
		intent.setData(data);
		context.startActivity(intent);
	}

}
