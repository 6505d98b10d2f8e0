package com.vallazo.cclife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar with its percentage written at the reached end (0-100).
 */
public class NumberProgressBar extends View {
	private int mProgress;
	private final Paint mReached = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mUnreached = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mBarHeight, mOffset;

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mBarHeight = 2 * density;
		mOffset = 3 * density;
		mReached.setColor(Color.rgb(66, 145, 241));
		mUnreached.setColor(Color.rgb(204, 204, 204));
		mText.setColor(Color.rgb(66, 145, 241));
		mText.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = (int) (mText.descent() - mText.ascent()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = mProgress + "%";
		float textWidth = mText.measureText(text);
		float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
		float cy = getHeight() / 2f;
		float reachedEnd = left + (right - left - textWidth - 2 * mOffset) * mProgress / 100;
		if (mProgress > 0)
			canvas.drawRect(left, cy - mBarHeight / 2, reachedEnd, cy + mBarHeight / 2, mReached);
		canvas.drawText(text, reachedEnd + mOffset, cy - (mText.descent() + mText.ascent()) / 2, mText);
		float unreachedStart = reachedEnd + textWidth + 2 * mOffset;
		if (unreachedStart < right)
			canvas.drawRect(unreachedStart, cy - mBarHeight / 2, right, cy + mBarHeight / 2, mUnreached);
	}
}
