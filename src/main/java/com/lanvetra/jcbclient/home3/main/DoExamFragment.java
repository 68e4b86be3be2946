/*
 * Shows one exam question taken from BusinessData.ExerciseListForExam, builds up to four option
 * buttons and grades taps against the question's answer string. The host calls setIndex, and
 * optionally setSubject, setIsReading and the listener, before the view is created. onCreateView
 * then runs initView to fill in the title, stars, picture and difficulty percentage, and setData
 * to build the options. In reading mode the answer is shown at once; otherwise a stored record is
 * replayed or click handlers are armed for a fresh attempt. Finished attempts go into
 * BusinessData.MyRecord under the question index and are reported through Business and the
 * listener.
 */
package com.lanvetra.jcbclient.home3.main;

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

import java.util.Random;

public class DoExamFragment extends MyBaseFragment{

	private View content;
	private LinearLayout ll=null;
	private TextView tv_error_rate;
	private TextView tvExcercise=null,tvAnswer=null;
	private View answerView=null;
	private RecyclerImageView ivPic=null;
	/**
	 * One view per difficulty star, so ec.getStar() must stay between zero and five or initView
	 * indexes past the array.
	 */
	private ImageView[] ivStars=new ImageView[5];
	/**
	 * Mirrors whether the explanation panel is visible; isShowAnswer reads it.
	 */
	private boolean bShowAnswer=false;
	/**
	 * Indexed by zero-based option position; slots past the last built option stay null.
	 */
	private RadioButton[] rb;
	private Object tag;
	private int sbj=0;
	/**
	 * Index into ExerciseListForExam and key into BusinessData.MyRecord.
	 */
	private int id=0;
	/**
	 * In reading mode the answer is shown at once, no click handlers are attached and onBegin is
	 * not fired.
	 */
	private boolean isReading = false;
	private BusinessData.Exercise ec=null;
	/**
	 * The current attempt, shared by the option and commit handlers; judge treats it as final once
	 * this same object is stored in MyRecord.
	 */
	private BusinessData.Record rec=null;
	
	public DoExamFragment() {
		}
	
	/**
	 * The tag is handed to every Picasso request, so the host can pause or cancel this page's
	 * image loads as a group.
	 */
	public DoExamFragment(Object tag) {
		this.tag = tag;
	}
	
	private OnExerciseFinishedListener onExerciseFinishedListener = null;

	/**
	 * onBegin fires when the view is filled in answer mode; onFinished fires with the result when
	 * a single or true/false question is answered or a multiple-choice question is committed.
	 */
	public interface OnExerciseFinishedListener {
		void onBegin();
		void onFinished(boolean isRight);
	}

	public void setOnExerciseFinishedListener(OnExerciseFinishedListener l)	{
		onExerciseFinishedListener = l;
	}

	public void setSubject(int s){
		this.sbj = s;
	}
	
	public void setIsReading(boolean isReading){
		this.isReading = isReading;
	}
	
	/**
	 * Must run before the view is created, because initView reads ec without a null check.
	 */
	public void setIndex(int i){
		this.id=i;
		ec = BusinessData.ExerciseListForExam.get(id);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so ec, rec and the mode flags survive
		// the activity being recreated.
		setRetainInstance(true);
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
		content=inflater.inflate(R.layout.fragment_do_exam, container,false);
		initView(content);
		// initView must run first, because showExcercise fills the option container that initView
		// looks up.
		setData();
		return content;
	}
	
	public void setData(){
		if(ec!=null){
				showExcercise();
				if(onExerciseFinishedListener != null && !isReading){
					onExerciseFinishedListener.onBegin();
				}
			}
	}
	
