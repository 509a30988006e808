package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning DOGFrame's handleActionC method.
 */
final class DogFrameActionListenerC implements ActionListener {
    private DOGFrame frame;
    DogFrameActionListenerC(DOGFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.frame.handleActionC(actionEvent);
    }
}
