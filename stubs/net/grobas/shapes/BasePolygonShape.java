// Stands in for net.grobas PolygonImageView's polygon shape base.
package net.grobas.shapes;

import android.graphics.Path;

public abstract class BasePolygonShape {

    // The outline of a shape with this many vertices around (cx, cy), radius r.
    public abstract Path getPath(int vertices, float cx, float cy, float r);

    // Moves or draws to the point at this angle (radians, 0 at the top) and radius.
    static void to(Path path, boolean first, float cx, float cy, float r, double angle) {
        float x = cx + (float) (r * Math.sin(angle));
        float y = cy - (float) (r * Math.cos(angle));
        if (first) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
    }
}
