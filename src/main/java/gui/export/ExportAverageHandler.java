package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to frame.doExportAverage; keeps no other state.
 */
final class ExportAverageHandler implements ActionListener {
    private DOGFrame frame;
    ExportAverageHandler(DOGFrame frame) {
        this.frame = frame;
    }
    public final void actionPerformed(ActionEvent e) {
        frame.doExportAverage(e);
    }
}
