package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to frame.doSaveSelectionAs; keeps no other state.
 */
final class SaveSelectionAsHandler implements ActionListener {
    private DOGFrame frame;
    SaveSelectionAsHandler(DOGFrame frame) {
        this.frame = frame;
    }
    public final void actionPerformed(ActionEvent e) {
        frame.doSaveSelectionAs(e);
    }
}
