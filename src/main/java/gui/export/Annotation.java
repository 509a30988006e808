package gui.export;

import java.awt.geom.Rectangle2D;

/**
 * Hit box of a drawn row or item, in the centre-origin coordinates of drawRows.
 */
final class Annotation {
    private Rectangle2D.Double box = new Rectangle2D.Double();

    /**
     * A box that contains nothing.
     */
    Annotation() {
    }

    /**
     * The corners may come in either order, as drawSite passes the lower y first.
     */
    Annotation(double x1, double y1, double x2, double y2) {
        box.setFrameFromDiagonal(x1, y1, x2, y2);
    }

    final boolean contains(double x, double y) {
        return box.contains(x, y);
    }
}
