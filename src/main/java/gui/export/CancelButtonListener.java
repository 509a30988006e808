/*
 * Closes the export dialog without exporting, the same result as the window close box given
 * DISPOSE_ON_CLOSE.
 */
package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Listener for pressing the cancel button.
 *
 */
final class CancelButtonListener implements ActionListener {
	private ExportImageDialog dialog;
	
	CancelButtonListener(ExportImageDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent ae) {
		dialog.dispose();
	}
}
