/*
 * Forwards each action event unchanged to the frame's doNew and holds nothing besides that frame.
 */
package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewActionHandler implements ActionListener {
    private DOGFrame frame;
    NewActionHandler(DOGFrame frame) {
        this.frame = frame;
    }
    public final void actionPerformed(ActionEvent e) {
        frame.doNew(e);
    }
}