	private void initView(View content) {
		tvExcercise=(TextView) content.findViewById(R.id.tvExcercise);
		answerView=content.findViewById(R.id.rlAnswer);
		tvAnswer=(TextView)content.findViewById(R.id.tvAnswer);
		tv_error_rate=(TextView)content.findViewById(R.id.tv_error_rate);
		ivStars[0]=(ImageView)content.findViewById(R.id.ivStar1);
		ivStars[1]=(ImageView)content.findViewById(R.id.ivStar2);
		ivStars[2]=(ImageView)content.findViewById(R.id.ivStar3);
		ivStars[3]=(ImageView)content.findViewById(R.id.ivStar4);
		ivStars[4]=(ImageView)content.findViewById(R.id.ivStar5);
		ivPic=(RecyclerImageView)content.findViewById(R.id.ivPic);
		ll = (LinearLayout)content.findViewById(R.id.llOption);
		tv_error_rate.setText(getRandomNum()+"%");
		
		// Types other than 1, 2 and 3 keep the single-choice icon.
		int ico=R.drawable.answer_list_icon_only;
		switch(ec.getType()){
		case 1:
			ico=R.drawable.answer_list_icon_only;
			break;
		case 2:
			ico=R.drawable.answer_list_icon_judge;
			break;
		case 3:
			ico=R.drawable.answer_list_icon_much;
			break;
		}

		// The icon's resource id goes into the img src, and the ImageGetter parses it back with
		// Integer.parseInt. The regex matches a literal backslash followed by n in the stored text
		// and turns it into a real line break.
		tvExcercise.setText(Html.fromHtml("<img src='"+ico+"'/>&nbsp;&nbsp;"+ec.getTitle().replaceAll("\\\\n", "\n"), getImageGetterInstance(), null));
		tvAnswer.setText(ec.getExplain().replaceAll("\\\\n","\n"));
		
		for(int i=0;i<ec.getStar();i++){
			ivStars[i].setImageResource(R.drawable.common_item_icon_star1);
		}
		
		//显示图片
		if(ec!=null && ec.getImg()!=null&&!ec.getImg().equals("")){
			ivPic.setVisibility(View.VISIBLE);
			// A bundled drawable named exercise_image plus the question id takes priority.
			// getIdentifier returns 0 when there is none, and then the stored image string is
			// loaded instead.
			int imageId = getResources().getIdentifier("exercise_image"+ec.getId(), "drawable", getContext().getPackageName());
			if(imageId != 0){
				// The memory cache is neither read nor written, and the image is scaled to fit
				// 400x200 in RGB_565 (two bytes per pixel) to keep bitmap memory low.
				Picasso.with(getActivity()).load(imageId)
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.resize(400, 200).error(R.drawable.img_load_error)
				.placeholder(R.drawable.img_loading).centerInside()
				.config(Bitmap.Config.RGB_565)
				.tag(tag)
				.into(ivPic);
			}else{
				Picasso.with(getActivity()).load(ec.getImg())
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.resize(400, 200).error(R.drawable.img_load_error)
				.placeholder(R.drawable.img_loading).centerInside()
				.config(Bitmap.Config.RGB_565)
				.tag(tag)
				.into(ivPic);
			}
		}
	}
	
	
	//生成错误率的数字
	private int getRandomNum(){
		// With 3 stars, max is 25 and min is 12. With 0 stars, both values fall back, to 5 and 3.
		int max = ec.getStar()*10 - 5;
		int min = ec.getStar()*5 - 3;
		if(max <= 0){
			max = 5;
		}
		if(min <= 0){
			min = 3;
		}
		Random random = new Random();   
		// nextInt(max) gives 0..max-1, the modulo folds that into 0..max-min, and adding min gives
		// min..max. For 3 stars: 0..24 % 14 + 12 gives 12..25.
		return random.nextInt(max)%(max-min+1) + min;   
	}
	
