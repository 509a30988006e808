package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning ProteinDialog's panelSecondActionPerformed method.
 */
final class PanelSecondActionListener implements ActionListener {
    private ProteinDialog owner;
    PanelSecondActionListener(ProteinDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        owner.panelSecondActionPerformed(actionEvent);
    }
}
