package gui;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Shows the program's windows, and turns colours into the hex text that SVG files hold.
 */
public final class DialogLauncher {

    private DialogLauncher() {
    }

    /**
     * Shows a frame or dialog over its owner; a modal dialog blocks until it is closed.
     */
    public static void launch(Window window) {
        window.setLocationRelativeTo(window.getOwner());
        window.setVisible(true);
    }

    /**
     * Shows a dialog opened on its own, and ends the program when it is closed.
     */
    public static void show(JDialog dialog) {
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent event) {
                System.exit(0);
            }
        });
        launch(dialog);
    }

    /**
     * "#RRGGBB" in upper case, e.g. "#00FFFF" for cyan.
     */
    public static String toHex(Color color) {
        return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
    }
}
