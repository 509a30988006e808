/*
 * Forwards each action event unchanged to the frame's doZoomIn and holds nothing besides that
 * frame.
 */
package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZoomInHandler implements ActionListener {
    private DOGFrame frame;
    ZoomInHandler(DOGFrame frame) {
        this.frame = frame;
    }
    public final void actionPerformed(ActionEvent e) {
        frame.doZoomIn(e);
    }
}
