package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning DOGFrame's handleActionE method.
 */
final class DogFrameActionListenerE implements ActionListener {
    private DOGFrame frame;
    DogFrameActionListenerE(DOGFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.frame.handleActionE(actionEvent);
    }
}
