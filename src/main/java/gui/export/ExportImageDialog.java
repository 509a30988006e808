/*
 * Builds the modal export dialog and holds the state that its listener classes share. That state
 * is the image, the last export path, the pixel size to export, and the input widgets, which are
 * package-private so the listeners can read and change them. The constructor builds the widgets
 * first, then fills width and height with the image size in pixels, matching the "pix" unit
 * selected at start. Key listeners on width and height and item listeners on unit and resolution
 * keep the shown numbers and the pixel size in step. The browse, cancel and export buttons each
 * get a listener that holds this dialog.
 */
package gui.export;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * 
 * UI Dialog for configuring and exporting an image.
 * 
 * 
 */
public class ExportImageDialog extends JDialog {

	/**
	 * Image being exported. The browse listener checks its row count, and the export listener
	 * calls exportImage on it.
	 */
	ExportableImage image;

	/**
	 * Path the browse chooser opens at. The export listener replaces it after each successful
	 * export.
	 */
	String lastExportPath;

	/**
	 * Width in pixels handed to exportImage, whatever unit is shown. The width field shows this
	 * value converted with the current unit and resolution. It starts as the image width.
	 */
	int pixelWidth;

	/**
	 * Height counterpart of pixelWidth, starting as the image height.
	 */
	int pixelHeight;

