/*
 * Runs a gesture-lock dialog that either records a new pattern or checks the saved one, depending
 * on type. The pattern is stored through SharedPreferencesUtils as comma-separated cell ids and
 * mirrored in the static JCBApplication.mAnswer and hasGesturesPassword fields, which get()
 * reloads on every show and reset. When type is 0, the view's callbacks fill answer1 and then
 * answer2, and check() compares the two passes. For any other type, only the view's matched flag
 * counts; a match can clear the pattern, update the check box and start a pending intent. The
 * CheckBox and Intent must be set before the gesture ends.
 */
package com.lanvetra.jcbclient.uiutils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.Toast;

import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.view.GestureLockViewGroup;

import java.util.ArrayList;

public class GesturesPassword implements GestureLockViewGroup.OnGestureLockViewListener {

	private Context context;
	/**
	 * 0 means record a new pattern; any other value means verify against the saved one.
	 */
	public int type=0;
	private Dialog dialog;
	private GestureLockViewGroup gestureLockViewGroup;
	private ArrayList<Integer> answer1 = new ArrayList<>();
	private ArrayList<Integer> answer2 = new ArrayList<>();
	/**
	 * False while the first pattern is drawn and true during the confirmation pass; it decides
	 * which list onBlockSelected fills.
	 */
	boolean first=false;

	Intent intent;
	CheckBox cb;
	/**
	 * When true, a matched gesture in verify mode also removes the saved pattern.
	 */
	public boolean isClear=false;
	public GesturesPassword(Context context , int type) {
		this.context=context;
		this.type=type;
		init();
	}

	private void init(){
		dialog=new Dialog(context,R.style.GesturesPasswordDialog);
		dialog.setContentView(R.layout.dialog_gestures_password);
		// On every dismissal, including a cancel, the check box is reset to whether a pattern is
		// stored.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (cb!=null){
					cb.setChecked(JCBApplication.hasGesturesPassword);
				}
			}
		});
		gestureLockViewGroup = (GestureLockViewGroup) dialog.findViewById(R.id.id_gestureLockViewGroup);
		gestureLockViewGroup.setOnGestureLockViewListener(this);
		get();
	}
	private void get(){
        String  GesturesPassword = (String) SharedPreferencesUtils.getParam(context, "GesturesPassword", "");
		if (!TextUtils.isEmpty(GesturesPassword)){
			JCBApplication.hasGesturesPassword=true;
			// split drops a trailing empty piece, so a stored value such as "1,2,5,8," parses to
			// four ids.
			String[] s=GesturesPassword.split(",");
			if (s.length>=4){
				JCBApplication.mAnswer=new int[s.length];
			}
			for (int i = 0; i <s.length; i++) {
				JCBApplication.mAnswer[i]=Integer.valueOf(s[i]);
			}
			gestureLockViewGroup.setAnswer(JCBApplication.mAnswer);
		}else{
			JCBApplication.hasGesturesPassword=false;
		}
	}
	@Override
	public void onBlockSelected(int cId) {
		if (first){
			answer2.add(cId);
		}else{
			answer1.add(cId);
		}
	}
	@Override
	public void onGestureEvent(boolean matched) {
		// In record mode the matched flag is ignored, because the view's answer is the old pattern
		// loaded by get(); check() does its own comparison.
		if (type==0){
			check();
		}else if (matched){
			if (cb!=null){
				cb.setChecked(false);
			}
			if (isClear){
				clearGesturesPassword();
			}
			// The pending intent starts only after a successful match, so this dialog acts as a
			// gate in front of the target screen.
			if (intent!=null){
				context.startActivity(intent);
			}
			clear();
			dialog.dismiss();
		}else{
			clear();
			Toast.makeText(context, "手势密码不正确", Toast.LENGTH_SHORT).show();

		}

	}

	@Override
	public void onUnmatchedExceedBoundary() {

	}

	private void check(){
		// A first pattern with fewer than four cells resets everything and starts again.
		if (answer1.size()<4) {
			clear();
			Toast.makeText(context, "至少链接四个", Toast.LENGTH_SHORT).show();
			first=false;
		}else if (!first){
			first=true;
			gestureLockViewGroup.reset();
			Toast.makeText(context, "确认手势密码", Toast.LENGTH_SHORT).show();
		}else if (answer1.size()==answer2.size()){
			if(confirm()){
				setGesturesPassword();
			}else{
				clear();
				gestureLockViewGroup.reset();
				Toast.makeText(context, "两次密码不一致，\n请重新输入", Toast.LENGTH_SHORT).show();
			}
		}else{
			clear();
			gestureLockViewGroup.reset();
			Toast.makeText(context, "两次密码不一致，\n请重新输入", Toast.LENGTH_SHORT).show();
		}
	}
	private boolean confirm(){
		boolean is=true;
		for (int i = 0; i < answer1.size(); i++) {
			if (answer1.get(i)!=answer2.get(i)){
				is=false;
			}
		}
		return is;
	}
	/**
	 * Reloads the stored pattern before resetting, so the view's answer follows what is persisted.
	 */
	private void clear(){
		get();
		gestureLockViewGroup.reset();
		answer1.clear();
		answer2.clear();
		first=false;
	}

	public void setUnmatchedExceedBoundary(int boundary){
		gestureLockViewGroup.setUnMatchExceedBoundary(boundary);
	}
	public void showGesturesPasswordView(){
		get();
		dialog.show();
	}
	public void setGesturesPassword(){
		String s="";
		// Fills the int array used by the view and by JCBApplication, and the comma-joined string
		// that goes to storage.
		int[] answer = new int[answer1.size()];
		for (int i = 0; i < answer1.size() ; i++) {
			answer[i] = answer1.get(i);
			if (i==i-1){
				s= s +answer1.get(i);
			}else{
				s= s +answer1.get(i)+",";
			}
		}
		SharedPreferencesUtils.setParam(context, "GesturesPassword", s);
		if (cb!=null){
			cb.setChecked(true);
		}
		JCBApplication.mAnswer=answer;
		gestureLockViewGroup.setAnswer(answer);
		JCBApplication.hasGesturesPassword = true;
		Toast.makeText(context,"已保存密码", Toast.LENGTH_SHORT).show();
		clear();
		dialog.dismiss();
	}

	/**
	 * Stores an empty value, which get() then reads as no pattern.
	 */
	public void clearGesturesPassword(){
		SharedPreferencesUtils.setParam(context, "GesturesPassword", "");
		JCBApplication.hasGesturesPassword = false;
		clear();
		dialog.dismiss();
	}
	public void setIntent(Intent intent){
		this.intent=intent;
	}
	public void setCheckBox(CheckBox cb){
		this.cb=cb;
	}
}
