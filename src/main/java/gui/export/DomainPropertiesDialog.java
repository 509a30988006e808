/*
 * Modal editor for one Domain feature, with a preview panel in the center and an option grid on
 * the east side. Every combo box change or color pick rebuilds a sample feature in the shared
 * preview. The OK button's listener validates the fields and stores the edited Feature in result,
 * which getResult returns; Cancel or closing the window leaves result null. loadItem can fill the
 * controls from an existing feature by decoding the same delimiter-joined name that the OK handler
 * writes.
 */
package gui.export;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

final class DomainPropertiesDialog extends BaseDialog {

    /**
     * Stays null until the OK handler passes validation. The listener classes in this package
     * write this field and read the controls below directly, which is why they are
     * package-private.
     */
    Feature result;
    // Separator characters between the fields encoded in a feature name
    String delimiter = "#&%";


    private JButton cancelButton;
    private JLabel colorLabel;
    JPanel colorPanel;
    JComboBox endDirectionBox;
    private JLabel endLabel;
    JTextField endField;
    private JLabel fontSizeLabel;
    JTextField fontSizeField;
    private JLabel spacerLabel1;
    private JLabel spacerLabel2;
    private JLabel spacerLabel3;
    private JPanel optionPanel;
    JComboBox alignmentBox;
    private JLabel nameLabel;
    JTextField nameField;
    private JButton okButton;
    private JPanel previewPanel;
    JComboBox startDirectionBox;
    private JLabel startLabel;
    JTextField startField;

    /**
     * super always receives true, so the dialog is modal whatever value modal holds. updatePreview
     * must run after initComponents because it reads the combo boxes and color panel that
     * initComponents creates.
     */
    DomainPropertiesDialog(Frame frame, String title, boolean modal) {
        super(frame, title, true);
        this.setPreferredSize(new Dimension(640, 320));
        initComponents();
        this.setTitle(title);
        updatePreview();

    }

    @Override
    final Feature getResult() {
        return this.result;
    }

