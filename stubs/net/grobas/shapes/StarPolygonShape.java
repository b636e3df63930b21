// Stands in for net.grobas PolygonImageView's star shape.
package net.grobas.shapes;

import android.graphics.Path;

public class StarPolygonShape extends BasePolygonShape {

    private final float mInnerScale;
    private final boolean mConcave;

    // Inner points sit at innerScale of the radius; concave bows the edges in as curves.
    public StarPolygonShape(float innerScale, boolean concave) {
        mInnerScale = innerScale;
        mConcave = concave;
    }

    @Override
    public Path getPath(int vertices, float cx, float cy, float r) {
        Path path = new Path();
        double step = Math.PI / vertices;
        to(path, true, cx, cy, r, 0);
        for (int i = 0; i < vertices; i++) {
            double inner = (2 * i + 1) * step;
            double next = (2 * i + 2) * step;
            if (mConcave) {
                float ri = r * mInnerScale;
                path.quadTo(cx + (float) (ri * Math.sin(inner)), cy - (float) (ri * Math.cos(inner)),
                        cx + (float) (r * Math.sin(next)), cy - (float) (r * Math.cos(next)));
            } else {
                to(path, false, cx, cy, r * mInnerScale, inner);
                to(path, false, cx, cy, r, next);
            }
        }
        path.close();
        return path;
    }
}
