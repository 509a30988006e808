/*
 * When the unit changes, shows the stored pixel size in the new unit at the current resolution and
 * updates the unit label beside the height field. The pixel values themselves are never changed
 * here, so switching back and forth between units does not drift the export size.
 */
package gui.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * 
 * Listener triggered, when unit selection changes.
 *
 */
final class UnitItemListener implements ItemListener {
	
	private ExportImageDialog dialog;
	
	UnitItemListener(ExportImageDialog dialog) {
		this.dialog = dialog;
	}

	public final void itemStateChanged(ItemEvent ie) {
		// The pixel numbers are shown unconverted, whatever resolution is selected.
		if (dialog.unitBox.getSelectedItem().equals("pix")) {
			dialog.widthField.setText(String.valueOf(dialog.pixelWidth));
			dialog.heightField.setText(String.valueOf(dialog.pixelHeight));
			// The label is set in every unit branch, after the fields.
			dialog.unitLabel.setText(" pix");
		} else if (dialog.unitBox.getSelectedItem().equals("cm")) {
			if (dialog.resolutionBox.getSelectedItem().equals("72 dpi")) {
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 72.0 * 2.54));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 72.0 * 2.54));
			} else if (dialog.resolutionBox.getSelectedItem().equals("300 dpi")) {
				// Example: a 1200-pixel width at 300 dpi is 1200 / 300 * 2.54 = 10.16 cm.
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 300.0 * 2.54));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 300.0 * 2.54));
			} else if (dialog.resolutionBox.getSelectedItem().equals("600 dpi")) {
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 600.0 * 2.54));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 600.0 * 2.54));
			}
			dialog.unitLabel.setText(" cm");
		} else if (dialog.unitBox.getSelectedItem().equals("mm")) {
			if (dialog.resolutionBox.getSelectedItem().equals("72 dpi")) {
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 72.0 * 25.4));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 72.0 * 25.4));
			} else if (dialog.resolutionBox.getSelectedItem().equals("300 dpi")) {
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 300.0 * 25.4));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 300.0 * 25.4));
			} else if (dialog.resolutionBox.getSelectedItem().equals("600 dpi")) {
				// Example: 600 pixels at 600 dpi is 25.4 mm, shown as "25.4".
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 600.0 * 25.4));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 600.0 * 25.4));
			}
			dialog.unitLabel.setText(" mm");
		} else if (dialog.unitBox.getSelectedItem().equals("inch")) {
			if (dialog.resolutionBox.getSelectedItem().equals("72 dpi")) {
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 72.0));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 72.0));
			} else if (dialog.resolutionBox.getSelectedItem().equals("300 dpi")) {
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 300.0));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 300.0));
			} else if (dialog.resolutionBox.getSelectedItem().equals("600 dpi")) {
				// Example: 1200 pixels at 600 dpi is shown as "2" inches.
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 600.0));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 600.0));
			}
			dialog.unitLabel.setText(" inch");
		}
	}
}
