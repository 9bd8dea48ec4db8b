package ZenmeNo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class ModiLabel extends JLabel {

    private EditDescriptionDlg ed;

    public ModiLabel() {
        super();
        // listen only for released events
        addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent evt) {
                paneMouseReleased(evt);
            }
        });
    }

    /**
     * Opens a modal dialog for editing the description of this label.
     */
    final void paneMouseReleased(MouseEvent evt) {

        // Each release builds a fresh dialog owned by a new hidden frame. Being modal, show()
        // blocks until it closes, and then the frame is disposed.
        ed = new EditDescriptionDlg(new JFrame(), true);
        ed.setDescription(this);
        ed.show();
        ed.getOwner().dispose();

    }
}
