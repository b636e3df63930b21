// Stands in for net.grobas PolygonImageView's paper shape.
package net.grobas.shapes;

import android.graphics.Path;

public class PaperPolygonShape extends BasePolygonShape {

    private final int mEvenTurn;
    private final int mOddTurn;

    // A polygon whose even and odd vertices are turned by these angles (degrees), like cut paper.
    public PaperPolygonShape(int evenTurn, int oddTurn) {
        mEvenTurn = evenTurn;
        mOddTurn = oddTurn;
    }

    @Override
    public Path getPath(int vertices, float cx, float cy, float r) {
        Path path = new Path();
        for (int i = 0; i < vertices; i++) {
            double turn = Math.toRadians(i % 2 == 0 ? mEvenTurn : mOddTurn);
            to(path, i == 0, cx, cy, r, 2 * Math.PI * i / vertices + turn);
        }
        path.close();
        return path;
    }
}
