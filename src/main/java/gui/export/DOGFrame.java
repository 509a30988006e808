/*
 * Main window that connects menu items to small handler objects, each of which calls one doX
 * method here. Those methods read and change the rows and selected row held by diagram.image.
 * currentFile is shared by Open, Save and Save As. lastExportPath carries the last export location
 * from one export dialog to the next. Every item dialog is modal, so DialogLauncher.launch blocks
 * and the dialog's result is read only after it closes.
 */
package gui.export;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import gui.DialogLauncher;
import gui.ExtensionFileFilter;

/**
 * The main window: the diagram, and menus to keep projects, add and edit items, export and zoom.
 * The selected row is the image's selectedRow, which a new row or dragging a row sets.
 */
public final class DOGFrame extends JFrame {
    /**
     * The export and batch code reach the rows through this panel's image.
     */
    DiagramPanel diagram = new DiagramPanel();
    /**
     * The project file that Save writes, or null until one is opened or saved.
     */
    File currentFile;
    /**
     * Null until the first export; passed into each export dialog and read back after it closes.
     */
    String lastExportPath;

    public DOGFrame() {
        super("Protein Domains");
        // Closing the window does the same as doExit.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().add(diagram, BorderLayout.CENTER);
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu("File");
        addItem(menu, "New", new NewActionHandler(this));
        addItem(menu, "Open...", new OpenHandler(this));
        addItem(menu, "Save", new SaveHandler(this));
        addItem(menu, "Save As...", new SaveAsHandler(this));
        addItem(menu, "Export Image...", new ExportImageHandler(this));
        addItem(menu, "Batch Export...", new BatchExportHandler(this));
        addItem(menu, "Exit", new ExitHandler(this));
        menuBar.add(menu);
        menu = new JMenu("Edit");
        addItem(menu, "Add Protein...", new AddProteinHandler(this));
        addItem(menu, "Add Domain...", new AddDomainHandler(this));
        addItem(menu, "Add Site...", new AddSiteHandler(this));
        addItem(menu, "Edit Item...", new EditItemHandler(this));
        menuBar.add(menu);
        menu = new JMenu("View");
        addItem(menu, "Zoom In", new ZoomInHandler(this));
        addItem(menu, "Zoom Out", new ZoomOutHandler(this));
        addItem(menu, "Reset Zoom", new ResetZoomHandler(this));
        addItem(menu, "View Options...", new ViewOptionsHandler(this));
        menuBar.add(menu);
        setJMenuBar(menuBar);
        // Sets a 720 by 540 view at scale 1 before pack sizes the window; doResetZoom does not
        // read the event, so null is passed.
        doResetZoom(null);
        pack();
    }

    public static void main(String[] args) {
        // invokeLater hands the Swing work to the event dispatch thread.
        EventQueue.invokeLater(new DogFrameLauncher());
    }

