/*
 * Holds one labeled span from start to end with a kind, name, color and optional attached
 * annotation. After construction only the bounds and the attachment can change. A clone can be
 * moved on its own, and toString renders the feature as one tab-separated line.
 */
package gui.export;

import java.awt.Color;
import java.util.StringTokenizer;

final class Feature implements Cloneable {
    private FeatureType type;
    private int start, end;
    private String name;
    private Color color;
    private Annotation attachment;

    /**
     * Leaves every field null or zero until it is set.
     */
    Feature() {}

    public Feature(FeatureType type, int start, int end, String name, Color color) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.name = name;
        this.color = color;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public final int getStart() {
        return start;
    }

    public final void setStart(int start) {
        this.start = start;
    }

    public final int getEnd() {
        return end;
    }

    public final void setEnd(int end) {
        this.end = end;
    }

    final FeatureType getType() {
        return type;
    }

    final String getName() {
        return name;
    }

    final Color getColor() {
        return color;
    }

    /**
     * The fields of the name, split at each whole "#&%", so that a field may itself hold '#', '&'
     * or '%'.
     */
    final StringTokenizer getTokens() {
        return new StringTokenizer(name.replace("#&%", "\n"), "\n");
    }

    final Annotation getAttachment() {
        return attachment;
    }

    final void setAttachment(Annotation attachment) {
        this.attachment = attachment;
    }

    @Override
    public final String toString() {
        // Color prints as red,green,blue, so a pure red Site gives Site, the name, 255,0,0 and the
        // attachment, separated by tabs.
        return type + "\t" + name + "\t" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "\t" + attachment;
    }
}
