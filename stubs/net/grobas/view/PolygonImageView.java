// Stands in for net.grobas PolygonImageView: an ImageView clipped to a polygon.
package net.grobas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;

import net.grobas.shapes.BasePolygonShape;
import net.grobas.shapes.RegularPolygonShape;

public class PolygonImageView extends ImageView {

    // Draws the border and the shadow under the image; rounds the corners of the outline.
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint();
    private final Path mPath = new Path();
    private BasePolygonShape mShape = new RegularPolygonShape();
    private int mVertices = 5;
    private float mBorderWidth;
    private float mShadowSize;

    public PolygonImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        mBorderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void setVertices(int vertices) {
        mVertices = vertices;
        invalidate();
    }

    public void setCornerRadius(float radius) {
        mCornerPaint.setPathEffect(new CornerPathEffect(radius));
        invalidate();
    }

    public void setPolygonShape(BasePolygonShape shape) {
        mShape = shape;
        invalidate();
    }

    public void addBorder(float width, int color) {
        mBorderWidth = width;
        mBorderPaint.setStrokeWidth(2 * width);
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void addBorderResource(float width, int colorRes) {
        addBorder(width, getResources().getColor(colorRes));
    }

    public void addShadow(float radius, float dx, float dy, int color) {
        mShadowSize = radius + Math.max(Math.abs(dx), Math.abs(dy));
        mBorderPaint.setShadowLayer(radius, dx, dy, color);
        invalidate();
    }

    public void addShadowResource(float radius, float dx, float dy, int colorRes) {
        addShadow(radius, dx, dy, getResources().getColor(colorRes));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - mBorderWidth - mShadowSize;
        if (r <= 0) {
            return;
        }
        mPath.reset();
        mCornerPaint.getFillPath(mShape.getPath(mVertices, cx, cy, r), mPath);
        if (mBorderWidth > 0 || mShadowSize > 0) {
            canvas.drawPath(mPath, mBorderPaint);
        }
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
