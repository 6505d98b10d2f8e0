/*
 * Draws a thin horizontal bar in three parts: the reached part, the percentage text, and the
 * unreached part. The view is measured to fit one line of text. Sizes given in dp and sp are
 * turned into pixels in the constructor. setProgress stores the value and invalidates, and onDraw
 * lays everything out from the current width.
 */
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
	private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mBarHeight, mOffset;

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mBarHeight = 2 * density;
		mOffset = 3 * density;
		mReachedPaint.setColor(Color.rgb(66, 145, 241));
		mUnreachedPaint.setColor(Color.rgb(204, 204, 204));
		mTextPaint.setColor(Color.rgb(66, 145, 241));
		mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is one line of text plus the vertical padding, resolved against the parent's
		// constraint.
		int h = (int) (mTextPaint.descent() - mTextPaint.ascent()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = mProgress + "%";
		float textWidth = mTextPaint.measureText(text);
		float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
		float cy = getHeight() / 2f;
		// The text and its two gaps are taken out of the track before scaling. Example: a 300 px
		// track with 30 px of text and 6 px offsets leaves 258 px, so at 50 the reached part ends
		// at left + 129. At 100, the text plus its gaps end exactly at right, and no unreached
		// part is drawn.
		float reachedEnd = left + (right - left - textWidth - 2 * mOffset) * mProgress / 100;
		if (mProgress > 0)
			canvas.drawRect(left, cy - mBarHeight / 2, reachedEnd, cy + mBarHeight / 2, mReachedPaint);
		// Subtracting half of descent plus ascent centres the glyph box on cy, because ascent is
		// negative.
		canvas.drawText(text, reachedEnd + mOffset, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
		float unreachedStart = reachedEnd + textWidth + 2 * mOffset;
		if (unreachedStart < right)
			canvas.drawRect(unreachedStart, cy - mBarHeight / 2, right, cy + mBarHeight / 2, mUnreachedPaint);
	}
}
