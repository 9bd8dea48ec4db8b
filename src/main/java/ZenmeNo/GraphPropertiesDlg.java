package ZenmeNo;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

/**
 * Edits the vertical scale of a spectra panel, linear or logarithmic, and the line colour of each
 * spectrum it is given. The caller sets type, the spectra and sv, then calls load before showing
 * it. Nothing changes until OK.
 */
public class GraphPropertiesDlg extends JDialog
{
    /**
     * The panel edited: 1 for the H/V panel of the first output window, 2 for the panels of the
     * second window, 3 for the ratio panel and 4 for the spectra panel of the third window.
     */
    public int type;
    /**
     * The spectra whose colours are edited; those left null get no button.
     */
    public Spectrum s1;
    public Spectrum s2;
    public Spectrum s3;
    public Spectrum s4;
    public Spectrum s5;
    public Spectrum s6;
    public Spectrum s7;
    public Spectrum s8;
    public Spectrum s9;
    /**
     * The panel whose vertical scale is edited.
     */
    public SpectrumView sv;

    private XYLayout xYLayout1 = new XYLayout();
    private ButtonGroup scaleGroup = new ButtonGroup();
    private Spectrum[] spectra;
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JRadioButton linear = new JRadioButton();
    JRadioButton logarithmic = new JRadioButton();
    /**
     * colorButtons[i] and chosenColors[i] belong to s1 for i = 0, up to s9 for i = 8. The colours
     * are those shown, applied only by OK.
     */
    JButton[] colorButtons = new JButton[9];
    Color[] chosenColors = new Color[9];
    JButton ok = new JButton();
    JButton cancel = new JButton();

    public GraphPropertiesDlg(Dialog owner)
    {
        super(owner, true);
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
        this.setTitle("Graph properties");
        this.getContentPane().setLayout(xYLayout1);
        xYLayout1.setWidth(330);
        jLabel1.setText("Vertical scale:");
        jLabel2.setText("Line colours:");
        linear.setText("Linear");
        logarithmic.setText("Logarithmic");
        scaleGroup.add(linear);
        scaleGroup.add(logarithmic);
        SymAction lSymAction = new SymAction();
        for (int i = 0; i < 9; i++)
        {
            colorButtons[i] = new JButton();
            colorButtons[i].addActionListener(lSymAction);
        }
        ok.setText("OK");
        ok.addActionListener(lSymAction);
        cancel.setText("Cancel");
        cancel.addActionListener(lSymAction);
        this.getContentPane().add(jLabel1, new XYConstraints(10, 10, 110, 20));
        this.getContentPane().add(linear, new XYConstraints(120, 10, 80, 20));
        this.getContentPane().add(logarithmic, new XYConstraints(205, 10, 115, 20));
        this.getContentPane().add(jLabel2, new XYConstraints(10, 40, 110, 20));
    }

    /**
     * Fills the controls from sv and the spectra: the scale kind from sv's vertical scale, and a
     * button with the name and colour of each spectrum that is not null, one a row.
     */
    public void load()
    {
        spectra = new Spectrum[]
                {
                    s1, s2, s3, s4, s5, s6, s7, s8, s9
                };
        if (String.valueOf(sv.getScaleY()).equals("LogarithmicVerticalScale"))
            logarithmic.setSelected(true);
        else
            linear.setSelected(true);
        int y = 65;
        for (int i = 0; i < 9; i++)
        {
            if (spectra[i] != null)
            {
                chosenColors[i] = spectra[i].getSpectraVisualProperties().getLineColor();
                colorButtons[i].setText(spectra[i].getName());
                showColor(i);
                this.getContentPane().add(colorButtons[i], new XYConstraints(10, y, 310, 22));
                y += 27;
            }
        }
        this.getContentPane().add(ok, new XYConstraints(40, y + 15, 90, 27));
        this.getContentPane().add(cancel, new XYConstraints(200, y + 15, 90, 27));
        xYLayout1.setHeight(y + 52);
        pack();
    }

    /**
     * Paints colour button i with its chosen colour, its text in black or white to stay readable.
     */
    private void showColor(int i)
    {
        Color c = chosenColors[i];
        colorButtons[i].setBackground(c);
        colorButtons[i].setForeground(c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114 < 128000 ? Color.white : Color.black);
    }

    class SymAction implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            Object obj = event.getSource();
            if (obj == ok)
                ok_actionPerformed(event);
            else if (obj == cancel)
                cancel_actionPerformed(event);
            else
                for (int i = 0; i < 9; i++)
                    if (obj == colorButtons[i])
                        color_actionPerformed(i);
        }

    }

    /**
     * Lets the user choose the colour of spectrum i + 1; closing the chooser without a choice
     * keeps the colour.
     */
    void color_actionPerformed(int i)
    {
        Color c = JColorChooser.showDialog(this, spectra[i].getName(), chosenColors[i]);
        if (c != null)
        {
            chosenColors[i] = c;
            showColor(i);
        }
    }

    /**
     * Installs a new vertical scale of the chosen kind with the old one's label, fits the panel's
     * spectra to it, sets the chosen colours, repaints the panel and hides the dialog.
     */
    void ok_actionPerformed(ActionEvent event)
    {
        Scale newScale;
        if (logarithmic.isSelected())
            newScale = new LogarithmicVerticalScale(sv);
        else
            newScale = new AbsoluteVerticalScale(sv);
        // a panel of the third window has no scale until a window is selected
        if (sv.getScaleY() != null)
            newScale.setLabel(sv.getScaleY().getLabel());
        sv.setScaleY(newScale);
        for (int i = 0; i < sv.getSpectrumCount(); i++)
            sv.getSpectrum(i).initializeScale(sv.getScaleX(), newScale, true);
        for (int i = 0; i < 9; i++)
            if (spectra[i] != null)
                spectra[i].getSpectraVisualProperties().setLineColor(chosenColors[i]);
        sv.repaint();
        setVisible(false);
    }

    /**
     * Hides the dialog, changing nothing.
     */
    void cancel_actionPerformed(ActionEvent event)
    {
        setVisible(false);
    }
}
