/*
 * Two fragments share R.id.fm, and the radio buttons switch between them. show() adds a fragment
 * the first time it is needed and afterwards only hides or shows it, so each page keeps its state.
 * A 2002 result from a screen opened from these pages is passed on to this screen's caller.
 */
package com.lanvetra.jcbclient.home3.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.R;

/**
 * 未指定教练时预约：按教练（AddAppointmentByCoachFragment）或按时间（AddAppointmentByTimeFragment）。
 * 两页各建一次，切换时只显示/隐藏。
 */
public class SelectAppointmentTypeActivity extends AbsFragmentActivity {

	RadioGroup radioGroup;
	Fragment byCoach, byTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_appointment_type);
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		((RadioButton) findViewById(R.id.radioButton1)).setText("按教练");
		((RadioButton) findViewById(R.id.radioButton2)).setText("按时间");
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				show(checkedId == R.id.radioButton1);
			}
		});
		// After recreation the fragment manager already holds the tagged fragments; finding them
		// here stops show() from adding duplicates.
		byCoach = getSupportFragmentManager().findFragmentByTag("byCoach");
		byTime = getSupportFragmentManager().findFragmentByTag("byTime");
		// Triggers the change listener, so show(true) runs and the coach page appears first.
		radioGroup.check(R.id.radioButton1);
	}

	private void show(boolean coach) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// For example, the first call with coach true adds byCoach and shows it; switching to time
		// then adds byTime, hides byCoach and shows byTime; later switches only hide and show.
		if (coach && byCoach == null) {
			byCoach = new AddAppointmentByCoachFragment();
			ft.add(R.id.fm, byCoach, "byCoach");
		} else if (!coach && byTime == null) {
			byTime = new AddAppointmentByTimeFragment();
			ft.add(R.id.fm, byTime, "byTime");
		}
		if (byCoach != null) {
			if (coach) ft.show(byCoach); else ft.hide(byCoach);
		}
		if (byTime != null) {
			if (coach) ft.hide(byTime); else ft.show(byTime);
		}
		// All adds, shows and hides take effect together in one commit.
		ft.commit();
	}

	/** 预约页以 2002 返回时，把结果交给首页并关闭 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code is ignored and this screen stays open.
		if (resultCode == 2002) {
			setResult(2002, data);
			finish();
		}
	}
}
