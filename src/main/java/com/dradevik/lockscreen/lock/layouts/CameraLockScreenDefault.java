/*
 * Inflates a camera panel view, keeps the latest instance and its parent in static fields, and
 * opens the camera through ControllOrStartSystemActivity. getLayoutFromXml must run before
 * closeLayout or openCamera, since both use the static context and parent it stores.
 */
package com.dradevik.lockscreen.lock.layouts;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dradevik.lockscreen.lock.R;
import com.dradevik.lockscreen.lock.lockscreencontroller.ControllOrStartSystemActivity;

public class CameraLockScreenDefault extends RelativeLayout {

	public CameraLockScreenDefault(Context context) {
		super(context);
	}

	public static Context mContext;
	public static ViewGroup mViewGroup;
	public static CameraLockScreenDefault CameraLockScreenDefault;

	public CameraLockScreenDefault(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CameraLockScreenDefault(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public static CameraLockScreenDefault getInstance() {
		return CameraLockScreenDefault;
	}

	/**
	 * Inflates with attachToRoot false, so the view is not added to viewGroup here; the caller
	 * adds it, and closeLayout later removes it from that same group.
	 */
	public static CameraLockScreenDefault getLayoutFromXml(final Context context, ViewGroup viewGroup) {
		mContext = context;
		mViewGroup = viewGroup;
		CameraLockScreenDefault = (CameraLockScreenDefault) LayoutInflater.from(context).inflate(R.layout.camera_layout_default, viewGroup, false);
		return CameraLockScreenDefault;
	}

	public void closeLayout() {
		mViewGroup.removeView(this);
		clearFocus();
	}

	/**
	 * Calls buildCamera on the live instance when getInstance returns one, otherwise starts that
	 * activity as a new task with key_start set to camera.
	 */
	public void openCamera() {
		if (ControllOrStartSystemActivity.getInstance() != null) {
			ControllOrStartSystemActivity.getInstance().buildCamera();
		} else {
			Intent in = new Intent(mContext, ControllOrStartSystemActivity.class);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			in.putExtra("key_start", "camera");
			mContext.startActivity(in);
		}
	}

}
