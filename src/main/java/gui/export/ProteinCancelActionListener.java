package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning ProteinDialog's cancelClicked method.
 */
final class ProteinCancelActionListener implements ActionListener {
    private ProteinDialog owner;
    ProteinCancelActionListener(ProteinDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        owner.cancelClicked(actionEvent);
    }
}
