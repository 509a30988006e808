package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/**
 * Applies the chooser's color to the domain dialog's color panel, then refreshes the preview.
 */
final class DomainColorChooserListener implements ActionListener {
    private JColorChooser chooser;
    private DomainPropertiesDialog owner;

    DomainColorChooserListener(DomainPropertiesDialog owner, JColorChooser chooser) {
        this.owner = owner;
        this.chooser = chooser;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        owner.colorPanel.setBackground(chooser.getColor());
        owner.updatePreview();
    }
}
