package gui.export;

import javax.swing.JTextField;

/**
 * Checks of the item dialogs' fields. Each reads the trimmed text of the field.
 */
class FieldValidator {

    /**
     * The text is a positive integer.
     */
    final boolean verify(JTextField field) {
        return isPositiveInteger(field.getText().trim());
    }

    final boolean isEmpty(JTextField field) {
        return field.getText().trim().length() == 0;
    }

    /**
     * Both are integers and end is greater than start.
     */
    final boolean verifyRange(JTextField start, JTextField end) {
        try {
            return Integer.parseInt(end.getText().trim()) > Integer.parseInt(start.getText().trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * One or more positive integers separated by ';', e.g. "10;20".
     */
    final boolean verifyPositions(JTextField field) {
        String[] positions = field.getText().trim().split(";", -1);
        for (int i = 0; i < positions.length; i++) {
            if (!isPositiveInteger(positions[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any integer, negative too.
     */
    final boolean verifyInteger(JTextField field) {
        try {
            Integer.parseInt(field.getText().trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private boolean isPositiveInteger(String text) {
        try {
            return Integer.parseInt(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
