/*
 * Runs DOGFrame's menu handlers the way a user would. Each dialog a handler opens is found with
 * showing, filled in on the event thread, and confirmed. The add helper does this for item dialogs
 * and choose does it for file choosers. One test adds proteins and items, edits a domain, then
 * saves, clears and reopens the diagram and checks that it survived. The other test checks the
 * zoom steps and the view options dialog, including one refused value.
 */
package gui.export;

import static gui.export.Gui.answer;
import static gui.export.Gui.button;
import static gui.export.Gui.later;
import static gui.export.Gui.onEdt;
import static gui.export.Gui.showing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window's menu handlers, as a user runs them.
 */
class FrameTest {
    @TempDir
    Path dir;

    /**
     * Runs a handler that opens the dialog, fills it through fill, and clicks its OK.
     */
    private static <T extends BaseDialog> void add(Runnable handler, Class<T> type, Consumer<T> fill)
            throws Exception {
        // The handler runs through later, so the test thread can wait for the dialog it opens.
        later(handler);
        T dialog = showing(type);
        // The fields are filled and OK is clicked in one task on the event thread, and the next
        // empty task is run before any assertion.
        onEdt(() -> {
            fill.accept(dialog);
            button(dialog, "OK").doClick();
        });
        onEdt(() -> { });
    }

    /**
     * Picks the file in whichever JFileChooser is showing and approves it, just as pressing the
     * approve button would.
     */
    private static void choose(File file) throws Exception {
        JFileChooser chooser = showing(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        onEdt(() -> { });
    }

    @Test
    void editAndKeepADiagram() throws Exception {
        DOGFrame frame = new DOGFrame();
        ExportableImage image = frame.diagram.image;
        later(() -> frame.doAddDomain(null));
        // With no protein rows yet, adding a domain is refused with this message.
        assertEquals("Please add a protein first.", answer(JOptionPane.OK_OPTION));
        for (int end : new int[] {200, 300}) {
            add(() -> frame.doAddProtein(null), ProteinDialog.class, d -> {
                d.startField.setText("1");
                d.endField.setText(String.valueOf(end));
            });
        }
        assertEquals(2, image.getRows().size());
        // The newest row is selected, and it is placed 100 below the first.
        assertEquals(1, image.selectedRow);
        assertEquals(-100, image.getSelectedRow().getVertical());
        add(() -> frame.doAddDomain(null), DomainPropertiesDialog.class, d -> {
            d.startField.setText("20");
            d.endField.setText("90");
            d.nameField.setText("Kinase");
        });
        add(() -> frame.doAddSite(null), TextPropertiesDialog.class, d -> {
            d.positionField.setText("150");
            d.textField.setText("P");
        });
        // The domain and the site both go onto the selected second row.
        assertEquals(2, image.getSelectedRow().getComponents().size());

        later(() -> frame.doEditItem(null));
        JOptionPane choice = showing(JOptionPane.class);
        onEdt(() -> {
            // The item list offers a choice. Index 1 leads to the domain dialog, as the next lines
            // expect.
            Gui.find(choice, JComboBox.class).setSelectedIndex(1);
            choice.setValue(JOptionPane.OK_OPTION);
        });
        DomainPropertiesDialog edit = showing(DomainPropertiesDialog.class);
        assertEquals("Kinase", edit.nameField.getText());
        onEdt(() -> {
            edit.nameField.setText("Edited");
            button(edit, "OK").doClick();
        });
        onEdt(() -> { });
        Feature edited = (Feature) image.getSelectedRow().getComponents().getFirst();
        // Only the name was changed. The other tokens are those the add dialog wrote for the
        // domain.
        assertEquals("Down#&%Down#&%Edited#&%Center#&%20", edited.getName());

        later(() -> frame.doSaveAs(null));
        choose(dir.resolve("diagram").toFile());
        File saved = dir.resolve("diagram.xml").toFile();
        // The chosen name diagram is saved with .xml added, and currentFile points to that file.
        assertEquals(saved, frame.currentFile);
        // doNew opens no dialog, so it is called directly. It empties the rows and forgets the
        // current file.
        frame.doNew(null);
        assertEquals(0, image.getRows().size());
        assertNull(frame.currentFile);
        later(() -> frame.doOpen(null));
        choose(saved);
        assertEquals(2, image.getRows().size());
        Protein second = (Protein) image.getRows().get(1);
        assertEquals(-100, second.getVertical());
        // The third token of the domain's name is its name text.
        assertEquals("Edited", ((Feature) second.getComponents().getFirst()).getName().split("#&%")[2]);
        frame.dispose();
    }

    @Test
    void zoomAndViewOptions() throws Exception {
        DOGFrame frame = new DOGFrame();
        ExportableImage image = frame.diagram.image;
        frame.doZoomIn(null);
        // One zoom in makes the image 1100 by 825.
        assertEquals(1100, image.getWidth());
        assertEquals(825, image.getHeight());
        for (int i = 0; i < 10; i++) {
            frame.doZoomOut(null);
        }
        // After ten zoom-out steps the scale is expected to be 0.7.
        assertEquals(0.7f, image.getScale(), 0.01f);
        frame.doResetZoom(null);
        // Reset zoom brings the width back to 720 at scale 1.
        assertEquals(720, image.getWidth());
        assertEquals(1f, image.getScale());

        // The first pass types a width that is not a number and must be refused with a message.
        // The second pass sets 800.
        for (String width : new String[] {"wide", "800"}) {
            later(() -> frame.doViewOptions(null));
            JOptionPane options = showing(JOptionPane.class);
            onEdt(() -> {
                // The fields follow their labels: width, height, scale.
                JPanel fields = (JPanel) options.getMessage();
                ((JTextField) fields.getComponent(1)).setText(width);
                ((JTextField) fields.getComponent(5)).setText("1.5");
                options.setValue(JOptionPane.OK_OPTION);
            });
            onEdt(() -> { });
            if (width.equals("wide")) {
                assertTrue(answer(JOptionPane.OK_OPTION).startsWith("Width : should be a positive number"));
            }
        }
        assertEquals(800, image.getWidth());
        // The height field was never changed, so the height keeps its reset value of 540 while
        // width and scale take the typed values.
        assertEquals(540, image.getHeight());
        assertEquals(1.5f, image.getScale());
        frame.dispose();
    }
}
