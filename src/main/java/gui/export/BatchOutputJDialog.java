/*
 * Builds a modal Swing dialog where the user collects DOG project XML files, picks an output size,
 * a unit and an image format, chooses a folder, and starts a batch export. The file list is kept
 * twice: as path strings in fileListModel and as File objects in selectedFiles. The add and remove
 * handlers keep both lists in the same order. The size fields and the two combo boxes share
 * pixelWidth and pixelHeight. Typing in a size field derives the other side at 4:3 and converts
 * both to pixels using the unit and the dpi named in the format, while changing the unit or format
 * converts the stored pixels back into the fields. Export checks the fields and, only if every
 * check passes, starts a BatchExportThread with this dialog.
 */
package gui.export;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import gui.DialogLauncher;
import gui.ExtensionFileFilter;

/**
 * Dialog for exporting the images of several DOG projects in one batch.
 */
public class BatchOutputJDialog extends JDialog {
    DiagramPanel controller;
    /**
     * Pixel size used as the reference for the size fields: the unit and format handlers read it
     * instead of the shown text, and the key handlers recompute it. The constructor starts it at
     * 800 by 600.
     */
    int pixelWidth;
    int pixelHeight;
    /**
     * "##.##" prints at most two fraction digits and drops trailing zeros, so 7.50 shows as "7.5"
     * and 6.7733 as "6.77". The mark is always a point, which Double.parseDouble reads back.
     */
    DecimalFormat decimalFormat = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.ROOT));
    /**
     * Path strings shown in fileList. Index i here names the same file as index i in
     * selectedFiles, which removeButtonActionPerformed relies on.
     */
    DefaultListModel fileListModel;    
    /**
     * Chosen files as File objects, used for duplicate checks through File.equals, which compares
     * abstract paths. It is a raw list, so elements come back as Object.
     */
    LinkedList selectedFiles = new LinkedList();
    
    /**
     * Builds the components, then fills the fields and the pixel reference with 800 by 600. The
     * unit box starts on "pix", so the text and the pixel values agree from the start.
     */
    public BatchOutputJDialog(Frame frame, boolean modal) {
        super(frame, true);
        initComponents();
        widthField.setText("800");
        heightField.setText("600");
        pixelWidth = 800;
        pixelHeight = 600;
    }

    /**
     * Opens the dialog with a fresh JFrame as its owner; that frame is never made visible here.
     */
    public static void main(String args[]) {
        BatchOutputJDialog dialog = new BatchOutputJDialog(new JFrame(), true);
        DialogLauncher.show(dialog);
    }

    /**
     * Creates every component first, then configures and nests them. The content pane places the
     * project list panel and contentPanel side by side on a line axis, and pack() at the end sizes
     * the window from the preferred sizes set here.
     */
    private void initComponents() {
        fileListPanel = new JPanel();
        fileListScrollPane = new JScrollPane();
        fileList = new JList();
        fileButtonPanel = new JPanel();
        removeAllButton = new JButton();
        removeButton = new JButton();
        addFileButton = new JButton();
        contentPanel = new JPanel();
        buttonPanel = new JPanel();
        cancelButton = new JButton();
        leftSpacerLabel = new JLabel();
        rightSpacerLabel = new JLabel();
        exportButton = new JButton();
        centerPanel = new JPanel();
        imageParamsPanel = new JPanel();
        widthLabel = new JLabel();
        widthField = new JTextField();
        unitComboBox = new JComboBox();
        heightLabel = new JLabel();
        heightField = new JTextField();
        unitLabel = new JLabel();
        formatLabel = new JLabel();
        formatComboBox = new JComboBox();
        exportFolderPanel = new JPanel();
        exportFolderLabel = new JLabel();
        exportFolderField = new JTextField();
        browseButton = new JButton();
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Batch Export Images");
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.LINE_AXIS));
        fileListPanel.setBorder(BorderFactory.createTitledBorder(null, "DOG Project List", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14), new Color(0, 0, 0)));
        fileListPanel.setMinimumSize(new Dimension(250, 82));
        fileListPanel.setPreferredSize(new Dimension(350, 250));
        fileListPanel.setLayout(new BorderLayout());
        fileList.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // The cast on the next line holds because the model is replaced with a DefaultListModel
        // here. Keeping the reference lets the handlers add and remove path strings directly.
        fileList.setModel(new DefaultListModel());
        fileListModel = (DefaultListModel)fileList.getModel();
        fileListScrollPane.setViewportView(fileList);
        fileListPanel.add(fileListScrollPane, BorderLayout.CENTER);
        fileButtonPanel.setLayout(new GridBagLayout());
        removeAllButton.setFont(new Font("Arial", Font.BOLD, 12));
        removeAllButton.setText("Remove All");
        removeAllButton.setMaximumSize(new Dimension(200, 23));
        removeAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeAllButtonActionPerformed(evt);
            }
        });
        fileButtonPanel.add(removeAllButton, new GridBagConstraints());
        removeButton.setFont(new Font("Arial", Font.BOLD, 12));
        removeButton.setText("Remove");
        removeButton.setMaximumSize(new Dimension(200, 23));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        fileButtonPanel.add(removeButton, new GridBagConstraints());
        addFileButton.setFont(new Font("Arial", Font.BOLD, 12));
        addFileButton.setText("Add File");
        addFileButton.setMaximumSize(new Dimension(200, 23));
        addFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addFileButtonActionPerformed(evt);
            }
        });
        fileButtonPanel.add(addFileButton, new GridBagConstraints());
        fileListPanel.add(fileButtonPanel, BorderLayout.SOUTH);
        getContentPane().add(fileListPanel);
        contentPanel.setPreferredSize(new Dimension(400, 230));
        contentPanel.setLayout(new BorderLayout());
        buttonPanel.setPreferredSize(new Dimension(399, 30));
        // GridLayout(1, 0) makes one row of equal cells. With cancel, two empty labels and export
        // added in that order, the empty labels keep the two buttons apart at the ends of the row.
        buttonPanel.setLayout(new GridLayout(1, 0));
        cancelButton.setFont(new Font("Arial", Font.BOLD, 12));
        cancelButton.setText("Cancel");
        cancelButton.setMaximumSize(new Dimension(120, 23));
        cancelButton.setPreferredSize(new Dimension(90, 23));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(cancelButton);
        buttonPanel.add(leftSpacerLabel);
        buttonPanel.add(rightSpacerLabel);
        exportButton.setFont(new Font("Arial", Font.BOLD, 12));
        exportButton.setText("Export");
        exportButton.setMaximumSize(new Dimension(120, 23));
        exportButton.setPreferredSize(new Dimension(90, 23));
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(exportButton);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        centerPanel.setPreferredSize(new Dimension(367, 200));
        centerPanel.setLayout(new BorderLayout());
        imageParamsPanel.setBorder(BorderFactory.createTitledBorder(null, "Image Parameter", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14), new Color(0, 0, 0)));
        imageParamsPanel.setPreferredSize(new Dimension(360, 130));
        // Three rows of three cells, filled row by row: width label, width field, unit box; height
        // label, height field, unit label; format label and format box, with the last cell left
        // empty.
        imageParamsPanel.setLayout(new GridLayout(3, 3, 10, 10));
        widthLabel.setFont(new Font("Arial", Font.BOLD, 12));
        widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        widthLabel.setText("Width");
        imageParamsPanel.add(widthLabel);
        widthField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // Every key release reruns the width handler, so the height and the pixel values follow
        // the text as it is typed.
        widthField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                widthFieldKeyReleased(evt);
            }
        });
        imageParamsPanel.add(widthField);
        unitComboBox.setFont(new Font("Arial", Font.BOLD, 12));
        unitComboBox.setModel(new DefaultComboBoxModel(new String[]{"cm", "mm", "pix", "inch"}));
        // Index 2 is "pix". It is set before the item listener is added below, so the unit handler
        // does not run during construction.
        unitComboBox.setSelectedIndex(2);
        unitComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                unitComboBoxItemStateChanged(evt);
            }
        });
        imageParamsPanel.add(unitComboBox);
        heightLabel.setFont(new Font("Arial", Font.BOLD, 12));
        heightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        heightLabel.setText("Height");
        imageParamsPanel.add(heightLabel);
        heightField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        heightField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                heightFieldKeyReleased(evt);
            }
        });
        imageParamsPanel.add(heightField);
        unitLabel.setFont(new Font("Arial", Font.BOLD, 12));
        // Starts with the unit selected above. unitComboBoxItemStateChanged rewrites it, with a
        // leading space, on every unit change.
        unitLabel.setText(" pix");
        imageParamsPanel.add(unitLabel);
        formatLabel.setFont(new Font("Arial", Font.BOLD, 12));
        formatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        formatLabel.setText("Image Format");
        imageParamsPanel.add(formatLabel);
        formatComboBox.setFont(new Font("Arial", Font.BOLD, 12));
        // The size and unit handlers compare these exact strings to pick a dpi branch, so renaming
        // an entry changes which branch runs; "SVG (vector image)" has no dpi branch there.
        formatComboBox.setModel(new DefaultComboBoxModel(new String[]{"JPG (72dpi)", "PNG (72dpi)", "TIFF (300dpi)", "TIFF (600dpi)", "SVG (vector image)"}));
        formatComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                formatComboBoxItemStateChanged(evt);
            }
        });
        imageParamsPanel.add(formatComboBox);
        centerPanel.add(imageParamsPanel, BorderLayout.CENTER);
        exportFolderPanel.setBorder(BorderFactory.createTitledBorder(""));
        exportFolderPanel.setPreferredSize(new Dimension(150, 50));
        exportFolderPanel.setLayout(new GridBagLayout());
        exportFolderLabel.setFont(new Font("Arial", Font.BOLD, 12));
        exportFolderLabel.setText("Export Folder ");
        exportFolderPanel.add(exportFolderLabel, new GridBagConstraints());
        exportFolderField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        exportFolderField.setMaximumSize(new Dimension(1000, 25));
        exportFolderField.setMinimumSize(new Dimension(250, 25));
        exportFolderField.setPreferredSize(new Dimension(500, 25));
        exportFolderPanel.add(exportFolderField, new GridBagConstraints());
        browseButton.setText(">>");
        browseButton.setMaximumSize(new Dimension(60, 23));
        browseButton.setPreferredSize(new Dimension(50, 23));
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });
        exportFolderPanel.add(browseButton, new GridBagConstraints());
        centerPanel.add(exportFolderPanel, BorderLayout.PAGE_END);
        contentPanel.add(centerPanel, BorderLayout.CENTER);
        getContentPane().add(contentPanel);
        pack();
    }

    /**
     * Lets the user pick several XML files at once and appends each new one to both selectedFiles
     * and the visible list at the same position. A file already present raises a warning for that
     * file only and is skipped; the rest of the selection is still added.
     */
    private void addFileButtonActionPerformed(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setMultiSelectionEnabled(true);
        // With the accept-all filter removed, the XML filter is the only choice offered.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(new ExtensionFileFilter("XML", "DOG Project (*.XML)"));

        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File[] files = fileChooser.getSelectedFiles();
            for (int index = 0; index < files.length; index++) {
                File file = files[index];
                // contains relies on File.equals, so picking the same path a second time is caught
                // here.
                if (selectedFiles.contains(file)) {
                    JOptionPane.showMessageDialog(null, file.getName() + " already exists.", "Warning", JOptionPane.WARNING_MESSAGE);
                } else {
                    selectedFiles.add(file);
                    fileListModel.addElement(file.getAbsolutePath());
                    // Overwritten for each file added, so after a multi-selection it holds the
                    // parent folder of the last file added.
                    exportFolderField.setText(file.getParent());
                }
            }
        }
    }

    /**
     * Empties the visible model and replaces selectedFiles with a new empty list, so both end at
     * size zero.
     */
    private void removeAllButtonActionPerformed(ActionEvent evt) {
        fileList.removeAll();
        fileListModel.removeAllElements();
        selectedFiles = new LinkedList();
    }

    /**
     * Removes one entry by index from both the model and selectedFiles; because both are filled in
     * the same order, that index names the same file in each. getSelectedIndex returns the lowest
     * selected index, so with several rows selected only the first is removed. With nothing
     * selected, a warning is shown and nothing changes.
     */
    private void removeButtonActionPerformed(ActionEvent evt) {
        if (fileList.isSelectionEmpty()) {
            JOptionPane.showMessageDialog(null, "Please select a sequence file .", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        int selectedIndex = fileList.getSelectedIndex();
        fileListModel.removeElementAt(selectedIndex);
        // selectedIndex is a primitive int, so the remove(int) overload that removes by position
        // is chosen, not remove(Object).
        selectedFiles.remove(selectedIndex);
    }

    /**
     * Parses the width, derives the height at 4:3, writes the height to its field and converts
     * both values to pixels. The pixel factor is dpi for inches, dpi / 2.54 for centimetres and
     * dpi / 25.4 for millimetres, with dpi taken from the format name, and the int cast drops the
     * fraction. For example, width 10 in cm with "TIFF (300dpi)" gives height 7.5, pixelWidth 3000
     * / 2.54 = 1181.1, truncated to 1181, and pixelHeight 2250 / 2.54 = 885.8, truncated to 885.
     */
    private void widthFieldKeyReleased(KeyEvent evt) {
        try {
            // Empty text, or text such as "-", makes parseDouble throw and skips the rest, so the
            // other field and the pixel values keep their last values.
            double width = Double.parseDouble(widthField.getText());
            // the height follows a 4:3 aspect ratio
            double height = width * 3.0 / 4.0;
            // setText raises no key events, so writing the height here does not call
            // heightFieldKeyReleased, and the two handlers cannot feed back into each other. The
            // two-decimal rounding is only for display; the full value is used for the pixels
            // below.
            heightField.setText(decimalFormat.format(height));
            String format = String.valueOf(formatComboBox.getSelectedItem());

            // In pixels the numbers are stored directly: width 1024 gives height 768 and a pixel
            // size of 1024 by 768, while a fractional width such as 1000.5 is truncated to 1000.
            if (unitComboBox.getSelectedItem().equals("pix")) {
                pixelWidth = (int) width;
                pixelHeight = (int) height;
            } else if (unitComboBox.getSelectedItem().equals("cm")) {
                // With "SVG (vector image)" selected, none of the dpi branches in this unit match,
                // so pixelWidth and pixelHeight keep their previous values while the fields show
                // the new numbers.
                if (format.equals("JPG (72dpi)") || format.equals("PNG (72dpi)")) {
                    pixelWidth = (int) (width * 72.0 / 2.54);
                    pixelHeight = (int) (height * 72.0 / 2.54);
                } else if (format.equals("TIFF (300dpi)")) {
                    pixelWidth = (int) (width * 300.0 / 2.54);
                    pixelHeight = (int) (height * 300.0 / 2.54);
                } else if (format.equals("TIFF (600dpi)")) {
                    pixelWidth = (int) (width * 600.0 / 2.54);
                    pixelHeight = (int) (height * 600.0 / 2.54);
                }
            } else if (unitComboBox.getSelectedItem().equals("mm")) {
                if (format.equals("JPG (72dpi)") || format.equals("PNG (72dpi)")) {
                    pixelWidth = (int) (width * 72.0 / 25.4);
                    pixelHeight = (int) (height * 72.0 / 25.4);
                } else if (format.equals("TIFF (300dpi)")) {
                    pixelWidth = (int) (width * 300.0 / 25.4);
                    pixelHeight = (int) (height * 300.0 / 25.4);
                } else if (format.equals("TIFF (600dpi)")) {
                    pixelWidth = (int) (width * 600.0 / 25.4);
                    pixelHeight = (int) (height * 600.0 / 25.4);
                }
            } else if (unitComboBox.getSelectedItem().equals("inch")) {
                if (format.equals("JPG (72dpi)") || format.equals("PNG (72dpi)")) {
                    pixelWidth = (int) (width * 72.0);
                    pixelHeight = (int) (height * 72.0);
                } else if (format.equals("TIFF (300dpi)")) {
                    pixelWidth = (int) (width * 300.0);
                    pixelHeight = (int) (height * 300.0);
                } else if (format.equals("TIFF (600dpi)")) {
                    pixelWidth = (int) (width * 600.0);
                    pixelHeight = (int) (height * 600.0);
                }
            }
        } catch (NumberFormatException e) {
            // incomplete or invalid input is ignored
        }
    }

    /**
     * Does the same as widthFieldKeyReleased, starting from the height: the width is derived as
     * height * 4 / 3, and the same unit and dpi factors turn both into pixels. For example, height
     * 600 in pixels gives width 800 and a pixel size of 800 by 600, and height 6 in inches with
     * "JPG (72dpi)" gives width 8 and a pixel size of 576 by 432.
     */
    private void heightFieldKeyReleased(KeyEvent evt) {
        try {
            double height = Double.parseDouble(heightField.getText());
            // the width follows a 4:3 aspect ratio
            double width = height * 4.0 / 3.0;
            // The shown width is rounded to two decimals, but the unrounded value feeds the pixel
            // conversion, so height 5 in pix shows "6.67" while pixelWidth is the truncated
            // 6.666…, which is 6.
            widthField.setText(decimalFormat.format(width));
            String format = String.valueOf(formatComboBox.getSelectedItem());

            if (unitComboBox.getSelectedItem().equals("pix")) {
                pixelWidth = (int) width;
                pixelHeight = (int) height;
            } else if (unitComboBox.getSelectedItem().equals("cm")) {
                if (format.equals("JPG (72dpi)") || format.equals("PNG (72dpi)")) {
                    pixelWidth = (int) (width * 72.0 / 2.54);
                    pixelHeight = (int) (height * 72.0 / 2.54);
                } else if (format.equals("TIFF (300dpi)")) {
                    pixelWidth = (int) (width * 300.0 / 2.54);
                    pixelHeight = (int) (height * 300.0 / 2.54);
                } else if (format.equals("TIFF (600dpi)")) {
                    pixelWidth = (int) (width * 600.0 / 2.54);
                    pixelHeight = (int) (height * 600.0 / 2.54);
                }
            } else if (unitComboBox.getSelectedItem().equals("mm")) {
                if (format.equals("JPG (72dpi)") || format.equals("PNG (72dpi)")) {
                    pixelWidth = (int) (width * 72.0 / 25.4);
                    pixelHeight = (int) (height * 72.0 / 25.4);
                } else if (format.equals("TIFF (300dpi)")) {
                    pixelWidth = (int) (width * 300.0 / 25.4);
                    pixelHeight = (int) (height * 300.0 / 25.4);
                } else if (format.equals("TIFF (600dpi)")) {
                    pixelWidth = (int) (width * 600.0 / 25.4);
                    pixelHeight = (int) (height * 600.0 / 25.4);
                }
            } else if (unitComboBox.getSelectedItem().equals("inch")) {
                if (format.equals("JPG (72dpi)") || format.equals("PNG (72dpi)")) {
                    pixelWidth = (int) (width * 72.0);
                    pixelHeight = (int) (height * 72.0);
                } else if (format.equals("TIFF (300dpi)")) {
                    pixelWidth = (int) (width * 300.0);
                    pixelHeight = (int) (height * 300.0);
                } else if (format.equals("TIFF (600dpi)")) {
                    pixelWidth = (int) (width * 600.0);
                    pixelHeight = (int) (height * 600.0);
                }
            }
        } catch (NumberFormatException e) {
            // incomplete or invalid input is ignored
        }
    }

    /**
     * Keeps the pixel reference fixed and rewrites both fields in the current unit at the newly
     * selected dpi, so a format switch changes the physical size shown, not the pixel size. For
     * example, 800 pixels in inches reads "11.11" under "JPG (72dpi)" and "2.67" under "TIFF
     * (300dpi)". With the SVG entry and a unit other than pixels, no branch matches and the fields
     * stay as they were.
     */
    private void formatComboBoxItemStateChanged(ItemEvent evt) {
        String format = String.valueOf(formatComboBox.getSelectedItem());

        if (unitComboBox.getSelectedItem().equals("pix")) {
            // Pixels need no dpi, so the stored integers are shown as they are, for every format.
            widthField.setText(String.valueOf(pixelWidth));
            heightField.setText(String.valueOf(pixelHeight));
        } else if (unitComboBox.getSelectedItem().equals("cm")) {
            if (format.equals("JPG (72dpi)") || format.equals("PNG (72dpi)")) {
                widthField.setText(decimalFormat.format(pixelWidth / 72.0 * 2.54));
                heightField.setText(decimalFormat.format(pixelHeight / 72.0 * 2.54));
            } else if (format.equals("TIFF (300dpi)")) {
                widthField.setText(decimalFormat.format(pixelWidth / 300.0 * 2.54));
                heightField.setText(decimalFormat.format(pixelHeight / 300.0 * 2.54));
            } else if (format.equals("TIFF (600dpi)")) {
                widthField.setText(decimalFormat.format(pixelWidth / 600.0 * 2.54));
                heightField.setText(decimalFormat.format(pixelHeight / 600.0 * 2.54));
            }
        } else if (unitComboBox.getSelectedItem().equals("mm")) {
            if (format.equals("JPG (72dpi)") || format.equals("PNG (72dpi)")) {
                // pixels / dpi gives inches and * 25.4 gives millimetres: 800 pixels under "TIFF
                // (300dpi)" is 800 / 300 * 25.4 = 67.733, shown as "67.73".
                widthField.setText(decimalFormat.format(pixelWidth / 72.0 * 25.4));
                heightField.setText(decimalFormat.format(pixelHeight / 72.0 * 25.4));
            } else if (format.equals("TIFF (300dpi)")) {
                widthField.setText(decimalFormat.format(pixelWidth / 300.0 * 25.4));
                heightField.setText(decimalFormat.format(pixelHeight / 300.0 * 25.4));
            } else if (format.equals("TIFF (600dpi)")) {
                widthField.setText(decimalFormat.format(pixelWidth / 600.0 * 25.4));
                heightField.setText(decimalFormat.format(pixelHeight / 600.0 * 25.4));
            }
        } else if (unitComboBox.getSelectedItem().equals("inch")) {
            if (format.equals("JPG (72dpi)") || format.equals("PNG (72dpi)")) {
                widthField.setText(decimalFormat.format(pixelWidth / 72.0));
                heightField.setText(decimalFormat.format(pixelHeight / 72.0));
            } else if (format.equals("TIFF (300dpi)")) {
                widthField.setText(decimalFormat.format(pixelWidth / 300.0));
                heightField.setText(decimalFormat.format(pixelHeight / 300.0));
            } else if (format.equals("TIFF (600dpi)")) {
                widthField.setText(decimalFormat.format(pixelWidth / 600.0));
                heightField.setText(decimalFormat.format(pixelHeight / 600.0));
            }
        }
   }

    /**
     * Shows the stored pixel size in the newly chosen unit, using the dpi of the current format,
     * and sets the unit label to match. It reads pixelWidth and pixelHeight rather than the
     * two-decimal text, so switching units back and forth does not build up rounding. With the SVG
     * entry and a unit other than pixels, the fields keep their old numbers but the label still
     * changes.
     */
    private void unitComboBoxItemStateChanged(ItemEvent evt) {
        String format = String.valueOf(formatComboBox.getSelectedItem());

        if (unitComboBox.getSelectedItem().equals("pix")) {
            widthField.setText(String.valueOf(pixelWidth));
            heightField.setText(String.valueOf(pixelHeight));
            unitLabel.setText(" pix");
        } else if (unitComboBox.getSelectedItem().equals("cm")) {
            // For 800 by 600 pixels at 72 dpi: 800 / 72 * 2.54 = 28.222 shows "28.22", and 600 /
            // 72 * 2.54 = 21.167 shows "21.17".
            if (format.equals("JPG (72dpi)") || format.equals("PNG (72dpi)")) {
                widthField.setText(decimalFormat.format(pixelWidth / 72.0 * 2.54));
                heightField.setText(decimalFormat.format(pixelHeight / 72.0 * 2.54));
            } else if (format.equals("TIFF (300dpi)")) {
                widthField.setText(decimalFormat.format(pixelWidth / 300.0 * 2.54));
                heightField.setText(decimalFormat.format(pixelHeight / 300.0 * 2.54));
            } else if (format.equals("TIFF (600dpi)")) {
                widthField.setText(decimalFormat.format(pixelWidth / 600.0 * 2.54));
                heightField.setText(decimalFormat.format(pixelHeight / 600.0 * 2.54));
            }
            unitLabel.setText(" cm");
        } else if (unitComboBox.getSelectedItem().equals("mm")) {
            if (format.equals("JPG (72dpi)") || format.equals("PNG (72dpi)")) {
                widthField.setText(decimalFormat.format(pixelWidth / 72.0 * 25.4));
                heightField.setText(decimalFormat.format(pixelHeight / 72.0 * 25.4));
            } else if (format.equals("TIFF (300dpi)")) {
                widthField.setText(decimalFormat.format(pixelWidth / 300.0 * 25.4));
                heightField.setText(decimalFormat.format(pixelHeight / 300.0 * 25.4));
            } else if (format.equals("TIFF (600dpi)")) {
                widthField.setText(decimalFormat.format(pixelWidth / 600.0 * 25.4));
                heightField.setText(decimalFormat.format(pixelHeight / 600.0 * 25.4));
            }
            unitLabel.setText(" mm");
        } else if (unitComboBox.getSelectedItem().equals("inch")) {
            // Inches are simply pixels / dpi: 600 pixels under "TIFF (600dpi)" shows "1", since
            // the format drops a zero fraction.
            if (format.equals("JPG (72dpi)") || format.equals("PNG (72dpi)")) {
                widthField.setText(decimalFormat.format(pixelWidth / 72.0));
                heightField.setText(decimalFormat.format(pixelHeight / 72.0));
            } else if (format.equals("TIFF (300dpi)")) {
                widthField.setText(decimalFormat.format(pixelWidth / 300.0));
                heightField.setText(decimalFormat.format(pixelHeight / 300.0));
            } else if (format.equals("TIFF (600dpi)")) {
                widthField.setText(decimalFormat.format(pixelWidth / 600.0));
                heightField.setText(decimalFormat.format(pixelHeight / 600.0));
            }
            unitLabel.setText(" inch");
        }
    }

    /**
     * Opens a chooser that accepts only directories, using the save dialog. On approval it copies
     * the chosen folder path into the export folder field; on cancel the field is left unchanged.
     */
    private void browseButtonActionPerformed(ActionEvent evt) {
       JFileChooser fileChooser = new JFileChooser();
   	   fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
       fileChooser.setAcceptAllFileFilterUsed(false);
       fileChooser.addChoosableFileFilter(new ExtensionFileFilter("", "Folder"));
       int returnVal = fileChooser.showSaveDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			exportFolderField.setText(fileChooser.getSelectedFile().getPath());
		}
	}

    // cancel button
    private void cancelButtonActionPerformed(ActionEvent evt) {
        // Closes the window, the same action as the title-bar close set with DISPOSE_ON_CLOSE; the
        // file list and the fields are not kept anywhere.
        dispose();
    }

    // export button
    private void exportButtonActionPerformed(ActionEvent evt) {
        boolean widthValid = new InputValidator().isPositiveNumber(widthField);
        boolean heightValid = new InputValidator().isPositiveNumber(heightField);
        boolean folderEmpty = new InputValidator().isEmpty(exportFolderField);

        StringBuffer message = new StringBuffer();
        if (folderEmpty) {
            message.append("Export Folder : Please choose an export folder\n");
        }
        if (!widthValid) {
            message.append("Width : should be a positive number \n");
        }
        if (!heightValid) {
            message.append("Height : should be a positive number \n");
        }

        // Reached only when all three checks pass. The dialog itself is passed to the thread, and
        // the return skips the error box; nothing here closes the dialog.
        if (!folderEmpty && widthValid && heightValid) {
            // the export runs in its own thread
            new BatchExportThread(this).start();
            return;
        }
        // DEFAULT_OPTION gives a single OK button and the return value is ignored, so this only
        // reports the problems; the user then corrects the input and presses Export again.
        JOptionPane.showConfirmDialog(this, message.toString(), "Parameter Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
    }

    private JButton addFileButton;
    private JButton cancelButton;
    private JLabel exportFolderLabel;
    private JPanel exportFolderPanel;
    /**
     * This field and the other non-private ones are package-private, so other classes in
     * gui.export can reach them through a reference to this dialog.
     */
    JTextField exportFolderField;
    private JButton browseButton;
    private JLabel heightLabel;
    JTextField heightField;
    private JLabel leftSpacerLabel;
    private JLabel rightSpacerLabel;
    private JPanel centerPanel;
    private JPanel buttonPanel;
    private JPanel contentPanel;
    private JButton exportButton;
    private JPanel imageParamsPanel;
    private JButton removeAllButton;
    private JButton removeButton;
    JComboBox formatComboBox;
    private JLabel formatLabel;
    private JPanel fileButtonPanel;
    /**
     * Shows the path strings from fileListModel; its selected index is the one
     * removeButtonActionPerformed uses on both lists.
     */
    JList fileList;
    private JPanel fileListPanel;
    private JScrollPane fileListScrollPane;
    JComboBox unitComboBox;
    JLabel unitLabel;
    private JLabel widthLabel;
    /**
     * Holds the width in the selected unit. The user edits it, and the unit and format handlers
     * rewrite it from pixelWidth.
     */
    JTextField widthField;
}
