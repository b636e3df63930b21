/*
 * A circular image view that paints an integer label in white over its image on every draw.
 */
package com.dradevik.lockscreen.lock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dradevik.lockscreen.lock.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class CircleImageViewCustom extends CircularImageView {
	
	/**
	 * Label drawn by onDraw; it is 0 until setNumber is called.
	 */
	private int number;

	public CircleImageViewCustom(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircleImageViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageViewCustom(Context context) {
		super(context);
	}
	
	/**
	 * Does not call invalidate, so a new value appears at the next redraw.
	 */
	public void setNumber(int number) {
		this.number = number;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = getResources().getDimension(R.dimen.text_sz_18sp);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(size);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// x moves a quarter of the text size left of centre and the baseline sits a quarter below
		// it, which roughly centres one glyph. With width and height 100 and size 40, the text
		// starts at x 40 on baseline 60.
		canvas.drawText(number + "", ((getWidth() - size/2) / 2), (getHeight() + size/2) / 2, paint);
	}

}
