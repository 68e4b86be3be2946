/*
 * Runs a practice session over a set of saved exercises, picked by the "type" extra: value 1 loads
 * the hidden set, and any other value loads the favourites. Both are loaded into the shared
 * BusinessData.ExerciseListForExam. Each exercise gets one DoExamFragment in a ViewPager. Each
 * fragment reports answers back through onFinished, which updates per-exercise done/wrong flags
 * and the running tallies. A bottom popup shows a score summary and a numbered grid for jumping
 * between pages. The remove action unmarks the current exercise and deletes it from the pager and
 * the shared list at the same index. Pager position, grid position and ExerciseListForExam index
 * are assumed to refer to the same exercise throughout.
 */
package com.lanvetra.jcbclient.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home3.main.DoExamFragment;
import com.lanvetra.jcbclient.uiutils.BottomPopupWindow;
import com.lanvetra.jcbclient.uiutils.SlideToFinishActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered as the listener of every fragment it creates, so answer results from any page arrive
 * in onFinished.
 */
public class FavExamActivity extends AbsFragmentActivity implements DoExamFragment.OnExerciseFinishedListener{
    private ImageView ivJieda = null;
    private TextView tvJieda = null;

    private ImageView ivFav = null;
    private TextView tvTotal;
    private TextView tvStatus = null;
    private Button btn = null;
    private ArrayList<HashMap<String, Object>> lst = null;

    private SimpleAdapter aa = null;

    private BottomPopupWindow bw = null;
    private GridView gv = null;

    /**
     * 1 selects the hidden set and the hide(false) action; any other value selects favourites and
     * fav(false).
     */
    private int type = 0;

    private int sbj = 0;
    private int chapter = 0;
    private int count = 0;

