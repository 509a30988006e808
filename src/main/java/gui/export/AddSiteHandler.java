package gui.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to the owning DOGFrame's doAddSite method.
 */
final class AddSiteHandler implements ActionListener {
    private DOGFrame frame;
    AddSiteHandler(DOGFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.frame.doAddSite(actionEvent);
    }
}
