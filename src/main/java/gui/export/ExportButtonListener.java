/*
 * Validates the width, height and file path fields, then writes the image in the format chosen by
 * the resolution box. All validation errors are gathered into one message shown in a single error
 * dialog. When the input is valid, it adds a missing suffix to the path, then creates the file or
 * asks before overwriting it. It then calls exportImage with the pixel size held by the dialog. On
 * success it stores the path as the dialog's lastExportPath.
 */
package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * 
 * Listener to export button.
 *
 */
final class ExportButtonListener implements ActionListener {
	private ExportImageDialog dialog;
	
	ExportButtonListener(ExportImageDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent ae) {

		// Validate input
		InputValidator validator = new InputValidator();
		// The two size fields are only checked for being positive numbers. The size actually
		// exported is pixelWidth and pixelHeight, which the key, unit and resolution listeners
		// keep up to date.
		boolean widthGiven = validator.isPositiveNumber(dialog.widthField);

		validator = new InputValidator();
		boolean heightGiven = validator.isPositiveNumber(dialog.heightField);
		
		validator = new InputValidator();
		boolean filePathEmpty = validator.isEmpty(dialog.filePathField);

		StringBuffer errorMessage = new StringBuffer();
		if (filePathEmpty)
			errorMessage.append("Export File : Please choose an export file\n");
		if (!widthGiven)
			errorMessage.append("Width : should be a positive number \n");
		if (!heightGiven)
			errorMessage.append("Height : should be a positive number \n");

		// Export runs only when all three checks pass. Otherwise every failed check adds its line;
		// an empty path with width "abc" shows two lines.
		if (!filePathEmpty && widthGiven && heightGiven) {
			// check whether filePath already exists
			String filePath = dialog.filePathField.getText();
			// The format follows the resolution, not the chooser filter. A missing suffix is added
			// first, so that the file checked here is the one written. At 72 dpi a path ending in
			// "png" in any case is written as PNG; anything else is written as JPG.
			Object resolution = dialog.resolutionBox.getSelectedItem();
			// Example: "out" at 300 dpi becomes "out.tiff", and "out.png" at 300 dpi becomes
			// "out.png.tiff".
			if (resolution.equals("72 dpi") && !filePath.toLowerCase().endsWith("png")
					&& !filePath.toUpperCase().endsWith(".JPG"))
				filePath += ".jpg";
			else if ((resolution.equals("300 dpi") || resolution.equals("600 dpi"))
					&& !filePath.toUpperCase().endsWith(".TIFF"))
				filePath += ".tiff";
			else if (resolution.equals("vector image") && !filePath.toUpperCase().endsWith(".SVG"))
				filePath += ".svg";
			File file = new File(filePath);
			// A newly created file goes ahead without asking.
			int errorSelected = JOptionPane.YES_OPTION;

			// If creating the file fails, the error is only logged and the export below is still
			// tried.
			if (!file.exists())
				try {
					file.createNewFile();
				} catch (IOException ex) {
					Logger.getLogger(ExportImageDialog.class.getName()).log(
							Level.SEVERE, null, ex);
				}
			else
				errorSelected = JOptionPane.showConfirmDialog(dialog,
						"Image file already exists.Would you like to overwrite it?",
						"Warning", JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, null);

			// Choosing No or closing the overwrite question ends the action with nothing written
			// and lastExportPath unchanged.
			if (errorSelected == JOptionPane.YES_OPTION) {
				try {
					if (dialog.resolutionBox.getSelectedItem().equals("72 dpi")) {
						if (filePath.toLowerCase().endsWith("png"))
							dialog.image.exportImage(dialog.pixelWidth, dialog.pixelHeight,
									filePath, "PNG");
						else
							dialog.image.exportImage(dialog.pixelWidth, dialog.pixelHeight,
									filePath, "JPG");
					} else if (dialog.resolutionBox.getSelectedItem().equals(
							"300 dpi")) {
						dialog.image.exportImage(dialog.pixelWidth, dialog.pixelHeight,
								filePath, "TIFF300dpi");
					} else if (dialog.resolutionBox.getSelectedItem().equals(
							"600 dpi")) {
						dialog.image.exportImage(dialog.pixelWidth, dialog.pixelHeight,
								filePath, "TIFF600dpi");
					} else if (dialog.resolutionBox.getSelectedItem().equals(
							"vector image")) {
						dialog.image.exportImage(dialog.pixelWidth, dialog.pixelHeight,
								filePath, "SVG");
					}
					// Set only after exportImage returns without an IOException. The browse
					// listener opens its next chooser from this path.
					dialog.lastExportPath = filePath;
					JOptionPane.showMessageDialog(dialog, "Image export to  "
							+ dialog.lastExportPath + "  successfully !");
				} catch (IOException ex) {
					JOptionPane.showMessageDialog(dialog, "Image export to  " + filePath
							+ "  failed: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		} else {
			// Shown through a confirm dialog with a single default option; the returned choice is
			// not used.
			JOptionPane.showConfirmDialog(dialog, errorMessage.toString(),
					"Parameter Error", JOptionPane.DEFAULT_OPTION,
					JOptionPane.ERROR_MESSAGE, null);
		}
	}
}
