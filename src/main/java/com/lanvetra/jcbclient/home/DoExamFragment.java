/*
 * Displays one exam question taken from BusinessData.ExerciseListForExam, builds a radio option
 * per answer item, and grades taps against the exercise's answer string. The host must call
 * setIndex and setSubject before the view is created; onCreateView then renders the question and
 * signals onBegin. A saved Record in BusinessData.MyRecord for the same index means the question
 * was already answered, so its result is shown and no tap handlers are attached. Single-choice and
 * true/false questions are graded on the first tap, while multi-choice ones are toggled freely and
 * settled by a commit button. Results go to Business, to MyRecord and to the listener's
 * onFinished.
 */
package com.lanvetra.jcbclient.home;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.view.RecyclerImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class DoExamFragment extends MyBaseFragment {

	private View content;
	private LinearLayout ll = null;
	private TextView tvExcercise = null;
	private TextView tvAnswer = null;
	private View answerView = null;
	private RecyclerImageView ivPic = null;
	/**
	 * Five rating stars; showExcercise lights the first getStar() of them.
	 */
	private ImageView[] ivStars = new ImageView[5];
	/**
	 * Option buttons indexed like the exercise items; index i matches answer digit i+1.
	 */
	private RadioButton[] rb = new RadioButton[6];
	private boolean bShowAnswer = false;
	/**
	 * Subject passed to every Business call made for this exercise.
	 */
	private int sbj = 0;
	/**
	 * Position in ExerciseListForExam, and also the key for this question's Record in MyRecord.
	 */
	private int id = 0;
	private BusinessData.Exercise ec = null;
	private BusinessData.Record rec = null;

	/**
	 * Lets the host react when a question is shown (onBegin) and when it is graded (onFinished,
	 * with whether it was right).
	 */
	public interface OnExerciseFinishedListener {
		void onBegin();

		void onFinished(boolean result);
	}

	private OnExerciseFinishedListener onExerciseFinishedListener = null;

	public void setOnExerciseFinishedListener(OnExerciseFinishedListener l) {
		onExerciseFinishedListener = l;
	}

	public DoExamFragment() {
	}

	public void setSubject(int s) {
		sbj = s;
	}

	/**
	 * Must run before onCreateView, since the view only renders a question when ec is set.
	 */
	public void setIndex(int i) {
		id = i;
		ec = BusinessData.ExerciseListForExam.get(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, with its exercise and record fields, across configuration changes
		// instead of recreating the fragment.
		this.setRetainInstance(true);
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		content = inflater.inflate(R.layout.fragment_do_exam, container, false);

		initView(content);

		if (ec != null) {
			showExcercise();
			if (onExerciseFinishedListener != null)
				onExerciseFinishedListener.onBegin();
		}

		return content;
	}

	private void initView(View content) {
		tvExcercise = (TextView) content.findViewById(R.id.tvExcercise);
		answerView = content.findViewById(R.id.rlAnswer);
		tvAnswer = (TextView) content.findViewById(R.id.tvAnswer);

		ivStars[0] = (ImageView) content.findViewById(R.id.ivStar1);
		ivStars[1] = (ImageView) content.findViewById(R.id.ivStar2);
		ivStars[2] = (ImageView) content.findViewById(R.id.ivStar3);
		ivStars[3] = (ImageView) content.findViewById(R.id.ivStar4);
		ivStars[4] = (ImageView) content.findViewById(R.id.ivStar5);

		ivPic = (RecyclerImageView) content.findViewById(R.id.ivPic);

		ll = (LinearLayout) content.findViewById(R.id.llOption);
	}

	/**
	 * Picks the icon by type: 1 radio, 2 judge, 3 many; any other type keeps the radio icon.
	 */
	private void showExcercise() {
		int ico = R.drawable.exam_radio;
		switch (ec.getType()) {
		case 1:
			ico = R.drawable.exam_radio;
			break;
		case 2:
			ico = R.drawable.exam_judge;
			break;
		case 3:
			ico = R.drawable.exam_many;
			break;
		default:
			break;
		}

		// The icon's resource id is embedded as the img src so the ImageGetter can parse it back;
		// replaceAll strips literal backslash-n sequences from the title.
		tvExcercise.setText(Html.fromHtml(
				"<img src='" + ico + "'/>&nbsp;&nbsp;"
						+ ec.getTitle().replaceAll("\\\\n", ""),
				getImageGetterInstance(), null));

		tvAnswer.setText(ec.getExplain());

		for (int i = 0; i < ec.getStar(); i++)
			ivStars[i].setImageResource(R.drawable.xx_3x);

		if (ec != null && ec.getImg() != null && !ec.getImg().equals("")) {
			ivPic.setVisibility(View.VISIBLE);
			// prefer a bundled drawable for the exercise, fall back to the remote image
			int imageId = getResources().getIdentifier("exercise_image"+ec.getId(), "drawable", getContext().getPackageName());  
			// getIdentifier returns 0 when no drawable named exercise_image plus the exercise id
			// exists, which selects the URL from getImg instead.
			if(imageId!=0)
				Picasso.with(getActivity()).load(imageId)
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.resize(800, 400).error(R.drawable.img_load_error)
				.placeholder(R.drawable.img_loading).centerInside()
				.config(Bitmap.Config.ARGB_8888).into(ivPic);
			else
			Picasso.with(getActivity()).load(ec.getImg())
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.resize(800, 400).error(R.drawable.img_load_error)
					.placeholder(R.drawable.img_loading).centerInside()
					.config(Bitmap.Config.ARGB_8888).into(ivPic);
		}

		Resources rs = getResources();

		rs.getDrawable(R.drawable.where);

		Drawable[] drs = {
				rs.getDrawable(R.drawable.a_2x),
				rs.getDrawable(R.drawable.b_2x),
				rs.getDrawable(R.drawable.c_2x),
				rs.getDrawable(R.drawable.d_2x) };

		String[] ops = ec.getItems();
		for (int i = 0; i < ops.length; i++) {
			rb[i] = new RadioButton(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(1,
					1);
			param.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			// 16dp converted to pixels and rounded: at density 2.0 this is 32.5, truncated to 32.
			param.topMargin = (int) (16 * rs.getDisplayMetrics().density + 0.5f);
			rb[i].setLayoutParams(param);
			rb[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,rs.getDimension(R.dimen.text_size_15));
			rb[i].setTextColor(Color.rgb(115, 115, 115));
			rb[i].setText("  " +ops[i]);
			rb[i].setButtonDrawable(rs
					.getDrawable(android.R.color.transparent));
			ll.addView(rb[i]);
			// Option i gets a letter icon from A to D by its position.
			Drawable dr = drs[i];
			dr.setBounds(0, 0,(int)rs.getDimension(R.dimen.text_size_24),(int)rs.getDimension(R.dimen.text_size_24));
			rb[i].setCompoundDrawables(dr, null, null, null);
		}

		rec = BusinessData.MyRecord.get(id);
		if (rec == null) {
			rec = new BusinessData.Record();
		} else {
			showResult(rec);
			return;
		}

		for (int i = 0; i < ops.length; i++) {
			final int cur = i;
			rb[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					judge(rec, cur);
				}
			});
		}

		// Only multi-choice gets the commit button; it grades the current selection, reports to
		// Business and the listener, then stores rec so judge ignores further taps.
		if (ec.getType() == 3) {
			final Button btn = (Button) content.findViewById(R.id.btnCommit);
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					btn.setVisibility(View.GONE);
					
					// judge sets done on every multi-choice tap, so this branch is taken whenever
					// the latest selection matched the answer exactly; with no taps, done is false
					// and the question counts as wrong.
					if(rec.done && rec.Right)
					{
						if(BusinessData.isAutoRemoveWrong())
							removeWrong();
						else
							right();
					}
					else {
						wrong();
						rec.done = true;
						
						showResult(rec);						
					}
					
					if (onExerciseFinishedListener != null)
						onExerciseFinishedListener.onFinished(rec.Right);
					
					BusinessData.MyRecord.put(id,rec);
				}
			});
		}
	}

	/**
	 * Grades a tap on option op against rec. Taps are ignored once rec is stored in MyRecord, and
	 * for single-choice and true/false also once rec.done is set.
	 */
	private void judge(BusinessData.Record rec, int op) {
		if ((!rec.done || ec.getType() == 3) && BusinessData.MyRecord.get(id) != rec) {

			boolean reverse = false;
			Resources rs = getResources();
			Drawable dr = null;

			// A second tap on a selected option deselects it only for multi-choice, restoring the
			// neutral icon; other types ignore it.
			if (rec.bOps[op]) {
				if (ec.getType() == 3) {
					rec.bOps[op] = false;
					rec.choice--;
					rec.done = false;
					dr = rs.getDrawable(R.drawable.where);
					reverse = true;
				} else {
					return;
				}
			} else {
				rec.bOps[op] = true;
				rec.choice++;
			}

			switch (ec.getType()) {
			case 1:
			case 2:
				// The answer is the 1-based option number as a string, so tapping index 2 matches
				// answer "3".
				if (ec.getAnswer().equals(op + 1 + "")) {
					dr = rs.getDrawable(R.drawable.yes_answer);
					rec.Right = true;

					rb[op].setTextColor(Color.parseColor("#7ad190"));
				} else {

					dr = rs.getDrawable(R.drawable.no_answer);
					rec.Right = false;
					rb[op].setTextColor(Color.parseColor("#FF7755"));
				}

				rec.done = true;

				break;
			case 3:
				Log.d("DBG", "chk = " + rec.bOps[op] + ", type = " + ec.getType());
				// A newly picked option absent from the answer marks the question wrong at once;
				// the loop below then rechecks the whole selection.
				if (!reverse) {
					dr = rs.getDrawable(R.drawable.yes_answer);

					if (!(ec.getAnswer().contains(op + 1 + ""))) {
						rec.Right = false;
						rec.done = true;
					}
				}

				int i;

				// Compares every option with the answer digits, failing on a missing correct
				// option or an extra wrong one: with answer "13", picking options 1 and 3 passes,
				// while picking only 1 fails.
				for (i = 0; i < ec.getItems().length; i++) {
					if ((ec.getAnswer().contains(i + 1 + "") && !rec.bOps[i])
							|| (!ec.getAnswer().contains(i + 1 + "") && rec.bOps[i])) {
						rec.Right = false;
						rec.done = true;
						break;
					}
				}

				// The loop finished without a break, so the selection matches the answer exactly.
				if (i == ec.getItems().length) {
					rec.Right = true;
					rec.done = true;
				}

				break;
			default:
				break;
			}
			if (dr != null)
				dr.setBounds(0, 0,(int)rs.getDimension(R.dimen.text_size_24),(int)rs.getDimension(R.dimen.text_size_24));
			rb[op].setCompoundDrawables(dr, null, null, null);

			// Multi-choice completion is left to the commit button.
			if (rec.done && ec.getType() != 3) {

				if (onExerciseFinishedListener != null)
					onExerciseFinishedListener.onFinished(rec.Right);

				// On a wrong pick, also marks the correct option, found by parsing the single
				// answer digit: "2" highlights rb[1].
				if (!rec.Right) {
					wrong();
					dr = rs.getDrawable(R.drawable.yes_answer);
					dr.setBounds(0, 0, (int)rs.getDimension(R.dimen.text_size_24),(int)rs.getDimension(R.dimen.text_size_24));
					int ans = Integer.valueOf(ec.getAnswer());
					rb[ans - 1].setTextColor(Color.parseColor("#7ad190"));
					rb[ans - 1].setCompoundDrawables(dr, null, null, null);

				} else if (BusinessData.isAutoRemoveWrong())
					removeWrong();
				else
					right();

				BusinessData.MyRecord.put(id, rec);
				
				// When hosted by ExamActivity, saves its currentExam under the archive preference
				// after each graded answer.
				if(getActivity() instanceof ExamActivity)
				{
					ExamActivity examActivity = (ExamActivity)getActivity();
					SharedPreferencesUtils.setParam(examActivity, "archive", examActivity.currentExam);
				}
			}
		}
	}

	/**
	 * Marks every correct option green; a picked option outside the answer is marked red, checked
	 * only for the first four options.
	 */
	private void showResult(BusinessData.Record rec) {
		Resources rs = getResources();
		for (int i = 0; i < ec.getItems().length; i++) {
			if (ec.getAnswer().contains(i + 1 + "")) {
				Drawable dr = rs.getDrawable(R.drawable.yes_answer);
				dr.setBounds(0, 0, (int) (rs.getDimension(R.dimen.text_size_24)), (int)(rs.getDimension(R.dimen.text_size_24)));
				rb[i].setTextColor(Color.GREEN);
				rb[i].setCompoundDrawables(dr, null, null, null);
			} else if (i < 4 && rec.bOps[i]) {
				Drawable dr = rs.getDrawable(R.drawable.no_answer);
				dr.setBounds(0, 0, (int) (rs.getDimension(R.dimen.text_size_24)), (int)(rs.getDimension(R.dimen.text_size_24)));
				rb[i].setTextColor(Color.RED);
				rb[i].setCompoundDrawables(dr, null, null, null);
			}
		}
	}

	public boolean isShowAnswer() {
		return bShowAnswer;
	}

	public boolean isFav() {
		return ec.getFav() == 1;
	}

	public boolean isHide() {
		return ec.getHide() == 1;
	}

	/**
	 * No-op until an exercise is set; answerView is null before onCreateView, so only the flag
	 * changes then.
	 */
	public void showAnswer() {

		if (ec != null) {
			if (answerView != null)
				answerView.setVisibility(View.VISIBLE);
			bShowAnswer = true;
		}
	}

	public void hideAnswer() {
		if (ec != null) {
			if (answerView != null)
				answerView.setVisibility(View.GONE);

			bShowAnswer = false;

		}
	}

	public void wrong() {
		Business.doneExercise(sbj, ec.getId(), false);
	}

	public void right() {
		Business.doneExercise(sbj, ec.getId(), true);
	}

	/**
	 * Called instead of right() when auto-removal of wrong questions is enabled.
	 */
	public void removeWrong() {
		Business.updateExerciseResult(sbj, ec.getId(), true);
	}

	/**
	 * Mirrors the new state into ec so isFav reflects it without reloading.
	 */
	public void fav(boolean b) {
		Business.collectExercise(sbj, ec.getId(), b);
		ec.setFav(b ? 1 : 0);
	}

	/**
	 * Mirrors the new state into ec so isHide reflects it without reloading.
	 */
	public void hide(boolean b) {
		Business.hideExercise(sbj, ec.getId(), b);
		ec.setHide(b ? 1 : 0);
	}

	private Html.ImageGetter getImageGetterInstance() {

		Html.ImageGetter imgGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {

				// Icons are drawn 1.5 times the text_size_14 dimension in height.
				int fontH = (int) (getResources().getDimension(
						R.dimen.text_size_14) * 1.5);

				int id = Integer.parseInt(source);
				Drawable d = getResources().getDrawable(id);

				int height = (fontH);
				// The aspect ratio is truncated to an int before scaling: a 96x48 icon gives 2 *
				// fontH, while a 40x48 icon gives 0 and falls back to its intrinsic width of 40.
				int width = (int) ((float) d.getIntrinsicWidth() / (float) d
						.getIntrinsicHeight())
						* fontH;
				if (width == 0)
					width = d.getIntrinsicWidth();

				d.setBounds(0, 0, width, height);

				return d;
			}
		};
		return imgGetter;
	}
}
