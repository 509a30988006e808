package gui.export;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Mirror of ZoomInAction that calls owner.zoomOut; the event itself is never read.
 */
final class ZoomOutAction extends AbstractAction {
    private ExportableImage owner;

    ZoomOutAction(ExportableImage owner, String name) {
        super(name);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        owner.zoomOut();
    }
}