	/**
	 * Shows at most two fraction digits and no trailing zeros, e.g. 28.2222 becomes "28.22" and
	 * 5.0 becomes "5". The mark is always a point, which Double.parseDouble reads back.
	 */
	DecimalFormat formatter = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.ROOT));

	private JButton cancelButton;

	/**
	 * Filled by the browse listener, though the user may also type into it. The export listener
	 * reads it.
	 */
	JTextField filePathField;

	private JPanel filePanel;

	private JLabel heightLabel;

	JTextField heightField;

	private JLabel emptyLabel1;

	private JLabel emptyLabel2;

	private JPanel mainPanel;

	private JPanel buttonPanel;

	private JButton exportButton;

	private JPanel parameterPanel;

	/**
	 * Every listener compares its selection against the literal item texts "72 dpi", "300 dpi",
	 * "600 dpi" and "vector image". Renaming an item here silently disables the matching branches.
	 */
	JComboBox resolutionBox;

	private JLabel resolutionLabel;

	private JButton browseButton;

	/**
	 * Its items are likewise matched by text ("cm", "mm", "pix", "inch") in the listeners.
	 */
	JComboBox unitBox;

	/**
	 * Shows the current unit next to the height field; the unit listener rewrites it on each unit
	 * change.
	 */
	JLabel unitLabel;

	private JLabel widthLabel;

	JTextField widthField;

	/** Creates new form ExportImageDialog */
	public ExportImageDialog(ExportableImage image, String lastExportPath,
			Frame frame, boolean modal) {
		super(frame, true);

		this.image = image;
		this.lastExportPath = lastExportPath;

		// Must run before the fields are filled, since the text fields do not exist until
		// initComponents creates them.
		initComponents();
		widthField.setText(String.valueOf(image.getWidth()));
		heightField.setText(String.valueOf(image.getHeight()));

		// Example: a 1024 by 768 image starts with both fields and both pixel values at 1024 and
		// 768.
		pixelWidth = image.getWidth();
		pixelHeight = image.getHeight();

	}

	private void initComponents() {
		mainPanel = new JPanel();
		filePanel = new JPanel();
		filePathField = new JTextField();
		browseButton = new JButton();
		parameterPanel = new JPanel();
		widthLabel = new JLabel();
		widthField = new JTextField();
		unitBox = new JComboBox();
		heightLabel = new JLabel();
		heightField = new JTextField();
		unitLabel = new JLabel();
		resolutionLabel = new JLabel();
		resolutionBox = new JComboBox();
		buttonPanel = new JPanel();
		cancelButton = new JButton();
		emptyLabel1 = new JLabel();
		emptyLabel2 = new JLabel();
		exportButton = new JButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Export Image");
		// The file panel goes to the bottom of the main panel and the parameter grid to its
		// centre, with the button row below the main panel.
		mainPanel.setPreferredSize(new Dimension(367, 200));
		mainPanel.setLayout(new BorderLayout());

		filePanel.setBorder(BorderFactory.createTitledBorder(null, "Export File", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14), new Color(0, 0, 0)));
		filePanel.setPreferredSize(new Dimension(367, 60));
		filePanel.setLayout(new BoxLayout(filePanel, BoxLayout.LINE_AXIS));

		filePathField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		filePathField.setMaximumSize(new Dimension(1500, 25));
		filePathField.setPreferredSize(new Dimension(300, 25));
		filePanel.add(filePathField);

		browseButton.setFont(new Font("Arial", Font.BOLD, 14));
		browseButton.setText(">>");
		browseButton.addActionListener(new BrowseButtonListener(this));

		filePanel.add(browseButton);

		mainPanel.add(filePanel, BorderLayout.SOUTH);

		parameterPanel.setBorder(BorderFactory.createTitledBorder(null, "Image Parameter", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14), new Color(0, 0, 0)));
		parameterPanel.setPreferredSize(new Dimension(360, 130));
		// Three rows of label, input and unit cell; the add calls below fill the grid row by row,
		// so their order sets the layout.
		parameterPanel.setLayout(new GridLayout(3, 3, 10, 10));

		widthLabel.setFont(new Font("Arial", Font.BOLD, 12));
		widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		widthLabel.setText("Width");
		parameterPanel.add(widthLabel);

		widthField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		widthField.addKeyListener(new WidthKeyListener(this));
		
		parameterPanel.add(widthField);

		unitBox.setFont(new Font("Arial", Font.BOLD, 12));
		unitBox.setModel(new DefaultComboBoxModel(new String[] {"cm", "mm" , "pix", "inch"}));
		// Index 2 is "pix", matching the pixel values the constructor writes and the " pix" unit
		// label.
		unitBox.setSelectedIndex(2);
		unitBox.addItemListener(new UnitItemListener(this));
		
		parameterPanel.add(unitBox);

		heightLabel.setFont(new Font("Arial", Font.BOLD, 12));
		heightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		heightLabel.setText("Height");
		parameterPanel.add(heightLabel);

		heightField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		heightField.addKeyListener(new HeightKeyListener(this));
		
		parameterPanel.add(heightField);

		unitLabel.setFont(new Font("Arial", Font.BOLD, 12));
		unitLabel.setText(" pix");
		parameterPanel.add(unitLabel);

		resolutionLabel.setFont(new Font("Arial", Font.BOLD, 12));
		resolutionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		resolutionLabel.setText("Resolution");
		parameterPanel.add(resolutionLabel);

		resolutionBox.setFont(new Font("Arial", Font.BOLD, 12));
		// The model selects its first item, "72 dpi", so that is the starting resolution.
		resolutionBox.setModel(new DefaultComboBoxModel(new String[] {"72 dpi", "300 dpi", "600 dpi", "vector image"}));
		// The item listeners are attached after the initial selections are made, so building the
		// dialog triggers no conversion.
		resolutionBox.addItemListener(new ResolutionItemListener(this));
		
		parameterPanel.add(resolutionBox);

		mainPanel.add(parameterPanel, BorderLayout.CENTER);

		getContentPane().add(mainPanel, BorderLayout.CENTER);

		buttonPanel.setPreferredSize(new Dimension(399, 30));
		buttonPanel.setLayout(new GridLayout());

		cancelButton.setFont(new Font("Arial", Font.BOLD, 12));
		cancelButton.setText("Cancel");
		cancelButton.setMaximumSize(new Dimension(120, 23));
		cancelButton.setPreferredSize(new Dimension(90, 23));
		cancelButton.addActionListener(new CancelButtonListener(this));
		
		buttonPanel.add(cancelButton);
		// The two empty labels fill the middle cells of the one-row grid, keeping Cancel at the
		// left and Export at the right.
		buttonPanel.add(emptyLabel1);
		buttonPanel.add(emptyLabel2);

		exportButton.setFont(new Font("Arial", Font.BOLD, 12));
		exportButton.setText("Export");
		exportButton.setMaximumSize(new Dimension(120, 23));
		exportButton.setPreferredSize(new Dimension(90, 23));
		exportButton.addActionListener(new ExportButtonListener(this));
		
		buttonPanel.add(exportButton);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Sizes the dialog from the preferred sizes set above.
		this.pack();
	}

}
