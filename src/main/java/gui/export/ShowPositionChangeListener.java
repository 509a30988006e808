/*
 * Rebuilds the owning text dialog's preview on every change event from the show-position check
 * box, so the sample follows it.
 */
package gui.export;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ShowPositionChangeListener implements ChangeListener {
    private TextPropertiesDialog owner;

    ShowPositionChangeListener(TextPropertiesDialog owner) {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent changeEvent) {
        owner.updatePreview();
    }
}
