/*
 * On any mouse press over the domain dialog's color panel, opens a modal color chooser that starts
 * at the panel's current color. OK is handled by a DomainColorChooserListener given the dialog and
 * chooser; cancel has no listener, so cancelling leaves the color as it was.
 */
package gui.export;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

import gui.DialogLauncher;

final class DomainColorMousePressAdapter extends MouseAdapter {
    private DomainPropertiesDialog owner;

    DomainColorMousePressAdapter(DomainPropertiesDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mousePressed(MouseEvent mouseEvent) {
        JColorChooser chooser = new JColorChooser();
        chooser.setColor(owner.colorPanel.getBackground());
        JDialog dialog = JColorChooser.createDialog(this.owner, "Color Choose", true, chooser,
                new DomainColorChooserListener(owner, chooser), null);
        DialogLauncher.launch(dialog);

    }
}
