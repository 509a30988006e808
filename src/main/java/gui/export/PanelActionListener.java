package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning ProteinDialog's panelActionPerformed method.
 */
final class PanelActionListener implements ActionListener {
    private ProteinDialog owner;

    PanelActionListener(ProteinDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        owner.panelActionPerformed(actionEvent);
    }
}
