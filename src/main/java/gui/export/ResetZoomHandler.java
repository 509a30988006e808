/*
 * Forwards each action event unchanged to the frame's doResetZoom and holds nothing besides that
 * frame reference.
 */
package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetZoomHandler implements ActionListener {
    private DOGFrame frame;
    ResetZoomHandler(DOGFrame frame) {
        this.frame = frame;
    }
    public final void actionPerformed(ActionEvent e) {
        frame.doResetZoom(e);
    }
}
