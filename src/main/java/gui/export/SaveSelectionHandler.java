package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to frame.doSaveSelection; keeps no other state.
 */
final class SaveSelectionHandler implements ActionListener {
    private DOGFrame frame;
    SaveSelectionHandler(DOGFrame frame) {
        this.frame = frame;
    }
    public final void actionPerformed(ActionEvent e) {
        frame.doSaveSelection(e);
    }
}
