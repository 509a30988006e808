/*
 * Rebuilds the owning domain dialog's preview on every item event from the alignment combo box, so
 * the sample follows the selection.
 */
package gui.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AlignmentItemListener implements ItemListener {
    private DomainPropertiesDialog owner;

    AlignmentItemListener(DomainPropertiesDialog owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent itemEvent) {
        this.owner.updatePreview();
    }
}
