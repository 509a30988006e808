package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to frame.doSave; keeps no other state.
 */
final class SaveHandler implements ActionListener {
    private DOGFrame frame;
    SaveHandler(DOGFrame frame) {
        this.frame = frame;
    }
    public final void actionPerformed(ActionEvent e) {
        frame.doSave(e);
    }
}
