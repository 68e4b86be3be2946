/*
 * Shows two grids of tiles, one for voice prompts and one for light prompts, and a radio group
 * chooses which grid is visible. Tapping a tile swaps its icon for a play animation and plays the
 * matching raw audio resource through a single shared MediaPlayer. Both grids share the playback
 * state: currentImageView, currentImage, currentRaw and isPlay. The click handlers update the
 * icons and then call playVoice, which either toggles the sound already loaded or loads a new one
 * through createLocalMp3. stopPlay releases the player and resets the state; it runs on
 * completion, on a tab switch and in finish.
 */
package com.lanvetra.jcbclient.home3.main;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.BaseArrayListAdapter;
import com.lanvetra.jcbclient.R;

import java.io.IOException;

public class VoiceActivity extends AbsActivity {

    /**
     * ImageView of the tile tapped last, in either grid; the completion listener puts that tile's
     * static icon back through it.
     */
    private ImageView currentImageView;
    private RadioGroup radioGroup;
    private GridView gv_voice, gv_light;


    private AnimationDrawable animationDrawable = null;
    private MediaPlayer mediaPlayer = null;
    /**
     * Grid position of the tile tapped last, or -1 when nothing is selected; the same value serves
     * both grids and stopPlay resets it to -1.
     */
    private int currentImage = -1;
    /**
     * Raw resource id of the loaded sound, or -1 after stopPlay; playVoice compares against it to
     * choose between toggling the current sound and loading a new one.
     */
    private int currentRaw = -1;
    /**
     * True while a sound started by playVoice is meant to be playing; the click handlers read it
     * to decide whether a repeat tap stops the animation or starts it.
     */
    private boolean isPlay = false;

    /**
     * v_texts, v_ivs and v_raw are parallel arrays, 19 entries each; tapping voice tile p shows
     * v_ivs[p] and plays v_raw[p], so all three must keep the same length and order.
     */
    private String[] v_texts = new String[]{
            "考试准备",
            "起步",
            "路口直行",
            "变更车道",
            "公共汽车站",

            "直线行驶",
            "学校",
            "左转",
            "右转",
            "加减档",

            "会车",
            "超车",
            "减速",
            "限速",
            "人行横道",

            "人行横道…",
            "隧道",
            "掉头",
            "靠边停车"
    };
    private int[] v_ivs = new int[]{//图片
            R.drawable.voice_1_2x,
            R.drawable.voice_2_2x,
            R.drawable.voice_3_2x,
            R.drawable.voice_4_2x,
            R.drawable.voice_5_2x,
            R.drawable.voice_6_2x,
            R.drawable.voice_7_2x,
            R.drawable.voice_8_2x,
            R.drawable.voice_9_2x,
            R.drawable.voice_10_2x,
            R.drawable.voice_11_2x,
            R.drawable.voice_12_2x,
            R.drawable.voice_13_2x,
            R.drawable.voice_14_2x,
            R.drawable.voice_15_2x,
            R.drawable.voice_16_2x,
            R.drawable.voice_17_2x,
            R.drawable.voice_18_2x,
            R.drawable.voice_19_2x

    };
    private int[] v_raw = new int[]{//音频
            R.raw.voice_01,
            R.raw.voice_02,
            R.raw.voice_03,
            R.raw.voice_04,
            R.raw.voice_05,
            R.raw.voice_06,
            R.raw.voice_07,
            R.raw.voice_08,
            R.raw.voice_09,
            R.raw.voice_10,
            R.raw.voice_11,
            R.raw.voice_12,
            R.raw.voice_13,
            R.raw.voice_14,
            R.raw.voice_15,
            R.raw.voice_16,
            R.raw.voice_17,
            R.raw.voice_18,
            R.raw.voice_19

    };

