package gui.export;

import javax.swing.JTextField;

/**
 * Checks of the export and view fields, where sizes may have decimals.
 */
final class InputValidator extends FieldValidator {

    /**
     * The trimmed text is a number above 0, e.g. "7.5".
     */
    final boolean isPositiveNumber(JTextField field) {
        try {
            return Double.parseDouble(field.getText().trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
