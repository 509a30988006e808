package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning DOGFrame's handleActionB method.
 */
final class DogFrameActionListenerB implements ActionListener {
    private DOGFrame frame;
    DogFrameActionListenerB(DOGFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        frame.handleActionB(actionEvent);
    }
}