    /**
     * The light arrays follow the same parallel rule with six entries each; all six tiles share
     * one icon resource.
     */
    private String[] l_texts = new String[]{
            "灯光1",
            "灯光2",
            "灯光3",
            "灯光4",
            "灯光5",
            "灯光6"

    };
    private int[] l_ivs = new int[]{
            R.drawable.light_2x,//图片
            R.drawable.light_2x,
            R.drawable.light_2x,
            R.drawable.light_2x,
            R.drawable.light_2x,
            R.drawable.light_2x
    };
    private int[] l_raw = new int[]{//音频
            R.raw.light_01,
            R.raw.light_02,
            R.raw.light_03,
            R.raw.light_04,
            R.raw.light_05,
            R.raw.light_06
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        // The back button goes through finish, which is overridden below so that playback also
        // stops.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        gv_voice = (GridView) findViewById(R.id.gv_voice);
        gv_light = (GridView) findViewById(R.id.gv_light);
        // Each grid gets its own adapter built from its own arrays, so a position from one grid
        // indexes only that grid's arrays.
        gv_voice.setAdapter(new GridAdapter(v_texts, v_ivs, v_raw));
        gv_light.setAdapter(new GridAdapter(l_texts, l_ivs, l_raw));

        gv_voice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                currentImageView = (ImageView) view.findViewById(R.id.ivPic);
                // Loads the animation resource into the tapped tile; the cast on the next line
                // needs that resource to produce an AnimationDrawable.
                currentImageView.setImageResource(R.anim.voice_play_animation);
                animationDrawable = (AnimationDrawable) currentImageView.getDrawable();
                // Three cases: nothing selected yet (start the animation), the same tile again
                // (stop the animation and restore the icon if playing, otherwise start it), or a
                // different tile (start here and restore the previous tile's icon).
                if (currentImage < 0) {
                    animationDrawable.start();
                } else {
                    if (currentImage == position) {
                        if (isPlay) {
                            animationDrawable.stop();
                            currentImageView.setImageResource(v_ivs[currentImage]);
                        } else {
                            animationDrawable.start();
                        }
                    } else {
                        animationDrawable.start();
                        // getChildAt takes an index among the visible children, so the adapter
                        // position is shifted by the first visible one; for example, currentImage
                        // 10 with first visible 8 gives child 2.
                        View v = parent.getChildAt(currentImage - parent.getFirstVisiblePosition());
                        if (v != null) { // none when scrolled out of sight: the adapter rebinds it with its icon
                            ImageView childImageView = (ImageView) v.findViewById(R.id.ivPic);
                            childImageView.setImageResource(v_ivs[currentImage]);
                        }
                    }
                }

                // Recorded before playVoice, because a stop inside playVoice runs stopPlay, which
                // resets currentImage to -1.
                currentImage = position;
                playVoice(v_raw[position]);
                // Set again after playVoice: a stop inside it resets currentRaw to -1, and keeping
                // the id means the next tap on the same tile takes playVoice's resume branch on a
                // fresh player.
                currentRaw = v_raw[position];
            }
        });
        gv_light.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                currentImageView = (ImageView) view.findViewById(R.id.ivPic);
                currentImageView.setImageResource(R.anim.voice_play_animation);
                animationDrawable = (AnimationDrawable) currentImageView.getDrawable();
                if (currentImage < 0) {
                    animationDrawable.start();
                } else {
                    if (currentImage == position) {
                        if (isPlay) {
                            animationDrawable.stop();
                            currentImageView.setImageResource(l_ivs[currentImage]);
                        } else {
                            animationDrawable.start();
                        }
                    } else {
                        animationDrawable.start();
                        View v = parent.getChildAt(currentImage - parent.getFirstVisiblePosition());
                        if (v != null) { // none when scrolled out of sight: the adapter rebinds it with its icon
                            ImageView childImageView = (ImageView) v.findViewById(R.id.ivPic);
                            childImageView.setImageResource(l_ivs[currentImage]);
                        }
                    }
                }

                currentImage = position;
                playVoice(l_raw[position]);
                currentRaw = l_raw[position];
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_voice) {
                    gv_voice.setVisibility(View.VISIBLE);
                    gv_light.setVisibility(View.GONE);

                    if (isPlay)
                        currentImageView.setImageResource(l_ivs[currentImage]);

                } else if (checkedId == R.id.rb_light) {
                    gv_light.setVisibility(View.VISIBLE);
                    gv_voice.setVisibility(View.GONE);

                    if (isPlay)
                        currentImageView.setImageResource(v_ivs[currentImage]);

                }
                // Each tab switch ends any playback and clears the selection, so neither grid is
                // left pointing at a tile in the other.
                stopPlay();
            }
        });
    }


    /**
     * When raw equals currentRaw, the call toggles: it stops and releases the player if it is
     * playing, otherwise it starts it. Any other raw replaces the player with a new one for that
     * resource and starts it.
     */
    private void playVoice(int raw) {
        // After stopPlay the player is null, so one is built first; without this, the toggle
        // branch below would call into a null player.
        if (mediaPlayer == null) {
            createLocalMp3(raw);
        }
        if (currentRaw == raw) {
            if (mediaPlayer.isPlaying()) {
                stopPlay();
                isPlay = false;
            } else {
                mediaPlayer.start();
                isPlay = true;
            }
        } else {
            // createLocalMp3 releases the old player before making the new one, so switching tiles
            // never leaves two sounds playing.
            createLocalMp3(raw);
            mediaPlayer.start();
            isPlay = true;
            currentRaw = raw;
        }

    }


    /**
     * 播放本地MP3文件
     */
    public void createLocalMp3(int raw) {
        // Releases the previous player first so that this field only ever holds one live player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, raw);
        // On natural end, the icon array is picked from whichever grid is visible, because
        // currentImage alone does not say which grid it came from; stopPlay then frees the player.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (currentImageView != null) {
                    if (gv_voice.getVisibility() == View.VISIBLE) {
                        currentImageView.setImageResource(v_ivs[currentImage]);
                    } else {
                        currentImageView.setImageResource(l_ivs[currentImage]);
                    }
                }
                stopPlay();
            }
        });
        // Failures are only printed, so the caller still goes on to start the player.
        try {
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // Does nothing when no player exists; otherwise it frees the player and resets the
        // selection to -1 so the next tap behaves like a first tap.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentImage = -1;
            currentRaw = -1;
            isPlay = false;
        }
    }

    @Override
    public void finish() {
        // Stopping here also covers the back button, which calls finish.
        super.finish();
        stopPlay();
    }


    /**
     * Builds each tile from gv_item, setting the icon and the title for that position; the raw ids
     * are kept in the adapter, but playback reads the activity's arrays.
     */
    class GridAdapter extends BaseArrayListAdapter {


        private String[] texts;

        private int[] ivs;

        private int[] raws;


        public GridAdapter(String[] texts, int[] ivs, int[] raws) {
            // The item count comes from texts, so ivs must have at least as many entries or
            // ivs[position] goes out of range.
            dataSize = texts.length;
            this.texts = texts;
            this.ivs = ivs;
            this.raws = raws;
        }

        @Override
        public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
            final ViewHolder holder = ViewHolder.get(getApplicationContext(),
                    convertView, parent, R.layout.gv_item);
            ImageView ivPic = (ImageView) holder.findViewById(R.id.ivPic);
            TextView tvTitle = (TextView) holder.findViewById(R.id.tvTitle);
            ivPic.setImageResource(ivs[position]);
            tvTitle.setText(texts[position]);
            return holder;

        }
    }
}
