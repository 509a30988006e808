package gui.export;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards every mouse press to the owning ProteinDialog's colorPanelPressed method.
 */
final class ProteinColorMousePressAdapter extends MouseAdapter {
    private ProteinDialog owner;
    ProteinColorMousePressAdapter(ProteinDialog owner) {
        this.owner = owner;
    }
    @Override
    public final void mousePressed(MouseEvent mouseEvent) {
        owner.colorPanelPressed(mouseEvent);
    }
}
