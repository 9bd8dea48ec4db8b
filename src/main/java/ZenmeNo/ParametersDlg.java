/*
 * Lets the user edit a ProcessingParameters object through a form of combo boxes and numeric
 * fields. The constructor keeps a reference to the object. jbInit lays out the controls at fixed
 * pixel positions, fills each combo's list, selects the stored values and copies the stored
 * numbers into the fields. Selecting a value fires that combo's action listener, so the change
 * handlers show only the extra fields the chosen option uses. OK copies every control back into
 * the same object, hidden ones included, and closes the dialog; Cancel closes it and leaves the
 * object as it was.
 */
package ZenmeNo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

/**
 * Values move as strings in both directions. Stored text goes into the fields with setText and
 * combo items are found by equals. OK writes field text and selected items back without any
 * parsing in this class.
 */
public class ParametersDlg extends JDialog
{

    /**
     * The caller's own instance: OK assigns into it directly, so the caller sees the new values
     * through the reference it passed, and Cancel leaves it untouched.
     */
    private ProcessingParameters processingParameters;
    private XYLayout xYLayout1 = new XYLayout();
    private JButton ok = new JButton();
    private JButton cancel = new JButton();
    /**
     * freqSpacingChanged switches on the selected index, so the entry order fft, fft_red, linear,
     * log set in jbInit and the case numbers there must stay in step.
     */
    private JComboBox freqSpacing = new JComboBox();
    private JLabel jLabel1 = new JLabel();
    private JLabel freq1l = new JLabel();
    private JLabel freq2l = new JLabel();
    private JLabel freq3l = new JLabel();
    /**
     * The start values given here are replaced in jbInit, where each numeric field receives the
     * stored string from ProcessingParameters through setText.
     */
    private FloatField freqMin = new FloatField(0.5f, 0);
    private FloatField freqMax = new FloatField(25.0f, 0);
    private IntField numberPoints = new IntField(250, 0);
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();
    private JLabel jLabel5 = new JLabel();
    private JLabel jLabel6 = new JLabel();
    private JLabel jLabel9 = new JLabel();
    /**
     * Only its third entry, high-pass, shows the freqOr cutoff field and its label.
     */
    private JComboBox offsetRemoval = new JComboBox();
    private FloatField freqOr = new FloatField(0.0f, 0);
    private JLabel freqOrl = new JLabel();
    private JComboBox tapering = new JComboBox();
    private JLabel percTl = new JLabel();
    private FloatField percT = new FloatField(0.0f, 0);
    /**
     * Hidden in jbInit like outputSingleComponents and average, and none of the three has a label,
     * yet OK still reads all three, so a stored value found in the list is written back as it came
     * in.
     */
    private JComboBox instrumentCorrection = new JComboBox();
    private JComboBox smoothing = new JComboBox();
    private JLabel arg2Sl = new JLabel();
    private FloatField bandwidth = new FloatField(1.0f, 0);
    private JLabel arg1Sl = new JLabel();
    /**
     * The box/tri choice is shown only when smoothing is linear, yet OK writes its selection to
     * sm_arg2 whatever the smoothing kind.
     */
    private JComboBox smoothingType = new JComboBox();
    private JComboBox merging = new JComboBox();
    private JComboBox outputSingleComponents = new JComboBox();
    private JComboBox average = new JComboBox();
    private JComboBox outputSingleWindow = new JComboBox();