    /**
     * Incremented only in onFinished; the popup derives the unanswered count as count minus both.
     */
    private int nRight = 0;
    private int nWrong = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_exam);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        sbj = intent.getIntExtra("sbj", 0);
        chapter = intent.getIntExtra("chapter", 0);
        count = intent.getIntExtra("count", 0);

        if (type == 1) {
            Business.loadHideExercise(sbj, chapter);
        } else {
            Business.loadFavExercise(sbj, chapter);
        }

        // The count passed in the intent is replaced by the real size of the loaded list, so the
        // extra only matters if the list is empty.
        count = BusinessData.ExerciseListForExam.size();

        // Clearing done/wrong flags makes the wrong-only grid filter start empty for this session.
        BusinessData.MyRecord.clear();
        for (int i = 0; i < count; i++) {
            BusinessData.ExerciseListForExam.get(i).setDone(0);
            BusinessData.ExerciseListForExam.get(i).setWrong(0);
        }

        ivFav = (ImageView) findViewById(R.id.ivType);
        TextView tv = (TextView)findViewById(R.id.tvType);
        if (type == 1) {
            ivFav.setImageResource(R.drawable.ex_paichu);
            tv.setText("取消排除");
        } else {
            ivFav.setImageResource(R.drawable.ex_shoucang);
            tv.setText("取消收藏");
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        View v = getLayoutInflater().inflate(R.layout.popup_bottom, null);
        tvStatus = (TextView) v.findViewById(R.id.tvData);

        // Placeholder summary with zero values; the popup opener rebuilds it with live tallies
        // each time.
        tvStatus.setText(Html.fromHtml("<font color=\"6d778e\">答对</font>&nbsp;&nbsp;&nbsp;" +
                "<font color=\"red\">0</font>&nbsp;&nbsp;&nbsp;" +
                "<font color=\"6d778e\">答错</font>&nbsp;&nbsp;&nbsp;" +
                "<font color=\"6d778e\">0</font>&nbsp;&nbsp;&nbsp;" +
                "<font color=\"6d778e\">未答</font>&nbsp;&nbsp;&nbsp;" +
                "<font color=\"black\">0</font>"));

        gv = (GridView)v.findViewById(R.id.gv);
        lst = new ArrayList<>();
        // Labels run 1..count, and the click handler parses the label back into a page index.
        for (int i = 1; i <= count; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("title", "" + i);
            lst.add(item);
        }

        aa = new SimpleAdapter(this, lst, R.layout.gv_item_exercise,
                new String[] {"title"}, new int[] {R.id.tvTitle}) {

        };

        gv.setAdapter(aa);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = (TextView)view.findViewById(R.id.tvTitle);
                try {
                    // For example, tapping label "3" moves the pager to page 2 and closes the
                    // popup. A non-numeric label is ignored and the popup stays open.
                    int n = Integer.valueOf(tv.getText().toString());
                    mViewPager.setCurrentItem(n - 1);
                    bw.dismiss();
                } catch (NumberFormatException e) {

                }

            }
        });

        btn = (Button)v.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text doubles as the filter state: "看错题" means the full list is
                // currently shown.
                if (btn.getText().toString().equals("看错题")) {
                    showItemList(false);
                    btn.setText("看全部");
                } else {
                    showItemList(true);
                    btn.setText("看错题");
                }
            }
        });


        // The popup is full screen width and half the screen height.
        bw = new BottomPopupWindow(v, dm.widthPixels, dm.heightPixels / 2, true);
        bw.setOnDismissListener(new BottomPopupDismissListener());

        ivJieda = (ImageView) findViewById(R.id.ivJieda);
        tvJieda = (TextView) findViewById(R.id.tvJieda);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvTotal.setText("1/" + count);

        v = findViewById(R.id.llTotal);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The window is dimmed to 0.7 opacity while the popup is up;
                // BottomPopupDismissListener restores it on dismiss.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                bw.showAtLocation((View) findViewById(R.id.llExam), Gravity.BOTTOM, 0, 0);

                // For example, count 10, nRight 6 and nWrong 2 shows unanswered as 2.
                String src = String.format("<font color=\"6d778e\">答对</font>&nbsp;&nbsp;&nbsp;" +
                        "<font color=\"red\">%d</font>&nbsp;&nbsp;&nbsp;" +
                        "<font color=\"6d778e\">答错</font>&nbsp;&nbsp;&nbsp;" +
                        "<font color=\"6d778e\">%d</font>&nbsp;&nbsp;&nbsp;" +
                        "<font color=\"6d778e\">未答</font>&nbsp;&nbsp;&nbsp;" +
                        "<font color=\"black\">%d</font>", nRight, nWrong, count - nRight - nWrong);
                tvStatus.setText(Html.fromHtml(src));
                // The grid is reset to the full list on every open so that a previous wrong-only
                // filter does not carry over. showItemList(false) also depends on lst holding one
                // entry per exercise in order.
                showItemList(true);
                btn.setText("看错题");
            }
        });

        v = findViewById(R.id.llJieda);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no pages left there is no fragment to toggle.
                if (vlist.size() != 0) {

                    DoExamFragment def = (DoExamFragment)mPagerAdapter.getItem(mViewPager.getCurrentItem());
                    if (!def.isShowAnswer()) {
                        ivJieda.setImageResource(R.drawable.exam_shouqi);
                        tvJieda.setText("收起");
                        def.showAnswer();
                    } else {
                        ivJieda.setImageResource(R.drawable.ex_jieda);
                        tvJieda.setText("解答");
                        def.hideAnswer();
                    }
                }
            }
        });

        v = findViewById(R.id.llPaichu);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vlist.size() != 0) {

                    int cur = mViewPager.getCurrentItem();
                    DoExamFragment def = (DoExamFragment)mPagerAdapter.getItem(cur);

                    // The current exercise is unmarked in its saved set before it is dropped from
                    // this session.
                    if (type == 1) {
                        def.hide(false);
                    } else {
                        def.fav(false);
                    }
                    // The same index is removed from both vlist and the shared list so that later
                    // pager positions keep matching exercise indexes.
                    vlist.remove(cur);
                    mPagerAdapter.notifyDataSetChanged();
                    BusinessData.ExerciseListForExam.remove(cur);
                    count--;
                    tvTotal.setText("1/" + count);
                }
            }
        });


        vlist = new ArrayList<Fragment>();

        for (int i = 0; i < count; i++) {
            // The index i links the fragment to position i of ExerciseListForExam.
            DoExamFragment def = new DoExamFragment(Integer.valueOf(1003));
            def.setSubject(sbj);
            def.setIndex(i);
            def.setOnExerciseFinishedListener(this);

            vlist.add(def);
        }

        mPagerAdapter = new ExamPagerAdapter(getSupportFragmentManager(), vlist);
        mViewPager = (ViewPager)findViewById(R.id.vp);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mViewPager.setCurrentItem(0);
        // Keeps up to five pages on each side of the current one alive instead of recreating their
        // fragments.
        mViewPager.setOffscreenPageLimit(5);

        // The tips flag is updated right after the tips screen is scheduled, so the tips appear
        // once. The 500 ms delay lets this screen come up first.
        if (Business.shouldShowExamTips()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent it = new Intent(FavExamActivity.this, SlideToFinishActivity.class);
                    startActivity(it);
                }

            }, 500);

            Business.updateShowExamTips();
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

    /**
     * With all set, the grid labels are rebuilt as 1..count. Otherwise the current entries are
     * filtered in place, walking backward so that removals do not shift entries not yet checked.
     * Index i is used directly against ExerciseListForExam. For example, with count 4 and only
     * exercise 2 marked wrong, only label "2" remains.
     */
    private void showItemList(boolean all) {
        if (all) {
            lst.clear();
            for (int i = 0; i < count; i++) {
                HashMap<String, Object> item = new HashMap<>();
                item.put("title", "" + (i + 1));
                lst.add(item);
            }
        } else {
            for (int i = lst.size() - 1; i >= 0; i--) {
                if (BusinessData.ExerciseListForExam.get(i).getWrong() == 0) {
                    lst.remove(i);
                }
            }
        }

        aa.notifyDataSetChanged();
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinished(boolean right) {
        // The result is attributed to the visible page, not to the reporting fragment's own index.
        int cur = mViewPager.getCurrentItem();
        BusinessData.ExerciseListForExam.get(cur).setDone(1);

        if (right) {
            nRight++;
            BusinessData.ExerciseListForExam.get(cur).setWrong(0);
            Handler handler = new Handler();
            // A correct answer advances to the next page after 500 ms. On the last page, ViewPager
            // clamps the request and stays put.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                }
            }, 500);
        } else {
            // A wrong answer marks the exercise for the wrong-only filter and opens its answer at
            // once. It also switches the toggle to its collapse state so the next tap hides the
            // answer.
            nWrong++;
            BusinessData.ExerciseListForExam.get(cur).setWrong(1);
            ivJieda.setImageResource(R.drawable.exam_shouqi);
            tvJieda.setText("收起");

            DoExamFragment def = (DoExamFragment)mPagerAdapter.getItem(mViewPager.getCurrentItem());
            def.showAnswer();
        }
    }

    private ArrayList<Fragment> vlist;
    private ViewPager mViewPager;
    private ExamPagerAdapter mPagerAdapter;

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int n) {
            // Each page change updates the position counter and forces the new page's answer
            // closed. This keeps the toggle label "解答" in sync with the fragment.
            tvTotal.setText((n + 1) + "/" + count);

            ivJieda.setImageResource(R.drawable.ex_jieda);
            tvJieda.setText("解答");

            DoExamFragment def = (DoExamFragment)mPagerAdapter.getItem(n);
            def.hideAnswer();
        }
    };

    /**
     * Undoes the dimming applied when the popup was opened.
     */
    class BottomPopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }
}
