/*
 * Hosts one content fragment in the R.id.fm container, chosen by the "content" intent extra, and
 * shows the "title" extra in the header. onCreate saves the intent, shows the title and wires the
 * back icon, then initContent builds the chosen fragment from further extras ("id", "logo",
 * "body", "result", "date") and commits it. The back icon and the back key both check whether this
 * is the only activity in its task and, if so, start HomeActivity3 so that leaving does not close
 * the app. OnCommentListener checks the login data in BusinessData before opening another
 * ShowActivity to add a school or coach comment.
 */
package com.lanvetra.jcbclient.uiutils;

import java.util.List;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home.EnterExamFragment;
import com.lanvetra.jcbclient.home3.HomeActivity3;
import com.lanvetra.jcbclient.menu.FeedbackFragment;
import com.lanvetra.jcbclient.menu.RegFragment;
import com.lanvetra.jcbclient.menu.SettingsFragment;
import com.lanvetra.jcbclient.menu.TousuFragment;
import com.lanvetra.jcbclient.school.BaomingFragment;
import com.lanvetra.jcbclient.school.ChangeCoachFragment;
import com.lanvetra.jcbclient.school.CoachAddCommentFragment;
import com.lanvetra.jcbclient.school.CoachCommentFragment;
import com.lanvetra.jcbclient.school.CoachIntroFragment;
import com.lanvetra.jcbclient.school.CoachPartnerIntroFragment;
import com.lanvetra.jcbclient.school.MyOrderFragment;
import com.lanvetra.jcbclient.school.MyOrderFragment1;
import com.lanvetra.jcbclient.school.OrderDetailFragment;
import com.lanvetra.jcbclient.school.OrderExamFragment;
import com.lanvetra.jcbclient.school.OrderUndoneFragment;
import com.lanvetra.jcbclient.school.PayConfirmFragment;
import com.lanvetra.jcbclient.school.PayResultFragment;
import com.lanvetra.jcbclient.school.SchoolAddCommentFragment;
import com.lanvetra.jcbclient.school.SchoolCommentFragment;
import com.lanvetra.jcbclient.school.SchoolIntroFragment;

public class ShowActivity extends AbsFragmentActivity {
	/**
	 * Values for the "content" intent extra read in onCreate; initContent also matches the codes 4
	 * and 12 as bare literals.
	 */
	public static final int SHOW_CONTENT_SBJ1_EXAM=1;
	public static final int SHOW_CONTENT_SBJ4_EXAM=2;
	public static final int SHOW_CONTENT_COACH_INTRO=5;
	public static final int SHOW_CONTENT_COACH_PARTNER_INTRO=1005;
	public static final int SHOW_CONTENT_BAOMING=6;
	public static final int SHOW_CONTENT_COACH_COMMENT=7;
	
	public static final int SHOW_CONTENT_TEXT=8;
	public static final int SHOW_CONTENT_SETTINGS=13;
	public static final int SHOW_CONTENT_TOUSU=14;
	public static final int SHOW_CONTENT_REG=16;
	public static final int SHOW_CONTENT_SCHOOL_COMMENT=17;
	public static final int SHOW_CONTENT_ADD_SCHOOL_COMMENT=19;
	public static final int SHOW_CONTENT_ADD_COACH_COMMENT=20;
	public static final int SHOW_CONTENT_CHANGE_COACH=21;
	public static final int SHOW_CONTENT_ORDER_EXAM=22;
	public static final int SHOW_CONTENT_PAY_CONFIRM=23;
	public static final int SHOW_CONTENT_MY_ORDER=25;
	public static final int SHOW_CONTENT_ORDER_DETAIL=26;
	public static final int SHOW_CONTENT_ORDER_UNDONE=27;
	public static final int SHOW_CONTENT_PAY_RESULT=28;
	public static final int SHOW_CONTENT_MY_COST=29;
	/**
	 * Set to the newest instance in onCreate and not reset in onDestroy, so it can still point at
	 * a finished activity.
	 */
	public static FragmentActivity me=null;
	/**
	 * Static, so every instance shares it: getType reports the content code of the most recently
	 * created ShowActivity, not necessarily the one on screen.
	 */
	private static int type;
	public static int getType() {
		return type;
	}

