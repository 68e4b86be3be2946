/*
 * Shows the exam entry screen with the user's name, avatar and the rules for the chosen subject,
 * and opens DoExamActivity with the subject passed in the "sbj" extra. setSbj must be called
 * before the view is created, because onCreateView reads sbj once to choose the texts.
 */
package com.lanvetra.jcbclient.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.uiutils.JustifyTextView;
import com.squareup.picasso.Picasso;

/**
 * 准备模拟考试的界面，需要获取考试相关信息，显示头像，显示是科目一还是科四，以及考试的相关信息
 */
public class EnterExamFragment extends MyBaseFragment {


    private TextView tvUser, tvSbj, tvCount, tvTime;
    private JustifyTextView tvDes;
    /**
     * 1 shows subject one; any other value shows the subject four texts.
     */
    private int sbj = 0;
    private ImageView ivHead;


    public void setSbj(int s) {
        sbj = s;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_enter_exam, container, false);
        ivHead = (ImageView) content.findViewById(R.id.ivHead);
        tvUser = (TextView) content.findViewById(R.id.tvUser);
        tvSbj = (TextView) content.findViewById(R.id.tvSbj);
        tvCount = (TextView) content.findViewById(R.id.tvCount);
        tvTime = (TextView) content.findViewById(R.id.tvTime);
        tvDes = (JustifyTextView) content.findViewById(R.id.tvDes);
        tvUser.setText(BusinessData.getUserName());
        // For subject one the layout's own count, time and description texts are kept; only the
        // other branch overwrites them.
        if (sbj == 1) {
            tvSbj.setText("科目一小车");
        }else{
            tvSbj.setText("科目四小车");
            tvCount.setText("试题数量：50题");
            tvTime.setText("考试时间：30分钟");
            tvDes.setText("根据交管部门通知，科目四考试系统全面更新。全真模拟考试不能修改答案，每做一题，系统将自动计算错误题数，如果答案错误达到本次不及格标准（错误超过5题）时，系统会自动交卷。");
        }
        Button btn = (Button) content.findViewById(R.id.btnDo);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DoExamActivity.class);
                // DoExamActivity uses this extra to choose the question count and time limit.
                intent.putExtra("sbj", sbj);
                startActivity(intent);
            }
        });
        updateHead();
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void updateHead() {
        // An empty URL skips the network load and shows the default avatar directly; otherwise
        // Picasso loads a 120×120 center-cropped image, using the same default while loading and
        // on error.
        if (!BusinessData.getHeadUrl().equals("")) {
            Picasso.with(getContext()).load(BusinessData.getHeadUrl())
                    .resize(120, 120).error(R.drawable.default_img_head)
                    .placeholder(R.drawable.default_img_head).centerCrop().into(ivHead);
        } else {// 没有头像地址时，给头像ImageView一个默认图片显示
            ivHead.setImageResource(R.drawable.default_img_head);
        }
    }
}
