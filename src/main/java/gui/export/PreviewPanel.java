package gui.export;

import java.awt.Graphics;
import java.awt.Insets;
import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The item dialogs' preview: draws the sample row through an ExportableImage of its own, sized to
 * the panel inside its border.
 */
final class PreviewPanel extends JPanel {
    /**
     * The one sample row that every preview shows. The dialogs give it their sample items.
     */
    static Protein view = new Protein(Protein.SAMPLE);

    private ExportableImage image = new ExportableImage();

    PreviewPanel() {
        LinkedList rows = new LinkedList();
        rows.add(view);
        image.setRows(rows);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Insets insets = getInsets();
        int width = getWidth() - insets.left - insets.right;
        int height = getHeight() - insets.top - insets.bottom;
        // The bar spans 600 pixels at scale 1; the rest leaves room for its end numbers.
        image.setView(width, height, width / 660f);
        SwingUtilities.paintComponent(g, image, this, insets.left, insets.top, width, height);
    }
}
