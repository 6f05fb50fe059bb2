/*
 * Draws "#" and A to Z in 27 equal slots down the view's height and turns a touch's y position
 * back into the slot under it. That letter goes to the listener on down and move, and the end is
 * reported when the finger lifts or the gesture is cancelled. The listener must be set before the
 * first touch.
 */
package com.belretro.zyxcallbackphone.help;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 联系人右侧的字母索引条： "#" 与 A ~ Z，触摸字母时通知监听器，抬起手指时结束
 */
public class MyLetterListView extends View {
	private static final String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private Paint paint = new Paint();

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With a height of 540, each slot is 20 high, the text size is 16 and letter i has its
		// baseline at 20 × (i + 0.8).
		float singleHeight = (float) getHeight() / letters.length;
		paint.setColor(Color.DKGRAY);
		paint.setAntiAlias(true);
		paint.setTextSize(singleHeight * 0.8f);
		for (int i = 0; i < letters.length; i++) {
			float x = (getWidth() - paint.measureText(letters[i])) / 2;
			canvas.drawText(letters[i], x, singleHeight * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The same slot maths in reverse: y = 50 on a 540 view gives 50 / 540 × 27 = 2.5, cast to
		// 2, which is "B"; a y above or below the view falls outside 0 to 26 and is skipped.
		int index = (int) (event.getY() / getHeight() * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			onTouchingLetterChangedListener.onTouchingLetterEnd();
			break;
		default:
			if (index >= 0 && index < letters.length) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index], event.getX(), event.getY());
			}
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s, float f, float f0);

		void onTouchingLetterEnd();
	}
}
