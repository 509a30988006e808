/*
 * After each key release in the width field, sets the height field to three quarters of the width.
 * It then recomputes the dialog's pixel size from both values in the current unit and resolution.
 * Text that does not parse as a number, including an empty field, leaves the fields and the pixel
 * size as they were.
 */
package gui.export;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * 
 * Listener triggered if width field changes
 *
 */
final class WidthKeyListener extends KeyAdapter {

	private ExportImageDialog dialog;

	WidthKeyListener(ExportImageDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void keyReleased(KeyEvent ke) {
		try {
			double width;
			double height;
			width = Double.parseDouble(dialog.widthField.getText());
			// Fixed 4:3 ratio, regardless of the image's own proportions. Example: a width of 800
			// gives a height of 600.
			height = width * 3 / 4;
			dialog.heightField.setText(dialog.formatter.format(height));

			// For a vector image the typed numbers are taken as pixels, whatever unit is shown.
			if (dialog.unitBox.getSelectedItem().equals("pix") || dialog.resolutionBox.getSelectedItem().equals("vector image")) {
				// The int cast truncates. Example: width 801 gives height 600.75, which is shown
				// as "600.75" and stored as 600.
				dialog.pixelWidth = (int) width;
				dialog.pixelHeight = (int) height;
			} else {
				if (dialog.unitBox.getSelectedItem().equals("cm")) {
					if (dialog.resolutionBox.getSelectedItem().equals("72 dpi")) {
						dialog.pixelWidth = (int) (width * 72 / 2.54);
						dialog.pixelHeight = (int) (height * 72 / 2.54);
					} else if (dialog.resolutionBox.getSelectedItem().equals("300 dpi")) {
						dialog.pixelWidth = (int) (width * 300 / 2.54);
						dialog.pixelHeight = (int) (height * 300 / 2.54);
					} else if (dialog.resolutionBox.getSelectedItem().equals("600 dpi")) {
						dialog.pixelWidth = (int) (width * 600 / 2.54);
						dialog.pixelHeight = (int) (height * 600 / 2.54);
					}
				} else if (dialog.unitBox.getSelectedItem().equals("mm")) {
					if (dialog.resolutionBox.getSelectedItem().equals("72 dpi")) {
						// Example in mm at 72 dpi: width 100 gives height 75, so pixelWidth is
						// (int)(7200 / 25.4) = 283 and pixelHeight is (int)(5400 / 25.4) = 212.
						dialog.pixelWidth = (int) (width * 72 / 25.4);
						dialog.pixelHeight = (int) (height * 72 / 25.4);
					} else if (dialog.resolutionBox.getSelectedItem().equals("300 dpi")) {
						dialog.pixelWidth = (int) (width * 300 / 25.4);
						dialog.pixelHeight = (int) (height * 300 / 25.4);
					} else if (dialog.resolutionBox.getSelectedItem().equals("600 dpi")) {
						dialog.pixelWidth = (int) (width * 600 / 25.4);
						dialog.pixelHeight = (int) (height * 600 / 25.4);
					}
				} else if (dialog.unitBox.getSelectedItem().equals("inch")) {
					if (dialog.resolutionBox.getSelectedItem().equals("72 dpi")) {
						// Example: width 2 inches at 72 dpi gives height 1.5, so the pixel size is
						// 144 by 108.
						dialog.pixelWidth = (int) (width * 72);
						dialog.pixelHeight = (int) (height * 72);
					} else if (dialog.resolutionBox.getSelectedItem().equals("300 dpi")) {
						dialog.pixelWidth = (int) (width * 300);
						dialog.pixelHeight = (int) (height * 300);
					} else if (dialog.resolutionBox.getSelectedItem().equals("600 dpi")) {
						dialog.pixelWidth = (int) (width * 600);
						dialog.pixelHeight = (int) (height * 600);
					}
				}
			}
		} catch (NumberFormatException nfe) {
			// ignore input that is not a number
		}
	}
}
