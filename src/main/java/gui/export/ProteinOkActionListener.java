package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning ProteinDialog's okClicked method.
 */
final class ProteinOkActionListener implements ActionListener {
    private ProteinDialog owner;

    ProteinOkActionListener(ProteinDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        owner.okClicked(actionEvent);
    }
}