	private void showExcercise(){
		// Six slots, but at most four buttons are built, because there are only four letter
		// drawables.
		rb = new RadioButton[6];
		Resources rs = getResources();
		Drawable where = rs.getDrawable(R.drawable.where);
		Drawable[] drs = new Drawable[]{
		rs.getDrawable(R.drawable.a_2x),
		rs.getDrawable(R.drawable.b_2x),
		rs.getDrawable(R.drawable.c_2x),
		rs.getDrawable(R.drawable.d_2x)
		};
		String[] ops = ec.getItems();
		
		ll.removeAllViews();
		for(int i=0;i<ops.length&&i<4;i++){
			rb[i]=new RadioButton(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(1, 1);
			param.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			// Converts 16dp to pixels; adding 0.5 rounds instead of truncating.
			param.topMargin = (int) (rs.getDisplayMetrics().density*16+0.5f);
			rb[i].setLayoutParams(param);
			rb[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, rs.getDimension(R.dimen.text_size_15));
			rb[i].setTextColor(Color.parseColor("#333333"));
			rb[i].setText("  "+replaceABCD(ops[i]));
			// Hides the radio circle so the letter drawable set below acts as the marker.
			rb[i].setButtonDrawable(rs.getDrawable(android.R.color.transparent));
			ll.addView(rb[i]);
			Drawable dr = drs[i];
			dr.setBounds(0, 0, (int) rs.getDimension(R.dimen.text_size_24), (int) rs.getDimension(R.dimen.text_size_24));
			rb[i].setCompoundDrawables(dr, null, null, null);
		}
		
		if(isReading){
			showAnswerMsg();
		}else{
			//答题模式，新答题，阅读模式
			rec = BusinessData.MyRecord.get(id);
			if(rec==null){
				//新答题
				hideAnswer();
				rec=new BusinessData.Record();
				for(int i=0;i<ops.length;i++){
					final int cur=i;
					// ops can hold more than four items, but only the first four have buttons.
					if(rb[i]!=null){
						rb[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								judge(rec,cur);
							}
						});
					}
				}
				
				// Multiple-choice questions are graded only when the commit button is pressed, not
				// per tap.
				if(ec.getType()==3){
					final Button btn = (Button) content.findViewById(R.id.btnCommit);
					btn.setVisibility(View.VISIBLE);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							btn.setVisibility(View.GONE);
							// Only a record that judge has marked both done and right counts as
							// correct; committing with nothing selected counts as wrong.
							if(!rec.done || !rec.Right){
								wrong();
								rec.done=true;
								showResult(rec);
							}else{
								if(BusinessData.isAutoRemoveWrong()){
									removeWrong();
								}else{
									right();
								}
							}
							
							if(onExerciseFinishedListener !=null){
								onExerciseFinishedListener.onFinished(rec.Right);
							}
							
							// Once stored, judge ignores further taps on this question.
							BusinessData.MyRecord.put(id, rec);
						}
					});
					
				}
				
			}else{
				//阅读模式 和 已答模式
				showResult(rec);
			}
		}
	}
	
	private String replaceABCD(String string) {
		// Removes each letter-plus-separator pattern anywhere in the text, not just at the start,
		// using an ASCII colon, a full-width colon or a period.
		return string!=null ? string.replace("A:", "").replace("B:", "").replace("C:", "").replace("D:", "").replace("A：", "").replace("B：", "").replace("C：", "").replace("D：", "").replace("A.", "").replace("B.", "").replace("C.", "").replace("D.", "") : null;
	}

	
	private void judge(final BusinessData.Record rec, int op){
		// Ignores taps once a single or true/false question is done, or once this record has been
		// committed to MyRecord.
		if((rec.done && ec.getType()!=3) || BusinessData.MyRecord.get(id)==rec) return;
		boolean reverse = false;
		Resources rs = getResources();
		Drawable dr = null;
		// A second tap deselects, but only for multiple choice; other types return unchanged.
		if(rec.bOps[op]){
			if(ec.getType()!=3) return;
			rec.bOps[op]=false;
			rec.choice--;
			rec.done=false;
			dr = rs.getDrawable(R.drawable.where);
			reverse = true;

		}else{
			rec.bOps[op]=true;
			rec.choice++;
		}
		int i=0;
		switch(ec.getType()){
		case 1: //单选
		case 2: //判断
			// The answer for these types is a one-based option number, for example "2" for the
			// second option.
			if(ec.getAnswer().equals(""+(op+1))){
				dr = rs.getDrawable(R.drawable.yes_answer);
				rec.Right = true;
				rb[op].setTextColor(Color.parseColor("#27b783"));
			}else{
				dr = rs.getDrawable(R.drawable.no_answer);
				rec.Right = false;
				rb[op].setTextColor(Color.parseColor("#FF7755"));
			}
			rec.done=true;
			break;
		case 3:	//多选
			Log.d("DBG", "chk = "+rec.bOps[op]+", type = "+ec.getType());
			// For answer "13", tapping option 1 leaves Right false, because option 3 is still
			// unselected. Tapping option 3 too lets the loop below finish and sets Right true.
			if(!reverse){
				dr = rs.getDrawable(R.drawable.yes_answer);
				if(!ec.getAnswer().contains("" +(op+1))){
					rec.Right=false;
					rec.done=true;
				}
			}
			// Rechecks every option after each toggle. Any required option left unselected, or any
			// selected option not in the answer, makes the attempt wrong.
			for(i=0;i<ec.getItems().length;i++){
				if((ec.getAnswer().contains(""+(i+1))&&!rec.bOps[i]) || (!ec.getAnswer().contains(""+(i+1))&&rec.bOps[i])){
					rec.Right=false;
					rec.done=true;
					break;
				}
			}
			if(i==ec.getItems().length){
				rec.Right=true;
				rec.done=true;
			}
			break;
		}

		// For an unknown type dr stays null, so the letter icon is cleared.
		if(dr!=null)dr.setBounds(0, 0, (int) rs.getDimension(R.dimen.text_size_24), (int) rs.getDimension(R.dimen.text_size_24));
		rb[op].setCompoundDrawables(dr, null, null, null);
		
		// Only single and true/false questions finish here; multiple choice finishes in the commit
		// handler.
		if(rec.done && ec.getType()!=3){
		
				if(onExerciseFinishedListener !=null){
					onExerciseFinishedListener.onFinished(rec.Right);
				}
			
			if(!rec.Right){
				wrong();
				dr = rs.getDrawable(R.drawable.yes_answer);
				dr.setBounds(0, 0, (int) rs.getDimension(R.dimen.text_size_24), (int) rs.getDimension(R.dimen.text_size_24));
				// The answer must parse as a single integer from 1 to the number of built options,
				// or this throws or indexes out of range.
				int ans = Integer.valueOf(ec.getAnswer());
				rb[ans-1].setTextColor(Color.parseColor("#27b783"));
				rb[ans-1].setCompoundDrawables(dr, null, null, null);
			}else{
				if(BusinessData.isAutoRemoveWrong()){
					removeWrong();
				}else{
					right();
				}
			}

			BusinessData.MyRecord.put(id, rec);
			// Saves the current exam under "archive" only when the host is an ExamActivity.
			if(getActivity() instanceof ExamActivity){
				ExamActivity examActivity = (ExamActivity)getActivity();
				SharedPreferencesUtils.setParam(examActivity, "archive", examActivity.currentExam);
			}
		}
	}
	
	
