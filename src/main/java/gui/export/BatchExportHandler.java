package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning DOGFrame's doBatchExport method.
 */
final class BatchExportHandler implements ActionListener {
    private DOGFrame frame;
    BatchExportHandler(DOGFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        frame.doBatchExport(actionEvent);
    }
}
