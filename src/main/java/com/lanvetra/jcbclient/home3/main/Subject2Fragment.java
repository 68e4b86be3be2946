/*
 * Shows the subject two screen: two rows that open the exam-place rules and exam-skill screens,
 * and a grid of video thumbnails that opens a web player. init wires both rows to onClick and
 * builds the grid from icos. The item click listener then reads urls at the same position. So icos
 * and urls are paired by index and must keep the same length and order: the grid's size comes from
 * icos alone, and a tap past the end of urls would fail.
 */
package com.lanvetra.jcbclient.home3.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.uiutils.WebPlayerActivity;
import com.lanvetra.jcbclient.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description : 科目二界面
 */


public class Subject2Fragment extends MyBaseFragment implements View.OnClickListener {

    private MyGridView gvVideo = null;
    /**
     * Thumbnail drawables, one grid cell each; entry i goes with urls[i].
     */
    private int[] icos = {R.drawable.study2_card_img_video1, R.drawable.study2_card_img_video2, R.drawable.study2_card_img_video3, R.drawable.study2_card_img_video4, R.drawable.study2_card_img_video5};
    /**
     * Video page opened for the thumbnail at the same index; five entries to match the five icons.
     */
    private String[] urls = {"http://player.youku.com/embed/XMTU4NTQ4NzY4OA==", "http://player.youku.com/embed/XMTU4NTQ5MTM3Ng==", "http://www.tudou.com/programs/view/html5embed.action?type=0&code=ryMsUpINhXs&lcode=&resourceId=0_06_05_99", "http://player.youku.com/embed/XMTU4NTQ5Nzk4OA==", "http://www.tudou.com/programs/view/html5embed.action?type=0&code=-wpmudHfE_Q&lcode=&resourceId=0_06_05_99"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = inflater.inflate(R.layout.fragment_subject2, container, false);
        init();
        return content;
    }

    private void init() {
        //考场规则
        content.findViewById(R.id.rl_exam_place).setOnClickListener(this);
        //考试技巧
        content.findViewById(R.id.rl_exam_skill).setOnClickListener(this);


        gvVideo = (MyGridView) content.findViewById(R.id.gv_video);

        // Each row holds a single "image" key, which the adapter binds to the ivPic view in
        // gv_item_video3.
        ArrayList<HashMap<String, Object>> lst = new ArrayList<>();
        for (int i = 0; i < icos.length; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("image", icos[i]);
            lst.add(item);
        }
        // SimpleAdapter sees an Integer value bound to an ImageView and loads it as a drawable
        // resource id.
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), lst, R.layout.gv_item_video3, new String[]{"image"}, new int[]{R.id.ivPic}) {

        };
        gvVideo.setAdapter(simpleAdapter);
        gvVideo.setFocusable(false);


        gvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), WebPlayerActivity.class);
                intent.putExtra("title", "教学视频");
                // position is the grid index, so tapping the third cell (position 2) opens
                // urls[2].
                intent.putExtra("url", urls[position]);
                startActivity(intent);
            }
        });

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
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {

            case R.id.rl_exam_place:
                intent = new Intent(getActivity(), ExamPlaceActivity.class);
                // Sends a fixed label id 614; the subject three screen opens the same activity
                // without it.
                intent.putExtra("labelid", 614);
                break;

            case R.id.rl_exam_skill:
                intent = new Intent(getActivity(), ExamSkillsActivity.class);
                // "km" carries the subject number, 2 here and 3 on the subject three screen.
                intent.putExtra("km", 2);
                break;

            default:
                break;

        }
        if (intent != null)
            startActivity(intent);
    }

}