    private static void addItem(JMenu menu, String text, ActionListener listener) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(listener);
        menu.add(item);
    }

    /**
     * The selected index is reset to 0 even though no row exists yet. Clearing currentFile makes
     * the next Save ask for a file.
     */
    final void doNew(ActionEvent event) {
        diagram.image.setRows(new LinkedList());
        diagram.image.setSelectedRow(0);
        diagram.image.repaint();
        currentFile = null;
    }

    /**
     * Shows a chosen project file.
     */
    final void doOpen(ActionEvent event) {
        // The chooser starts at currentFile's location, or at the default folder while currentFile
        // is null.
        JFileChooser chooser = new JFileChooser(currentFile);
        chooser.setFileFilter(new ExtensionFileFilter("XML", "Project (*.XML)"));
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            diagram.open(chooser.getSelectedFile());
            // currentFile is set only after open succeeds, so a failed read keeps the old file as
            // the Save target.
            currentFile = chooser.getSelectedFile();
        } catch (Exception e) {
            showError("Could not read " + chooser.getSelectedFile().getName() + ": " + e);
        }
    }

    final void doSave(ActionEvent event) {
        // With no file yet, Save turns into Save As, which sets the file and calls back here.
        if (currentFile == null) {
            doSaveAs(event);
            return;
        }
        try {
            diagram.save(currentFile);
        } catch (Exception e) {
            showError("Could not save " + currentFile.getName() + ": " + e);
        }
    }

    final void doSaveAs(ActionEvent event) {
        JFileChooser chooser = new JFileChooser(currentFile);
        chooser.setFileFilter(new ExtensionFileFilter("XML", "Project (*.XML)"));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        currentFile = chooser.getSelectedFile();
        // The check ignores case, so "a.XML" is kept as it is while "a" becomes "a.xml".
        if (!currentFile.getName().toLowerCase().endsWith(".xml")) {
            currentFile = new File(currentFile.getPath() + ".xml");
        }
        // currentFile is now non-null, so doSave writes directly and does not loop back. If the
        // write fails, the new path is still kept.
        doSave(event);
    }

    final void doExportImage(ActionEvent event) {
        ExportImageDialog dialog = new ExportImageDialog(diagram.image, lastExportPath, this, true);
        DialogLauncher.launch(dialog);
        // The dialog is modal, so this line runs after it closes and picks up the path it last
        // used.
        lastExportPath = dialog.lastExportPath;
    }

    final void doBatchExport(ActionEvent event) {
        DialogLauncher.launch(new BatchOutputJDialog(this, true));
    }

    /**
     * With every window disposed the program ends.
     */
    final void doExit(ActionEvent event) {
        dispose();
    }

    /**
     * Adds a row below the others, which becomes the selected row.
     */
    final void doAddProtein(ActionEvent event) {
        ProteinDialog dialog = new ProteinDialog(this, "Add Protein", true);
        DialogLauncher.launch(dialog);
        if (dialog.getResult() == null) {
            return;
        }
        LinkedList rows = diagram.image.getRows();
        Protein protein = new Protein(dialog.getResult());
        for (Iterator i = rows.iterator(); i.hasNext();) {
            // vertical is an upward offset, so the new row goes 100 below the lowest one. For
            // example, with rows at 0 and -100, the value goes 0, then -100, then -200. With no
            // rows it stays 0, the centre.
            protein.setVertical(Math.min(protein.getVertical(), ((Protein) i.next()).getVertical() - 100));
        }
        rows.add(protein);
        // Selects the row that was just added, which is last in the list.
        diagram.image.setSelectedRow(rows.size() - 1);
        diagram.image.repaint();
    }

    final void doAddDomain(ActionEvent event) {
        if (hasRow()) {
            addToSelectedRow(new DomainPropertiesDialog(this, "Add Domain", true));
        }
    }

    final void doAddSite(ActionEvent event) {
        if (hasRow()) {
            addToSelectedRow(new TextPropertiesDialog(this, "Add Site", true));
        }
    }

    /**
     * Edits the selected row itself, or one of its domains or sites, in its own dialog.
     */
    final void doEditItem(ActionEvent event) {
        if (!hasRow()) {
            return;
        }
        // The header goes first and notes are left out. The combo box below is filled in the same
        // order, so its selected index picks the same entry in items.
        Protein row = diagram.image.getSelectedRow();
        LinkedList items = new LinkedList();
        items.add(row.getHeader());
        for (Iterator i = row.getComponents().iterator(); i.hasNext();) {
            Feature feature = (Feature) i.next();
            if (feature.getType() != FeatureType.Note) {
                items.add(feature);
            }
        }
        JComboBox box = new JComboBox();
        for (Iterator i = items.iterator(); i.hasNext();) {
            Feature feature = (Feature) i.next();
            // "#&%" separates the tokens inside names and is shown as spaces. For example, SAMPLE
            // appears as "Protein: 1 Hide 50 Hide 20 12".
            box.addItem(feature.getType() + ": " + feature.getName().replace("#&%", " "));
        }
        if (JOptionPane.showConfirmDialog(this, box, "Edit Item", JOptionPane.OK_CANCEL_OPTION)
                != JOptionPane.OK_OPTION) {
            return;
        }
        Feature item = (Feature) items.get(box.getSelectedIndex());
        BaseDialog dialog;
        // Any type other than Protein or Domain opens the site dialog.
        if (item.getType() == FeatureType.Protein) {
            dialog = new ProteinDialog(this, "Edit Protein", true);
        } else if (item.getType() == FeatureType.Domain) {
            dialog = new DomainPropertiesDialog(this, "Edit Domain", true);
        } else {
            dialog = new TextPropertiesDialog(this, "Edit Site", true);
        }
        dialog.loadItem(item);
        DialogLauncher.launch(dialog);
        if (dialog.getResult() == null) {
            return;
        }
        // The header is matched by identity. A component's result replaces it at its own index, so
        // the order of components is kept.
        if (item == row.getHeader()) {
            row.setHeader(dialog.getResult());
        } else {
            row.getComponents().set(row.getComponents().indexOf(item), dialog.getResult());
        }
        diagram.image.repaint();
    }

    final void doZoomIn(ActionEvent event) {
        diagram.image.zoomIn();
    }

    final void doZoomOut(ActionEvent event) {
        diagram.image.zoomOut();
    }

    /**
     * Back to the panel's first size and scale.
     */
    final void doResetZoom(ActionEvent event) {
        diagram.image.setView(720, 540, 1f);
    }

    final void doViewOptions(ActionEvent event) {
        // The fields start with the image's current width, height and scale.
        JTextField widthField = new JTextField(String.valueOf(diagram.image.getWidth()));
        JTextField heightField = new JTextField(String.valueOf(diagram.image.getHeight()));
        JTextField scaleField = new JTextField(String.valueOf(diagram.image.getScale()));
        JPanel panel = new JPanel(new GridLayout(3, 2, 10, 10));
        panel.add(new JLabel("Width"));
        panel.add(widthField);
        panel.add(new JLabel("Height"));
        panel.add(heightField);
        panel.add(new JLabel("Scale"));
        panel.add(scaleField);
        if (JOptionPane.showConfirmDialog(this, panel, "View Options", JOptionPane.OK_CANCEL_OPTION)
                != JOptionPane.OK_OPTION) {
            return;
        }
        StringBuffer message = new StringBuffer();
        // All three fields are checked before any parsing, so the parses below cannot throw, and
        // every error is reported in one message.
        if (!new InputValidator().isPositiveNumber(widthField)) {
            message.append("Width : should be a positive number \n");
        }
        if (!new InputValidator().isPositiveNumber(heightField)) {
            message.append("Height : should be a positive number \n");
        }
        if (!new InputValidator().isPositiveNumber(scaleField)) {
            message.append("Scale : should be a positive number \n");
        }
        if (message.length() > 0) {
            JOptionPane.showConfirmDialog(this, message.toString(), "Parameter Error",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        // Width and height may have decimals and are cut to whole pixels; for example, 800.9
        // becomes 800.
        diagram.image.setView((int) Double.parseDouble(widthField.getText().trim()),
                (int) Double.parseDouble(heightField.getText().trim()),
                Float.parseFloat(scaleField.getText().trim()));
    }

    /**
     * Says so in a message when there is no row yet.
     */
    private boolean hasRow() {
        // Domains and sites are added to the selected row, so at least one row must exist first.
        if (diagram.image.getRows().size() > 0) {
            return true;
        }
        JOptionPane.showMessageDialog(this, "Please add a protein first.");
        return false;
    }

    private void addToSelectedRow(BaseDialog dialog) {
        DialogLauncher.launch(dialog);
        // A null result means the dialog was cancelled, and nothing is added.
        if (dialog.getResult() != null) {
            diagram.image.getSelectedRow().getComponents().add(dialog.getResult());
            diagram.image.repaint();
        }
    }

    private void showError(String message) {
        JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
    }
}
