/*
 * Asks the user for a site name and records in the public OK flag whether the entry was confirmed.
 * The name stays in the JEditSiteName text box, which the dialog never clears, so a later showing
 * starts with the previous entry. For a modal dialog, setVisible(true) returns only after the
 * dialog is hidden again, so a caller checks OK right after that call.
 */
package ZenmeNo;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class JDialogSiteName extends JDialog
{
    /**
     * Showing the dialog clears this flag and only OK sets it, so closing the window with its
     * title-bar button leaves it false.
     */
    public boolean OK=false;

        public JDialogSiteName(Frame parent)
        {
            super(parent);
            setTitle("Enter Site Name");
            getContentPane().setLayout(null);
            setSize(457,200);
            setVisible(false);
            getContentPane().add(JEditSiteName);
            JEditSiteName.setBounds(132,48,312,24);
            JLabel1.setText("Site Name:");
            getContentPane().add(JLabel1);
            JLabel1.setBounds(24,48,108,24);
            JButtonOK.setText("OK");
            getContentPane().add(JButtonOK);
            JButtonOK.setBounds(24,132,132,24);
            JButtonCancel.setText("Cancel");
            getContentPane().add(JButtonCancel);
            JButtonCancel.setBounds(288,132,132,24);
            SymAction lSymAction = new SymAction();
            JButtonOK.addActionListener(lSymAction);
            JButtonCancel.addActionListener(lSymAction);
        }

        public JDialogSiteName()
        {
            this((Frame) null);
        }

        public JDialogSiteName(Frame frame, boolean modal)
        {
            this(frame);
            // Modality follows the flag; only a modal dialog makes the caller wait for OK or
            // Cancel.
            this.setModal(modal);
        }

        public JDialogSiteName(String title)
        {
            this();
            setTitle(title);
        }

        public void setVisible(boolean visible)
        {
            if(visible)
            {
                // Clearing OK on each showing stops a confirmation from an earlier use from being
                // read as the answer to this one.
                OK=false;
                this.setLocation(50, 50);
            }
            super.setVisible(visible);
        }

        /**
         * Standalone launch with no owner and no modality.
         */
        public static void main(String args[])
        {
            (new JDialogSiteName()).setVisible(true);
        }

        public void addNotify()
        {
            Dimension d = getSize();
            super.addNotify();
            if(this.frameSizeAdjusted)
                return;
            this.frameSizeAdjusted = true;
            Insets insets = this.getInsets();
            setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
        }

        boolean frameSizeAdjusted;
        JTextField JEditSiteName;
        JLabel JLabel1;
        JButton JButtonOK;
        JButton JButtonCancel;

        {
            // Runs before the rest of the constructor body, so the widgets exist when they are
            // added.
            frameSizeAdjusted = false;
            JEditSiteName = new JTextField();
            JLabel1 = new JLabel();
            JButtonOK = new JButton();
            JButtonCancel = new JButton();
        }

    class SymAction implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            Object obj = event.getSource();
            if(obj == JButtonOK)
                JButtonOK_actionPerformed(event);
            else
            if(obj == JButtonCancel)
                JButtonCancel_actionPerformed(event);
        }

    }

    void JButtonOK_actionPerformed(ActionEvent event)
    {
        // The text box keeps its contents, so the caller reads the name from it after seeing OK
        // set.
        setVisible(false);
        OK=true;
    }

    void JButtonCancel_actionPerformed(ActionEvent event)
    {
        // Cancel also leaves the typed name in the box; only the false flag tells the caller to
        // ignore it.
        setVisible(false);
        OK=false;
    }

}