/**
 * Marks every correct option in green and every wrongly chosen one in red, using the selections
 * stored in the record.
 */
private void showResult(BusinessData.Record rec){
		
		Resources rs = getResources();
		for(int i=0;i<ec.getItems().length;i++){
			Drawable dr;
			if(ec.getAnswer().contains("" +(i+1))){
				dr = rs.getDrawable(R.drawable.yes_answer);
				dr.setBounds(0, 0, (int) rs.getDimension(R.dimen.text_size_24), (int) rs.getDimension(R.dimen.text_size_24));
				rb[i].setTextColor(Color.parseColor("#27b783"));
				rb[i].setCompoundDrawables(dr, null, null, null);
			}else{
				// Only the first four options are checked, matching the number of buttons built.
				if(i<4 && rec.bOps[i]){
					dr = rs.getDrawable(R.drawable.no_answer);
					dr.setBounds(0, 0, (int) rs.getDimension(R.dimen.text_size_24), (int) rs.getDimension(R.dimen.text_size_24));
					rb[i].setTextColor(Color.RED);
					rb[i].setCompoundDrawables(dr, null, null, null);
				}
				// Runs for each option outside the answer, so the explanation appears whenever at
				// least one option is not correct.
				showAnswer();
			}
		}
	}
	
	/**
	 * Reading mode: marks the correct options without any selection and always shows the
	 * explanation.
	 */
	private void showAnswerMsg(){
		Resources rs = getResources();
		for(int i=0;i<ec.getItems().length;i++){
			Drawable dr ;
			if(ec.getAnswer().contains("" +(i+1))){
				dr = rs.getDrawable(R.drawable.yes_answer);
				dr.setBounds(0, 0, (int) rs.getDimension(R.dimen.text_size_24), (int) rs.getDimension(R.dimen.text_size_24));
				rb[i].setTextColor(Color.parseColor("#27b783"));
				rb[i].setCompoundDrawables(dr, null, null, null);
			}
		}
		showAnswer();
	}
	
	public boolean isShowAnswer(){
		return bShowAnswer;
	}
	
	public boolean isFav(){
		return ec.getFav()==1;
	}
	
	public boolean isHide(){
		return ec.getHide()==1;
	}
	
	/**
	 * Does nothing while ec is null.
	 */
	public void showAnswer(){
		if(ec!=null ){
			if(answerView!=null)answerView.setVisibility(View.VISIBLE);
			bShowAnswer = true;
		}
	}
	
	public void hideAnswer(){
		if(ec!=null ){
			if(answerView!=null)answerView.setVisibility(View.GONE);
			bShowAnswer = false;
		}
	}

	public void wrong(){
		Business.doneExercise(sbj, ec.getId(), false);
	}
	
	public void right(){
		Business.doneExercise(sbj, ec.getId(), true);
	}
	
	/**
	 * Used instead of right() when BusinessData.isAutoRemoveWrong() is set; passes true to
	 * Business.updateExerciseResult.
	 */
	public void removeWrong(){
		Business.updateExerciseResult(sbj,ec.getId(),true);
	}

	/**
	 * Persists the flag and mirrors it on ec, so isFav reflects the change at once; hide below
	 * works the same way for isHide.
	 */
	public void fav(boolean b){
		Business.collectExercise(sbj, ec.getId(),b);
		ec.setFav(b?1:0);
	}
	
	public void hide(boolean b){
		Business.hideExercise(sbj, ec.getId(),b);
		ec.setHide(b?1:0);
	}
	
	private Html.ImageGetter getImageGetterInstance() {
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// Icons are drawn 1.5 times the 14-size text dimension tall.
				int fontH = (int)(getResources().getDimension(R.dimen.text_size_14) * 1.5);
				int id = Integer.parseInt(source);
				Drawable d = getResources().getDrawable(id);
				int height = fontH;
				// The aspect ratio is truncated to a whole number before scaling. A 60x40 icon
				// gives width fontH, and a taller-than-wide icon gives 0, which falls back to its
				// intrinsic width.
				int width = (int)((float) d.getIntrinsicWidth()/d.getIntrinsicHeight()) * fontH;
				if(width==0) width = d.getIntrinsicWidth();
				d.setBounds(0, 0, width, height);
				return d;
			}
		};

		return imgGetter;
	}
	
}
