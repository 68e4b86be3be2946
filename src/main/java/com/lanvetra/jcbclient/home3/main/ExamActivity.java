/*
 * Runs a question practice session whose mode, subject, chapter and reading flag arrive in the
 * starting Intent. onCreate asks Business to fill BusinessData.ExerciseListForExam and clears each
 * exercise's done/wrong flags. It then builds one DoExamFragment per question inside a ViewPager.
 * The list arr maps each page position to an index in that shared exercise list, and in random
 * mode it is shuffled. The bottom bar buttons always act on the fragment at the current page. A
 * bottom popup shows a grid of questions with right, wrong and unfinished counts, and a separate
 * advert pager is rotated by a Timer through advHandler.
 */
package com.lanvetra.jcbclient.home3.main;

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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.QuestionsAdapter;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home.AdvViewFragmentAdapter;
import com.lanvetra.jcbclient.home.ExamPagerAdapter;
import com.lanvetra.jcbclient.indicator.CirclePageIndicator;
import com.lanvetra.jcbclient.uiutils.BottomPopupWindow;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.uiutils.SlideToFinishActivity;
import com.lanvetra.jcbclient.uiutils.WindowManagerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens for answers from each DoExamFragment through onFinished and onBegin, and for grid taps
 * in the popup through onItemClick.
 */
