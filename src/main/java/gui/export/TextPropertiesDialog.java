/*
 * Modal editor for one Site text label: positions, text, font size, color, a show-position flag
 * and X and Y offsets. The positions, text, font size and flag are joined with the delimiter into
 * the Feature's name string. Delta X and Delta Y are carried as the Feature's start and end
 * numbers. Control changes and color picks rebuild a sample in the shared preview. okClicked
 * validates every field; on success it stores the Feature in result and closes, and otherwise it
 * lists the problems and keeps the dialog open. loadItem reverses the encoding to fill the
 * controls from an existing feature.
 */
package gui.export;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

final class TextPropertiesDialog extends BaseDialog {

    /**
     * Stays null until okClicked succeeds; getResult hands it back, so a cancelled or closed
     * dialog yields null.
     */
    Feature result;
    // Separator characters between the fields encoded in a feature name
    String delimiter = "#&%";

    private JButton cancelButton;
    private JLabel colorLabel;
    /**
     * Package-private because TextColorMousePressAdapter reads its background, which is the
     * dialog's only record of the chosen text color.
     */
    JPanel colorPanel;
    private JLabel deltaXLabel;
    JTextField deltaXField;
    private JLabel deltaYLabel;
    JTextField deltaYField;
    private JLabel fontSizeLabel;
    JTextField fontSizeField;
    private JLabel spacerLabel1;
    private JLabel delimiterHintLabel;
    private JLabel semicolonLabel;
    private JLabel spacerLabel2;
    private JLabel showPositionLabel;
    private JPanel optionPanel;
    private JButton okButton;
    /**
     * Read by updatePreview and okClicked; its state becomes the key's last piece as "true" or
     * "false".
     */
    JCheckBox showPositionCheckBox;
    private JLabel positionLabel;
    JTextField positionField;
    private JPanel previewPanel;
    private JLabel textLabel;
    JTextField textField;

    TextPropertiesDialog(Frame frame, String title, boolean modal) {
        // super always receives true, so the dialog is modal whatever modal holds. updatePreview
        // must follow initComponents because it reads the fields and check box created there.
        super(frame, title, true);
        this.setPreferredSize(new Dimension(700, 320));
        initComponents();

        this.setTitle(title);
        updatePreview();
    }

    @Override
    final Feature getResult() {
        return this.result;
    }

