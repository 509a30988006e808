package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning TextPropertiesDialog's okClicked method.
 */
final class TextOkActionListener implements ActionListener {
    private TextPropertiesDialog owner;

    TextOkActionListener(TextPropertiesDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        owner.okClicked(actionEvent);
    }
}
