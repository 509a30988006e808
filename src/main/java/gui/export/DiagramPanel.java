/*
 * Panel that shows the diagram's ExportableImage in a scroll pane and reads and writes projects as
 * XML. save writes a project element with one row element per row. Each row element has a vertical
 * attribute and one feature element per feature, with the header first. open parses that layout
 * back into Protein rows and replaces the image's rows only at the end.
 */
package gui.export;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import gui.DialogLauncher;

/**
 * The main window's centre: the diagram in a scroll pane. It also reads and writes project files,
 * XML with a row element per row (its vertical offset, then its header feature and every other
 * feature).
 */
final class DiagramPanel extends JPanel {
    /**
     * DOGFrame and BatchExportThread reach the rows and export through this field.
     */
    ExportableImage image = new ExportableImage();

    DiagramPanel() {
        super(new BorderLayout());
        add(new JScrollPane(image), BorderLayout.CENTER);
    }

    /**
     * Writes every row to file, colours as "#RRGGBB".
     */
    final void save(File file) throws IOException, ParserConfigurationException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element project = document.createElement("project");
        document.appendChild(project);
        for (Iterator i = image.getRows().iterator(); i.hasNext();) {
            Protein protein = (Protein) i.next();
            Element row = document.createElement("row");
            row.setAttribute("vertical", String.valueOf(protein.getVertical()));
            project.appendChild(row);
            // The copy lets the header be put first without changing the row's own component list.
            LinkedList features = new LinkedList(protein.getComponents());
            features.addFirst(protein.getHeader());
            for (Iterator j = features.iterator(); j.hasNext();) {
                Feature feature = (Feature) j.next();
                Element element = document.createElement("feature");
                // The enum name is stored so that valueOf in open can read it back.
                element.setAttribute("type", feature.getType().name());
                element.setAttribute("start", String.valueOf(feature.getStart()));
                element.setAttribute("end", String.valueOf(feature.getEnd()));
                // The name is stored whole, including its "#&%" token separators.
                element.setAttribute("name", feature.getName());
                // Colours are stored as "#RRGGBB" without alpha, which Color.decode reads back.
                element.setAttribute("color", DialogLauncher.toHex(feature.getColor()));
                row.appendChild(element);
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The third argument makes the serializer indent the output.
            new XMLSerializer(out, new OutputFormat("xml", "UTF-8", true)).serialize(document);
        } finally {
            out.close();
        }
    }

    /**
     * Replaces the rows with those of a project file. A bad number, type or colour in it throws
     * IllegalArgumentException.
     */
    final void open(File file) throws IOException, ParserConfigurationException, SAXException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        LinkedList rows = new LinkedList();
        // getElementsByTagName returns the rows in document order, so the rows come back in the
        // order they were saved.
        NodeList rowElements = document.getElementsByTagName("row");
        for (int i = 0; i < rowElements.getLength(); i++) {
            Element row = (Element) rowElements.item(i);
            NodeList featureElements = row.getElementsByTagName("feature");
            LinkedList features = new LinkedList();
            for (int j = 0; j < featureElements.getLength(); j++) {
                Element element = (Element) featureElements.item(j);
                features.add(new Feature(FeatureType.valueOf(element.getAttribute("type")),
                        Integer.parseInt(element.getAttribute("start")),
                        Integer.parseInt(element.getAttribute("end")),
                        element.getAttribute("name"), Color.decode(element.getAttribute("color"))));
            }
            // setRows takes the Protein feature as the header and the others as components.
            Protein protein = new Protein(null);
            // If a row has more than one Protein feature, the last one becomes the header. If it
            // has none, SAMPLE is used.
            protein.setRows(features);
            protein.setVertical(Integer.parseInt(row.getAttribute("vertical")));
            rows.add(protein);
        }
        // Rows are replaced only after every element has parsed, so a failure part way through
        // leaves the shown diagram as it was.
        image.setRows(rows);
        // The first row is selected, whatever was selected before.
        image.setSelectedRow(0);
        image.repaint();
    }
}
