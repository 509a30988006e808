/*
 * Copies the color currently picked in the chooser into the owning protein dialog's color panel,
 * then asks that dialog to redraw its preview so the new color shows.
 */
package gui.export;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class ColorChooserActionListener implements ActionListener {
    private JColorChooser chooser;
    private ProteinDialog owner;
    ColorChooserActionListener(ProteinDialog owner, JColorChooser chooser) {
        this.owner = owner;
        this.chooser = chooser;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        Color color = chooser.getColor();
        owner.colorPanel.setBackground(color);
        owner.updatePreview();
    }
}