    private void initComponents() {
        previewPanel = new PreviewPanel();
        optionPanel = new JPanel();
        positionLabel = new JLabel();
        positionField = new JTextField();
        delimiterHintLabel = new JLabel();
        semicolonLabel = new JLabel();
        textLabel = new JLabel();
        textField = new JTextField();
        fontSizeLabel = new JLabel();
        fontSizeField = new JTextField();
        colorLabel = new JLabel();
        colorPanel = new JPanel();
        showPositionLabel = new JLabel();
        showPositionCheckBox = new JCheckBox();
        deltaXLabel = new JLabel();
        deltaXField = new JTextField();
        deltaYLabel = new JLabel();
        deltaYField = new JTextField();
        cancelButton = new JButton();
        spacerLabel1 = new JLabel();
        spacerLabel2 = new JLabel();
        okButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // The minimum size matches the 700x320 preferred size set in the constructor.
        setMinimumSize(new Dimension(700, 320));
        previewPanel.setBorder(BorderFactory.createTitledBorder(null, "Preview", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        previewPanel.setMinimumSize(new Dimension(280, 240));
        previewPanel.setLayout(new BorderLayout());

        getContentPane().add(previewPanel, "Center");

        optionPanel.setBorder(BorderFactory.createTitledBorder(null, "Option", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        optionPanel.setMinimumSize(new Dimension(271, 280));
        optionPanel.setPreferredSize(new Dimension(400, 100));
        // Five rows of four cells are filled in add order: position with a two-label hint; text
        // and font size; color and show position; Delta X and Delta Y; and finally Cancel, two
        // spacers and OK. Changing the add order moves controls between cells.
        optionPanel.setLayout(new GridLayout(5, 4, 10, 30));

        positionLabel.setFont(new Font("Arial", Font.BOLD, 12));
        positionLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        positionLabel.setText("Position(s)");
        optionPanel.add(positionLabel);

        positionField.setHorizontalAlignment(SwingConstants.CENTER);
        optionPanel.add(positionField);

        delimiterHintLabel.setFont(new Font("Arial", Font.BOLD, 12));
        delimiterHintLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        // The hint spans two cells, so "(delimited with" and "semicolons)" read as one phrase
        // across the third and fourth columns.
        delimiterHintLabel.setText("(delimited with");
        optionPanel.add(delimiterHintLabel);

        semicolonLabel.setFont(new Font("Arial", Font.BOLD, 12));
        semicolonLabel.setText("semicolons)");
        optionPanel.add(semicolonLabel);

        textLabel.setFont(new Font("Arial", Font.BOLD, 12));
        textLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        textLabel.setText("Text");
        optionPanel.add(textLabel);

        textField.setHorizontalAlignment(SwingConstants.CENTER);
        optionPanel.add(textField);

        fontSizeLabel.setFont(new Font("Arial", Font.BOLD, 12));
        fontSizeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        fontSizeLabel.setText("Font Size");
        optionPanel.add(fontSizeLabel);

        fontSizeField.setHorizontalAlignment(SwingConstants.CENTER);
        // The default font size of 20 becomes the key's third piece on OK.
        fontSizeField.setText("20");
        optionPanel.add(fontSizeField);

        colorLabel.setFont(new Font("Arial", Font.BOLD, 12));
        colorLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        colorLabel.setText("Text Color");
        optionPanel.add(colorLabel);

        // Blue is the default text color, kept as the panel's background.
        colorPanel.setBackground(Color.blue);
        colorPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        colorPanel.addMouseListener(new TextColorMousePressAdapter(this));
        optionPanel.add(colorPanel);

        showPositionLabel.setFont(new Font("Arial", Font.BOLD, 12));
        showPositionLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        showPositionLabel.setText("Show Position");
        optionPanel.add(showPositionLabel);

        // A JCheckBox fires ChangeEvents on rollover, press and arm as well as on selection, so
        // the preview is rebuilt more often than the box toggles. Each rebuild depends only on the
        // current control values.
        showPositionCheckBox.addChangeListener(new ShowPositionChangeListener(this));
        optionPanel.add(showPositionCheckBox);

        deltaXLabel.setFont(new Font("Arial", Font.BOLD, 12));
        deltaXLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        deltaXLabel.setText("Delta X");
        optionPanel.add(deltaXLabel);

        deltaXField.setHorizontalAlignment(SwingConstants.CENTER);
        // Delta X defaults to 0 and is saved as the Feature's start.
        deltaXField.setText("0");
        optionPanel.add(deltaXField);

        deltaYLabel.setFont(new Font("Arial", Font.BOLD, 12));
        deltaYLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        deltaYLabel.setText("Delta Y");
        optionPanel.add(deltaYLabel);

        deltaYField.setHorizontalAlignment(SwingConstants.CENTER);
        // Delta Y defaults to 50 and is saved as the Feature's end.
        deltaYField.setText("50");
        optionPanel.add(deltaYField);

        cancelButton.setFont(new Font("Arial", Font.BOLD, 12));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new TextCancelActionListener(this));
        optionPanel.add(cancelButton);

        optionPanel.add(spacerLabel1);
        optionPanel.add(spacerLabel2);
        okButton.setFont(new Font("Arial", Font.BOLD, 12));
        okButton.setText("OK");
        // The OK button goes to TextOkActionListener, while Cancel and the color panel use the
        // listener classes wired above.
        okButton.addActionListener(new TextOkActionListener(this));
        optionPanel.add(okButton);

        getContentPane().add(optionPanel, "East");

        pack();
    }

    @Override
    final void loadItem(Feature feature) {
        colorPanel.setBackground(feature.getColor());
        // Empty pieces are dropped, so an empty field shifts every later token.
        StringTokenizer tokenizer = feature.getTokens();
        // Four tokens are read in okClicked's order: positions, text, font size, flag. Fewer than
        // four throws NoSuchElementException.
        positionField.setText(tokenizer.nextToken());
        textField.setText(tokenizer.nextToken());
        fontSizeField.setText(tokenizer.nextToken());
        // Boolean.valueOf(String) gives true only for "true" in any letter case, so any other
        // token unchecks the box.
        showPositionCheckBox.setSelected(Boolean.valueOf(tokenizer.nextToken()));
        // The offsets come from the Feature's start and end, where okClicked stores Delta X and
        // Delta Y.
        deltaXField.setText(String.valueOf(feature.getStart()));
        deltaYField.setText(String.valueOf(feature.getEnd()));
        updatePreview();
    }

    /**
     * Builds one sample Site feature from 30 to 40 with fixed text "text" and font size "15". Only
     * the typed positions, the check box and the color reach the preview. A blank position field
     * falls back to "10" so the sample still has a position. For example, "5;12" with the box
     * ticked gives "5;12#&%text#&%15#&%true".
     */
    final void updatePreview() {
        LinkedList row = new LinkedList();
        String start = this.positionField.getText().trim();
        if (start.equals("")) {
            start = "10";
        }
        String key = start + delimiter +
                "text" + delimiter +
                "15" + delimiter +
                this.showPositionCheckBox.isSelected();
        row.add(new Feature(FeatureType.Site, 30, 40, key, this.colorPanel.getBackground()));
        PreviewPanel.view.setRows(row);
        previewPanel.repaint();

    }

    final void okClicked(ActionEvent actionEvent) {
        // Each check uses a fresh FieldValidator, and all five run before any message is built, so
        // every problem is reported together.
        boolean pVerified = new FieldValidator().verifyPositions(this.positionField);
        boolean dxVerified = new FieldValidator().verifyInteger(this.deltaXField);
        boolean dyVerified = new FieldValidator().verifyInteger(this.deltaYField);
        // isEmpty returning true means the text is blank, which is why the condition is used the
        // other way round below.
        boolean tVerified = new FieldValidator().isEmpty(this.textField);
        boolean fVerified = new FieldValidator().verify(this.fontSizeField);
        StringBuffer message = new StringBuffer();
        // Messages appear in this order: text, position, Delta X, Delta Y, font size.
        if (tVerified) {
            message.append("Text : should not be empty \n");
        }
        if (!pVerified) {
            message.append("Position : should be one or more positive integers delimited with semicolons \n");
        }
        if (!dxVerified) {
            message.append("Delta X : should be a integer \n");
        }
        if (!dyVerified) {
            message.append("Delta Y : should be a integer \n");
        }
        if (!fVerified) {
            message.append("Font Size : should be a positive integer \n");
        }
        // Success needs non-blank text and all four numeric checks. The text is not trimmed,
        // unlike the numeric fields, so surrounding spaces are kept. For example, "3;8", "P", "20"
        // and an unticked box give "3;8#&%P#&%20#&%false".
        if (!tVerified && pVerified && dxVerified && dyVerified && fVerified) {
            String key = this.positionField.getText().trim() + delimiter +
                    this.textField.getText() + delimiter +
                    this.fontSizeField.getText().trim() + delimiter +
                    this.showPositionCheckBox.isSelected();
            // Delta X becomes the Feature's start and Delta Y its end; loadItem reads them back
            // from there.
            this.result = new Feature(FeatureType.Site, Integer.parseInt(this.deltaXField.getText().trim()),
                    Integer.parseInt(this.deltaYField.getText().trim()),
                    key, colorPanel.getBackground());
            dispose();
        } else {
            // DEFAULT_OPTION with ERROR_MESSAGE shows a single-button error box; result stays
            // unassigned and the dialog stays open for correction.
            JOptionPane.showConfirmDialog(this, message.toString(), "Properties Error",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
        }
    }
}
