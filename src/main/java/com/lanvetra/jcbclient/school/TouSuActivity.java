/*
 * Complaint screen: the user picks a reason from a spinner, may tick a pay or no-pay radio button
 * and types free text, then presses commit. commit() refuses to go on while the spinner still
 * shows its first, placeholder entry. Otherwise it sets isPay and signOut() passes the intent's
 * "data" extra, the fixed "1", the pay flag and the reason text to Business.SignOut together with
 * the handler. The handler reacts to message 5 by showing a toast and closing the screen, and to
 * message 6 by showing the text it carries. It removes the progress dialog after every message.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;

public class TouSuActivity extends AbActivity implements View.OnClickListener {

	private Spinner spinner_why;
	private ArrayAdapter<String> adapter;
	/**
	 * Spinner positions map one to one onto this array, and ss[index] becomes the first line of
	 * the sent text, so entry 0 must stay the prompt that commit() rejects.
	 */
	private String[] ss = { "请选择原因", "服务态度差", "教练早退", "有违规行为", "缺课", "其他" };
	private int index = 0;
	private Button btn_commit;
	private EditText et_say;
	private RadioButton rb_pay, rb_nopay;
	private String data;
	/**
	 * Not reset between submissions: if neither radio button is checked, the previous value
	 * (initially 0) is sent.
	 */
	private int isPay = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tou_su);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("投诉");
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initWidget();
		// Read after the widgets are set up; a null value only changes which success toast the
		// handler shows.
		data = getIntent().getStringExtra("data");
	}

	private void initWidget() {

		rb_pay = (RadioButton) findViewById(R.id.rb_pay);
		rb_nopay = (RadioButton) findViewById(R.id.rb_nopay);
		spinner_why = (Spinner) findViewById(R.id.spinner_why);
		et_say = (EditText) findViewById(R.id.et_say);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);

		adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, ss);
		spinner_why.setAdapter(adapter);

		spinner_why
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						index = position;
						// Position 0 is the prompt, so it is drawn in grey to look like a hint
						// rather than a choice.
						if (position == 0) {
							((TextView) view).setTextColor(Color
									.parseColor("#cacaca"));
						}
						spinner_why.setSelection(position, false);
					}

					public void onNothingSelected(AdapterView<?> parent) {
						index = 0;
						((TextView) parent.getChildAt(0)).setTextColor(Color
								.parseColor("#cacaca"));
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			commit();
			break;

		default:
			break;
		}
	}

	private void commit() {
		// index is 0 both when the prompt is shown and after onNothingSelected, so neither case
		// reaches the network call.
		if (index == 0) {
			showToast("请选择投诉原因");
		} else {
			if (rb_pay.isChecked()) {
				isPay = 1;
			} else if (rb_nopay.isChecked()) {
				isPay = 0;
			}
			signOut();
		}
	}

	private void signOut() {
		// The reason and the typed text are joined with a newline: picking position 4 and typing
		// "迟到" sends "缺课\n迟到"; an empty box still sends "缺课\n".
		Business.SignOut(handler, data, "1", isPay + "", ss[index] + "\n"
				+ et_say.getText().toString());
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 5 is the success reply: the toast text depends on whether a "data" extra was
			// supplied, and the screen closes either way.
			case 5:
				if (data == null) {
					Toast.makeText(getApplicationContext(), "签退成功",
							Toast.LENGTH_SHORT).show();
				} else {
					showToast("已提交投诉");
				}
				finish();
				break;
			// 6 carries an optional message in obj; a null obj shows nothing and leaves the screen
			// open.
			case 6:
				String info2 = (String) msg.obj;
				if (info2 != null) {
					showToast(info2);
				}
				break;
			default:
				break;
			}
			// Runs for every message, unknown codes included, so the dialog never stays up after a
			// reply.
			removeProgressDialog();
		}
	};
}
