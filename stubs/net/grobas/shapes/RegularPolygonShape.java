// Stands in for net.grobas PolygonImageView's regular polygon shape.
package net.grobas.shapes;

import android.graphics.Path;

public class RegularPolygonShape extends BasePolygonShape {

    @Override
    public Path getPath(int vertices, float cx, float cy, float r) {
        Path path = new Path();
        for (int i = 0; i < vertices; i++) {
            to(path, i == 0, cx, cy, r, 2 * Math.PI * i / vertices);
        }
        path.close();
        return path;
    }
}
