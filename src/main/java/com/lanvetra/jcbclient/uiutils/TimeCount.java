/*
 * A countdown that, on every tick, writes the remaining time as minutes and seconds into an
 * optional TextView and sets isStrat true; onFinish sets it back to false.
 */
package com.lanvetra.jcbclient.uiutils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer{
	private long time;
	private TextView tv;
	public boolean isStrat=false;
	public TimeCount(long millisInFuture, long countDownInterval,TextView tv) {
		super(millisInFuture, countDownInterval);		
		this.tv=tv;
		// time holds whole seconds and drops by one on each tick whatever the tick interval is;
		// the two-argument constructor leaves it at 0 and tv null.
		time=millisInFuture/1000;
	}
	public TimeCount(long millisInFuture, long countDownInterval){
		super(millisInFuture, countDownInterval);	
	}
	@Override
	public void onFinish() {
		isStrat=false;
		
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// For example, time 125 gives min 2 and sec 5, shown as "  2分  5秒"; values under 10 get
		// two leading spaces instead of a zero.
		int min=(int) (time/60);
		int sec=(int) (time-min*60);
		time--;
		String str="";
		if(min<10){
			str+="  "+min+"分";
		}else{
			str+=min+"分";
		}
		if(sec<10){
			str+="  "+sec+"秒";
		}else{
			str+=sec+"秒";
		}
		if(tv!=null)
			tv.setText(str);
		isStrat=true;
	}
	
}
