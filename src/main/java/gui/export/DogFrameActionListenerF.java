package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning DOGFrame's handleActionF method.
 */
final class DogFrameActionListenerF implements ActionListener {
    private DOGFrame frame;
    DogFrameActionListenerF(DOGFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.frame.handleActionF(actionEvent);
    }
}
