/*
 * Shows a message conversation between the logged-in user and one other user, and lets the user
 * send new messages. onCreate binds views, creates the CircleService and reads the other user's id
 * and display name from the intent, then init loads the existing messages into the list. Sending
 * posts the text and, on success, reloads the conversation through getPostMsgItem.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.CircleMessageAdapter;
import com.lanvetra.jcbclient.entity.CircleMessage;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.CircleService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageActivity extends AbsActivity {
	@Bind(R.id.tv_send)
	TextView tv_send;
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.et_content)
	EditText et_content;
	@Bind(R.id.lv_message)
	ListView lv_message;
	List<CircleMessage> list = new ArrayList<CircleMessage>();
	CircleMessageAdapter adapter;
	CircleService service;
	/**
	 * Id of the other party, from the intent extra userid; 0 when the extra is missing.
	 */
	int touserid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message3);
		ButterKnife.bind(this);
		service = JCBApplication.getInstance().createCoreApi(CircleService.class);
		touserid = getIntent().getIntExtra("userid", 0);
		String name = getIntent().getStringExtra("name");
		// The title is replaced only when a name was passed.
		if(!TextUtils. isEmpty(name)){
			tv_title.setText(name);
		}
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@OnClick(R.id.iv_back)
	void back() {
		finish();
	}

	@OnClick(R.id.tv_send)
	void tv_send() {
		// Trimmed, so input of only spaces counts as empty and is never sent.
		String msg = et_content.getText().toString().trim();
		if (TextUtils.isEmpty(msg)) {
			et_content.requestFocus();
			showToast("留言不能为空");
			return;
		}

		showProgressDialog("正在发送留言");
		// Uses JCBApplication.user.userid, so a logged-in user is required; the progress dialog is
		// removed on both completion and error.
		service.addPostMsg(JCBApplication.user.userid,touserid,msg).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<String>>() {
			@Override
			public void onCompleted() {
				removeProgressDialog();
			}

			@Override
			public void onError(Throwable e) {
				removeProgressDialog();
			}

			@Override
			public void onNext(Result<String> result) {
				if (ResultUtils.isSucceed(result, MessageActivity.this)) {
					et_content.setText("");
					// Empties the input, then reloads the conversation from the server.
					getPostMsgItem(true);
				}
			}
		});
	}

	private void init() {
		// show the send button only when there is text to send
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed-empty text hides the send button but keeps its space in the layout,
				// since INVISIBLE is used rather than GONE.
				if (TextUtils.isEmpty(s.toString().trim()))
					tv_send.setVisibility(View.INVISIBLE);
				else
					tv_send.setVisibility(View.VISIBLE);
			}
		});
		adapter = new CircleMessageAdapter(list);
		lv_message.setAdapter(adapter);
		getPostMsgItem(false);
	}

	/**
	 * isClear is passed through to ResultUtils.addData: the first load from init passes false and
	 * the reload after a send passes true. The list view is refreshed only when addData returns
	 * true, and errors are ignored.
	 */
	void getPostMsgItem(final boolean isClear) {
		service.getPostMsgItem(JCBApplication.user.userid,touserid).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<List<CircleMessage>>>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(Result<List<CircleMessage>> result) {

				if (ResultUtils.addData(result,list,isClear)) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

}
