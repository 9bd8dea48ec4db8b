package ZenmeNo;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * The first output window: the mean H/V spectral ratio with its +sd and -sd
 * curves, the F0 band and the 10/window-length shading.
 */
public class GuiWindow1 extends JDialog {
    /** The wave panel for the H/V spectra */
    public SpectrumView wave;
    /** The 'next' button */
    private JButton nextButton;
    /** The 'graph' button */
    private JButton graphButton;
    /** The main title */
    private ModiLabel title;
    /** The caption of the panel */
    private ModiLabel jLabel1;
    /** The mean H/V spectrum */
    private Spectrum spectra;
    /** The +sd H/V spectrum */
    private Spectrum spectraPlus;
    /** The -sd H/V spectrum */
    private Spectrum spectraMinus;
    /** The next dialog */
    private JDialog next;

    /** Creates the dialog */
    public GuiWindow1(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /** Handles the 'next' button action */
    private void nextButtonActionPerformed(ActionEvent evt) {
        this.setVisible(false);
        getNext().setVisible(true);
    }

    /** Handles the 'graph' button action */
    private void graphButtonActionPerformed(ActionEvent evt) {
        GraphPropertiesDlg dlg = new GraphPropertiesDlg(this);
        dlg.type = 1;
        dlg.s1 = spectra;
        dlg.s2 = spectraPlus;
        dlg.s3 = spectraMinus;
        dlg.sv = wave;

        dlg.load();
        dlg.show();
    }

    /** This method is called from within the constructor to
     * initialize the form. */
    private void initComponents() {
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        nextButton = new JButton();
        nextButton.setText(">");
        nextButton.setMargin(new Insets(0, 0, 0, 0));
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });
        getContentPane().add(nextButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(861, 10, 30, 30));

        graphButton = new JButton();
        graphButton.setText("*");
        graphButton.setBackground(Color.red);
        graphButton.setMargin(new Insets(0, 0, 0, 0));
        graphButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                graphButtonActionPerformed(evt);
            }
        });
        getContentPane().add(graphButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(1000, 58, 10, 10));

        wave = new SpectrumView();
        title = new ModiLabel();
        jLabel1 = new ModiLabel();

        setTitle("Output (1/3)");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        wave.setBackground(Color.white);
        wave.setBorder(new javax.swing.border.LineBorder(Color.black));
        getContentPane().add(wave, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 1000, 655));

        title.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 16));
        title.setForeground(new Color(0, 0, 204));
        title.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        title.setText("Title");
        getContentPane().add(title, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 1020, -1));

        jLabel1.setText("H/V spectral ratio");
        getContentPane().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 40, 980, 20));

        setSize(1024, 768);
    }

    /** Closes the dialog: it hides it, which ends the display of the results. */
    public void closeDialog(WindowEvent evt) {
        this.setVisible(false);
    }

    /**
     * Builds the dialog with its scales and the three H/V spectra.
     *
     * @param s1 the mean H/V spectrum
     * @param s2 the +sd H/V spectrum
     * @param s3 the -sd H/V spectrum
     * @return The dialog
     */
    public static GuiWindow1 createDlg(Spectrum s1, Spectrum s2, Spectrum s3) {
        GuiWindow1 dlg = new GuiWindow1(new JFrame(), true);
        dlg.spectra = s1;
        dlg.spectraPlus = s2;
        dlg.spectraMinus = s3;

        LogarithmicHorizontalScale scaleX = new LogarithmicHorizontalScale(dlg.wave);
        AbsoluteVerticalScale scaleY = new AbsoluteVerticalScale(dlg.wave);
        scaleX.setLabel("Frequency (Hz)");
        scaleY.setLabel("Spectral ratio");
        dlg.wave.setScaleX(scaleX);
        dlg.wave.setScaleY(scaleY);
        dlg.wave.setParentPanel(null);
        dlg.wave.setMargins(true);

        s1.getSpectraVisualProperties().setLineColor(Color.black);
        s2.getSpectraVisualProperties().setLineColor(Color.red);
        s3.getSpectraVisualProperties().setLineColor(Color.blue);
        dlg.wave.addSpectrum(s1);
        dlg.wave.addSpectrum(s2);
        dlg.wave.addSpectrum(s3);
        return dlg;
    }

    /**
     * Sets the dialog's main title
     * @param t the title
     */
    public void setMTitle(String t) {
        title.setText(t);
    }

    /**
     * Gets the next dialog
     * @return the next dialog
     */
    public JDialog getNext() {
        return next;
    }

    /**
     * Sets the next dialog
     * @param next the next dialog
     */
    public void setNext(JDialog next) {
        this.next = next;
    }
}
