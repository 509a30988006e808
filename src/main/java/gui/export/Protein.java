package gui.export;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * One row of the diagram: a Protein feature as its bar, and the domains, sites and notes on it.
 */
final class Protein {
    /**
     * The bar a preview shows when no Protein feature is given, long enough for the samples at 10
     * and 30-40.
     */
    static final Feature SAMPLE = new Feature(FeatureType.Protein, 1, 50,
            "1#&%Hide#&%50#&%Hide#&%20#&%12", Color.lightGray);

    /**
     * Its name holds the six tokens drawRows reads: start, start placement, end, end placement,
     * weight and font size.
     */
    private Feature header;
    /**
     * Upward offset of the row from the panel centre, in unscaled pixels.
     */
    private int vertical;
    private LinkedList components = new LinkedList();
    private Annotation extra;

    Protein(Feature header) {
        this.header = header;
    }

    final Feature getHeader() {
        return header;
    }

    final void setHeader(Feature header) {
        this.header = header;
    }

    final String getLabel() {
        return header.getName();
    }

    final Color getColor() {
        return header.getColor();
    }

    final int getEnd() {
        return header.getEnd();
    }

    final int getVertical() {
        return vertical;
    }

    final void setVertical(int vertical) {
        this.vertical = vertical;
    }

    final LinkedList getComponents() {
        return components;
    }

    final Annotation getExtra() {
        return extra;
    }

    final void setExtra(Annotation extra) {
        this.extra = extra;
    }

    /**
     * A Protein feature in row becomes the header, or SAMPLE when there is none; every other
     * feature becomes a component.
     */
    final void setRows(LinkedList row) {
        header = SAMPLE;
        components = new LinkedList();
        for (Iterator i = row.iterator(); i.hasNext();) {
            Feature feature = (Feature) i.next();
            if (feature.getType() == FeatureType.Protein) {
                header = feature;
            } else {
                components.add(feature);
            }
        }
    }
}
