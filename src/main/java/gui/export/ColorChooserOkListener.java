package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/**
 * Applies the chooser's color to the site dialog's color panel, then refreshes the preview.
 */
final class ColorChooserOkListener implements ActionListener {
    private JColorChooser chooser;
    private TextPropertiesDialog owner;

    ColorChooserOkListener(TextPropertiesDialog owner, JColorChooser chooser) {
        this.owner = owner;
        this.chooser = chooser;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        owner.colorPanel.setBackground(chooser.getColor());
        owner.updatePreview();
    }
}