    /**
     * pp is read by jbInit and written by okActionPerformed. Any exception from jbInit, such as a
     * NullPointerException for a null pp, is only printed, leaving a dialog with just the controls
     * set up before the failure.
     */
    public ParametersDlg(ProcessingParameters pp)
    {
        processingParameters = pp;
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Steps run in a fixed order: listeners first, then the layout, then a model and the stored
     * selection for each combo, then field bounds and stored text. JComboBox.setSelectedItem fires
     * the action listener when the value is in the list, so each change handler runs here once and
     * sets the starting visibility.
     */
    private void jbInit() throws Exception
    {
        this.setTitle("Processing parameters");
        this.getContentPane().setLayout(xYLayout1);
        xYLayout1.setWidth(594);
        xYLayout1.setHeight(299);
        ok.setText("OK");
        ok.setActionCommand("ok");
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
        freqSpacing.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        freqSpacingChanged(e);
                    }
                });
        jLabel1.setText("Freq. spacing:");
        freq1l.setText("Freq. min:");
        freq2l.setText("Freq. max:");
        freq3l.setText("# points:");
        jLabel2.setText("Offset removal:");
        jLabel3.setText("Tapering:");
        jLabel5.setText("Smoothing:");
        jLabel6.setText("Merging:");
        jLabel9.setText("Output single window information:");
        offsetRemoval.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        offsetRemovalChanged(e);
                    }
                });
        freqOrl.setText("Freq.:");
        tapering.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        taperingChanged(e);
                    }
                });
        percTl.setText("Perc.:");
        smoothing.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        smoothingChanged(e);
                    }
                });
        arg2Sl.setText("Type:");
        arg1Sl.setText("Bandwidth:");
        // Each control gets a fixed x, y, width and height. Rows run top to bottom at y 5, 30, 55,
        // 80, 105, 130, 155 and 180 to 185, with labels at x 5 and combos at x 95. An option's
        // extra fields share its row to the right, so the cutoff and percentage sit at x 290
        // beside offset removal and tapering.
        this.getContentPane().add(outputSingleWindow, new XYConstraints(240, 185, 70, 20));
        this.getContentPane().add(average, new XYConstraints(95, 180, 80, 20));
        this.getContentPane().add(outputSingleComponents, new XYConstraints(200, 155, 70, 20));
        this.getContentPane().add(merging, new XYConstraints(95, 130, 80, 20));
        this.getContentPane().add(smoothingType, new XYConstraints(415, 105, 80, 20));
        this.getContentPane().add(arg1Sl, new XYConstraints(220, 105, 105, 15));
        this.getContentPane().add(bandwidth, new XYConstraints(290, 105, 40, 20));
        this.getContentPane().add(arg2Sl, new XYConstraints(360, 105, 90, 15));
        this.getContentPane().add(smoothing, new XYConstraints(95, 105, 80, 20));
        this.getContentPane().add(instrumentCorrection, new XYConstraints(175, 80, 70, 20));
        this.getContentPane().add(percT, new XYConstraints(290, 55, 40, 20));
        this.getContentPane().add(percTl, new XYConstraints(250, 55, 90, 15));
        this.getContentPane().add(tapering, new XYConstraints(95, 55, 80, 20));
        this.getContentPane().add(freqOrl, new XYConstraints(250, 30, 75, 15));
        this.getContentPane().add(freqOr, new XYConstraints(290, 30, 40, 20));
        this.getContentPane().add(offsetRemoval, new XYConstraints(95, 30, 80, 20));
        this.getContentPane().add(jLabel9, new XYConstraints(5, 185, 230, 20));
        this.getContentPane().add(jLabel6, new XYConstraints(5, 130, 95, 20));
        this.getContentPane().add(jLabel5, new XYConstraints(5, 105, 95, 20));
        this.getContentPane().add(jLabel3, new XYConstraints(5, 55, 90, 20));
        this.getContentPane().add(jLabel2, new XYConstraints(5, 30, 110, 20));
        this.getContentPane().add(numberPoints, new XYConstraints(540, 5, 40, 20));
        this.getContentPane().add(freqMax, new XYConstraints(415, 5, 40, 20));
        this.getContentPane().add(freqMin, new XYConstraints(290, 5, 40, 20));
        this.getContentPane().add(freq3l, new XYConstraints(490, 5, 55, 15));
        this.getContentPane().add(freq2l, new XYConstraints(345, 5, 80, 15));
        this.getContentPane().add(freq1l, new XYConstraints(230, 5, 85, 15));
        this.getContentPane().add(jLabel1, new XYConstraints(5, 5, 120, 20));
        this.getContentPane().add(freqSpacing, new XYConstraints(95, 5, 124, 20));
        this.getContentPane().add(cancel, new XYConstraints(465, 240, 73, 27));
        this.getContentPane().add(ok, new XYConstraints(40, 240, 73, 27));
        // Each DefaultComboBoxModel starts with its first entry selected, so a stored string that
        // is not in the list, or differs in case, leaves that first entry chosen.
        smoothingType.setModel(new DefaultComboBoxModel(
                new String[]
                {
                    "box", "tri"
                }));
        // sm_arg2 is matched with equals against box and tri; the smoothing selection that follows
        // sets whether this combo is visible.
        smoothingType.setSelectedItem(processingParameters.sm_arg2);
        smoothing.setModel(new DefaultComboBoxModel(
                new String[]
                {
                    "none", "linear", "konno-ohmachi"
                }));
        // Selecting the smoothing kind runs smoothingChanged, which overwrites bandwidth with 1.0
        // or 40.0. The stored bandwidth comes back only because bandwidth.setText(sm_arg1) runs
        // later, so the text fields must be filled after the combo selections.
        smoothing.setSelectedItem(processingParameters.sm_smoothing);
        freqSpacing.setModel(new DefaultComboBoxModel(
                new String[]
                {
                    "fft", "fft_red", "linear", "log"
                }));
        // With the default fft this runs freqSpacingChanged with index 0, so freq. min, freq. max
        // and # points start hidden.
        freqSpacing.setSelectedItem(processingParameters.f_freqSpacing);
        offsetRemoval.setModel(new DefaultComboBoxModel(
                new String[]
                {
                    "no", "r_mean", "high-pass"
                }));
        offsetRemoval.setSelectedItem(processingParameters.or_offsetRemoval);
        tapering.setModel(new DefaultComboBoxModel(
                new String[]
                {
                    "box", "cos"
                }));
        // The default cos is index 1, so the percentage field starts visible.
        tapering.setSelectedItem(processingParameters.tp_tappering);
        instrumentCorrection.setModel(new DefaultComboBoxModel(
                new String[]
                {
                    "yes", "no"
                }));
        instrumentCorrection.setVisible(false);
        instrumentCorrection.setSelectedItem(processingParameters.instrumentResponse);
        merging.setModel(new DefaultComboBoxModel(
                new String[]
                {
                    "arithmetic", "geometric", "quadratic", "complex"
                }));
        merging.setSelectedItem(processingParameters.merging);
        outputSingleComponents.setModel(new DefaultComboBoxModel(
                new String[]
                {
                    "yes", "no"
                }));
        outputSingleComponents.setSelectedItem(processingParameters.outSingleComp);
        outputSingleComponents.setVisible(false);
        average.setModel(new DefaultComboBoxModel(
                new String[]
                {
                    "linear", "log"
                }));
        average.setVisible(false);
        average.setSelectedItem(processingParameters.average);
        outputSingleWindow.setModel(new DefaultComboBoxModel(
                new String[]
                {
                    "yes", "no"
                }));
        outputSingleWindow.setSelectedItem(processingParameters.outSingleWindows);
        // Each field gets its bounds before its stored text. Frequencies and bandwidth range from
        // 0 to 10000, the taper percentage from 0 to 100 and the point count from 0 to 1000000.
        freqMin.setMinVal(0.0f);
        freqMin.setMaxVal(10000.0f);
        freqMin.setText(processingParameters.f_arg1);
        freqMax.setMinVal(0.0f);
        freqMax.setMaxVal(10000.0f);
        freqMax.setText(processingParameters.f_arg2);
        freqOr.setMinVal(0.0f);
        freqOr.setMaxVal(10000.0f);
        freqOr.setText(processingParameters.or_arg1);
        bandwidth.setMinVal(0.0f);
        bandwidth.setMaxVal(10000.0f);
        bandwidth.setText(processingParameters.sm_arg1);
        percT.setMinVal(0.0f);
        percT.setMaxVal(100.0f);
        percT.setText(processingParameters.tp_arg1);
        numberPoints.setMinVal(0);
        numberPoints.setMaxVal(1000000);
        numberPoints.setText(processingParameters.f_arg3);
        setSize(593, 307);

    }

    /**
     * Shows the extra frequency controls a spacing uses, toggling labels and fields together. fft
     * uses none, fft_red uses the minimum and maximum, and linear and log add the number of
     * points.
     */
    private void freqSpacingChanged(ActionEvent e)
    {
        // An index of -1, when nothing is selected, falls to default and leaves the controls as
        // they were; only the repaint runs.
        switch (freqSpacing.getSelectedIndex())
        {
            case 0: // fft
                freq1l.setVisible(false);
                freq2l.setVisible(false);
                freq3l.setVisible(false);
                freqMin.setVisible(false);
                freqMax.setVisible(false);
                numberPoints.setVisible(false);
                break;
            case 1: // fft-reduced
                freq1l.setVisible(true);
                freq2l.setVisible(true);
                freq3l.setVisible(false);
                freqMin.setVisible(true);
                freqMax.setVisible(true);
                numberPoints.setVisible(false);
                break;
            case 2: // linear frequency spacing
                freq1l.setVisible(true);
                freq2l.setVisible(true);
                freq3l.setVisible(true);
                freqMin.setVisible(true);
                freqMax.setVisible(true);
                numberPoints.setVisible(true);
                break;
            // Same controls as linear; the two spacings differ only in the string stored on OK.
            case 3: // logarithmic frequency spacing
                freq1l.setVisible(true);
                freq2l.setVisible(true);
                freq3l.setVisible(true);
                freqMin.setVisible(true);
                freqMax.setVisible(true);
                numberPoints.setVisible(true);
                break;
            default:
        }
        // repaint(100) asks for a redraw within 100 ms so that controls just shown or hidden are
        // drawn.
        repaint(100);
    }

    /**
     * Only high-pass needs a cutoff, so the frequency field and its label show for index 2 alone;
     * no and r_mean both hide them.
     */
    private void offsetRemovalChanged(ActionEvent e)
    {
        switch (offsetRemoval.getSelectedIndex())
        {
            case 0: // no Offset removal
                freqOr.setVisible(false);
                freqOrl.setVisible(false);
                break;
            case 1: // remove mean
                freqOr.setVisible(false);
                freqOrl.setVisible(false);
                break;
            case 2: // Apply a high-pass filter
                freqOr.setVisible(true);
                freqOrl.setVisible(true);
                break;
            default:
        }
        repaint(100);
    }

    private void taperingChanged(ActionEvent e)
    {
        // Any index other than 0, including -1 when nothing is selected, takes the else branch and
        // shows the percentage field.
        if (tapering.getSelectedIndex() == 0)
        { // box
            percT.setVisible(false);
            percTl.setVisible(false);
        }
        else
        {
            percT.setVisible(true);
            percTl.setVisible(true);
        }
        repaint();
    }

    /**
     * Switching the smoothing kind also resets the bandwidth field to that kind's default, 1.0
     * for linear and 40.0 for konno-ohmachi, so a typed bandwidth is lost on each change. Only
     * linear shows the box/tri type choice.
     */
    private void smoothingChanged(ActionEvent e)
    {
        switch (smoothing.getSelectedIndex())
        {
            // Hiding the arguments keeps their text, and OK still stores it in sm_arg1 and
            // sm_arg2.
            case 0: // no smoothing
                arg1Sl.setVisible(false);
                arg2Sl.setVisible(false);
                bandwidth.setVisible(false);
                smoothingType.setVisible(false);
                break;
            case 1: // linear
                arg1Sl.setVisible(true);
                arg1Sl.setText("Bandwidth:");
                arg2Sl.setVisible(true);
                bandwidth.setVisible(true);
                // For example, moving from linear with a typed 3.5 to konno-ohmachi and back
                // leaves 1.0 in the field, not 3.5.
                bandwidth.setText("1.0");
                smoothingType.setVisible(true);
                break;
            case 2: // konno-ohmachi
                arg1Sl.setVisible(true);
                arg1Sl.setText("Bandwidth:");
                arg2Sl.setVisible(false);
                bandwidth.setVisible(true);
                bandwidth.setText("40.0");
                smoothingType.setVisible(false);
                break;
            default:
        }
        repaint();
    }

    /**
     * Copies every control into processingParameters, visible or not, then disposes the dialog.
     * The String casts hold because each combo model is built from a String array, and field text
     * is stored as displayed.
     */
    private void okActionPerformed(ActionEvent e)
    {
        processingParameters.f_freqSpacing = (String) freqSpacing.getSelectedItem();
        processingParameters.f_arg1 = freqMin.getText();
        processingParameters.f_arg2 = freqMax.getText();
        // Stored even for fft and fft_red, where the field is hidden, so the value last shown is
        // kept.
        processingParameters.f_arg3 = numberPoints.getText();
        processingParameters.or_offsetRemoval = (String) offsetRemoval.getSelectedItem();
        processingParameters.or_arg1 = freqOr.getText();
        processingParameters.tp_tappering = (String) tapering.getSelectedItem();
        processingParameters.tp_arg1 = percT.getText();
        processingParameters.instrumentResponse = (String) instrumentCorrection.getSelectedItem();
        processingParameters.sm_smoothing = (String) smoothing.getSelectedItem();
        // Unless retyped, this is the default smoothingChanged last wrote, or the stored sm_arg1
        // if the kind was never changed. For example, picking linear and pressing OK stores 1.0.
        processingParameters.sm_arg1 = bandwidth.getText();
        processingParameters.sm_arg2 = (String) smoothingType.getSelectedItem();
        processingParameters.merging = (String) merging.getSelectedItem();
        processingParameters.outSingleComp = (String) outputSingleComponents.getSelectedItem();
        processingParameters.average = (String) average.getSelectedItem();
        processingParameters.outSingleWindows = (String) outputSingleWindow.getSelectedItem();
        dispose();
    }

    /**
     * Only okActionPerformed assigns to processingParameters, so closing here leaves it as the
     * constructor received it.
     */
    private void cancelActionPerformed(ActionEvent e)
    {
        dispose();
    }
}
