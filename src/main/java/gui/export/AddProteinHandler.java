package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning DOGFrame's doAddProtein method.
 */
final class AddProteinHandler implements ActionListener {
    private DOGFrame frame;
    AddProteinHandler(DOGFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.frame.doAddProtein(actionEvent);
    }
}
