/*
 * Runs a timed mock driving-theory exam. onCreate picks the question count and time limit from the
 * "sbj" extra, chooses question indices into BusinessData.ExerciseListForExam and builds one
 * DoExamFragment per question inside a ViewPager. Each answered fragment calls back onFinished,
 * which updates the right and wrong tallies and the per-exercise done/wrong flags and then moves
 * to the next page. A one-second Timer drives the countdown through a Handler, and showResult is
 * the single exit that submits the score and opens the result screen. An ad pager is filled
 * asynchronously and rotated by a second Timer, and a bottom popup grid lets the user jump to any
 * question.
 */
package com.lanvetra.jcbclient.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.QuestionsAdapter;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home3.main.DoExamFragment;
import com.lanvetra.jcbclient.home3.main.ExamResultActivity;
import com.lanvetra.jcbclient.indicator.CirclePageIndicator;
import com.lanvetra.jcbclient.uiutils.BottomPopupWindow;
import com.lanvetra.jcbclient.uiutils.LogTool;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.RandomUtils;
import com.lanvetra.jcbclient.uiutils.SlideToFinishActivity;
import com.lanvetra.jcbclient.uiutils.WindowManagerUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于完成模拟考试
 */
public class DoExamActivity extends AbsFragmentActivity implements DoExamFragment.OnExerciseFinishedListener, QuestionsAdapter.IQuestionsAdapter {
    private ViewPager mViewPager;               //答题界面
    private TextView tvTotal, tvTime;           //右上角显示题目进度的textView，右上角显示时间的textView
    private TextView tv_right, tv_wrong, tv_unfinish;
    private TextView tv_right_, tv_wrong_, tv_unfinish_;
    private Button btn = null;                  //底部弹出窗口的按钮，显示 “看错题” 或“看全部”
    private BottomPopupWindow bw = null;
    private GridView gv = null;                 //底部弹出窗口显示进度的GridView
    /**
     * 1 means subject one; onCreate treats any other value as subject four.
     */
    private int sbj = 0;                        //科目
    private int count = 0;                      //答题数量
    /**
     * Both defaults are overwritten in onCreate, which always sets timeRemain to minute * 60
     * seconds (45 → 2700, 30 → 1800).
     */
    private int minute = 45;
    private int timeRemain = 2700;
    String time = "00:00";
    /**
     * Set while paused or after submitting, so a countdown tick that is still queued neither
     * decrements nor triggers the result.
     */
    private boolean isStop = false;
    private int nRight = 0;                     //答对题的数量
    private int nWrong = 0;                     //答错题的数量
    /**
     * arr[i] is the index into BusinessData.ExerciseListForExam of the question shown on page i;
     * onFinished and showItemList both read it by page position.
     */
    private int[] arr = null;                   //随机算法生成的题目序号数组
    private List<BusinessData.Exercise> list;
    private QuestionsAdapter adapter;
    private ArrayList<Fragment> vlist;           //每一道题一个fragment，放在vlist里面
    private ExamPagerAdapter mPagerAdapter;
    private Timer timer;
    /**
     * Created only in showAdv once ads arrive, so it can still be null when onDestroy runs.
     */
    private Timer advTimer;
    private ImageView iv_close_adv;
    private ViewPager advViewPager;
    private ArrayList<HashMap<String, String>> advLst;
    private AdvViewFragmentAdapter mAdapter;

