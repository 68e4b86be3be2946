/*
 * Shows the outcome of one mock exam. onCreate reads subject, score and time from the launching
 * intent. init then picks a tier picture pair and message from the score, fills in the logged-in
 * user's name, school and avatar, and awards practice points for a passing score. The click
 * handlers close the screen, open the share dialog, or start the wrong-question and ranking
 * screens, passing the subject on.
 */
package com.lanvetra.jcbclient.home3.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.User;
import com.lanvetra.jcbclient.home.WrongActivity;
import com.lanvetra.jcbclient.home3.Integral;
import com.lanvetra.jcbclient.uiutils.Share;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import org.apache.http.util.TextUtils;

/**
 * 考试结果
 */
public class ExamResultActivity extends AbsActivity {

    @Bind(R.id.tv_score)
    TextView tv_score;
    @Bind(R.id.tv_msg)
    TextView tv_msg;
    @Bind(R.id.imageView1)
    ImageView imageView1;
    @Bind(R.id.tv_subject_type)
    TextView tv_subject_type;
    @Bind(R.id.tv_)
    TextView tv_;
    @Bind(R.id.iv_head)
    CircleImageView iv_head;
    @Bind(R.id.tv_school_name)
    TextView tv_school_name;
    @Bind(R.id.tv_username)
    TextView tv_username;
    @Bind(R.id.tv_user_time)
    TextView tv_user_time;
    @Bind(R.id.imageView2)
    ImageView imageView2;


    /**
     * subject is 1 for the first subject; any other value is shown as the fourth.
     */
    int subject, score;
    String time;//成绩时间

    /**
     * Both arrays are ordered best tier first: index 0 is a full score, 1 is 90 to 99 and 2 is
     * below 90.
     */
    final int[] ivs1 = new int[]{
            R.drawable.result_item_img_cheshen,
            R.drawable.result_item_img_laoshiji2,
            R.drawable.result_item_img_malushashou};

    final int[] ivs2 = new int[]{
            R.drawable.result_item_img_soeasily,
            R.drawable.result_item_img_laoshiji3,
            R.drawable.result_item_img_beiju};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        ButterKnife.bind(this);
        // Absent extras fall back to subject 1 and score 0, and score 0 lands in the lowest tier.
        subject = getIntent().getIntExtra("subject", 1);
        score = getIntent().getIntExtra("score", 0);
        time = getIntent().getStringExtra("time");
        init();
    }

    private void init() {
        // 90 is the pass mark. For example, 95 earns the practice points here and then takes the
        // index 1 pictures below, while exactly 100 takes index 0.
        if (score >= 90) {
            Integral.getInstance().addIntegral("practice",this);
        }
        tv_score.setText("" + score);
        tv_user_time.setText("" + time);
        tv_subject_type.setText(subject == 1 ? "科目一" : "科目四");
        if (score < 90) {
            imageView1.setImageResource(ivs1[2]);
            imageView2.setImageResource(ivs2[2]);
            tv_msg.setText("悲剧了捏，原来你是马路杀手!");
        } else if (score < 100) {
            imageView1.setImageResource(ivs1[1]);
            imageView2.setImageResource(ivs2[1]);
            tv_msg.setText("恭喜你荣获老司机称号");
        } else {
            imageView1.setImageResource(ivs1[0]);
            imageView2.setImageResource(ivs2[0]);
            tv_msg.setText("wow~原来你是传说中的车神!");
        }
        // Without a logged-in user, the name, school and avatar views keep their layout defaults.
        if (JCBApplication.user != null) {
            User user = JCBApplication.user;
            tv_username.setText("" + user.username);
            tv_school_name.setText(user.schoolname + "学员");
            // The avatar is fetched only when a photo URL is present; the default head image shows
            // while it loads and if loading fails.
            if (!TextUtils.isEmpty(user.photo)) {
                Picasso.with(this).load(user.photo).resize(200, 200).error(R.drawable.default_img_head).placeholder(R.drawable.default_img_head).centerCrop().into(iv_head);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick(R.id.iv_back)
    void iv_back() {

        finish();
    }

    @OnClick(R.id.iv_share)
    void iv_share() {
        new Share(this).showShareDialog();
    }

    @OnClick(R.id.ll_share)
    void ll_share() {
        new Share(this).showShareDialog();
    }

    @OnClick(R.id.ll_exam)
    void ll_exam() {
        showToast("该功能暂未开放~");
    }

    @OnClick(R.id.ll_error)
    void ll_error() {
        Intent main = new Intent(this, ExamScoreRankActivity.class);
        Intent intent = new Intent(this, WrongActivity.class);
        // The subject goes under the key sbj here, while the ranking screen receives it under the
        // key subject.
        intent.putExtra("sbj",subject);
        startActivity(intent);
    }

    @OnClick(R.id.ll_rank)
    void ll_rank() {
        Intent intent = new Intent(this, ExamScoreRankActivity.class);
        intent.putExtra("subject", subject);
        // type 0 makes the ranking screen open on its ranking tab rather than the personal scores
        // tab.
        intent.putExtra("type", 0);
        startActivity(intent);
    }
}
