/*
 * Lets the user pick an export target through a save chooser whose file filters depend on the
 * dialog's current resolution choice. The chosen path gets the suffix of the chosen filter if it
 * lacks one and is written into the dialog's file path field. Nothing opens while the image has no
 * rows. The path is only displayed here; the export listener reads it back from the field later.
 */
package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

import gui.ExtensionFileFilter;

/**
 * 
 * Listener for pressing the browse-button to select a file.
 * 
 * 
 */
final class BrowseButtonListener implements ActionListener {

	/**
	 * Dialog whose image, resolution box, last export path and file path field this listener reads
	 * and writes.
	 */
	private ExportImageDialog dialog;
	
	BrowseButtonListener(ExportImageDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent ae) {

		// Only open the chooser if there is something to export
		if (dialog.image.getRows().size() > 0) {
			// Starts from the last export path, which the export listener replaces after each
			// successful export.
			JFileChooser jFileChooser = new JFileChooser(dialog.lastExportPath);
			// With the all-files entry removed, the selected filter can only be one of the entries
			// added below, so the suffix checks after approval rely on their description prefixes.
			jFileChooser.setAcceptAllFileFilterUsed(false);
			// Setting proper entries in filefilter selector
			if (dialog.resolutionBox.getSelectedItem().equals("72 dpi")) {
				jFileChooser.addChoosableFileFilter(new ExtensionFileFilter("JPG",
						"JPG (*.JPG 72dpi)"));
				jFileChooser.addChoosableFileFilter(new ExtensionFileFilter("PNG",
						"PNG (*.PNG 72dpi)"));
			} else if (dialog.resolutionBox.getSelectedItem().equals("300 dpi")) {
				jFileChooser.addChoosableFileFilter(new ExtensionFileFilter(
						"TIFF", "TIFF (*.TIFF 300dpi)"));
			} else if (dialog.resolutionBox.getSelectedItem().equals("600 dpi")) {
				jFileChooser.addChoosableFileFilter(new ExtensionFileFilter(
						"TIFF", "TIFF (*.TIFF 600dpi)"));
			} else if (dialog.resolutionBox.getSelectedItem().equals(
					"vector image")) {
				jFileChooser.addChoosableFileFilter(new ExtensionFileFilter(
						"SVG", "SVG (*.SVG)"));
			}

			// Open SaveDialog
			int returnVal = jFileChooser.showSaveDialog(dialog);
			// Check if selection was successful
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// The suffix check ignores case. Example: "plot" with the PNG filter becomes
				// "plot.png", while "plot.PNG" is kept as typed.
				String filePath = jFileChooser.getSelectedFile().getPath();
				// Append the suffix of the chosen filter if it is missing
				if (jFileChooser.getFileFilter().getDescription().startsWith(
						"PNG")) {
					if (!filePath.toUpperCase().endsWith(".PNG"))
						filePath = filePath + ".png";
				} else if (jFileChooser.getFileFilter().getDescription()
						.startsWith("JPG")) {
					if (!filePath.toUpperCase().endsWith(".JPG"))
						filePath = filePath + ".jpg";
				} else if (jFileChooser.getFileFilter().getDescription()
						.startsWith("TIFF")) {
					if (!filePath.toUpperCase().endsWith(".TIFF"))
						filePath = filePath + ".tiff";
				} else if (jFileChooser.getFileFilter().getDescription()
						.startsWith("SVG")) {
					if (!filePath.toUpperCase().endsWith(".SVG"))
						filePath = filePath + ".svg";
				}
				// Show filename in textfield
				dialog.filePathField.setText(filePath);
			}
		}
	}

}
