// Stands in for the bcgdv connect-pattern library's ConnectPatternView: a 3x3 pattern lock view.
package com.bcgdv.asia.lib.connectpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ConnectPatternView extends View {

    public interface OnConnectPatternListener {
        void onPatternEntered(ArrayList<Integer> result);

        void onPatternAbandoned();

        void animateInStart();

        void animateInEnd();

        void animateOutStart();

        void animateOutEnd();
    }

    private final ArrayList<Integer> mPattern = new ArrayList<>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnConnectPatternListener mListener;
    private Drawable mNodeBackground;
    private List<Drawable> mImages;
    // False after animateOut: only the connected nodes are drawn.
    private boolean mShown = true;
    private float mTouchX, mTouchY;

    public ConnectPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnConnectPatternListener(OnConnectPatternListener listener) {
        mListener = listener;
    }

    // Node i draws images[i], or images[0] when there is one; connected nodes get node behind.
    public void setBackgroundbalaba(Drawable node, List<Drawable> images) {
        mNodeBackground = node;
        mImages = images;
        invalidate();
    }

    public void animateIn() {
        if (mListener != null) {
            mListener.animateInStart();
        }
        mShown = true;
        setVisibility(VISIBLE);
        invalidate();
        if (mListener != null) {
            mListener.animateInEnd();
        }
    }

    public void animateOut() {
        if (mListener != null) {
            mListener.animateOutStart();
        }
        mShown = false;
        invalidate();
        if (mListener != null) {
            mListener.animateOutEnd();
        }
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int node) {
        return (getWidth() - 3 * cell()) / 2 + (node % 3 + 0.5f) * cell();
    }

    private float centerY(int node) {
        return (getHeight() - 3 * cell()) / 2 + (node / 3 + 0.5f) * cell();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPattern.clear();
                // falls through: a press hit-tests like a move
            case MotionEvent.ACTION_MOVE:
                mTouchX = event.getX();
                mTouchY = event.getY();
                for (int i = 0; i < 9; i++) {
                    if (Math.hypot(mTouchX - centerX(i), mTouchY - centerY(i)) < cell() / 3
                            && !mPattern.contains(i)) {
                        mPattern.add(i);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                ArrayList<Integer> result = new ArrayList<>(mPattern);
                mPattern.clear();
                invalidate();
                if (mListener != null) {
                    if (result.size() >= 2) {
                        mListener.onPatternEntered(result);
                    } else {
                        mListener.onPatternAbandoned();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPattern.clear();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < mPattern.size(); i++) {
            canvas.drawLine(centerX(mPattern.get(i - 1)), centerY(mPattern.get(i - 1)),
                    centerX(mPattern.get(i)), centerY(mPattern.get(i)), mLinePaint);
        }
        if (!mPattern.isEmpty()) {
            int last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mLinePaint);
        }
        float radius = cell() / 3;
        for (int i = 0; i < 9; i++) {
            boolean connected = mPattern.contains(i);
            if (!mShown && !connected) {
                continue;
            }
            if (connected) {
                drawNode(canvas, mNodeBackground, i, radius * 1.3f);
            }
            if (mImages != null && !mImages.isEmpty()) {
                drawNode(canvas, mImages.get(mImages.size() == 1 ? 0 : i), i, radius);
            }
        }
    }

    private void drawNode(Canvas canvas, Drawable drawable, int node, float radius) {
        if (drawable != null) {
            drawable.setBounds((int) (centerX(node) - radius), (int) (centerY(node) - radius),
                    (int) (centerX(node) + radius), (int) (centerY(node) + radius));
            drawable.draw(canvas);
        }
    }
}
