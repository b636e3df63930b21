package com.dradevik.lockscreen.lock.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Panel pulled down from the top. The first child is the panel and the second, an ImageView, is
 * its handle, laid out below it. Closed, both are moved up by the panel height, so only the handle
 * shows; dragging the handle moves them down, and on release they snap open or closed at half way.
 */
public class ToolbarPanelLayout extends RelativeLayout {
    private ToolbarPanelListener mListener;
    private View mPanel;
    private ImageView mHandle;
    // 0 is closed, 1 is open.
    private float mOffset;
    private float mDownY, mDownOffset;
    private boolean isDragging;

    public ToolbarPanelLayout(Context context) {
        super(context);
    }

    public ToolbarPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setToolbarPanelListener(ToolbarPanelListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must give the panel first and the handle second. Any other view as the second
        // child fails the ImageView cast.
        mPanel = getChildAt(0);
        mHandle = (ImageView) getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The closed position depends on the panel height, which may change on layout, so the
        // translation is applied again. For example, closed with a 400 px panel gives -400.
        moveTo(mOffset);
    }

    /**
     * Only a touch that starts on the handle is taken; any other touch goes to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The hit test shifts the handle's layout box by its translation, because the handle
            // is drawn moved up. With a 400 px panel closed, a handle laid out at 400 to 460 is
            // hit at 0 to 60.
            isDragging = mHandle != null && ev.getX() >= mHandle.getLeft() && ev.getX() < mHandle.getRight()
                    && ev.getY() >= mHandle.getTop() + mHandle.getTranslationY()
                    && ev.getY() < mHandle.getBottom() + mHandle.getTranslationY();
            mDownY = ev.getY();
            // The drag is measured from where it started, so the panel follows the finger from any
            // offset.
            mDownOffset = mOffset;
            // Keeps the lock pager from taking the drag as a page swipe.
            getParent().requestDisallowInterceptTouchEvent(isDragging);
        }
        // Returning true takes the rest of the gesture from the children.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging) {
            // Touches outside a drag are not consumed.
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Skips moves before the panel is measured, which also avoids dividing by zero.
                if (mPanel.getHeight() > 0) {
                    // For example, a 400 px panel dragged 100 px down from closed gives 0 + 100 /
                    // 400 = 0.25.
                    float offset = mDownOffset + (ev.getY() - mDownY) / mPanel.getHeight();
                    setOffset(Math.max(0, Math.min(1, offset)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // Exactly half way snaps open.
                setOffset(mOffset >= 0.5f ? 1 : 0);
                if (mListener != null) {
                    // After the snap, the offset is exactly 0 or 1, so comparing with == is exact.
                    if (mOffset == 1) {
                        mListener.onPanelOpened(mHandle, mPanel);
                    } else {
                        mListener.onPanelClosed(mHandle, mPanel);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void setOffset(float offset) {
        mOffset = offset;
        moveTo(offset);
        if (mListener != null) {
            // Called on every move and again on the snap.
            mListener.onPanelSlide(mHandle, mPanel, offset);
        }
    }

    private void moveTo(float offset) {
        if (mPanel != null && mHandle != null) {
            // For example, a 400 px panel at offset 0.25 gives -400 × 0.75 = -300.
            float y = -mPanel.getHeight() * (1 - offset);
            mPanel.setTranslationY(y);
            mHandle.setTranslationY(y);
        }
    }
}
