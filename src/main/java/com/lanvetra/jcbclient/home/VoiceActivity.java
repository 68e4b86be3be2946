/*
 * Plays short local audio clips from two grids, voice prompts and light prompts, which a radio
 * group switches between, and shows an animation on the tapped cell while its clip plays. Both
 * grids share one MediaPlayer and three state fields: currentImage (grid position), currentRaw
 * (audio resource) and isPlay. A tap updates the cell icons and calls playVoice, which either
 * toggles the current clip or rebuilds the player through createLocalMp3. stopPlay releases the
 * player and resets the state to -1/false; it runs when a clip completes, when the tab changes and
 * in finish. GridAdapter draws each cell from parallel text and icon arrays.
 */
package com.lanvetra.jcbclient.home;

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
	private RadioGroup radioGroup;
	private GridView gv_voice;
	private GridView gv_light;
	// 动画
	private AnimationDrawable animationDrawable = null;
	// 声音播放
	private MediaPlayer mediaPlayer = null;
	// 当前动画
	private int currentImage = -1;
	// 当前MP3
	private int currentRaw = -1;
	// 播放状态
	private boolean isPlay = false;
	/**
	 * Icon of the last tapped cell; it is swapped back to its static drawable when playback stops.
	 */
	private ImageView currentImageView;

	// gridview-语音
	private String[] v_texts = { "考试准备", "起步", "路口直行", "变更车道", "公共汽车站", "直线行驶", "学校", "左转", "右转", "加减档", "会车", "超车",
			"减速", "限速", "人行横道", "人行横道…", "隧道", "掉头", "靠边停车" };
	/**
	 * v_texts, v_ivs and v_raw are parallel arrays of 19 entries; one position indexes all three.
	 */
	private int[] v_ivs = { R.drawable.voice_1_2x, R.drawable.voice_2_2x, R.drawable.voice_3_2x, R.drawable.voice_4_2x,
			R.drawable.voice_5_2x, R.drawable.voice_6_2x, R.drawable.voice_7_2x, R.drawable.voice_8_2x,
			R.drawable.voice_9_2x, R.drawable.voice_10_2x, R.drawable.voice_11_2x, R.drawable.voice_12_2x,
			R.drawable.voice_13_2x, R.drawable.voice_14_2x, R.drawable.voice_15_2x, R.drawable.voice_16_2x,
			R.drawable.voice_17_2x, R.drawable.voice_18_2x, R.drawable.voice_19_2x };
	private int[] v_raw = { R.raw.voice_01, R.raw.voice_02, R.raw.voice_03, R.raw.voice_04, R.raw.voice_05,
			R.raw.voice_06, R.raw.voice_07, R.raw.voice_08, R.raw.voice_09, R.raw.voice_10, R.raw.voice_11,
			R.raw.voice_12, R.raw.voice_13, R.raw.voice_14, R.raw.voice_15, R.raw.voice_16, R.raw.voice_17,
			R.raw.voice_18, R.raw.voice_19 };

	// grid view-灯光
	private String[] l_texts = { "灯光1", "灯光2", "灯光3", "灯光4", "灯光5", "灯光6" };
	/**
	 * The six light cells all share one icon but each has its own clip in l_raw.
	 */
	private int[] l_ivs = { R.drawable.light_2x, R.drawable.light_2x, R.drawable.light_2x, R.drawable.light_2x,
			R.drawable.light_2x, R.drawable.light_2x };
	private int[] l_raw = { R.raw.light_01, R.raw.light_02, R.raw.light_03, R.raw.light_04, R.raw.light_05,
			R.raw.light_06 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice);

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
		gv_voice.setAdapter(new GridAdapter(v_texts, v_ivs, v_raw));
		gv_light.setAdapter(new GridAdapter(l_texts, l_ivs, l_raw));
		gv_voice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 设置图像
				currentImageView = (ImageView) view.findViewById(R.id.ivPic);
				// The animation resource must be an animation-list, or the cast below fails.
				currentImageView.setImageResource(R.anim.voice_play_animation);
				animationDrawable = (AnimationDrawable) currentImageView.getDrawable();
				// currentImage is -1 when nothing is active, because stopPlay resets it. Trace:
				// tap cell 2 to start it, then tap it again while playing. The animation stops,
				// playVoice calls stopPlay, and then currentRaw is set again, so a third tap finds
				// a null player with the same raw and starts that clip fresh.
				if (currentImage < 0) {
					// 第一次点击
					animationDrawable.start();
				} else if (currentImage == position) {
					// 同一个点击
					if (isPlay) {
						// 播放中
						animationDrawable.stop();
						// 停止播放
						currentImageView.setImageResource(v_ivs[currentImage]);
					} else {
						// 停止中
						animationDrawable.start();
					}
				} else {
					// 与前一个不相等
					animationDrawable.start();
					// 取上一个
					View v = parent.getChildAt(currentImage - parent.getFirstVisiblePosition());
					if (v != null) {
						ImageView ivPic = (ImageView) v.findViewById(R.id.ivPic);
						ivPic.setImageResource(v_ivs[currentImage]);
					}
				}

				// 记录当前位置
				currentImage = position;
				// playVoice must run before currentRaw is updated because it compares the new raw
				// with the previous one.
				playVoice(v_raw[position]);
				currentRaw = v_raw[position];
			}
		});
		gv_light.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 设置图像
				currentImageView = (ImageView) view.findViewById(R.id.ivPic);
				currentImageView.setImageResource(R.anim.voice_play_animation);
				animationDrawable = (AnimationDrawable) currentImageView.getDrawable();
				// Same logic as the voice grid, using the light arrays.
				if (currentImage < 0) {
					// 第一次点击
					animationDrawable.start();
				} else if (currentImage == position) {
					// 同一个点击
					if (isPlay) {
						// 播放中
						animationDrawable.stop();
						// 停止播放
						currentImageView.setImageResource(l_ivs[currentImage]);
					} else {
						// 停止中
						animationDrawable.start();
					}
				} else {
					// 与前一个不相等
					animationDrawable.start();
					// 取上一个
					View v = parent.getChildAt(currentImage - parent.getFirstVisiblePosition());
					if (v != null) {
						ImageView ivPic = (ImageView) v.findViewById(R.id.ivPic);
						ivPic.setImageResource(l_ivs[currentImage]);
					}
				}

				// 记录当前位置
				currentImage = position;
				playVoice(l_raw[position]);
				currentRaw = l_raw[position];
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_voice) {
					// 语音
					gv_voice.setVisibility(View.VISIBLE);
					gv_light.setVisibility(View.GONE);
					if(isPlay){
						// A clip still playing here came from the light grid, so its cell gets the
						// light icon back before stopPlay resets the state.
						currentImageView.setImageResource(l_ivs[currentImage]);
					}
				} else if (checkedId == R.id.rb_light) {
					gv_light.setVisibility(View.VISIBLE);
					gv_voice.setVisibility(View.GONE);
					if(isPlay){
						currentImageView.setImageResource(v_ivs[currentImage]);
					}
				}
				stopPlay();
			}
		});
	}

	private void playVoice(int raw) {
		// When no player exists, one is created first so the isPlaying check below has a player to
		// query.
		if (mediaPlayer == null) {
			createLocalMp3(raw);
		}
		// The same raw toggles playback: stopPlay releases the player if it is playing, and start
		// resumes it if it is not.
		if (currentRaw == raw) {
			// 相同raw
			if (mediaPlayer.isPlaying()) {
				// 正在播放
				stopPlay();
				isPlay = false;
			} else {
				// 正在停止
				mediaPlayer.start();
				isPlay = true;
			}
		} else {
			// 不同raw
			createLocalMp3(raw);
			// A different raw always gets a fresh player, so only one clip plays at a time.
			mediaPlayer.start();
			isPlay = true;
			currentRaw = raw;
		}

	}

	/**
	 * 创建声音
	 * 
	 * @param raw
	 */
	public void createLocalMp3(int raw) {
		// 释放以前的播放
		if (mediaPlayer != null) {
			// Releases the old player before the field is overwritten.
			mediaPlayer.release();
		}

		// 创建
		mediaPlayer = MediaPlayer.create(this, raw);
		// currentImage is a position in whichever grid is showing, so the visible grid decides
		// which icon array restores it.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// 声音播放完成
				if (currentImageView != null) {
					if (gv_voice.getVisibility() == View.VISIBLE) {
						// 语音播放完毕
						// 停止播放
						currentImageView.setImageResource(v_ivs[currentImage]);
					} else {
						// 停止播放
						currentImageView.setImageResource(l_ivs[currentImage]);
					}

				}
				// Resets all state so the next tap begins as a first click.
				stopPlay();
			}
		});
		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 最终停止停止
	 */
	private void stopPlay() {
		// The null guard makes repeated calls harmless, e.g. finish after a clip has already
		// completed.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			currentImage = -1;
			currentRaw = -1;
			isPlay = false;
		}
	}

	class GridAdapter extends BaseArrayListAdapter {
		private String[] texts;
		private int[] ivs;
		private int[] raws;

		public GridAdapter(String[] texts, int[] ivs, int[] raws) {
			// The cell count comes from texts, so ivs needs at least as many entries.
			this.dataSize = texts.length;
			this.texts = texts;
			this.ivs = ivs;
			this.raws = raws;
		}

		@Override
		public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
			ViewHolder mHolder = ViewHolder.get(getApplicationContext(), convertView, parent, R.layout.gv_item);
			ImageView ivPic = (ImageView) mHolder.findViewById(R.id.ivPic);
			TextView tvTitle = (TextView) mHolder.findViewById(R.id.tvTitle);
			ivPic.setImageResource(ivs[position]);
			tvTitle.setText(texts[position]);
			return mHolder;
		}

	}

	@Override
	public void finish() {
		super.finish();
		// Stops and releases any playing clip when the screen closes.
		stopPlay();
	}

}
