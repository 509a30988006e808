package gui.export;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Mirror of PrimaryAction that calls owner.zoomOut; the event itself is never read.
 */
final class SecondaryAction extends AbstractAction {
    private ExportableImage owner;

    SecondaryAction(ExportableImage owner, String name) {
        super(name);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        owner.zoomOut();
    }
}