public class ExamActivity extends AbsFragmentActivity implements DoExamFragment.OnExerciseFinishedListener,
        View.OnClickListener, QuestionsAdapter.IQuestionsAdapter {

    //做题模式定义
    public static final int EXAM_IN_ORDER = 1;//指顺序模式做题
    public static final int EXAM_RANDOM = 2;//指随机做题
    public static final int EXAM_BY_CHAPTER = 3;//按章节做题
    public static final int EXAM_BY_SPECIAL = 4;//专项练习
    public static final int EXAM_BY_WRONG = 5;//错题练习
    public static final int EXAM_BY_COLLECTION = 6;//收藏练习
    public static final int EXAM_BY_EXCLUDE = 7;//删除题练习
    /**
     * Saved page position read from preferences under "archive"; a value above 0 makes
     * showNoticeDialog offer to jump back to that page.
     */
    private int archive = 0;
    /**
     * Last selected page, kept by onPageSelected so the reading-mode radio listener can find the
     * current fragment.
     */
    public int currentExam = 0;
    public boolean isReading = false;
    private int type = 0;//参见上面常量
    private int sbj = 0;//科目
    private int chapter = 0;//章节，应用于：专项练习、指定章节练习
    /**
     * Replaced by the size of the loaded list after loading, and decremented each time a question
     * is removed from the session.
     */
    private int count = 0;//习题数量

    /**
     * Set only for EXAM_RANDOM; it causes arr to be shuffled and suppresses the resume prompt.
     */
    private boolean random = false; //是否为随机模式

    private BottomPopupWindow bw = null;

    private GridView gv = null;

    private ViewPager mViewPager;

    private ViewPager advViewPager;

    private AdvViewFragmentAdapter mAdapter;

    private ExamPagerAdapter mPagerAdapter;

    private ArrayList<Fragment> vlist;

    private List<BusinessData.Exercise> list;

    private QuestionsAdapter adapter;

    private ArrayList<HashMap<String, String>> advLst;

    private Button btn = null;

    /**
     * These two counters only grow as answers come in; removing a question does not lower them.
     */
    private int nRight = 0;//做对的数量
    private int nWrong = 0;//做错的数量

    private TextView tv_unfinish;
    private TextView tv_right;  //做对题目的数量
    private TextView tv_wrong;  //做错题目的数量

    private ImageView iv_close_adv;//关闭广告

    private Timer timer;

    private ImageView ivJieda;
    private TextView tvJieda;
    private ImageView ivFav;
    private TextView tvFav;
    private ImageView ivPaichu;
    private TextView tvPaichu;
    private TextView tvTotal;
    private RadioGroup radioGroup;

    /**
     * Must stay index-aligned with vlist, because removal deletes the same position from both
     * lists.
     */
    ArrayList<Integer> arr;//顺序或乱序排列，指原题表的索引值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        // Defaults to 0, which means no resume prompt is shown.
        archive = (Integer) SharedPreferencesUtils.getParam(getApplicationContext(), "archive", 0);

        findViewById(R.id.iv_back).setOnClickListener(this);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        isReading = getIntent().getBooleanExtra("isReading", false);
        // The initial radio state comes from the Intent, so the first pages are built in the mode
        // the caller asked for.
        radioGroup.check(isReading ? R.id.radioButton2 : R.id.radioButton1);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton1:
                        isReading = false;
                        break;
                    case R.id.radioButton2:
                        isReading = true;
                        break;
                }
                // Reapplies the new mode to the fragment on screen and redraws it; other fragments
                // pick the mode up in onPageSelected.
                DoExamFragment def = (DoExamFragment) mPagerAdapter.getItem(currentExam);
                if (def != null) {
                    def.setIsReading(isReading);
                    def.setIndex(arr.get(currentExam));
                    def.setData();
                }
            }
        });

        ivJieda = (ImageView) findViewById(R.id.ivJieda);
        ivFav = (ImageView) findViewById(R.id.ivFav);
        ivPaichu = (ImageView) findViewById(R.id.ivPaichu);
        tvJieda = (TextView) findViewById(R.id.tvJieda);
        tvFav = (TextView) findViewById(R.id.tvFav);
        tvPaichu = (TextView) findViewById(R.id.tvPaichu);
        tvTotal = (TextView) findViewById(R.id.tvTotal);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        sbj = intent.getIntExtra("sbj", 0);
        chapter = intent.getIntExtra("chapter", 0);
        count = intent.getIntExtra("count", 0);

        switch (type) {
            // Falls through on purpose, so random mode loads the same exercises as in-order mode
            // and differs only in the later shuffle.
            case EXAM_RANDOM:
                random = true;
            case EXAM_IN_ORDER:
                if (sbj == 1)
                    count = BusinessData.getSbj1ExerciseCount();
                else
                    count = BusinessData.getSbj4ExerciseCount();
                Business.loadExercise(sbj, true);
                break;
            case EXAM_BY_CHAPTER:
                Business.loadExerciseByChapter(sbj, chapter);
                break;
            case EXAM_BY_SPECIAL:
                Business.loadExerciseByCat(sbj, chapter);
                break;
            case EXAM_BY_WRONG:
                Business.loadWrongExercise(sbj, chapter);
                tvPaichu.setText("移除错题");
                break;
            case EXAM_BY_COLLECTION:
                // Hidden in collection mode, because there the remove button already un-favourites
                // the question.
                findViewById(R.id.llFav).setVisibility(View.INVISIBLE);
                Business.loadFavExercise(sbj, chapter);
                break;
            case EXAM_BY_EXCLUDE:
                Business.loadHideExercise(sbj, chapter);
                tvPaichu.setText("移除");
                break;
            default:
                break;

        }

        // Count comes from what was actually loaded, so every later loop and page count is bounded
        // by the real list; an empty list gives zero pages and a total of "1/0".
        count = BusinessData.ExerciseListForExam.size();
        // Clears the record and every exercise's flags, so results from an earlier session never
        // show up in the grid.
        BusinessData.MyRecord.clear();
        for (int i = 0; i < count; i++) {
            BusinessData.ExerciseListForExam.get(i).setDone(0);
            BusinessData.ExerciseListForExam.get(i).setWrong(0);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The popup is inflated once and reused; its counters are updated from onFinished, from
        // removal and each time it is opened.
        View v = getLayoutInflater().inflate(R.layout.popup_bottom3, null);
        tv_right = (TextView) v.findViewById(R.id.tv_right);
        tv_wrong = (TextView) v.findViewById(R.id.tv_wrong);
        tv_unfinish = (TextView) v.findViewById(R.id.tv_unfinish);
        tv_right.setText("" + nRight);
        tv_wrong.setText("" + nWrong);
        tv_unfinish.setText("" + (count - nWrong - nRight));
        gv = (GridView) v.findViewById(R.id.gv);

        list = new ArrayList<BusinessData.Exercise>();
        adapter = new QuestionsAdapter(list, this);
        gv.setAdapter(adapter);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        btn = (Button) v.findViewById(R.id.btn);
        btn.setOnClickListener(this);
        // Full width and two-thirds of the screen height, e.g. 1920 px tall gives 1280 px.
        bw = new BottomPopupWindow(v, dm.widthPixels, (dm.heightPixels * 2 / 3), true);
        // 设置popWindow关闭监听，用于改变背景透明度
        bw.setOnDismissListener(new BottomPopupDismissListener());

        tvTotal.setText("1/" + count);

        findViewById(R.id.llJieda).setOnClickListener(this);
        findViewById(R.id.llFav).setOnClickListener(this);
        findViewById(R.id.llPaichu).setOnClickListener(this);
        findViewById(R.id.llTotal).setOnClickListener(this);

        vlist = new ArrayList<Fragment>();

        arr = new ArrayList<Integer>();
        // Builds the identity order, e.g. count 3 gives [0,1,2]; after a shuffle such as [2,0,1],
        // page 0 shows exercise 2.
        for (int i = 0; i < count; ++i) {
            arr.add(i);
        }
        if (random) {
            Collections.shuffle(arr);
        }

        // Each fragment is bound to its exercise index from arr and reports back to this activity.
        for (int i = 0; i < count; ++i) {
            DoExamFragment def = new DoExamFragment(1002);
            def.setSubject(sbj);
            def.setIndex(((int) arr.get(i)));
            def.setIsReading(isReading);
            def.setOnExerciseFinishedListener(this);
            vlist.add(def);
        }

        mPagerAdapter = new ExamPagerAdapter(getSupportFragmentManager(), vlist);

        mViewPager = (ViewPager) findViewById(R.id.vp);
        mViewPager.setAdapter(mPagerAdapter);
        //为ViewPage中的一个页面增加一个监听器
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        mViewPager.setCurrentItem(0);
        // Keeps up to five pages on each side of the current one alive, so nearby fragments are
        // not rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(5);


        iv_close_adv = (ImageView) findViewById(R.id.iv_close_adv);
        iv_close_adv.setOnClickListener(this);

        showNoticeDialog();
        initAdv();

        // The flag is updated right away, not when the tip screen opens 500 ms later.
        if (Business.shouldShowExamTips()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent it = new Intent(ExamActivity.this, SlideToFinishActivity.class);
                    startActivity(it);
                }
            }, 500);
            Business.updateShowExamTips();
        }
    }
    //习题列表项点击后跳到对应题目
    @Override
    public void onItemClick(int position) {
        // Jumps the pager to the tapped grid position and closes the popup.
        mViewPager.setCurrentItem(position);
        bw.dismiss();
    }
    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_close_adv:
                findViewById(R.id.fl_adv).setVisibility(View.GONE);
                break;
            case R.id.llJieda:
                if (vlist.size() == 0) {
                    break;
                }
                // Toggles the answer on the current fragment, and the icon and label follow its
                // state.
                if (!((DoExamFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem())).isShowAnswer()) {
                    ivJieda.setImageResource(R.drawable.exam_item_icon_yes);
                    tvJieda.setText("收起");
                    ((DoExamFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem())).showAnswer();
                } else {
                    ivJieda.setImageResource(R.drawable.answer_item_btn_answer);
                    tvJieda.setText("解答");
                    ((DoExamFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem())).hideAnswer();
                }
                break;
            case R.id.llPaichu:

                if (vlist.size() == 0) {
                    break;
                }
                // The fragment acts on the stored data first; only then is the same position
                // dropped from both vlist and arr, so the remaining pages still map to the right
                // exercises.
                int cur = mViewPager.getCurrentItem();
                DoExamFragment def = (DoExamFragment) mPagerAdapter.getItem(cur);
                //在练习页面移除题目需要做一定的处理，保证题目索引对应。
                if (type == EXAM_BY_WRONG) {
                    def.removeWrong();
                } else if (type == EXAM_BY_EXCLUDE) {
                    def.hide(false);
                } else if (type == EXAM_BY_COLLECTION) {
                    def.fav(false);
                } else {
                    def.hide(true);
                }

                vlist.remove(cur);
                mPagerAdapter.notifyDataSetChanged();

                arr.remove(cur);

                // Count shrinks by one, and the unfinished figure is recomputed from the new
                // total.
                --count;
                tv_unfinish.setText("" + (count - nRight - nWrong));

                tvTotal.setText("1/" + count);
                break;
            case R.id.llFav:
                if (vlist.size() == 0) {
                    break;
                }
                DoExamFragment def3 = (DoExamFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem());
                // Toggles favourite on the current question, and the icon and text mirror the new
                // state.
                if (!def3.isFav()) {
                    ivFav.setImageResource(R.drawable.common_item_icon_collect_sel);
                    tvFav.setText("取消收藏");
                    def3.fav(true);
                } else {
                    ivFav.setImageResource(R.drawable.answer_item_btn_collect);
                    tvFav.setText("收藏");
                    def3.fav(false);
                }
                break;
            case R.id.llTotal:
                // 显示窗口
                WindowManagerUtils.setWindowAlpha(ExamActivity.this, 0.7f);// 设置背景透明度
                bw.showAtLocation((View) findViewById(R.id.llExam), Gravity.BOTTOM, 0, 0);

                // Refreshes the counters and rebuilds the full list each time the popup opens, so
                // the button always starts at "看错题".
                tv_right.setText("" + nRight);
                tv_wrong.setText("" + nWrong);
                tv_unfinish.setText("" + (count - nWrong - nRight));
                showItemList(true);
                btn.setText("看错题");
                break;
            case R.id.btn:   //点击按钮的点击事件
                // The button text doubles as the toggle state, so these strings must match the
                // ones set when the popup opens and in the else branch.
                if (btn.getText().toString().equals("看错题")) {
                    showItemList(false);
                    btn.setText("看全部");
                } else {
                    showItemList(true);
                    btn.setText("看错题");
                }
                break;
            default:
                break;
        }
    }
    //提示用户继续做题对话框
    private void showNoticeDialog() {
        // Skipped in random mode, where page positions are shuffled.
        if (archive > 0 && !random) {
            OkCancelDialog d = new OkCancelDialog(this, new Runnable() {
                @Override
                public void run() {
                    // ViewPager clamps the position to its page range, so an archive past the last
                    // page lands on the last page.
                    mViewPager.setCurrentItem(archive);
                }
            }, null);
            d.setMsg("是否继续上次做的题？");
            d.showDialog();
        }
    }
    //初始化广告
    private void initAdv() {
        // Starts empty; showAdv fills the list when Business.getAdv replies to advHandler with
        // what 1.
        advLst = new ArrayList<HashMap<String, String>>();
        mAdapter = new AdvViewFragmentAdapter(getSupportFragmentManager(), advLst);
        advViewPager = (ViewPager) findViewById(R.id.pager);
        advViewPager.setAdapter(mAdapter);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(advViewPager);
        indicator.setSnap(true);
        indicator.setFillColor(Color.rgb(143, 195, 31));
        indicator.setRadius(5);//设置游标圆的半径
        indicator.setEmptyColor(Color.rgb(255, 255, 255));//设置游标未选中的颜色
        advViewPager.setCurrentItem(0);
        Business.getAdv(advHandler, 5);
    }

    @SuppressLint("HandlerLeak")
    private Handler advHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ArrayList<HashMap<String, String>> lst = (ArrayList<HashMap<String, String>>) msg.obj;
                    showAdv(lst);
                    break;
                case 6:
                    // Guards against a modulo by zero while no adverts are loaded; the close
                    // button only appears once there is something to rotate.
                    if (mAdapter.getCount() > 0) {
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

    private void showAdv(ArrayList<HashMap<String, String>> lst) {
        advLst.clear();
        advLst.addAll(lst);
        mAdapter.notifyDataSetChanged();
        // Only one timer is ever created, even if showAdv runs again. It is a daemon timer that
        // fires 1 s after start and then every 5 s. Its task runs off the UI thread, so it posts a
        // message instead of touching views.
        if (timer == null) {
            timer = new Timer(true);
            TimerTask task = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 6;
                    advHandler.sendMessage(message);
                }
            };
            timer.schedule(task, 1000, 5000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the timer and drops pending rotation messages, so the handler does not move a
        // pager that belongs to a destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        advHandler.removeMessages(6);
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity launched from here, including the tip screen, uses the slide-in
        // animation.
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }
    //显示习题列表
    private void showItemList(boolean showAll) {
        if (showAll) {
            list.clear();
            for (int i = 0; i < count; i++) {
                BusinessData.Exercise exercise = BusinessData.ExerciseListForExam.get(arr.get(i));
                exercise.setIndex(i + 1);
                list.add(exercise);
            }
        } else {
            // Otherwise it filters the list already shown, keeping only wrong answers. The i--
            // makes up for the shift after a removal, e.g. [A(0),B(1)]: A is removed, i goes back
            // to 0, and B is still checked.
            for (int i = 0; i < list.size(); i++) {
                BusinessData.Exercise exercise = list.get(i);
                if (exercise.getWrong() == 0) {
                    list.remove(exercise);
                    i--;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinished(boolean right) {
        // Marks the exercise behind the current page as done, looked up through arr.
        int cur = mViewPager.getCurrentItem();
        BusinessData.ExerciseListForExam.get(arr.get(cur)).setDone(1);
        if (right) {
            nRight++;
            tv_right.setText("" + nRight);
            BusinessData.ExerciseListForExam.get(arr.get(cur)).setWrong(0);
            // A right answer moves to the next page after 500 ms; on the last page ViewPager
            // clamps, so the pager stays where it is.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                }
            }, 500);
        } else {
            // A wrong answer is flagged for the "wrong only" grid view, and the answer is shown at
            // once.
            nWrong++;
            tv_wrong.setText("" + nWrong);
            BusinessData.ExerciseListForExam.get(arr.get(cur)).setWrong(1);

            ivJieda.setImageResource(R.drawable.answer_item_btn_answer);
            tvJieda.setText("收起");
            ((DoExamFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem())).showAnswer();
        }
    }
    //开始加载调取当前Fragment
    @Override
    public void onBegin() {
        // Syncs the favourite label with the fragment that has just started.
        DoExamFragment def = (DoExamFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (def.isFav()) {
            ivFav.setImageResource(R.drawable.answer_item_btn_collect);
            tvFav.setText("取消收藏");
        } else {
            ivFav.setImageResource(R.drawable.answer_item_btn_collect);
            tvFav.setText("收藏");
        }
    }
    //底部状态窗关闭监听器
    class BottomPopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // 关闭popWindow,设置背景透明度
            WindowManager.LayoutParams lp = ExamActivity.this.getWindow().getAttributes();
            lp.alpha = 1.0f;
            ExamActivity.this.getWindow().setAttributes(lp);
        }

    }
    //当前页改变监听
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {//每当页面被选中时会调用
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }
        //当前页改变监听
        @Override
        public void onPageSelected(int position) {
            // Stores the position for the radio listener, updates the counter, and rebinds the
            // fragment to its arr index in the current mode before redrawing it.
            currentExam = position;
            DoExamFragment def = (DoExamFragment) mPagerAdapter.getItem(position);
            tvTotal.setText((position + 1) + "/" + count);

            ivJieda.setImageResource(R.drawable.answer_item_btn_answer);
            tvJieda.setText("解答");
            def.setIsReading(isReading);
            def.setIndex(arr.get(position));
            def.setData();
            // The answer button label follows the reading mode.
            if(!isReading){
                tvJieda.setText("解答");
            }else{
                tvJieda.setText("收起");
            }

            if (def.isFav()) {
                ivFav.setImageResource(R.drawable.answer_item_btn_collect);
                tvFav.setText("取消收藏");
            } else {
                ivFav.setImageResource(R.drawable.answer_item_btn_collect);
                tvFav.setText("收藏");
            }
        }
    };

}
