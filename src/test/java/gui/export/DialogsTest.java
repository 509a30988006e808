/*
 * Drives the item dialogs and the export dialogs the way a user would, through the Gui helpers:
 * later for the button click and answer to close a message box and read its text. Each item test
 * first checks that bad input is refused with a message and no result. It then checks the name the
 * dialog encodes and that the result reloads unchanged through a new dialog's loadItem. Other
 * tests check the image export file naming, the unit and resolution conversions of the size
 * fields, and batch export over several project files. Files go into the per-test temporary
 * directory dir.
 */
package gui.export;

import static gui.export.Gui.answer;
import static gui.export.Gui.button;
import static gui.export.Gui.later;
import static gui.export.Gui.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The item dialogs, and the export dialogs with their size fields.
 */
class DialogsTest {
    /**
     * JUnit gives each test a new empty directory. The export test counts its files to prove a
     * refused export writes nothing.
     */
    @TempDir
    Path dir;

    /**
     * Clicks OK. A refused input shows a message box, which is closed and its text returned.
     */
    private static String ok(BaseDialog dialog, boolean refused) throws Exception {
        later(() -> button(dialog, "OK").doClick());
        // An accepted input shows no box, so nothing is answered and the empty string is returned.
        return refused ? answer(JOptionPane.OK_OPTION) : "";
    }

    /**
     * The result is drawn without failing, loads into a new dialog and comes back the same from OK.
     */
    private static void assertReloads(Feature result, BaseDialog fresh) throws Exception {
        // A Protein result is drawn as its own row, and any other type is put into a gray row at
        // vertical 0. A name that the drawing cannot parse fails here, before the reload check.
        Gui.paint(result.getType() == FeatureType.Protein ? new Protein(result) : Gui.row(0, Color.gray, result));
        fresh.loadItem(result);
        ok(fresh, false);
        onEdt(() -> { });
        Feature again = fresh.getResult();
        // Name, start, end and color are joined into one string so a single assertion covers them.
        // The type is not compared.
        assertEquals(result.getName() + result.getStart() + result.getEnd() + result.getColor(),
                again.getName() + again.getStart() + again.getEnd() + again.getColor());
    }

    @Test
    void domainDialog() throws Exception {
        DomainPropertiesDialog dialog = new DomainPropertiesDialog((Frame) null, "Add Domain", true);
        dialog.startField.setText("80");
        dialog.endField.setText("50");
        // Start 80 with end 50 passes both integer checks, so only the order message appears.
        assertTrue(ok(dialog, true).contains("End Position should be greater than Start Position"));
        assertNull(dialog.getResult());
        // The spaces show that the dialog trims input before checking and parsing it, as the start
        // of 50 asserted below confirms.
        dialog.startField.setText(" 50 ");
        dialog.endField.setText("80");
        // The name contains &, one of the delimiter characters, and is still written into the
        // encoded name unchanged.
        dialog.nameField.setText("Kinase&2");
        dialog.endDirectionBox.setSelectedItem("Up");
        dialog.alignmentBox.setSelectedItem("Down");
        ok(dialog, false);
        onEdt(() -> { });
        // Only the end direction, the alignment and the name are set here, so the remaining tokens
        // come from the dialog's defaults.
        assertEquals("Down#&%Up#&%Kinase&2#&%Down#&%20", dialog.getResult().getName());
        assertEquals(50, dialog.getResult().getStart());
        assertEquals(FeatureType.Domain, dialog.getResult().getType());
        assertReloads(dialog.getResult(), new DomainPropertiesDialog(null, "Edit", true));
    }