    private void initComponents() {
        ButtonGroup buttonGroup = new ButtonGroup();
        previewPanel = new PreviewPanel();
        optionPanel = new JPanel();
        startLabel = new JLabel();
        startField = new JTextField();
        startDirectionBox = new JComboBox();
        endLabel = new JLabel();
        endField = new JTextField();
        endDirectionBox = new JComboBox();
        nameLabel = new JLabel();
        nameField = new JTextField();
        alignmentBox = new JComboBox();
        colorLabel = new JLabel();
        colorPanel = new JPanel();
        spacerLabel1 = new JLabel();
        fontSizeLabel = new JLabel();
        fontSizeField = new JTextField();
        spacerLabel2 = new JLabel();
        cancelButton = new JButton();
        spacerLabel3 = new JLabel();
        okButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // The minimum size matches the 640x320 preferred size set in the constructor, so the
        // window cannot shrink below its packed size.
        setMinimumSize(new Dimension(640, 320));
        previewPanel.setBorder(BorderFactory.createTitledBorder(null, "Preview", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        previewPanel.setMinimumSize(new Dimension(280, 240));
        previewPanel.setLayout(new BorderLayout());

        getContentPane().add(previewPanel, "Center");

        optionPanel.setBorder(BorderFactory.createTitledBorder(null, "Option", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        optionPanel.setMinimumSize(new Dimension(271, 280));
        optionPanel.setPreferredSize(new Dimension(320, 100));
        // Six rows of three cells are filled strictly in add order. The start, end and name rows
        // each hold a label, a field and a combo box. The color and font rows end with a spacer
        // label, and the last row is Cancel, a spacer, then OK. Adding or removing a component
        // shifts every later cell.
        optionPanel.setLayout(new GridLayout(6, 3, 20, 20));

        startLabel.setFont(new Font("Arial", Font.BOLD, 12));
        startLabel.setHorizontalAlignment(SwingConstants.CENTER);
        startLabel.setText("Start");
        optionPanel.add(startLabel);

        startField.setHorizontalAlignment(SwingConstants.CENTER);
        optionPanel.add(startField);

        // loadItem selects these by the decoded token; on a non-editable combo box, a token that
        // is not in the list leaves the current selection unchanged.
        startDirectionBox.setModel(new DefaultComboBoxModel(new String[]{"Down", "Up", "Hide"}));
        // Each combo box's item listener only calls updatePreview, so changing a direction redraws
        // the sample at once.
        startDirectionBox.addItemListener(new StartDirectionItemListener(this));
        optionPanel.add(startDirectionBox);

        endLabel.setFont(new Font("Arial", Font.BOLD, 12));
        endLabel.setHorizontalAlignment(SwingConstants.CENTER);
        endLabel.setText("End");
        optionPanel.add(endLabel);

        endField.setHorizontalAlignment(SwingConstants.CENTER);
        optionPanel.add(endField);

        endDirectionBox.setModel(new DefaultComboBoxModel(new String[]{"Down", "Up", "Hide"}));
        endDirectionBox.addItemListener(new EndDirectionItemListener(this));
        optionPanel.add(endDirectionBox);

        nameLabel.setFont(new Font("Arial", Font.BOLD, 12));
        nameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        nameLabel.setText("Name");
        optionPanel.add(nameLabel);

        nameField.setHorizontalAlignment(SwingConstants.CENTER);
        optionPanel.add(nameField);

        // Alignment has one more choice than the direction boxes, Center, which is selected by
        // default as the first item.
        alignmentBox.setModel(new DefaultComboBoxModel(new String[]{"Center", "Down", "Up", "Hide"}));
        alignmentBox.addItemListener(new AlignmentItemListener(this));
        optionPanel.add(alignmentBox);

        colorLabel.setFont(new Font("Arial", Font.BOLD, 12));
        colorLabel.setHorizontalAlignment(SwingConstants.CENTER);
        colorLabel.setText("Color");
        optionPanel.add(colorLabel);

        // The panel's background is the dialog's only record of the chosen color: the OK handler
        // and updatePreview both read it, and cyan is the default.
        colorPanel.setBackground(Color.cyan);
        colorPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        // A press on the panel opens the color chooser through DomainColorMousePressAdapter.
        colorPanel.addMouseListener(new DomainColorMousePressAdapter(this));
        optionPanel.add(colorPanel);

        optionPanel.add(spacerLabel1);

        fontSizeLabel.setFont(new Font("Arial", Font.BOLD, 12));
        fontSizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        fontSizeLabel.setText("Font Size");
        optionPanel.add(fontSizeLabel);

        fontSizeField.setHorizontalAlignment(SwingConstants.CENTER);
        // The default font size of 20 becomes the key's last piece on OK.
        fontSizeField.setText("20");
        optionPanel.add(fontSizeField);

        optionPanel.add(spacerLabel2);

        cancelButton.setFont(new Font("Arial", Font.BOLD, 12));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new DomainCancelActionListener(this));
        optionPanel.add(cancelButton);

        optionPanel.add(spacerLabel3);

        okButton.setFont(new Font("Arial", Font.BOLD, 12));
        okButton.setText("OK");
        okButton.addActionListener(new DomainOkActionListener(this));
        optionPanel.add(okButton);

        getContentPane().add(optionPanel, "East");

        // pack sizes the window from the preferred sizes, including the 640x320 set in the
        // constructor before initComponents runs.
        pack();
    }

    @Override
    final void loadItem(Feature feature) {
        colorPanel.setBackground(feature.getColor());
        // Empty pieces are dropped, so an empty field shifts later tokens. Fewer than five tokens
        // throws NoSuchElementException.
        StringTokenizer tokenizer = feature.getTokens();
        // Start and end come from the Feature's own numbers, not from the tokens. The five tokens
        // are read in the order the OK handler joins them: start direction, end direction, name,
        // alignment, font size.
        startField.setText(String.valueOf(feature.getStart()));
        startDirectionBox.setSelectedItem(tokenizer.nextToken());
        endField.setText(String.valueOf(feature.getEnd()));
        endDirectionBox.setSelectedItem(tokenizer.nextToken());
        nameField.setText(tokenizer.nextToken());
        alignmentBox.setSelectedItem(tokenizer.nextToken());
        fontSizeField.setText(tokenizer.nextToken());
        // Redraws so the preview shows the loaded directions, alignment and color.
        updatePreview();
    }

    /**
     * Builds one sample Domain feature from 30 to 40 with the current directions, alignment and
     * color, but with a fixed name "50" and font size "12". The typed start, end, name and font
     * size never reach the preview. With the defaults the key is "Down#&%Down#&%50#&%Center#&%12".
     */
    final void updatePreview() {
        LinkedList row = new LinkedList();
        String key = this.startDirectionBox.getSelectedItem() + delimiter +
                this.endDirectionBox.getSelectedItem() + delimiter +
                "50" + delimiter +
                this.alignmentBox.getSelectedItem() + delimiter +
                "12";
        row.add(new Feature(FeatureType.Domain, 30, 40, key, this.colorPanel.getBackground()));
        // view is reached through the class, so it is a static view that TextPropertiesDialog's
        // preview also writes; the new row replaces what was set there before repaint schedules
        // this panel to redraw.
        PreviewPanel.view.setRows(row);
        previewPanel.repaint();
    }
}
