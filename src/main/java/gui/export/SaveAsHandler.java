package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to frame.doSaveAs; keeps no other state.
 */
final class SaveAsHandler implements ActionListener {
    private DOGFrame frame;
    SaveAsHandler(DOGFrame frame) {
        this.frame = frame;
    }
    public final void actionPerformed(ActionEvent e) {
        frame.doSaveAs(e);
    }
}