    @Test
    void siteDialog() throws Exception {
        TextPropertiesDialog dialog = new TextPropertiesDialog((Frame) null, "Add Site", true);
        // One number in the semicolon list is not numeric, and the text field is empty, so two
        // problems must appear together.
        dialog.positionField.setText("10;20;x");
        dialog.deltaYField.setText("-5");
        String message = ok(dialog, true);
        assertTrue(message.contains("Text : should not be empty") && message.contains("Position :"), message);
        assertNull(dialog.getResult());
        dialog.positionField.setText("10;20");
        dialog.textField.setText("P#1");
        dialog.showPositionCheckBox.setSelected(true);
        ok(dialog, false);
        onEdt(() -> { });
        // Text P#1 contains #, yet it is written as typed. The checkbox being selected gives the
        // trailing true.
        assertEquals("10;20#&%P#1#&%20#&%true", dialog.getResult().getName());
        // The result's end holds the vertical offset typed into deltaYField, not a position.
        assertEquals(-5, dialog.getResult().getEnd());
        assertReloads(dialog.getResult(), new TextPropertiesDialog(null, "Edit", true));
    }

    @Test
    void proteinDialog() throws Exception {
        ProteinDialog dialog = new ProteinDialog((Frame) null, "Add Protein", true);
        dialog.startField.setText("1");
        dialog.endField.setText("300");
        // Zero is refused because the weight must be positive. Start 1 and end 300 are valid, so
        // the weight line is the one checked.
        dialog.weightField.setText("0");
        assertTrue(ok(dialog, true).contains("Weight : should be a positive integer"));
        assertNull(dialog.getResult());
        dialog.weightField.setText("30");
        dialog.startPlacementBox.setSelectedItem("Up");
        dialog.endPlacementBox.setSelectedItem("Hide");
        dialog.colorPanel.setBackground(Color.orange);
        ok(dialog, false);
        onEdt(() -> { });
        // Start 1, Up, end 300, Hide and weight 30 are set here, while the font size 12 is the
        // field's default.
        assertEquals("1#&%Up#&%300#&%Hide#&%30#&%12", dialog.getResult().getName());
        assertEquals(300, dialog.getResult().getEnd());
        assertEquals(Color.orange, dialog.getResult().getColor());
        assertReloads(dialog.getResult(), new ProteinDialog(null, "Edit", true));
    }

    @Test
    void exportImageDialogWritesTheSuffixOfItsResolution() throws Exception {
        ExportImageDialog dialog = new ExportImageDialog(Gui.paint(Gui.row(0, Color.blue)), null, null, true);
        // With an empty path, the dialog asks for a file and writes nothing, as the empty
        // directory shows.
        later(() -> button(dialog, "Export").doClick());
        assertTrue(answer(JOptionPane.OK_OPTION).contains("Please choose an export file"));
        assertEquals(0, dir.toFile().list().length);
        dialog.filePathField.setText(dir.resolve("a").toString());
        // The path has no suffix. At 600 dpi the file is written as a.tiff, and at 72 dpi the next
        // one is written as b.jpg.
        dialog.resolutionBox.setSelectedItem("600 dpi");
        later(() -> button(dialog, "Export").doClick());
        answer(JOptionPane.OK_OPTION);
        assertEquals(720, ImageIO.read(dir.resolve("a.tiff").toFile()).getWidth());
        dialog.filePathField.setText(dir.resolve("b").toString());
        dialog.resolutionBox.setSelectedItem("72 dpi");
        later(() -> button(dialog, "Export").doClick());
        answer(JOptionPane.OK_OPTION);
        assertTrue(dir.resolve("b.jpg").toFile().length() > 0);
        // lastExportPath records the full path including the added suffix.
        assertEquals(dir.resolve("b.jpg").toString(), dialog.lastExportPath);
        later(() -> button(dialog, "Export").doClick());
        // Exporting to b again finds b.jpg in place. Answering NO returns the overwrite question,
        // which mentions that the file already exists.
        assertTrue(answer(JOptionPane.NO_OPTION).contains("already exists"));
    }

    /**
     * setText fires no key event, so each registered listener's keyReleased is called by hand to
     * run the dialog's recalculation. The key code and character are arbitrary.
     */
    private static void type(JTextField field, String text) {
        field.setText(text);
        for (KeyListener listener : field.getKeyListeners()) {
            listener.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
        }
    }

