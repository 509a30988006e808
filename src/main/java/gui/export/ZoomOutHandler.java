/*
 * Forwards each action event unchanged to the frame's doZoomOut and holds nothing besides that
 * frame.
 */
package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZoomOutHandler implements ActionListener {
    private DOGFrame frame;
    ZoomOutHandler(DOGFrame frame) {
        this.frame = frame;
    }
    public final void actionPerformed(ActionEvent e) {
        frame.doZoomOut(e);
    }
}
