package ZenmeNo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

/**
 * Edits the text of a label, such as the title or a caption of a graph. OK puts the edited text on
 * the label; Cancel leaves the label as it was.
 */
public class EditDescriptionDlg extends JDialog
{
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel label;
    JLabel jLabel1 = new JLabel();
    JTextField description = new JTextField();
    JButton ok = new JButton();
    JButton cancel = new JButton();

    public EditDescriptionDlg(Frame owner, boolean modal)
    {
        super(owner, modal);
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setTitle("Edit description");
        this.getContentPane().setLayout(xYLayout1);
        xYLayout1.setWidth(420);
        xYLayout1.setHeight(90);
        jLabel1.setText("Description:");
        ok.setText("OK");
        ok.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        okActionPerformed(e);
                    }
                });
        cancel.setText("Cancel");
        cancel.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        cancelActionPerformed(e);
                    }
                });
        this.getContentPane().add(jLabel1, new XYConstraints(10, 15, 90, 20));
        this.getContentPane().add(description, new XYConstraints(100, 15, 310, 20));
        this.getContentPane().add(ok, new XYConstraints(100, 55, 90, 27));
        this.getContentPane().add(cancel, new XYConstraints(320, 55, 90, 27));
        pack();
    }

    /**
     * Sets the label to edit and shows its text in the text field.
     */
    public void setDescription(JLabel label)
    {
        this.label = label;
        description.setText(label.getText());
    }

    /**
     * Puts the edited text on the label and hides the dialog.
     */
    private void okActionPerformed(ActionEvent e)
    {
        label.setText(description.getText());
        setVisible(false);
    }

    /**
     * Hides the dialog, leaving the label as it was.
     */
    private void cancelActionPerformed(ActionEvent e)
    {
        setVisible(false);
    }
}
