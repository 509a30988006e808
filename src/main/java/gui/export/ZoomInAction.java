/*
 * Swing action shown under the given name that calls owner.zoomIn each time it fires, never
 * reading the event.
 */
package gui.export;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ZoomInAction extends AbstractAction {
    private ExportableImage owner;

    ZoomInAction(ExportableImage owner, String name) {
        super(name);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        owner.zoomIn();
    }
}
