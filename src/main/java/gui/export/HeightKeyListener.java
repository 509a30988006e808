/*
 * After each key release in the height field, sets the width field to four thirds of the height.
 * It then recomputes the dialog's pixel size from both values in the current unit and resolution.
 * Text that does not parse as a number, including an empty field, leaves the fields and the pixel
 * size as they were.
 */
package gui.export;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * 
 * Listener triggered if height field value is changed.
 *
 */
final class HeightKeyListener extends KeyAdapter {
	private ExportImageDialog dialog;
	
	HeightKeyListener(ExportImageDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	public final void keyReleased(KeyEvent ke) {
		try {
			double height;
			double width;
			height = Double.parseDouble(dialog.heightField.getText());
			// Fixed 4:3 ratio, regardless of the image's own proportions. Example: a height of 600
			// gives a width of 800.
			width = height * 4 / 3;
			dialog.widthField.setText(dialog.formatter.format(width));

			// For a vector image the typed numbers are taken as pixels, whatever unit is shown.
			if (dialog.unitBox.getSelectedItem().equals("pix") || dialog.resolutionBox.getSelectedItem().equals("vector image")) {
				// The int cast truncates. Example: height 451 gives width 601.333…, which is shown
				// as "601.33" and stored as 601.
				dialog.pixelWidth = (int) width;
				dialog.pixelHeight = (int) height;
			} else {
				if (dialog.unitBox.getSelectedItem().equals("cm")) {
					if (dialog.resolutionBox.getSelectedItem().equals("72 dpi")) {
						dialog.pixelWidth = (int) (width * 72 / 2.54);
						dialog.pixelHeight = (int) (height * 72 / 2.54);
					} else if (dialog.resolutionBox.getSelectedItem().equals("300 dpi")) {
						// Example in cm at 300 dpi: height 3 gives width 4, so pixelWidth is
						// (int)(1200 / 2.54) = 472 and pixelHeight is (int)(900 / 2.54) = 354.
						dialog.pixelWidth = (int) (width * 300 / 2.54);
						dialog.pixelHeight = (int) (height * 300 / 2.54);
					} else if (dialog.resolutionBox.getSelectedItem().equals("600 dpi")) {
						dialog.pixelWidth = (int) (width * 600 / 2.54);
						dialog.pixelHeight = (int) (height * 600 / 2.54);
					}
				} else if (dialog.unitBox.getSelectedItem().equals("mm")) {
					if (dialog.resolutionBox.getSelectedItem().equals("72 dpi")) {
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
