package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning DOGFrame's doAddDomain method.
 */
final class AddDomainHandler implements ActionListener {
    private DOGFrame frame;
    AddDomainHandler(DOGFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.frame.doAddDomain(actionEvent);
    }
}
