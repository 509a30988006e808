package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning DOGFrame's handleActionD method.
 */
final class DogFrameActionListenerD implements ActionListener {
    private DOGFrame frame;
    DogFrameActionListenerD(DOGFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.frame.handleActionD(actionEvent);
    }
}
