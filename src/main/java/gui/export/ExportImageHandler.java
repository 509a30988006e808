package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to frame.doExportImage; keeps no other state.
 */
final class ExportImageHandler implements ActionListener {
    private DOGFrame frame;
    ExportImageHandler(DOGFrame frame) {
        this.frame = frame;
    }
    public final void actionPerformed(ActionEvent e) {
        frame.doExportImage(e);
    }
}
