/*
 * Forwards each action event unchanged to the frame's doViewOptions and holds nothing besides that
 * frame reference.
 */
package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewOptionsHandler implements ActionListener {
    private DOGFrame frame;
    ViewOptionsHandler(DOGFrame frame) {
        this.frame = frame;
    }
    public final void actionPerformed(ActionEvent e) {
        frame.doViewOptions(e);
    }
}
