package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning DOGFrame's doOpen method.
 */
final class OpenHandler implements ActionListener {
    private DOGFrame frame;
    OpenHandler(DOGFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        frame.doOpen(actionEvent);
    }
}
