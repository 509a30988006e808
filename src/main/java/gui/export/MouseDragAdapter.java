package gui.export;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Only drags reach ExportableImage.dragItemAt; plain mouse moves keep the adapter's empty default.
 */
final class MouseDragAdapter extends MouseMotionAdapter {
    private ExportableImage owner;

    MouseDragAdapter(ExportableImage owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseDragged(MouseEvent event) {
        ExportableImage.dragItemAt(owner, event);
    }
}
