package gui.export;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.LinkedList;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows from a test: finds what a modal dialog shows and answers it, so
 * nothing waits for a person.
 */
final class Gui {

    static void onEdt(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }

    /**
     * Runs an action that opens a modal window, without waiting for it.
     */
    static void later(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * The first component of the type in a showing window, waiting up to ten seconds for one.
     */
    static <T extends Component> T showing(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                T found = window.isShowing() ? find(window, type) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " is showing");
    }

    static <T extends Component> T find(Component component, Class<T> type) {
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static AbstractButton button(Container container, String text) {
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            AbstractButton found = child instanceof Container ? button((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Closes the showing message box with the given answer and returns its message.
     */
    static String answer(int value) throws Exception {
        JOptionPane pane = showing(JOptionPane.class);
        onEdt(() -> pane.setValue(value));
        onEdt(() -> { });
        return String.valueOf(pane.getMessage());
    }

    /**
     * A row of ExportableImage from 0 to 100 with the given items, placements written as drawRows
     * reads them.
     */
    static Protein row(int vertical, java.awt.Color color, Feature... items) {
        Protein protein = new Protein(new Feature(FeatureType.Protein, 0, 100,
                "0#&%Down#&%100#&%Down#&%20#&%12", color));
        protein.setVertical(vertical);
        for (Feature item : items) {
            protein.getComponents().add(item);
        }
        return protein;
    }

    /**
     * Paints the rows on a 720 x 540 image, as the window does; this records the hit boxes.
     */
    static ExportableImage paint(Protein... rows) {
        ExportableImage image = new ExportableImage();
        LinkedList list = new LinkedList();
        for (Protein row : rows) {
            list.add(row);
        }
        image.setRows(list);
        image.paint(new BufferedImage(720, 540, BufferedImage.TYPE_INT_RGB).getGraphics());
        return image;
    }
}
