package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning DOGFrame's doEditItem method.
 */
final class EditItemHandler implements ActionListener {
    private DOGFrame frame;
    EditItemHandler(DOGFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.frame.doEditItem(actionEvent);
    }
}
