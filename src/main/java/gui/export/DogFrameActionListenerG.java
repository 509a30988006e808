package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning DOGFrame's handleActionG method.
 */
final class DogFrameActionListenerG implements ActionListener {
    private DOGFrame frame;
    DogFrameActionListenerG(DOGFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.frame.handleActionG(actionEvent);
    }
}
