/*
 * When the resolution changes, rewrites the width and height fields from the stored pixel size.
 * The pixel size itself stays the same, so the physical size shown follows the new resolution. In
 * the pix unit the fields simply show the pixel numbers again.
 */
package gui.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * 
 * Listener triggered, if resolution selection changes.
 *
 */
final class ResolutionItemListener implements ItemListener {

	private ExportImageDialog dialog;
	
	ResolutionItemListener(ExportImageDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * A selection change can deliver both a deselect and a select event. Each call reads the box's
	 * current selection, so both calls write the same text.
	 */
	public final void itemStateChanged(ItemEvent ie) {
		if (dialog.unitBox.getSelectedItem().equals("pix")) {
			dialog.widthField.setText(String.valueOf(dialog.pixelWidth));
			dialog.heightField.setText(String.valueOf(dialog.pixelHeight));
		} else if (dialog.unitBox.getSelectedItem().equals("cm")) {
			if (dialog.resolutionBox.getSelectedItem().equals("72 dpi")) {
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 72.0 * 2.54));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 72.0 * 2.54));
			} else if (dialog.resolutionBox.getSelectedItem().equals("300 dpi")) {
				// Example: 800 pixels at 300 dpi is 800 / 300 * 2.54 = 6.773…, shown as "6.77".
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 300.0 * 2.54));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 300.0 * 2.54));
			} else if (dialog.resolutionBox.getSelectedItem().equals("600 dpi")) {
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 600.0 * 2.54));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 600.0 * 2.54));
			}
		} else if (dialog.unitBox.getSelectedItem().equals("mm")) {
			if (dialog.resolutionBox.getSelectedItem().equals("72 dpi")) {
				// Example: 800 pixels at 72 dpi is 800 / 72 * 25.4 = 282.22… mm, shown as
				// "282.22".
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 72.0 * 25.4));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 72.0 * 25.4));
			} else if (dialog.resolutionBox.getSelectedItem().equals("300 dpi")) {
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 300.0 * 25.4));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 300.0 * 25.4));
			} else if (dialog.resolutionBox.getSelectedItem().equals("600 dpi")) {
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 600.0 * 25.4));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 600.0 * 25.4));
			}
		} else if (dialog.unitBox.getSelectedItem().equals("inch")) {
			if (dialog.resolutionBox.getSelectedItem().equals("72 dpi")) {
				// Example: 144 pixels at 72 dpi is shown as "2", since the formatter drops
				// trailing zeros.
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 72.0));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 72.0));
			} else if (dialog.resolutionBox.getSelectedItem().equals("300 dpi")) {
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 300.0));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 300.0));
			} else if (dialog.resolutionBox.getSelectedItem().equals("600 dpi")) {
				dialog.widthField.setText(dialog.formatter.format(dialog.pixelWidth / 600.0));
				dialog.heightField.setText(dialog.formatter.format(dialog.pixelHeight / 600.0));
			}
		}
	}
}
