package gui.export;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards every mouse press to the owning ProteinDialog's panelMousePressed method.
 */
final class PanelMousePressAdapter extends MouseAdapter {
    private ProteinDialog owner;
    PanelMousePressAdapter(ProteinDialog owner) {
        this.owner = owner;
    }
    @Override
    public final void mousePressed(MouseEvent mouseEvent) {
        owner.panelMousePressed(mouseEvent);
    }
}
