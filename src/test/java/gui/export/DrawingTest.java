/*
 * Checks the drawn diagram and its file formats using one project, PROJECT, which is written to
 * disk and opened into a DiagramPanel. It checks PNG pixel colors at positions computed from the
 * scale, the resolution tags in TIFF output, and the rect, gradient and text elements of SVG
 * output. It also checks that a saved project reads back with the same rows and features. Finally,
 * it checks that drags pick the right target: a site label or a row's bar.
 */
package gui.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageInputStream;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The drawing, its exports, the project file and dragging.
 */
class DrawingTest {
    /** A blue row from 0 to 100, a red domain at 50-80, a site and a green note below the row. */
    static final String PROJECT = "<project><row vertical=\"0\">"
            + "<feature type=\"Protein\" start=\"0\" end=\"100\" name=\"0#&amp;%Down#&amp;%100#&amp;%Down#&amp;%20#&amp;%12\" color=\"#0000FF\"/>"
            + "<feature type=\"Domain\" start=\"50\" end=\"80\" name=\"Down#&amp;%Down#&amp;%Kinase#&amp;%Up#&amp;%12\" color=\"#FF0000\"/>"
            + "<feature type=\"Site\" start=\"20\" end=\"60\" name=\"30#&amp;%Phospho#&amp;%12#&amp;%true\" color=\"#000000\"/>"
            + "<feature type=\"Note\" start=\"30\" end=\"-120\" name=\"NOTE#&amp;%40#&amp;%Bold#&amp;%0\" color=\"#00C000\"/>"
            + "</row></project>";

    /**
     * Each test gets a new temporary directory, so project() can reuse one file name.
     */
    @TempDir
    Path dir;

    /**
     * Every call writes PROJECT again and opens it into a new panel, so tests never share a
     * diagram.
     */
    private DiagramPanel project() throws Exception {
        File file = dir.resolve("project.xml").toFile();
        Files.writeString(file.toPath(), PROJECT);
        DiagramPanel panel = new DiagramPanel();
        panel.open(file);
        return panel;
    }

    @Test
    void projectIsDrawnAsPngWithBarDomainAndNote() throws Exception {
        File png = dir.resolve("out.png").toFile();
        // 1000 pixels wide is scale 1: position p lies at x = 200 + 6 p, the row centre at y = 375.
        project().image.exportImage(1000, 750, png.getPath(), "PNG");
        BufferedImage image = ImageIO.read(png);
        assertEquals(1000, image.getWidth());
        // x = 300 is position (300 − 200) / 6 ≈ 17, which is on the bar and before the domain. y =
        // 383 lies just below the row centre at 375.
        Color bar = new Color(image.getRGB(300, 383));
        assertTrue(bar.getBlue() > 200 && bar.getRed() < 120, "bar " + bar);
        // x = 590 is position 65, inside the domain from 50 to 80, so red is expected there.
        Color domain = new Color(image.getRGB(590, 383));
        assertTrue(domain.getRed() > 200 && domain.getBlue() < 120, "domain " + domain);
        int green = 0;
        // x = 300 to 460 covers positions of about 17 to 43 around the note at 30, and the y range
        // lies below the row. More than 50 green pixels there show that the note text was drawn.
        for (int x = 300; x < 460; x++) {
            for (int y = 460; y < 510; y++) {
                Color c = new Color(image.getRGB(x, y));
                green += c.getGreen() > 120 && c.getRed() < 100 && c.getBlue() < 100 ? 1 : 0;
            }
        }
        assertTrue(green > 50, "note pixels " + green);
    }

