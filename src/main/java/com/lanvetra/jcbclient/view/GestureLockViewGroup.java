package com.lanvetra.jcbclient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.lanvetra.jcbclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：count×count 个圆（编号从 1 起，逐行），手指经过的圆依次选中并连线；抬起时与答案比较，
 * 不符的次数达到 tryTimes 时回调 onUnmatchedExceedBoundary。
 */
public class GestureLockViewGroup extends RelativeLayout {
	public interface OnGestureLockViewListener {
		void onBlockSelected(int cId);

		void onGestureEvent(boolean matched);

		void onUnmatchedExceedBoundary();
	}

	private OnGestureLockViewListener listener;
	private final int colorInner, colorOuter, colorOn, colorUp;
	private final int count;
	private int tryTimes;
	private int[] answer;
	private final List<Integer> choose = new ArrayList<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private float cell, moveX, moveY;
	/** 手指已抬起，选中的圆改用 colorUp */
	private boolean up;

	public GestureLockViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GestureLockViewGroup);
		colorInner = a.getColor(R.styleable.GestureLockViewGroup_color_no_finger_inner_circle, 0xFF939090);
		colorOuter = a.getColor(R.styleable.GestureLockViewGroup_color_no_finger_outer_circle, 0xFFE0DBDB);
		colorOn = a.getColor(R.styleable.GestureLockViewGroup_color_finger_on, 0xFF378FC9);
		colorUp = a.getColor(R.styleable.GestureLockViewGroup_color_finger_up, 0xFFFF0000);
		count = a.getInt(R.styleable.GestureLockViewGroup_count, 3);
		tryTimes = a.getInt(R.styleable.GestureLockViewGroup_tryTimes, 5);
		a.recycle();
		setWillNotDraw(false);
	}

	public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
		this.listener = listener;
	}

	public void setAnswer(int[] answer) {
		this.answer = answer;
	}

	public void setUnMatchExceedBoundary(int boundary) {
		tryTimes = boundary;
	}

	public void reset() {
		choose.clear();
		up = false;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		cell = Math.min(w, h) / (float) count;
	}

	private float cx(int id) {
		return cell * ((id - 1) % count + 0.5f);
	}

	private float cy(int id) {
		return cell * ((id - 1) / count + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStrokeWidth(cell / 30);
		for (int id = 1; id <= count * count; id++) {
			boolean on = choose.contains(id);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(on ? (up ? colorUp : colorOn) : colorOuter);
			canvas.drawCircle(cx(id), cy(id), cell * 0.35f, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(on ? (up ? colorUp : colorOn) : colorInner);
			canvas.drawCircle(cx(id), cy(id), cell * 0.1f, paint);
		}
		if (choose.isEmpty()) {
			return;
		}
		path.reset();
		for (int i = 0; i < choose.size(); i++) {
			if (i == 0) {
				path.moveTo(cx(choose.get(i)), cy(choose.get(i)));
			} else {
				path.lineTo(cx(choose.get(i)), cy(choose.get(i)));
			}
		}
		if (!up) {
			path.lineTo(moveX, moveY);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(up ? colorUp : colorOn);
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		moveX = event.getX();
		moveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			reset();
			// 落下处的圆也选中，接着按移动处理
		case MotionEvent.ACTION_MOVE:
			int col = (int) (moveX / cell), row = (int) (moveY / cell);
			if (col < count && row < count && moveX >= 0 && moveY >= 0) {
				int id = row * count + col + 1;
				if (Math.hypot(moveX - cx(id), moveY - cy(id)) < cell * 0.35f && !choose.contains(id)) {
					choose.add(id);
					if (listener != null) {
						listener.onBlockSelected(id);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			up = true;
			if (!choose.isEmpty() && listener != null) {
				boolean matched = checkAnswer();
				listener.onGestureEvent(matched);
				if (!matched && --tryTimes == 0) {
					listener.onUnmatchedExceedBoundary();
				}
			}
			break;
		}
		invalidate();
		return true;
	}

	private boolean checkAnswer() {
		if (answer == null || answer.length != choose.size()) {
			return false;
		}
		for (int i = 0; i < answer.length; i++) {
			if (answer[i] != choose.get(i)) {
				return false;
			}
		}
		return true;
	}
}
