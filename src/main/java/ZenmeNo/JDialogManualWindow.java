/*
 * Holds the two parameters for manual window selection, a window length and the space between
 * consecutive windows in seconds, and lets the user edit them. The fields keep the committed
 * values. setInitValues shows them in the text boxes, OK parses both boxes and commits them, and
 * Cancel puts the committed values back. Nothing is written to disk, and the owner reads the
 * values through the getters.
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
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class JDialogManualWindow extends JDialog
{
    /**
     * Shown as 20.0 and 1.0, because setInitValues formats the doubles with a decimal point. Per
     * the label, a negative space means that windows overlap.
     */
    private double WIN_LENGTH=20.;
    private double OVERLAP=1.;

        public JDialogManualWindow(Frame parent)
        {
            super(parent);
            setTitle("Manual Window Selection");
            getContentPane().setLayout(null);
            setSize(451,281);
            setVisible(false);
            JButtonOK.setText("OK");
            JButtonOK.setActionCommand("OK");
            getContentPane().add(JButtonOK);
            JButtonOK.setBounds(48,228,96,24);
            JButtonCancel.setText("Cancel");
            JButtonCancel.setActionCommand("Cancel");
            getContentPane().add(JButtonCancel);
            JButtonCancel.setBounds(312,228,96,24);
            JEditWindowLength.setText("20.0");
            getContentPane().add(JEditWindowLength);
            JEditWindowLength.setBounds(192,60,60,24);
            JEditOverlap.setText("1.0");
            getContentPane().add(JEditOverlap);
            JEditOverlap.setBounds(348,144,60,24);
            JLabel1.setText("Window Length (sec)");
            getContentPane().add(JLabel1);
            JLabel1.setBounds(60,60,132,24);
            JLabel2.setText("Space between Windows (negative for overlaping) (sec)");
            getContentPane().add(JLabel2);
            JLabel2.setBounds(24,144,324,24);
            SymAction lSymAction = new SymAction();
            JButtonOK.addActionListener(lSymAction);
            JButtonCancel.addActionListener(lSymAction);
            this.setInitValues();
        }

        public JDialogManualWindow()
        {
            this((Frame) null);
        }

        // always modal, whatever the flag says
        public JDialogManualWindow(Frame frame, boolean modal)
        {
            this(frame);
            this.setModal(true);
        }

        public JDialogManualWindow(String title)
        {
            this();
            setTitle(title);
        }

        public void setVisible(boolean visible)
        {
            if(visible)
                this.setLocation(50, 50);
            super.setVisible(visible);
        }

        /**
         * Shows a standalone dialog with no owner that is not modal.
         */
        public static void main(String args[])
        {
            (new JDialogManualWindow()).setVisible(true);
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
        JButton JButtonOK;
        JButton JButtonCancel;
        JTextField JEditWindowLength;
        JTextField JEditOverlap;
        JLabel JLabel1;
        JLabel JLabel2;

        {
            // Runs after the JDialog constructor returns and before the rest of the constructor
            // body, so every widget exists when it is placed.
            frameSizeAdjusted = false;
            JButtonOK = new JButton();
            JButtonCancel = new JButton();
            JEditWindowLength = new JTextField();
            JEditOverlap = new JTextField();
            JLabel1 = new JLabel();
            JLabel2 = new JLabel();
        }

    class SymAction implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            Object obj = event.getSource();
            // Buttons are matched by identity; other sources are ignored.
            if(obj == JButtonOK)
                JButtonOK_actionPerformed(event);
            else
            if(obj == JButtonCancel)
                JButtonCancel_actionPerformed(event);
        }

    }

    /**
     * A non-numeric length or space is reported and the dialog stays open, with neither value
     * changed.
     */
    void JButtonOK_actionPerformed(ActionEvent event)
    {
        double length, overlap;
        try{
            // Both texts are parsed before anything is stored. The parse trims blanks and accepts
            // forms such as "-2.5" or "1e1". No range is checked, so a zero or negative length is
            // accepted.
            length=new Double(JEditWindowLength.getText()).doubleValue();
            overlap=new Double(JEditOverlap.getText()).doubleValue();
        }catch(NumberFormatException e){
            JOptionPane.showMessageDialog(this, "The window length and the space between windows must be numbers.");
            return;
        }
        setVisible(false);
        WIN_LENGTH=length;
        OVERLAP=overlap;
    }

    public void setInitValues()
    {
        JEditWindowLength.setText(""+WIN_LENGTH);
        JEditOverlap.setText(""+OVERLAP);
    }

    void JButtonCancel_actionPerformed(ActionEvent event)
    {
        setVisible(false);
        // Restoring from the fields throws away the edits, so the next showing starts from the
        // committed values.
        setInitValues();
    }
    public double getWindowLength(){
        return WIN_LENGTH;
    }
    public double getOverlap(){
        return OVERLAP;
    }
    
    /**
     * Only the field changes. The text box keeps its text until setInitValues runs, and an OK
     * before then copies the text back over this value.
     */
    public void setWindowLength( double val){
        WIN_LENGTH=val;
    }
    
     public void setOverlap( double val){
        OVERLAP=val;
    }
    
}
