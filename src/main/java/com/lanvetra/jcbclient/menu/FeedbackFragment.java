/*
 * Collects a mail address and feedback text, and sends them with Business.sendFeedback only after
 * the user confirms in a dialog. The reply comes back as a Message on this fragment's handler.
 * Code 1 shows a toast and closes the host activity, code 2 shows a failure toast, and other codes
 * are ignored.
 */
package com.lanvetra.jcbclient.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;

public class FeedbackFragment extends MyBaseFragment {

	private EditText etMail;
	private EditText etContent;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_feedback, container,
				false);
		etMail = (EditText) content.findViewById(R.id.etMail);
		etContent = (EditText) content.findViewById(R.id.etContent);
		Button btn = (Button) content.findViewById(R.id.btnCommit);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only exactly empty strings are rejected, so input made only of spaces passes the
				// checks below. The values are final so the confirm Runnable sends the text as it
				// was at click time.
				final String mail = etMail.getText().toString();
				final String content = etContent.getText().toString();
				if (mail.equals(""))
					Toast.makeText(getActivity(), "邮箱不能为空！", Toast.LENGTH_SHORT)
							.show();
				else if (content.equals(""))
					Toast.makeText(getActivity(), "内容不能为空！", Toast.LENGTH_SHORT)
							.show();
				else {
					// Business.sendFeedback runs only inside the Runnable given to OkCancelDialog,
					// so nothing is sent until that Runnable is run.
					OkCancelDialog dlg = new OkCancelDialog(getActivity(),
							new Runnable() {
								@Override
								public void run() {
									Business.sendFeedback(handler, mail, content);
								}
							}, null);
					dlg.setMsg("请点击确定提交或取消退出");
					dlg.showDialog();
				}
			}
		});
		return content;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment has been detached, when getActivity() returns
			// null. Returning early avoids showing a toast or calling finish on a null activity.
			if (getActivity() == null)
				return;
			switch (msg.what) {
			case 1: // 成功
				Toast.makeText(getActivity(), "提交成功！", Toast.LENGTH_LONG).show();
				// Only success closes the screen; on failure it stays open so the same input can
				// be sent again.
				getActivity().finish();
				break;
			case 2: // 失败
				Toast.makeText(getActivity(), "提交失败！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}

		}

	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
