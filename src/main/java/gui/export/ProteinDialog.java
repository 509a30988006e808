/*
 * Edits one protein row as a modal dialog: the range, where each end label goes (Down, Up or
 * Hide), the weight, the font size and a color taken from a chooser. Changes to the two placement
 * boxes and key releases in the weight field redraw a fixed sample row through the shared static
 * PreviewPanel.view. OK checks every field and packs the six values into the feature name;
 * loadItem unpacks them in the same order. Three small listener classes forward clicks and presses
 * to okClicked, cancelClicked and colorPanelPressed. The colorPanel background is the color state
 * that the preview and OK both read.
 */
package gui.export;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import gui.DialogLauncher;

/**
 * Dialog for a row's Protein feature. Its name packs start, start placement, end, end placement,
 * weight and font size, joined by delimiter, the six tokens drawRows reads.
 */
final class ProteinDialog extends BaseDialog {

    /**
     * Stays null until OK passes every check. A cancelled dialog or one closed from its window
     * title bar therefore yields null from getResult.
     */
    Feature result;
    // Separator characters between the fields encoded in a feature name
    String delimiter = "#&%";

    JPanel colorPanel;
    JTextField startField;
    JComboBox startPlacementBox;
    JTextField endField;
    JComboBox endPlacementBox;
    JTextField weightField;
    JTextField fontSizeField;
    private JPanel previewPanel;

    /**
     * Whatever modal argument is passed, the super call always receives true.
     */
    ProteinDialog(Frame frame, String title, boolean modal) {
        super(frame, title, true);
        this.setPreferredSize(new Dimension(640, 320));
        // Components must exist before updatePreview reads the boxes, the weight and colorPanel.
        initComponents();
        updatePreview();
    }

    /**
     * Callers read this after the dialog is disposed, to tell OK from cancel.
     */
    @Override
    final Feature getResult() {
        return this.result;
    }

