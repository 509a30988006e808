package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning DOGFrame's handleActionA method.
 */
final class DogFrameActionListenerA implements ActionListener {
    private DOGFrame frame;
    DogFrameActionListenerA(DOGFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        frame.handleActionA(actionEvent);
    }
}
