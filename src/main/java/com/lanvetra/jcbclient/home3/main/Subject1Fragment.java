/*
 * Shows a menu of practice and exam entries for one subject and, on each tap, starts the matching
 * screen with the current subject number attached. The number sbj is set through setSbj, kept
 * across recreation by onSaveInstanceState and onCreateView, and read afresh by onClick on every
 * tap. onCreateView inflates the layout into content, then init makes this fragment the click
 * listener of every menu row, so onClick must have a case for each row id that init wires.
 */
package com.lanvetra.jcbclient.home3.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.home.ChapterActivity;
import com.lanvetra.jcbclient.home.PaichuActivity;
import com.lanvetra.jcbclient.home.SpecialActivity;
import com.lanvetra.jcbclient.home.WrongActivity;
import com.lanvetra.jcbclient.home3.LoginActivity;

/**
 * Description : 科目一界面
 */
public class Subject1Fragment extends MyBaseFragment implements View.OnClickListener {

    /**
     * Subject number sent to every target screen; defaults to 1 and is saved under the key "sbj".
     */
    private int sbj = 1;

    /**
     * No range check: any int is passed on as is. A later call still takes effect, because onClick
     * reads the field on each tap.
     */
    public void setSbj(int sbj) {
        this.sbj = sbj;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored value replaces whatever setSbj gave; if the key is missing, the current field
        // value is kept.
        if (savedInstanceState != null)
            sbj = savedInstanceState.getInt("sbj", sbj);
        // content is the root view shared with MyBaseFragment; init must run after this assignment
        // because it looks up every row inside it.
        content = inflater.inflate(R.layout.fragment_subject1, container, false);
        init();
        return content;
    }

    private void init() {
        //顺序练习
        content.findViewById(R.id.rl_practice_order).setOnClickListener(this);
        //随机练习
        content.findViewById(R.id.rl_practice_random).setOnClickListener(this);
        //章节练习
        content.findViewById(R.id.rl_practice_chapter).setOnClickListener(this);
        //专项练习
        content.findViewById(R.id.rl_practice_project).setOnClickListener(this);
        //模拟考试
        content.findViewById(R.id.rl_mock_exams).setOnClickListener(this);
        //我的收藏
        content.findViewById(R.id.rl_my_collection).setOnClickListener(this);
        //成绩排行
        content.findViewById(R.id.rl_ranking).setOnClickListener(this);
        //错题记录
        content.findViewById(R.id.rl_recognition_error).setOnClickListener(this);
        //排除易错
        content.findViewById(R.id.rl_recognition_exclude).setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreateView reads back, so a recreated fragment keeps its subject.
        outState.putInt("sbj", sbj);
    }

    @Override
    public void onClick(View v) {
        // Stays null for an id with no case, so an unknown row starts nothing.
        Intent intent = null;
        switch (v.getId()) {
            // Collection and the exclude-mistakes row both open PaichuActivity; only the "type"
            // extra tells them apart (2 here, 1 below).
            case R.id.rl_my_collection:
                intent = new Intent(getActivity(), PaichuActivity.class);
                intent.putExtra("type", 2);//收藏
                intent.putExtra("sbj", sbj);
                break;

            case R.id.rl_practice_order:
                intent = new Intent(getActivity(), ExamActivity.class);
                intent.putExtra("type", ExamActivity.EXAM_IN_ORDER);//顺序练习
                intent.putExtra("sbj", sbj);
                break;

            case R.id.rl_practice_random:
                intent = new Intent(getActivity(), ExamActivity.class);
                intent.putExtra("type", ExamActivity.EXAM_RANDOM);//随机
                intent.putExtra("sbj", sbj);
                break;

            case R.id.rl_practice_chapter:
                intent = new Intent(getActivity(), ChapterActivity.class);
                intent.putExtra("sbj", sbj);
                break;

            case R.id.rl_practice_project:
                intent = new Intent(getActivity(), SpecialActivity.class);
                intent.putExtra("sbj", sbj);
                break;
            // Mock exams need a logged-in user: with JCBApplication.user null the login screen
            // opens with no extras. Otherwise sbj is folded into two values: 1 stays 1 and any
            // other number becomes 4, so sbj 4 gives 4 and sbj 2 also gives 4.
            case R.id.rl_mock_exams:
                if (JCBApplication.user == null) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                } else {
                    intent = new Intent(getActivity(), EnterExamActivity.class);
                    intent.putExtra("title", "模拟考试");
                    if (sbj == 1)
                        intent.putExtra("subject", 1);
                    else {
                        intent.putExtra("subject", 4);
                    }
                }
                break;
            // Ranking also needs a login but passes sbj unchanged, under "subject" rather than
            // "sbj".
            case R.id.rl_ranking:
                if (JCBApplication.user == null) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                } else {
                    intent = new Intent(getActivity(), ExamScoreRankActivity.class);
                    intent.putExtra("subject", sbj);
                }
                break;
            case R.id.rl_recognition_error:
                intent = new Intent(getActivity(), WrongActivity.class);
                intent.putExtra("sbj", sbj);
                break;
            case R.id.rl_recognition_exclude:
                intent = new Intent(getActivity(), PaichuActivity.class);
                intent.putExtra("type", 1);//排除易错
                intent.putExtra("sbj", sbj);
                break;
            default:
                break;
        }
        // Launches the intent only when a case built one.
        if (intent != null)
            startActivity(intent);
    }

}
