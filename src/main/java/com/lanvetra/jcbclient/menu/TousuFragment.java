/*
 * A complaint form with five text fields, a radio choice of complaint type and a submit button.
 * Submitting checks that no field is empty, asks for confirmation through OkCancelDialog, and then
 * hands the values, the type and the handler to Business.sendTousu. The result returns as a
 * message: what 1 shows success and finishes the activity, and what 2 shows failure.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;

/**
 * 投诉Fragment
 */
public class TousuFragment extends MyBaseFragment{
	
	private EditText etName,etId,etPhone,etTousuName,etContent;
	private RadioGroup rg;
	private RadioButton rb1,rb2;
	
	/**
	 * 1 when rbSchool is checked, 2 for any other choice.
	 */
	private int type = 1;//默认为驾校
	
	/**
	 * Created without an explicit Looper, so the handler runs handleMessage on the thread that
	 * builds the fragment.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				Toast.makeText(getActivity(), "提交成功！", Toast.LENGTH_LONG).show();
				// After a successful submit, the whole hosting activity closes, not just the
				// fragment.
				getActivity().finish();
				break;
			case 2:
				Toast.makeText(getActivity(), "提交失败！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_tousu, container,false);
		
		etName = (EditText) content.findViewById(R.id.etName);
		etId = (EditText) content.findViewById(R.id.etId);
		etPhone = (EditText) content.findViewById(R.id.etPhone);
		etTousuName = (EditText) content.findViewById(R.id.etTousuName);
		etContent = (EditText) content.findViewById(R.id.etContent);
		Button btn = (Button) content.findViewById(R.id.btnCommit);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declared final so the confirmation Runnable can capture the values as typed at
				// click time.
				final String name = etName.getText().toString();
				final String id = etId.getText().toString();
				final String phone = etPhone.getText().toString();
				final String tname = etTousuName.getText().toString();
				final String content = etContent.getText().toString();
				
				// Only exact empty strings are rejected, so fields holding just spaces pass.
				if(name.equals("")||id.equals("")||phone.equals("")||tname.equals("")||content.equals("")){
					Toast.makeText(getActivity(), "请完整填写信息！", Toast.LENGTH_SHORT).show();
				}else{
					OkCancelDialog dlg = new OkCancelDialog(getActivity(), new Runnable() {
						@Override
						public void run() {
							// type is read when the user confirms, so a radio change while the
							// dialog is open still takes effect.
							Business.sendTousu(handler, name, id, phone, tname, content,type);
						}
					}, null);
					dlg.setMsg("请点击确定提交或取消退出");
					dlg.showDialog();
				}
			}
		});
	
		rg = (RadioGroup) content.findViewById(R.id.rg);
		rb1 = (RadioButton) content.findViewById(R.id.rbSchool);
		rb2 = (RadioButton) content.findViewById(R.id.rbCoach);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than rbSchool sets type 2.
				if(checkedId==R.id.rbSchool)
					type=1;
				else	type=2;	
			}
		});
		
		return content;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
}
