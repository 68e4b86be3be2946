/*
 * Shows the mock exam leaderboard for one subject and, on a second tab, the logged-in user's own
 * score history with summary figures. onCreate turns the subject extra into the remark string that
 * the server requests filter by. init then wires the tab switch, sets up both pull lists and
 * starts the requests. Ranking pages arrive through getExamRank, one per load-more gesture, and
 * are appended to ranks. The personal history comes in one large request, and once it is added to
 * scores, setMyScore recomputes the count, average, best score and pass tally.
 */
package com.lanvetra.jcbclient.home3.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.ExamScoreRankAdapter;
import com.lanvetra.jcbclient.adapter.MyExamScoreAdapter;
import com.lanvetra.jcbclient.entity.ExamScoreRank;
import com.lanvetra.jcbclient.entity.MyExamScore;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.ExamService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 成绩排名
 */
public class ExamScoreRankActivity extends AbsActivity {

    /**
     * Created in onCreate from the application's core API factory, before init issues any request.
     */
    ExamService service;
    @Bind(R.id.tv_test_times)
    TextView tv_test_times;
    @Bind(R.id.tv_average_score)
    TextView tv_average_score;
    @Bind(R.id.tv_is_pass)
    TextView tv_is_pass;
    @Bind(R.id.lv_myscore)
    AbPullListView lv_myscore;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.tv_pass_times)
    TextView tv_pass_times;
    @Bind(R.id.ll_myscore)
    View ll_myscore;
    @Bind(R.id.lv_rank)
    AbPullListView lv_rank;
    @Bind(R.id.tv_best_score)
    TextView tv_best_score;

    ExamScoreRankAdapter rankAdapter;

    MyExamScoreAdapter myExamScoreAdapter;

    List<ExamScoreRank> ranks = new ArrayList<>();
    List<MyExamScore> scores = new ArrayList<>();
    /**
     * pageindex is 1-based and names the last ranking page requested. Load-more raises it before
     * the request, and a failed request lowers it back.
     */
    final int pagesize = 30;
    int pageindex = 1;
    int subject = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_score_rank);
        ButterKnife.bind(this);
        this.service = JCBApplication.getInstance().createCoreApi(ExamService.class);
        subject = getIntent().getIntExtra("subject", 1);
        // remark must be set before init, because init immediately sends requests that filter by
        // it. Subject 1 maps to the first-subject exam and every other value maps to the fourth.
        if (subject == 1) {
            remark = "科目一模拟考试";
        } else {
            remark = "科目四模拟考试";
        }
        init();
    }

    private void init() {
        // The listener is registered before the initial check below, so that the first selection
        // also applies the matching visibility.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton1) {
                    //排名
                    ll_myscore.setVisibility(View.GONE);
                    lv_rank.setVisibility(View.VISIBLE);
                } else {
                    //我的成绩
                    ll_myscore.setVisibility(View.VISIBLE);
                    lv_rank.setVisibility(View.GONE);
                }
            }
        });
        // type 0, the default and the value ExamResultActivity sends, opens on the ranking tab;
        // any other value opens on the user's own scores.
        int type = getIntent().getIntExtra("type", 0);
        radioGroup.check(type == 0 ? R.id.radioButton1 : R.id.radioButton2);
        rankAdapter = new ExamScoreRankAdapter(ranks);
        lv_rank.setAdapter(rankAdapter);
        // The ranking list only pages forward: pull-to-refresh is off, and its onRefresh does
        // nothing.
        lv_rank.setPullRefreshEnable(false);
        lv_rank.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                pageindex++;
                getExamRank();
            }
        });

        myExamScoreAdapter = new MyExamScoreAdapter(scores);
        lv_myscore.setAdapter(myExamScoreAdapter);
        lv_myscore.setPullRefreshEnable(false);
        // The personal list has neither refresh nor load-more, because its single request already
        // asks for up to 1000 entries.
        lv_myscore.setPullLoadEnable(false);

        getExamRank();
        // getMyExamScores reads the user's id, so it is started only when someone is logged in.
        if (JCBApplication.user != null) {
            getMyExamScores();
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

    @OnClick(R.id.iv_back)
    void iv_back() {
        finish();
    }

    private void setMyScore() {
        tv_test_times.setText("" + scores.size());
        // sun is the running total. For scores 80, 95 and 100 it reaches 275, so avg is 91 by
        // integer division, max is 100 and times is 2. The pass label is shown because 91 is at
        // least 90.
        int sun = 0;
        int max = 0;
        int times = 0;
        for (MyExamScore score1 : scores) {
            sun += score1.fenshu;
            if (score1.fenshu > max)
                max = score1.fenshu;
            if (score1.fenshu >= 90)
                times++;
        }
        int avg = sun / scores.size();
        tv_average_score.setText("" + avg);
        tv_best_score.setText("" + max);
        tv_pass_times.setText("" + times);
        tv_is_pass.setVisibility(avg >= 90 ? View.VISIBLE : View.INVISIBLE);
    }

    void getExamRank() {
        showProgressDialog();
        // The request runs on a new thread and its callbacks run on the main thread, so the
        // adapter and views are touched only from the UI thread.
        this.service.getExamRank(remark, pagesize, pageindex)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<ExamScoreRank>>>() {
                    @Override
                    public void onCompleted() {
                        removeProgressDialog();
                        lv_rank.stopLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeProgressDialog();
                        lv_rank.stopLoadMore();
                        // Rolling the page back makes the next load-more ask for the failed page
                        // again instead of skipping it; page 1 is never lowered further.
                        if (pageindex > 1) {
                            pageindex--;
                        }
                    }

                    @Override
                    public void onNext(Result<List<ExamScoreRank>> listResult) {
                        // The adapter shares the ranks list, so it is told to redraw only when
                        // addData returns true.
                        if (ResultUtils.addData(listResult, ranks)) {
                            rankAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    void getMyExamScores() {
        int userid = JCBApplication.user.userid;
        this.service.getMyExamScores(userid, remark, 1000, 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<MyExamScore>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged; the summary views keep whatever they showed
                        // before.
                        Log.e("getMyExamScores", String.valueOf(e.getLocalizedMessage()));
                    }

                    @Override
                    public void onNext(Result<List<MyExamScore>> listResult) {
                        if (ResultUtils.addData(listResult, scores,true)) {
                            myExamScoreAdapter.notifyDataSetChanged();
                            setMyScore();
                        }
                    }
                });
    }

    String remark;
}