    // 图片滚动Handler
    @SuppressLint("HandlerLeak")
    private Handler advHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    ArrayList<HashMap<String, String>> lst = (ArrayList<HashMap<String, String>>) msg.obj;
                    showAdv(lst);
                    break;
                case 6:
                    if (mAdapter.getCount() > 0) {
                        // Wraps to the first ad after the last one: with 3 ads and page 2 showing,
                        // (2 + 1) % 3 = 0.
                        int Current = (advViewPager.getCurrentItem() + 1) % mAdapter.getCount();
                        advViewPager.setCurrentItem(Current);
                        iv_close_adv.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // On the tick after timeRemain reaches 0, the else branch cancels the timer and
                // submits; a tick arriving while isStop is set only cancels the timer.
                if (timeRemain > 0 && !isStop) {
                    timeRemain--;
                    DecimalFormat df = new DecimalFormat("00");
                    // Splits the seconds into mm:ss, for example 2699 → "44:59".
                    String str = df.format(timeRemain / 60);
                    str += ":";
                    str += df.format(timeRemain % 60);
                    tvTime.setText("倒计时 ：" + str);
                } else {
                    timer.cancel();
                    if (timeRemain == 0) {
                        showResult();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler commitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    finish();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "岔气了...网络不给力...", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_exam3);
        // Read before setPopupWindow and the tvTotal text, both of which use count.
        sbj = getIntent().getIntExtra("sbj", 0);
        if (sbj == 1) {
            count = 100;
            minute = 45;
            timeRemain = minute * 60;
        } else {    //如果是科目四
            count = 50;
            minute = 30;
            timeRemain = minute * 60;
        }
        tv_right_ = (TextView) findViewById(R.id.tv_right);
        tv_wrong_ = (TextView) findViewById(R.id.tv_wrong);
        tv_unfinish_ = (TextView) findViewById(R.id.tv_unfinish);
        setPopupWindow();
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvTotal.setText("1/" + count);
        tvTime = (TextView) findViewById(R.id.tvTime);
        if (sbj == 1) {

            // Returns early when the question bank cannot be loaded, leaving the rest of the
            // screen unset.
            if (!Business.loadExercise(sbj, false)) {
                return;
            }
            // Subject one draws count indices between 0 and the bank size with RandomUtils;
            // subject four uses the first 50 questions in order.
            arr = RandomUtils.randomCommon(0, BusinessData.ExerciseListForExam.size(), count);
        } else {
            if (!Business.loadExerciseForSbj4Exam()) {
                return;
            }
            arr = new int[count];
            for (int i = 0; i < count; i++) {
                arr[i] = i;
            }
        }


        vlist = new ArrayList<>();
        // Cleared so that answer records from an earlier session do not carry into this exam.
        BusinessData.MyRecord.clear();
        //vlist里面的fragment以数组arr中对应的值作为题库中的序号，具体去fragment里查看
        LogTool.i("arr.length", arr.length + "");
        for (int i = 0; i < arr.length; i++) {
            LogTool.i("arr[" + i + "]", arr[i] + "");
            // Resets the done and wrong flags on the chosen exercises so the result grid starts
            // with every question unanswered.
            BusinessData.ExerciseListForExam.get(arr[i]).setDone(0);
            BusinessData.ExerciseListForExam.get(arr[i]).setWrong(0);
        }
        for (int i = 0; i < count; i++) { // count个fragment
            DoExamFragment def = new DoExamFragment(Integer.valueOf(1001));
            def.setSubject(sbj);
            def.setIndex(arr[i]); //设置每个fragment对应的题目序号
            def.setOnExerciseFinishedListener(this);    //必须设置监听器，这里只有本activity
            vlist.add(def);
        }
        mPagerAdapter = new ExamPagerAdapter(getSupportFragmentManager(), vlist);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mViewPager.setCurrentItem(0);
        // Keeps five pages on each side alive so nearby question fragments are not recreated when
        // the user swipes.
        mViewPager.setOffscreenPageLimit(5);
        iv_close_adv = (ImageView) findViewById(R.id.iv_close_adv);
        iv_close_adv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                findViewById(R.id.fl_adv).setVisibility(View.GONE);
            }
        });
        initAdv();
        //首次进入显示滑动提示
        if (Business.shouldShowExamTips()) {
            // The 500 ms delay lets the exam screen appear before the tip screen slides over it;
            // the flag is updated right away so the tip shows only on the first entry.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent it = new Intent(DoExamActivity.this,
                            SlideToFinishActivity.class);
                    startActivity(it);
                }
            }, 500);
            Business.updateShowExamTips();
        }
        findViewById(R.id.rl_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDlg();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDlg();
            }
        });
        //点击“已解” + “未解”的东西，弹出底部窗口，显示结果
        findViewById(R.id.ll_total).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dims the window behind the popup; BottomPopupDismissListener restores alpha to 1
                // when it closes.
                WindowManagerUtils.setWindowAlpha(DoExamActivity.this, 0.7f);
                bw.showAtLocation((View) findViewById(R.id.llExam), Gravity.BOTTOM, 0, 0);
                tv_right.setText(nRight + "");
                tv_wrong.setText(nWrong + "");
                // Unanswered is derived, not stored: 100 questions with 30 right and 4 wrong shows
                // 66.
                tv_unfinish.setText((count - nWrong - nRight) + "");
                showItemList(true);
                btn.setText("看错题");
            }
        });
    }

    /**
     * Builds the bottom popup once, inflating its grid, counters and toggle button; the counters
     * are refreshed each time it is opened from the ll_total click.
     */
    private void setPopupWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        View v = getLayoutInflater().inflate(R.layout.popup_bottom3, null);
        gv = (GridView) v.findViewById(R.id.gv);
        tv_right = (TextView) v.findViewById(R.id.tv_right);
        tv_wrong = (TextView) v.findViewById(R.id.tv_wrong);
        tv_unfinish = (TextView) v.findViewById(R.id.tv_unfinish);
        tv_right.setText(nRight + "");
        tv_wrong.setText(nWrong + "");
        tv_unfinish.setText((count - nWrong - nRight) + "");
        list = new ArrayList<>();
        adapter = new QuestionsAdapter(list, this);
        gv.setAdapter(adapter);
        // A transparent selector (color 0), so tapping a grid cell shows no highlight.
        gv.setSelector(new ColorDrawable(0));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = (TextView) view.findViewById(R.id.tvTitle);
                try {
                    // Cells display 1-based question numbers (set by showItemList), so number n
                    // maps to page n - 1; a cell whose title is not a number is ignored.
                    int n = Integer.valueOf(tv.getText().toString());
                    mViewPager.setCurrentItem(n - 1);
                    bw.dismiss();
                } catch (NumberFormatException e) {
                }
            }

        });
        btn = (Button) v.findViewById(R.id.btn);
        btn.setText("看错题");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label holds the toggle state: "看错题" switches to the wrong-only
                // list, anything else switches back to all questions.
                if (btn.getText().toString().equals("看错题")) {    //显示错误的题目
                    showItemList(false);
                    btn.setText("看全部");
                } else {                                            //显示所有题目
                    showItemList(true);
                    btn.setText("看错题");
                }
            }
        });
        // Half the screen height and the full width, measured from the display metrics read above.
        bw = new BottomPopupWindow(v, dm.widthPixels, dm.heightPixels / 2, true);
        bw.setOnDismissListener(new BottomPopupDismissListener());
    }


    /**
     * 底部弹出窗口消失监听器
     */
    class BottomPopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores full window opacity after the 0.7 dimming set when the popup was opened.
            WindowManager.LayoutParams lp = DoExamActivity.this.getWindow().getAttributes();
            lp.alpha = 1f;
            DoExamActivity.this.getWindow().setAttributes(lp);
        }
    }

    /**
     * 页面切换监听器
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int n) {
            // Pages are 0-based, so page 0 is shown as "1/count".
            tvTotal.setText((n + 1) + "/" + count);
        }
    };

    @Override
    public void onItemClick(int position) {
        // Same jump as the grid click listener, used when QuestionsAdapter reports a click by
        // position.
        mViewPager.setCurrentItem(position);
        bw.dismiss();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here, including the tip screen and the result screen, slides
        // in from the right.
        overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
    }

    private void showResult() {
        isStop = true;
        int nRight_ = 0;
        // Subject one's score is the right count; other subjects double it, so 45 right out of 50
        // gives 90.
        if (sbj == 1) {
            nRight_ = nRight;
        } else {
            nRight_ = nRight * 2;
        }
        // Elapsed time is the limit minus what is left: subject four with 1200 s remaining used
        // 1800 - 1200 = 600 s, formatted as "10:00".
        int used = minute*60 - timeRemain;
        DecimalFormat df = new DecimalFormat("00");
        time = df.format(used / 60);
        time += ":";
        time += df.format(used % 60);
        // The upload runs in the background and reports to commitHandler; the result screen opens
        // without waiting for it.
        Business.commitExamScore(commitHandler, BusinessData.getUserId(), BusinessData.getUserName(), sbj, nRight_, time);
        startActivity(new Intent(DoExamActivity.this, ExamResultActivity.class).putExtra("subject", sbj).putExtra("score", nRight_).putExtra("time", time));
        finish();
    }

    private void initAdv() {
        advLst = new ArrayList<HashMap<String, String>>();
        mAdapter = new AdvViewFragmentAdapter(getSupportFragmentManager(), advLst);
        advViewPager = (ViewPager) findViewById(R.id.pager);
        advViewPager.setAdapter(mAdapter);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(advViewPager);
        indicator.setSnap(true);
        indicator.setFillColor(Color.rgb(143, 195, 31));
        indicator.setRadius(5);
        indicator.setEmptyColor(Color.rgb(255, 255, 255));
        advViewPager.setCurrentItem(0);
        // The ad list comes back later as a what == 1 message on advHandler, which calls showAdv.
        Business.getAdv(advHandler, 5);
    }

    private void showAdv(ArrayList<HashMap<String, String>> lst) {
        advLst.clear();
        advLst.addAll(lst);
        mAdapter.notifyDataSetChanged();
        // A daemon timer that sends what == 6 first after 1 s and then every 5 s to advance the ad
        // pager.
        advTimer = new Timer(true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 6;
                advHandler.sendMessage(message);
            }
        };
        advTimer.schedule(task, 1000, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the ad timer is cancelled here; the countdown timer is already cancelled in
        // onPause.
        if (advTimer != null) {
            advTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStop = false;
        // A new Timer is needed on each resume because onPause cancels the previous one and a
        // cancelled Timer cannot be scheduled again.
        timer = new Timer(true);
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }, 1000, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        isStop = true;
        // Stops the countdown while the screen is hidden; onResume restarts it from the saved
        // timeRemain.
        timer.cancel();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through the same submit dialog instead of closing the exam.
        showDlg();
    }

    /**
     * 显示底部列表
     *
     * @param showAll boolean true or false
     */
    private void showItemList(boolean showAll) {
        // true rebuilds the list in page order from arr; false filters the current list down to
        // wrong answers.
        if (showAll) {
            list.clear();
            for (int i = 0; i < count; i++) {
                BusinessData.Exercise exercise = BusinessData.ExerciseListForExam.get(arr[i]);
                // Stores the 1-based page number on each exercise; the grid click handler parses
                // it back to jump to that page.
                exercise.setIndex(i + 1);
                list.add(exercise);
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                BusinessData.Exercise exercise = list.get(i);
                if (exercise.getWrong() == 0) {
                    list.remove(exercise);
                    // Steps back after a removal so the element that slid into slot i is not
                    // skipped.
                    i--;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 提交试卷提示框
     */
    private void showDlg() {
        // The first runnable runs showResult when the "提交试卷" button is chosen; the null second
        // slot leaves "继续答题" with no action.
        OkCancelDialog cancelDialog = new OkCancelDialog(DoExamActivity.this,
                new Runnable() {

                    @Override
                    public void run() {
                        showResult();
                    }
                }, null);
        cancelDialog.setButtonText("提交试卷", "继续答题");
        cancelDialog.setMsg("尚未答完试题,是否提交试卷");
        cancelDialog.showDialog();
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinished(boolean right) {
        // The answered question is taken to be the page currently on screen, and arr maps that
        // page to its bank index.
        int cur = mViewPager.getCurrentItem();
        BusinessData.ExerciseListForExam.get(arr[cur]).setDone(1);
        if (right) {
            nRight++;
            BusinessData.ExerciseListForExam.get(arr[cur]).setWrong(0);
        } else {
            nWrong++;
            BusinessData.ExerciseListForExam.get(arr[cur]).setWrong(1);
        }
        tv_right_.setText(nRight + "");
        tv_wrong_.setText(nWrong + "");
        tv_unfinish_.setText((count - nWrong - nRight) + "");
        // Submits automatically once every question is answered: 100 for subject one, 50 for
        // subject four.
        if ((sbj == 1 && nWrong + nRight == 100) || (sbj == 4 && nWrong + nRight == 50)) {
            showResult();
        } else {
            // The warning appears only at the exact counts 11 and 6, so it is shown once, the
            // moment the wrong count first passes the allowed limit.
            if ((sbj == 1 && nWrong == 11) || (sbj == 4 && nWrong == 6)) {
                // Here the runnables take the opposite slots from showDlg, along with the swapped
                // labels, so "提交试卷" still runs showResult.
                OkCancelDialog d = new OkCancelDialog(DoExamActivity.this, null, new Runnable() {
                    @Override
                    public void run() {
                        showResult();
                    }
                });
                d.setButtonText("继续答题", "提交试卷");
                // nWrong - 1 is the allowed limit: 11 wrong for subject one reports "超过10题".
                d.setMsg("你答错的题目已经超过" + (nWrong - 1) + "题，已经不及格，是否继续答题？");
                d.showDialog();
            }
            // The 500 ms pause keeps the answered question visible briefly before the pager slides
            // to the next one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                }
            }, 500);
        }
    }
}
