/*
 * Closes the owning domain dialog without assigning its result field, so this path never produces
 * a feature.
 */
package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DomainCancelActionListener implements ActionListener {
    private DomainPropertiesDialog owner;

    DomainCancelActionListener(DomainPropertiesDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.owner.dispose();
    }
}
