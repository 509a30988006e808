/*
 * Rebuilds the owning domain dialog's preview on every item event from the start-direction combo
 * box, so the sample follows it.
 */
package gui.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class StartDirectionItemListener implements ItemListener {
    private DomainPropertiesDialog owner;
    StartDirectionItemListener(DomainPropertiesDialog owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent itemEvent) {
        owner.updatePreview();
    }
}