	/**
	 * The launching intent, kept so that initContent and the listeners can read its extras after
	 * onCreate.
	 */
	private Intent extra;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content fragment is built again below from the intent; the saved ones are not
		// restored, as some of them (ShowMyOrderFrangment) only have constructors with arguments.
		super.onCreate(null);
		setContentView(R.layout.activity_show);
		me=this;
		extra=getIntent();
		String title=extra.getStringExtra("title");
		// A missing "content" extra gives 0, which matches no case, so the transaction commits
		// with the container left empty.
		type=extra.getIntExtra("content", 0);
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ActivityManager amManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// getRunningTasks lists the most recent task first, which is this activity's task
				// while it handles the tap; numActivities of 1 means nothing lies beneath this
				// screen.
				List<ActivityManager.RunningTaskInfo> taskList = amManager.getRunningTasks(Integer.MAX_VALUE);
				ActivityManager.RunningTaskInfo task = taskList.get(0);
				if(task.numActivities==1){
					Intent main=new Intent(getApplicationContext(),HomeActivity3.class);//第一个启动的activity的名称
					startActivity(main);
				}
					// Runs in both branches, so this screen always closes; the home screen is only
					// added when the task would otherwise be empty.
					finish();
			}
		});
		TextView tv=(TextView)findViewById(R.id.tvTitle);
		tv.setText(title);
		initContent();		
	}
	private void initContent(){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		// Every "id" read below defaults to 0 when the extra is absent, and the "title" extra
		// doubles as the school or coach name.
		switch(type){
		case SHOW_CONTENT_TEXT:
			TextFragment tf=new TextFragment();
			tf.putBody(extra.getStringExtra("body"));
			ft.replace(R.id.fm, tf);
			break;
		case 4:// 驾校简介
			SchoolIntroFragment sif=new SchoolIntroFragment();
			sif.setId(extra.getIntExtra("id", 0));
			sif.setSchool(extra.getStringExtra("title"));
			ft.replace(R.id.fm, sif);
			break;
		case 12:// 意见反馈
			ft.replace(R.id.fm, new FeedbackFragment());
			break;
		case SHOW_CONTENT_SBJ1_EXAM:
			EnterExamFragment eef=new EnterExamFragment();
			// The same fragment class serves both exams; only the subject number passed here
			// differs (1 or 4).
			eef.setSbj(1);
			ft.replace(R.id.fm, eef);
			break;
		case SHOW_CONTENT_SBJ4_EXAM:
			eef=new EnterExamFragment();
			eef.setSbj(4);
			ft.replace(R.id.fm, eef);
			break;
		case SHOW_CONTENT_COACH_INTRO:
			CoachIntroFragment cif=new CoachIntroFragment();
			cif.setId(extra.getIntExtra("id", 0));
			cif.setCoach(extra.getStringExtra("title"));;
			setRightButton();
			ft.replace(R.id.fm, cif);
			break;
		case SHOW_CONTENT_COACH_PARTNER_INTRO:
			CoachPartnerIntroFragment cpif=new CoachPartnerIntroFragment();
			cpif.setId(extra.getIntExtra("id", 0));
			cpif.setCoach(extra.getStringExtra("title"));
			setRightButton();
			ft.replace(R.id.fm, cpif);
			break;
		case SHOW_CONTENT_BAOMING:
			BaomingFragment baoming=new BaomingFragment();
			baoming.setId(extra.getIntExtra("id", 0));
			ft.replace(R.id.fm, baoming);
			break;
		case SHOW_CONTENT_SETTINGS:
			ft.replace(R.id.fm, new SettingsFragment());
			break;
		case SHOW_CONTENT_TOUSU:
			ft.replace(R.id.fm, new TousuFragment());
			break;
		case SHOW_CONTENT_SCHOOL_COMMENT:
			SchoolCommentFragment scf=new SchoolCommentFragment();
			scf.setId(extra.getIntExtra("id", 0));
			ft.replace(R.id.fm, scf);
			break;
		case SHOW_CONTENT_COACH_COMMENT:
			CoachCommentFragment ccf=new CoachCommentFragment();
			ccf.setId(extra.getIntExtra("id", 0));
			ft.replace(R.id.fm, ccf);
			break;
		case SHOW_CONTENT_REG:
			RegFragment rf=new RegFragment();
			// The fragment is given this activity as its context before it is attached.
			rf.setContext(this);
			ft.replace(R.id.fm, rf);
			break;
		case SHOW_CONTENT_ADD_SCHOOL_COMMENT:
			String logo=extra.getStringExtra("logo");
			SchoolAddCommentFragment sacf=new SchoolAddCommentFragment();
			sacf.setId(extra.getIntExtra("id", 0));
			sacf.setActivity(this);
			sacf.setLogo(logo);
			ft.replace(R.id.fm, sacf);
			break;
		case SHOW_CONTENT_ADD_COACH_COMMENT:
			logo=extra.getStringExtra("logo");
			CoachAddCommentFragment cacf=new CoachAddCommentFragment();
			cacf.setId(extra.getIntExtra("id", 0));
			cacf.setActivity(this);
			cacf.setLogo(logo);
			ft.replace(R.id.fm, cacf);
			break;
		case SHOW_CONTENT_CHANGE_COACH:
			logo=extra.getStringExtra("logo");
			ChangeCoachFragment changecoach=new ChangeCoachFragment();
			changecoach.setLogo(logo);
			// Both values are passed on as the raw strings from the intent and may be null if the
			// caller left them out.
			changecoach.setResult(extra.getStringExtra("result"),extra.getStringExtra("date"));
			ft.replace(R.id.fm, changecoach);
			break;
		case SHOW_CONTENT_ORDER_EXAM:
			OrderExamFragment orderexam=new OrderExamFragment();
			orderexam.setResult(extra.getStringExtra("result"),extra.getStringExtra("date"));
			ft.replace(R.id.fm, orderexam);
			break;
		case SHOW_CONTENT_PAY_CONFIRM:
			PayConfirmFragment pcf=new PayConfirmFragment();
			ft.replace(R.id.fm, pcf);
			break;
		case SHOW_CONTENT_MY_COST:
			ft.replace(R.id.fm, new MyOrderFragment());
			break;
		case SHOW_CONTENT_MY_ORDER:
			ft.replace(R.id.fm, new MyOrderFragment1(this));
			break;
		case SHOW_CONTENT_ORDER_DETAIL:
			ft.replace(R.id.fm, new OrderDetailFragment());
			break;
		case SHOW_CONTENT_ORDER_UNDONE:
			ft.replace(R.id.fm, new OrderUndoneFragment());
			break;
		case SHOW_CONTENT_PAY_RESULT:
			ft.replace(R.id.fm, new PayResultFragment());
			break;
		}
		// A single commit covers whichever replace the switch made.
		ft.commit();
		
	}
	private void setRightButton(){
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	//用于点击返回键直接返回到主activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking ACTION_DOWN as well as the key code keeps the home-screen jump to one press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { //按下的如果是BACK
			ActivityManager amManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskList = amManager.getRunningTasks(Integer.MAX_VALUE);
			ActivityManager.RunningTaskInfo task = taskList.get(0);
			if(task.numActivities==1){
				Intent main=new Intent(getApplicationContext(),HomeActivity3.class);//第一个启动的activity的名称
		    	// When the task would be empty, home is started and this activity finishes before
		    	// the default back handling runs.
		    	main.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(main);
				this.finish();
			}
        }
		// The default handling still runs in every case, so with other activities below this one
		// back simply closes it.
		return super.onKeyDown(keyCode, event);
		
	}
	
	/**
	 * Shows the ivBg background and the btn button, and sends taps on the button to an
	 * OnCommentListener carrying the given id and type.
	 */
	private void useButton(int id, int type) {
		findViewById(R.id.ivBg).setVisibility(View.VISIBLE);
		Button btn = (Button) findViewById(R.id.btn);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new OnCommentListener(id, type));
	}

	/**
	 * Opens the add-comment screen for a school (type 1) or a coach (any other type), checking
	 * first whether a logged-in student may comment.
	 */
	class OnCommentListener implements View.OnClickListener {

		private int id, type;

		public OnCommentListener(int id, int type) {
			this.id = id;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// The checks apply only when logged on with login type 0; in any other state the
			// listener goes straight to the add-comment screen.
			if(BusinessData.hasLogon()&&BusinessData.getLoginType()==0){
				// If the next subject still contains "1" or "一", subject one has not been passed,
				// so commenting is refused with a notice.
				if(BusinessData.getNextSbj().contains("1")||BusinessData.getNextSbj().contains("一")){
					OkCancelDialog dlg = new OkCancelDialog(ShowActivity.this, null,null);
					dlg.setMsg("您还没有通过科目一考试哦\n请通过后再点评");
					dlg.setButtonText("确定", "取消");
					dlg.showDialog();
					return;
				}
				// A school comment needs the user's own school id to equal this id; a coach
				// comment (below) needs the coach id to match.
				if(type==1 && BusinessData.getMySchoolId()!=id){
					OkCancelDialog dlg = new OkCancelDialog(ShowActivity.this, null,null);
					dlg.setMsg("您不是该驾校的学员，不能参与点评");
					dlg.setButtonText("确定", "取消");
					dlg.showDialog();
					return;
					
				}
				if(type==2&& BusinessData.getMyCoachId()!=id){
					OkCancelDialog dlg = new OkCancelDialog(ShowActivity.this, null,null);
					dlg.setMsg("您不是该教练的学员，不能参与点评");
					dlg.setButtonText("确定", "取消");
					dlg.showDialog();
					return;
				}
				// A bind status of 3 is treated as a binding still under review, which blocks
				// commenting.
				if(BusinessData.getBindStatus()==3){
					OkCancelDialog dlg = new OkCancelDialog(ShowActivity.this, null,null);
					dlg.setMsg("您的绑定还在审核中，不能参与点评");
					dlg.setButtonText("确定", "取消");
					dlg.showDialog();
					return;
				}
			}
			Intent intent = new Intent(getApplicationContext(),
					ShowActivity.class);
			intent.putExtra("title", "添加点评");
			if(type==1){
				intent.putExtra(
					"content", SHOW_CONTENT_ADD_SCHOOL_COMMENT);
			}else{
				intent.putExtra(
						"content", SHOW_CONTENT_ADD_COACH_COMMENT);
			}
			intent.putExtra("id", id);
			// The logo is forwarded from this activity's own intent, not from the listener's
			// fields.
			intent.putExtra("logo", getIntent().getStringExtra("logo"));
			startActivity(intent);
		}

	}

}
