/*
 * Checks the field rules the dialogs rely on and the annotation hit boxes dragging relies on,
 * building text fields and annotations directly so no window is shown.
 */
package gui.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The checks and hit boxes the dialogs and dragging rest on.
 */
class RulesTest {

    private static JTextField field(String text) {
        return new JTextField(text);
    }

    @Test
    void validatorsTellPositiveIntegersNumbersAndPositions() {
        FieldValidator fields = new FieldValidator();
        // The four verdicts are joined into one string so a single failure shows all of them: only
        // the padded " 12 " passes, so surrounding spaces are allowed but negatives, decimals and
        // empty text are not.
        assertEquals("true false false false", fields.verify(field(" 12 ")) + " " + fields.verify(field("-3"))
                + " " + fields.verify(field("2.5")) + " " + fields.verify(field("")));
        assertTrue(fields.verifyInteger(field("-3")));
        assertFalse(fields.verifyInteger(field("2.5")));
        assertTrue(fields.isEmpty(field("   ")));
        assertFalse(fields.isEmpty(field(" a ")));
        assertTrue(fields.verifyRange(field("5"), field("6")));
        // Equal bounds fail, so the first value must be strictly below the second.
        assertFalse(fields.verifyRange(field("5"), field("5")));
        assertFalse(fields.verifyRange(field("x"), field("6")));
        // Positions are a semicolon list; one non-number, an empty piece between two semicolons or
        // a negative value rejects the whole list.
        assertTrue(fields.verifyPositions(field(" 10;20;30 ")));
        assertFalse(fields.verifyPositions(field("10;20;x")));
        assertFalse(fields.verifyPositions(field("10;;20")));
        assertFalse(fields.verifyPositions(field("10;-20")));
        assertFalse(fields.verifyPositions(field("")));

        InputValidator numbers = new InputValidator();
        assertTrue(numbers.isPositiveNumber(field(" 7.5 ")));
        assertFalse(numbers.isPositiveNumber(field("0")));
        assertFalse(numbers.isPositiveNumber(field("-1")));
        assertFalse(numbers.isPositiveNumber(field("")));
        assertTrue(numbers.isEmpty(field("")));
    }

    @Test
    void annotationTakesItsCornersInEitherOrder() {
        // The same two corners in opposite orders must give the same box, here x 0 to 10 and y -20
        // to 20.
        Annotation upward = new Annotation(0, 20, 10, -20);
        Annotation downward = new Annotation(10, -20, 0, 20);
        assertTrue(upward.contains(5, 0) && downward.contains(5, 0));
        assertFalse(upward.contains(5, 25) || downward.contains(5, 25));
        assertFalse(upward.contains(-1, 0) || downward.contains(11, 0));
        assertFalse(new Annotation().contains(0, 0));
    }
}
