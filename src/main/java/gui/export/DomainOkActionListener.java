/*
 * Validates the domain dialog's fields when OK is pressed. On success it packs them into a Domain
 * Feature, stores it on the dialog and closes the dialog. Otherwise it lists every problem in one
 * error box and leaves the dialog open.
 */
package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class DomainOkActionListener implements ActionListener{
    private DomainPropertiesDialog owner;

    DomainOkActionListener(DomainPropertiesDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        boolean startVerified = new FieldValidator().verify(this.owner.startField);
        boolean endVerified = new FieldValidator().verify(this.owner.endField);
        // isEmpty returning true means the name is blank; the key then gets a single space, so the
        // name piece between delimiters is never empty and loadItem's tokens do not shift.
        boolean nameVerified = new FieldValidator().isEmpty(this.owner.nameField);
        boolean positionsVerified = new FieldValidator().verifyRange(this.owner.startField, this.owner.endField);
        boolean fontVerified = new FieldValidator().verify(this.owner.fontSizeField);
        String name;
        if (nameVerified) {
            name = " ";
        } else {
            name = this.owner.nameField.getText();
        }
        StringBuffer message = new StringBuffer();
        if (!startVerified) {
            message.append("Start Position : should be a positive integer \n");
        }
        if (!endVerified) {
            message.append("End Position : should be a positive integer \n");
        }
        // The ordering check is reported only when both positions passed their own checks, so one
        // bad number is not also flagged as a range error.
        if (startVerified && endVerified && !positionsVerified) {
            message.append("End Position should be greater than Start Position \n");
        }
        if (!fontVerified) {
            message.append("Font Size : should be a positive integer \n");
        }
        // The name is not part of this condition, so a blank name is accepted.
        if (startVerified && endVerified && positionsVerified && fontVerified) {
            // Pieces are joined in the order DomainPropertiesDialog.loadItem reads them back:
            // start direction, end direction, name, alignment, font size. For example, Down, Up, a
            // blank name, Center and 20 give "Down#&%Up#&% #&%Center#&%20".
            String key = this.owner.startDirectionBox.getSelectedItem() + this.owner.delimiter +
                    this.owner.endDirectionBox.getSelectedItem() + this.owner.delimiter +
                    name + this.owner.delimiter +
                    this.owner.alignmentBox.getSelectedItem() + this.owner.delimiter +
                    this.owner.fontSizeField.getText().trim();
            this.owner.result = new Feature(FeatureType.Domain, Integer.parseInt(this.owner.startField.getText().trim()),
                    Integer.parseInt(this.owner.endField.getText().trim()),
                    key, this.owner.colorPanel.getBackground());
            this.owner.dispose();
        } else {
            // DEFAULT_OPTION with ERROR_MESSAGE shows a single-button error box; result stays
            // unassigned and the dialog stays open for correction.
            JOptionPane.showConfirmDialog(owner, message.toString(), "Properties Error",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
        }
    }
}