    @Test
    void sizeFieldsKeepPixelsAndFourToThree() {
        Locale locale = Locale.getDefault();
        // A comma decimal mark must not reach the fields, which are read back as numbers.
        Locale.setDefault(Locale.GERMANY);
        ExportImageDialog single = new ExportImageDialog(new ExportableImage(), null, null, true);
        type(single.widthField, "1000");
        // Width 1000 pixels gives height 750, which keeps the 4:3 ratio.
        assertEquals("750", single.heightField.getText());
        single.unitBox.setSelectedItem("inch");
        // At the default resolution, 1000 pixels shows as 1000 / 72 = 13.89 inches.
        assertEquals("13.89", single.widthField.getText());
        single.resolutionBox.setSelectedItem("300 dpi");
        // At 300 dpi the same 1000 pixels become 1000 / 300 = 3.33 inches. The pixel width itself
        // does not change.
        assertEquals("3.33", single.widthField.getText());
        assertEquals(1000, single.pixelWidth);
        type(single.heightField, "2");
        // A height of 2 inches at 300 dpi is 600 pixels, so the width becomes 800 pixels, or 2.67
        // inches.
        assertEquals("2.67", single.widthField.getText());
        assertEquals(800, single.pixelWidth);
        assertEquals(600, single.pixelHeight);
        single.resolutionBox.setSelectedItem("vector image");
        type(single.widthField, "500");
        // In vector mode the 4:3 rule still holds: width 500 gives height 375, and height 300
        // gives width 400.
        assertEquals(375, single.pixelHeight);
        type(single.heightField, "300");
        assertEquals(400, single.pixelWidth);

        BatchOutputJDialog batch = new BatchOutputJDialog(null, true);
        batch.unitComboBox.setSelectedItem("cm");
        // The batch dialog starts at 800 pixels and 72 dpi, which is 800 / 72 × 2.54 = 28.22 cm.
        // At 300 dpi this becomes 6.77 cm.
        assertEquals("28.22", batch.widthField.getText());
        batch.formatComboBox.setSelectedItem("TIFF (300dpi)");
        assertEquals("6.77", batch.widthField.getText());
        type(batch.widthField, "10");
        assertEquals("7.5", batch.heightField.getText());
        // 10 cm at 300 dpi is 1181.1 pixels and 7.5 cm is 885.8 pixels. The expected 1181 and 885
        // show that pixel counts are rounded down.
        assertEquals(1181, batch.pixelWidth);
        assertEquals(885, batch.pixelHeight);
        batch.unitComboBox.setSelectedItem("pix");
        assertEquals("1181", batch.widthField.getText());
        single.dispose();
        batch.dispose();
        // Restores the default locale saved at the start of the test.
        Locale.setDefault(locale);
    }

    @Test
    void batchExportWritesAnImagePerProject() throws Exception {
        File out = Files.createDirectory(dir.resolve("out")).toFile();
        BatchOutputJDialog dialog = new BatchOutputJDialog(null, true);
        for (String name : new String[] {"one", "two"}) {
            DiagramPanel project = new DiagramPanel();
            project.image.getRows().add(Gui.row(0, Color.green));
            project.save(dir.resolve(name + ".xml").toFile());
            dialog.selectedFiles.add(dir.resolve(name + ".xml").toFile());
        }
        // This file parses as XML but gives a non-numeric vertical, so it is the one project that
        // must fail.
        Files.writeString(dir.resolve("broken.xml"), "<project><row vertical=\"x\"/></project>");
        dialog.selectedFiles.add(dir.resolve("broken.xml").toFile());
        dialog.exportFolderField.setText(out.getPath());
        dialog.formatComboBox.setSelectedItem("PNG (72dpi)");
        later(() -> button(dialog, "Export").doClick());
        String message = answer(JOptionPane.OK_OPTION);
        // The summary counts the two written images and ends with the name of the file that
        // failed.
        assertTrue(message.startsWith("2 image(s) written") && message.endsWith("broken.xml"), message);
        String[] images = out.list();
        Arrays.sort(images);
        assertEquals(Arrays.asList("one.png", "two.png"), Arrays.asList(images));
        // PNG at 72 dpi uses the batch default of 800 pixels wide.
        assertEquals(800, ImageIO.read(new File(out, "one.png")).getWidth());
        dialog.dispose();
    }
}
