/*
 * Shows the subject three screen: rows for exam-place rules, exam skills and voice memorising,
 * plus a grid of video thumbnails that opens a web player. init wires the three rows to onClick,
 * builds one grid row per entry in icos, and the item click listener reads urls at the tapped
 * position. So the two arrays are paired by index and must stay the same length; here there are
 * four of each.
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
 * Description : 科目三界面
 */


public class Subject3Fragment extends MyBaseFragment implements View.OnClickListener {

    private MyGridView gvVideo = null;
    /**
     * Thumbnail drawables; entry i is shown for the video at urls[i].
     */
    private int[] icos = {R.drawable.study3_card_img_video1, R.drawable.study3_card_img_video2, R.drawable.study3_card_img_video3, R.drawable.study3_card_img_video4};
    /**
     * Video page for each thumbnail, aligned by index with icos.
     */
    private String[] urls = {"http://player.youku.com/embed/XMTU4NTUwMDEwNA==", "http://player.youku.com/embed/XMTU4NTUwMjM4MA==", "http://player.youku.com/embed/XMTU4NTUwMzE5Mg==", "http://player.youku.com/embed/XMTU4NTUwMzUzMg=="};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = inflater.inflate(R.layout.fragment_subject3, container, false);
        init();
        return content;
    }

    private void init() {
        //考场规则
        content.findViewById(R.id.rl_exam_place).setOnClickListener(this);
        //考试技巧
        content.findViewById(R.id.rl_exam_skill).setOnClickListener(this);
        //语音秒记
        content.findViewById(R.id.rl_voice).setOnClickListener(this);


        gvVideo = (MyGridView) content.findViewById(R.id.gv_video);

        // One map per icon with the key "image", which is bound to ivPic in gv_item_video3.
        ArrayList<HashMap<String, Object>> lst = new ArrayList<>();
        for (int i = 0; i < icos.length; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("image", icos[i]);
            lst.add(item);
        }
        // SimpleAdapter treats the Integer value as a drawable resource id for the ImageView.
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
                // The grid position picks the address, so position 0 opens urls[0].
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
                // Unlike subject two, no "labelid" extra is sent.
                break;

            case R.id.rl_exam_skill:
                intent = new Intent(getActivity(), ExamSkillsActivity.class);
                // "km" is the subject number that ExamSkillsActivity receives, 3 for this screen.
                intent.putExtra("km", 3);
                break;

            case R.id.rl_voice:
                // The Intent copy constructor gives an intent with the same target and no extras.
                intent = new Intent(new Intent(getActivity(), VoiceActivity.class));
                break;

            default:
                break;

        }
        if (intent != null)
            startActivity(intent);
    }

}
