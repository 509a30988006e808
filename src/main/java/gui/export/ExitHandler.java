package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning DOGFrame's doExit method.
 */
final class ExitHandler implements ActionListener {
    private DOGFrame frame;
    ExitHandler(DOGFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.frame.doExit(actionEvent);
    }
}
