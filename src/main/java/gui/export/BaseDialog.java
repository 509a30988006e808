package gui.export;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Modal dialog that creates or edits one item of the diagram.
 */
abstract class BaseDialog extends JDialog {

    BaseDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
    }

    /**
     * The item made by OK, or null until OK succeeds.
     */
    abstract Feature getResult();

    /**
     * Fills the fields from a stored item, for editing.
     */
    abstract void loadItem(Feature feature);
}