    private void initComponents() {
        previewPanel = new PreviewPanel();
        JPanel optionPanel = new JPanel();
        startField = new JTextField();
        startPlacementBox = new JComboBox();
        endField = new JTextField();
        endPlacementBox = new JComboBox();
        // The default of 20 matches the value updatePreview falls back to. The preview therefore
        // looks the same before and after the field is first checked.
        weightField = new JTextField("20");
        fontSizeField = new JTextField("12");
        colorPanel = new JPanel();
        JButton cancelButton = new JButton("Cancel");
        JButton okButton = new JButton("OK");

        // Closing the window only disposes it, so result keeps its last value.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(640, 320));
        previewPanel.setBorder(BorderFactory.createTitledBorder(null, "Preview", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        previewPanel.setMinimumSize(new Dimension(280, 240));
        getContentPane().add(previewPanel, BorderLayout.CENTER);

        optionPanel.setBorder(BorderFactory.createTitledBorder(null, "Option", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        optionPanel.setPreferredSize(new Dimension(320, 100));
        // Six rows of three cells, filled in add order.
        optionPanel.setLayout(new GridLayout(6, 3, 20, 20));

        // A single listener serves both boxes. It runs for the deselected item as well as the
        // selected one, so one change can redraw the preview twice.
        ItemListener placementListener = new ItemListener() {
            public void itemStateChanged(ItemEvent itemEvent) {
                updatePreview();
            }
        };
        // These labels are written into the feature name and read back by Placement.valueOf.
        startPlacementBox.setModel(new DefaultComboBoxModel(new String[]{"Down", "Up", "Hide"}));
        startPlacementBox.addItemListener(placementListener);
        endPlacementBox.setModel(new DefaultComboBoxModel(new String[]{"Down", "Up", "Hide"}));
        endPlacementBox.addItemListener(placementListener);
        // keyReleased runs after the text has changed, so updatePreview reads the new weight.
        // setText fires no key event, which is why loadItem redraws on its own.
        weightField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent keyEvent) {
                updatePreview();
            }
        });

        // The background color is the only place the chosen color is stored.
        colorPanel.setBackground(Color.lightGray);
        colorPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        colorPanel.addMouseListener(new ProteinColorMousePressAdapter(this));

        // Each addRow fills three cells. The five rows use 15 cells, and the button row below adds
        // three more, filling the 6 by 3 grid exactly.
        addRow(optionPanel, "Start", startField, startPlacementBox);
        addRow(optionPanel, "End", endField, endPlacementBox);
        addRow(optionPanel, "Weight", weightField, new JLabel());
        addRow(optionPanel, "Font Size", fontSizeField, new JLabel());
        addRow(optionPanel, "Color", colorPanel, new JLabel());

        cancelButton.setFont(new Font("Arial", Font.BOLD, 12));
        cancelButton.addActionListener(new ProteinCancelActionListener(this));
        optionPanel.add(cancelButton);
        optionPanel.add(new JLabel());
        okButton.setFont(new Font("Arial", Font.BOLD, 12));
        okButton.addActionListener(new ProteinOkActionListener(this));
        optionPanel.add(okButton);

        getContentPane().add(optionPanel, BorderLayout.EAST);
        pack();
    }

    /**
     * Adds a centred bold label, the field and the extra component in that order, so each call
     * fills exactly one grid row.
     */
    private static void addRow(JPanel panel, String text, Component field, Component extra) {
        JLabel label = new JLabel(text, SwingConstants.CENTER);
        label.setFont(new Font("Arial", Font.BOLD, 12));
        panel.add(label);
        if (field instanceof JTextField) {
            ((JTextField) field).setHorizontalAlignment(SwingConstants.CENTER);
        }
        panel.add(field);
        panel.add(extra);
    }

    @Override
    final void loadItem(Feature feature) {
        colorPanel.setBackground(feature.getColor());
        // Tokens come in the order okClicked writes them.
        StringTokenizer tokenizer = new StringTokenizer(feature.getName(), delimiter);
        // StringTokenizer treats each of the three delimiter characters as a separator and drops
        // empty tokens. A field containing #, & or % shifts every later token, and a name with
        // fewer than six tokens makes nextToken throw NoSuchElementException.
        startField.setText(tokenizer.nextToken());
        // On this non-editable box, a token other than Down, Up or Hide leaves the previous
        // selection unchanged.
        startPlacementBox.setSelectedItem(tokenizer.nextToken());
        endField.setText(tokenizer.nextToken());
        endPlacementBox.setSelectedItem(tokenizer.nextToken());
        weightField.setText(tokenizer.nextToken());
        fontSizeField.setText(tokenizer.nextToken());
        // The earlier setSelectedItem calls already redrew the preview with the old weight and
        // color. This call redraws it once every field is loaded.
        updatePreview();
    }

    /**
     * Draws the sample row from 1 to 50 with the chosen placements, weight and color. The weight
     * falls back to 20 while its field holds no positive integer.
     */
    final void updatePreview() {
        String weight = new FieldValidator().verify(weightField) ? weightField.getText().trim() : "20";
        // With Up, Hide and a weight of 30, the key is 1#&%Up#&%50#&%Hide#&%30#&%12. That is the
        // same six-token layout okClicked writes, with the font size fixed at 12.
        String key = "1" + delimiter + startPlacementBox.getSelectedItem() + delimiter +
                "50" + delimiter + endPlacementBox.getSelectedItem() + delimiter +
                weight + delimiter + "12";
        LinkedList row = new LinkedList();
        row.add(new Feature(FeatureType.Protein, 1, 50, key, colorPanel.getBackground()));
        // view is static, so whichever dialog updated it last decides what every PreviewPanel
        // shows.
        PreviewPanel.view.setRows(row);
        previewPanel.repaint();
    }

    /**
     * Any press on the color cell opens the modal chooser, seeded with the current color. Its
     * cancel listener is null, so Cancel just hides the chooser.
     */
    final void colorPanelPressed(MouseEvent mouseEvent) {
        JColorChooser chooser = new JColorChooser(colorPanel.getBackground());
        DialogLauncher.launch(JColorChooser.createDialog(this, "Color Choose", true, chooser,
                new ColorChooserActionListener(this, chooser), null));
    }

    /**
     * OK: lists every problem in one box, or stores the Protein feature in result and closes.
     */
    final void okClicked(ActionEvent actionEvent) {
        // Each check gets its own FieldValidator. All five run before any message is built, so one
        // box can report every problem.
        boolean startVerified = new FieldValidator().verify(startField);
        boolean endVerified = new FieldValidator().verify(endField);
        boolean rangeVerified = new FieldValidator().verifyRange(startField, endField);
        boolean weightVerified = new FieldValidator().verify(weightField);
        boolean fontVerified = new FieldValidator().verify(fontSizeField);
        StringBuffer message = new StringBuffer();
        if (!startVerified) {
            message.append("Start Position : should be a positive integer \n");
        }
        if (!endVerified) {
            message.append("End Position : should be a positive integer \n");
        }
        // The order check runs only when both ends are valid integers. Start 80 with end 50 gives
        // only this line, while start x gives only the start line.
        if (startVerified && endVerified && !rangeVerified) {
            message.append("End Position should be greater than Start Position \n");
        }
        if (!weightVerified) {
            message.append("Weight : should be a positive integer \n");
        }
        if (!fontVerified) {
            message.append("Font Size : should be a positive integer \n");
        }
        // When a problem is found, the dialog stays open with the user's text intact and result is
        // not changed.
        if (message.length() > 0) {
            JOptionPane.showConfirmDialog(this, message.toString(), "Properties Error",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        // This is only reached when both fields passed verify, so parseInt sees trimmed text that
        // the validator accepted.
        int start = Integer.parseInt(startField.getText().trim());
        int end = Integer.parseInt(endField.getText().trim());
        // Start and end are written as parsed ints, while weight and font size are written as
        // trimmed text. With start 1, Up, end 300, Hide, weight 30 and font 12, the key is
        // 1#&%Up#&%300#&%Hide#&%30#&%12.
        String key = start + delimiter + startPlacementBox.getSelectedItem() + delimiter +
                end + delimiter + endPlacementBox.getSelectedItem() + delimiter +
                weightField.getText().trim() + delimiter + fontSizeField.getText().trim();
        result = new Feature(FeatureType.Protein, start, end, key, colorPanel.getBackground());
        dispose();
    }

    /**
     * Cancel leaves result as it is, which is null for a dialog that never accepted OK.
     */
    final void cancelClicked(ActionEvent actionEvent) {
        dispose();
    }
}
