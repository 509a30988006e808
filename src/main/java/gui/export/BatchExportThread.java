package gui.export;

import java.io.File;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Renders every project chosen in the batch dialog into its export folder, each image named after
 * its project file, then says how many were written and which projects could not be exported.
 */
final class BatchExportThread extends Thread {
    private BatchOutputJDialog dialog;

    BatchExportThread(BatchOutputJDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        String format = String.valueOf(dialog.formatComboBox.getSelectedItem());
        String suffix = ".tiff";
        String imageFormat = "TIFF300dpi";
        if (format.equals("JPG (72dpi)")) {
            suffix = ".jpg";
            imageFormat = "JPG";
        } else if (format.equals("PNG (72dpi)")) {
            suffix = ".png";
            imageFormat = "PNG";
        } else if (format.equals("TIFF (600dpi)")) {
            imageFormat = "TIFF600dpi";
        } else if (format.equals("SVG (vector image)")) {
            suffix = ".svg";
            imageFormat = "SVG";
        }
        File folder = new File(dialog.exportFolderField.getText().trim());
        dialog.controller = new DiagramPanel();
        int written = 0;
        StringBuffer failed = new StringBuffer();
        for (Iterator i = dialog.selectedFiles.iterator(); i.hasNext();) {
            File project = (File) i.next();
            String name = project.getName();
            if (name.lastIndexOf('.') > 0) {
                name = name.substring(0, name.lastIndexOf('.'));
            }
            try {
                dialog.controller.open(project);
                dialog.controller.image.exportImage(dialog.pixelWidth, dialog.pixelHeight,
                        new File(folder, name + suffix).getPath(), imageFormat);
                written++;
            } catch (Exception e) {
                // An unreadable file, a bad item in it or a failed write skips this project only.
                failed.append("\n" + project.getName());
            }
        }
        String message = written + " image(s) written to " + folder.getPath();
        if (failed.length() > 0) {
            message += "\nCould not export:" + failed;
        }
        JOptionPane.showMessageDialog(dialog, message, "Batch Export", JOptionPane.INFORMATION_MESSAGE);
    }
}