    @Test
    void tiffExportsCarryTheirResolution() throws Exception {
        ExportableImage image = project().image;
        for (int dpi : new int[] {300, 600}) {
            File tiff = dir.resolve(dpi + ".tiff").toFile();
            // The format name carries the resolution, for example TIFF300dpi.
            image.exportImage(400, 300, tiff.getPath(), "TIFF" + dpi + "dpi");
            ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
            try (ImageInputStream in = ImageIO.createImageInputStream(tiff)) {
                reader.setInput(in);
                assertEquals(400, reader.getWidth(0));
                TIFFDirectory tags = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0));
                long[] x = tags.getTIFFField(BaselineTIFFTagSet.TAG_X_RESOLUTION).getAsRational(0);
                long[] y = tags.getTIFFField(BaselineTIFFTagSet.TAG_Y_RESOLUTION).getAsRational(0);
                // Each resolution tag is a rational number. Dividing numerator by denominator must
                // give back the dpi that was asked for.
                assertEquals(dpi, x[0] / x[1]);
                assertEquals(dpi, y[0] / y[1]);
            }
        }
    }

    @Test
    void svgHoldsAGradientRectForEachBarAndATextForEachLabel() throws Exception {
        File svg = dir.resolve("out.svg").toFile();
        project().image.exportImage(1000, 750, svg.getPath(), "SVG");
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(svg);
        NodeList rects = document.getElementsByTagName("rect");
        // Only the protein bar and the domain are drawn as rects. Each is filled by its own
        // gradient, with ids numbered from 0.
        assertEquals(2, rects.getLength());
        assertEquals(2, document.getElementsByTagName("linearGradient").getLength());
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < rects.getLength(); i++) {
            ids.add(rects.item(i).getAttributes().getNamedItem("fill").getNodeValue());
        }
        assertEquals(Set.of("url(#SVGID_0_)", "url(#SVGID_1_)"), ids);
        Set<String> texts = new HashSet<>();
        NodeList nodes = document.getElementsByTagName("text");
        for (int i = 0; i < nodes.getLength(); i++) {
            texts.add(nodes.item(i).getTextContent());
        }
        // The labels are the protein's ends 0 and 100, the domain's ends 50 and 80 and its name,
        // the site's first name token 30 with its text, and the note. A set ignores duplicates and
        // order.
        assertEquals(Set.of("0", "100", "50", "80", "Kinase", "30", "Phospho", "NOTE"), texts);
    }

    @Test
    void savedProjectReadsBackEqual() throws Exception {
        DiagramPanel saved = project();
        ((Protein) saved.image.getRows().getFirst()).setVertical(-40);
        saved.image.getRows().add(Gui.row(80, new Color(1, 2, 3)));
        File file = dir.resolve("saved.xml").toFile();
        saved.save(file);
        DiagramPanel read = new DiagramPanel();
        read.open(file);
        assertEquals(2, read.image.getRows().size());
        for (int r = 0; r < 2; r++) {
            Protein expected = (Protein) saved.image.getRows().get(r);
            Protein actual = (Protein) read.image.getRows().get(r);
            assertEquals(expected.getVertical(), actual.getVertical());
            assertEquals(expected.getComponents().size(), actual.getComponents().size());
            // Index −1 compares the row's header feature before its components.
            for (int f = -1; f < expected.getComponents().size(); f++) {
                Feature e = f < 0 ? expected.getHeader() : (Feature) expected.getComponents().get(f);
                Feature a = f < 0 ? actual.getHeader() : (Feature) actual.getComponents().get(f);
                assertEquals(e.getType() + e.getName() + e.getStart() + "-" + e.getEnd() + e.getColor(),
                        a.getType() + a.getName() + a.getStart() + "-" + a.getEnd() + a.getColor());
            }
        }
    }

    @Test
    void draggingMovesASiteLabelAndARowByItsBar() {
        // A site whose label centre is at position 20 (x = -180 at scale 1), 60 pixels above its row.
        Feature site = new Feature(FeatureType.Site, 20, 60, "30#&%Phospho#&%12#&%false", Color.black);
        // A note at an angle that drawRows does not turn to gets no hit box of its own.
        Protein first = Gui.row(0, Color.blue, site, new Feature(FeatureType.Note, 50, 0, "N#&%12#&%Bold#&%180", Color.black));
        Protein second = Gui.row(-100, Color.blue);
        ExportableImage image = Gui.paint(first, second);
        // The panel centre is (360, 270); the label's box takes this point, and the label moves to it.
        ExportableImage.dragItemAt(image, drag(image, 360 - 155, 270 - 50));
        // The label was dragged to the point given, which changes both stored values: start from
        // 20 to 24 and end from 60 to 50.
        assertEquals(24, site.getStart());
        assertEquals(50, site.getEnd());
        // The second row's bar lies 100 pixels below the centre.
        ExportableImage.dragItemAt(image, drag(image, 360 + 100, 270 + 105));
        // Dragging to 105 pixels below the centre gives vertical −105, so larger y means a more
        // negative vertical. The first row does not move, and the dragged row becomes the selected
        // one.
        assertEquals(-105, second.getVertical());
        assertEquals(0, first.getVertical());
        assertEquals(1, image.selectedRow);
    }

    /**
     * A drag event with button 1 held, at panel coordinates x and y, with a click count of 1.
     */
    private static MouseEvent drag(ExportableImage image, int x, int y) {
        return new MouseEvent(image, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false);
    }
}
