/*
 * A compound view that inflates a layout holding a number label and a text label, then fills both
 * from the number and text XML attributes in upper case. Only the two constructors that take an
 * AttributeSet inflate the layout. An instance built with just a Context therefore has no children
 * and null label fields.
 */
package com.dradevik.lockscreen.lock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradevik.lockscreen.lock.R;

public class CustomShapeNum extends FrameLayout {
	
	/**
	 * Both fields point into the inflated layout and stay null if init never runs.
	 */
	private TextView tv_custom_shape_number, tv_custom_shape_text;

	public CustomShapeNum(Context context) {
		super(context);
	}
	
	public CustomShapeNum(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public CustomShapeNum(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}
	
	/**
	 * Attaches the inflated children directly to this FrameLayout before looking the labels up by
	 * id.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService
	      (Context.LAYOUT_INFLATER_SERVICE);
		if (inflater != null) {
			inflater.inflate(R.layout.custom_shape_number_styleos9, this);
			tv_custom_shape_number = (TextView) findViewById(R.id.tv_custom_shape_number);
			tv_custom_shape_text = (TextView) findViewById(R.id.tv_custom_shape_text);
			
			// defStyle is passed as the default style attribute so a theme can supply values. The
			// array is recycled as soon as both strings are read.
			final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomShapeNum, defStyle, 0);
			String strText = typedArray.getString(R.styleable.CustomShapeNum_text);
			final String strNum = typedArray.getString(R.styleable.CustomShapeNum_number);
			typedArray.recycle();
			
			// Both attributes must be set in XML, because getString returns null for an absent
			// attribute and toUpperCase would then throw.
			tv_custom_shape_text.setText(strText.toUpperCase());
			tv_custom_shape_number.setText(strNum.toUpperCase());
			// The number label always starts with the number_pressed drawable as its background.
			tv_custom_shape_number.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.number_pressed));
			
		}
	}
	
}
