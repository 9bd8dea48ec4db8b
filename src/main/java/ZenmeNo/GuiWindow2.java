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
 * The second output window
 */
public class GuiWindow2 extends JDialog {
    /** The wave panel for NS rotated spectra*/
    public SpectrumView wave_ns;
    /** The 'next' button */
    private JButton nextButton;
    /** The 'previous' button */
    private JButton prevButton;
    /** The 'graph 1' button */
    private JButton graph1Button;
    /** The 'graph 2' button */
    private JButton graph2Button;
    /** The main title */
    private ModiLabel title;
    /** The wave panel for EW rotated spectra*/
    public SpectrumView wave_ew;
    /** The left title */
    private ModiLabel jLabel1;
    /** The right title */
    private ModiLabel jLabel2;
    /** The spectrum shown*/
    private Spectrum spectrum;
    /** The +sd spectrum shown*/
    private Spectrum spectrumPlus;
    /** The -sd spectrum shown*/
    private Spectrum spectrumMinus;
    /** The EW spectrum shown*/
    private Spectrum spectrum_ew;
    /** The EW +sd spectrum shown*/
    private Spectrum spectrumPlus_ew;
    /** The EW -sd spectrum shown*/
    private Spectrum spectrumMinus_ew;
    /** The next dialog */
    private javax.swing.JDialog  next;
    /** The previous dialog */
    private javax.swing.JDialog  prev;

    /** The spectra to be used in the 'graph properties' dialog */
    private Spectrum spectra;
    /** The +sd spectra to be used in the 'graph properties' dialog */
    private Spectrum spectraPlus;
    /** The -sd spectra to be used in the 'graph properties' dialog */
    private Spectrum spectraMinus;
    /** The NS spectra to be used in the 'graph properties' dialog */
    private Spectrum spectraNS;
    /** The +sd NS spectra to be used in the 'graph properties' dialog */
    private Spectrum spectraNSPlus;
    /** The -sd NS spectra to be used in the 'graph properties' dialog */
    private Spectrum spectraNSMinus;
    /** The EW spectra to be used in the 'graph properties' dialog */
    private Spectrum spectraEW;
    /** The +sd EW spectra to be used in the 'graph properties' dialog */
    private Spectrum spectraEWPlus;
    /** The -sd EW spectra to be used in the 'graph properties' dialog */
    private Spectrum spectraEWMinus;

    
    /** Creates the dialog */
    public GuiWindow2 (Frame parent, boolean modal){
	// initComponents creates every widget here, so setNext and the other setters can rely on the
	// buttons and panels being non-null once the constructor returns.
	super (parent, modal);
	initComponents ();
    }
    

    /** Handles the 'next' button action */        
    private void nextButtonActionPerformed (java.awt.event.ActionEvent evt){
	// Hides this window before showing the next one, so only one output window is on screen at a
	// time.
	this.setVisible(false);
	getNext().setVisible(true);
    }
    
    
    /** Handles the 'graph 1' button action */        
    private void graph1ButtonActionPerformed (java.awt.event.ActionEvent evt) {
	// Both graph buttons pass the same type and the same nine spectra; only sv differs, and it
	// selects which panel the properties dialog edits (wave_ns here).
	GraphPropertiesDlg dlg = new GraphPropertiesDlg(this);
	dlg.type = 2;
	dlg.s1 = spectra;
	dlg.s2 = spectraPlus;
	dlg.s3 = spectraMinus;
	
	dlg.s4 = spectraNS;
	dlg.s5 = spectraNSPlus;
	dlg.s6 = spectraNSMinus;
	dlg.s7 = spectraEW;
	dlg.s8 = spectraEWPlus;
	dlg.s9 = spectraEWMinus;
	dlg.sv = wave_ns;
	
	// load runs before show, after every field above is set, so the dialog opens with these
	// values.
	dlg.load();
	dlg.show();
	
    }
    
    
    /** Handles the 'graph 2' button action */        
    private void graph2ButtonActionPerformed (java.awt.event.ActionEvent evt) {
	GraphPropertiesDlg dlg = new GraphPropertiesDlg(this);
	dlg.type = 2;
	dlg.s1 = spectra;
	dlg.s2 = spectraPlus;
	dlg.s3 = spectraMinus;
	
	dlg.s4 = spectraNS;
	dlg.s5 = spectraNSPlus;
	dlg.s6 = spectraNSMinus;
	dlg.s7 = spectraEW;
	dlg.s8 = spectraEWPlus;
	dlg.s9 = spectraEWMinus;
	dlg.sv = wave_ew;
	
	dlg.load();
	dlg.show();
	
    }
    
    /** Handles the 'prev' button action */        
    private void prevButtonActionPerformed (java.awt.event.ActionEvent evt){
	// getPrev must already be set by setPrev, or this call has no window to show.
	this.setVisible(false);
	getPrev().setVisible(true);
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form. */
    private void initComponents (){
                
        // AbsoluteLayout places each child at the pixel x, y, width and height given in its
        // AbsoluteConstraints; a width or height of -1 uses the child's preferred size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
                
        nextButton = new JButton();
        nextButton.setText(">");
        nextButton.setMargin(new Insets(0,0,0,0));
        nextButton.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent evt) {
	    	nextButtonActionPerformed (evt);
            }
        });
                
        // The next and previous buttons are 30x30, at x=861 and x=798, on the same row as the
        // title.
        getContentPane().add(nextButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(861, 10, 30, 30));
                
        prevButton = new JButton();
        prevButton.setText("<");
        prevButton.setMargin(new Insets(0,0,0,0));
        prevButton.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent evt) {
	    	prevButtonActionPerformed (evt);
            }
        });
                
        getContentPane().add(prevButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(798, 10, 30, 30));
                
        graph1Button = new JButton();
        graph1Button.setText("*");
        graph1Button.setBackground (Color.red);
        graph1Button.setMargin (new Insets (0, 0, 0, 0));
        graph1Button.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent evt) {
                 graph1ButtonActionPerformed (evt);
           }
        });
                
        // This 10x10 button sits just above the top-right corner of wave_ns: the panel spans x
        // 10..500 from y=70, and the button covers x 490..500, y 58..68.
        getContentPane().add(graph1Button, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 58, 10, 10));
                
        graph2Button = new JButton();
        graph2Button.setText("*");
        graph2Button.setBackground (Color.red);
        graph2Button.setMargin (new Insets (0, 0, 0, 0));
        graph2Button.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent evt) {
                graph2ButtonActionPerformed (evt);
            }
        });

        // Same placement for wave_ew, which spans x 520..1010; the button covers x 1000..1010.
        getContentPane().add(graph2Button, new org.netbeans.lib.awtextra.AbsoluteConstraints(1000, 58, 10, 10));

        wave_ns = new SpectrumView ();

        title = new ModiLabel ();

        wave_ew = new SpectrumView ();

        jLabel1 = new ModiLabel ();

        jLabel2 = new ModiLabel ();

        setTitle("Output (2/3)");
        // Closing the window by its frame runs closeDialog, which also closes the earlier windows.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing (java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        wave_ns.setBackground(Color.white);
        wave_ns.setBorder (new javax.swing.border.LineBorder(Color.black));
        // The two panels are 490 wide at x=10 and x=520, leaving a 20 pixel gap; with height 655
        // they end at y=725.
        getContentPane().add(wave_ns, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 490, 655));

        title.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 16));
        title.setForeground (new Color (0, 0, 204));
        title.setHorizontalAlignment (javax.swing.SwingConstants.CENTER);
        title.setText("Title");
        // Width 1020 spans both panels; the height of -1 uses the label's preferred height.
        getContentPane().add(title, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 1020, -1));

        wave_ew.setBackground(Color.white);
        wave_ew.setBorder (new javax.swing.border.LineBorder(Color.black));
        getContentPane().add(wave_ew, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 70, 490, 655));

        jLabel1.setText ("NS/V spectral ratio");
        getContentPane().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 40, 480, 20));

        jLabel2.setText ("EW/V spectral ratio");
        getContentPane().add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(540, 40, 490, 20));


        // The absolute coordinates above assume this 1024x768 size.
        setSize(1024, 768);
    }
    public void dispose(){
	super.dispose();
    }
    
    /** Closes the dialog.
	This method hides the dialog and closes the previous one. */
    public void closeDialog (WindowEvent evt) {
	// prev must be a GuiWindow1 when this runs, because the cast below requires it; closing thus
	// cascades back to the first window.
	this.setVisible(false);
	((GuiWindow1) getPrev ()).closeDialog(evt);
    }
    
    
    /**
     * Sets the scale to any spectrum shown. 
     * All of the spectra shown share the same scale.
     *
     * @param scaleX the horizontal scale
     * @param scaleY the vartical scale
     */
    private void setScale (Scale scaleX, Scale scaleY, Scale scaleX_ew, Scale scaleY_ew) {
	
        // The NS and EW panels each get their own scale objects, passed in separately.
        wave_ns.setScaleX(scaleX);
        wave_ns.setScaleY(scaleY);
        wave_ns.setParentPanel (null);

        wave_ew.setScaleX(scaleX_ew);
        wave_ew.setScaleY(scaleY_ew);
        wave_ew.setParentPanel (null);
	
    }
    
    
    /**
     * This menthod builds and loads the dialog (selecting the scale, colors, 
     * attributes, etc.) according with the values received as parameters.
     *
     * @param s1     the spectra
     * @param s2     the +sd spectra
     * @param s3     the -sd spectra
     * @param s4     the NS spectra
     * @param s5     the +sd NS spectra
     * @param s6     the -sd NS spectra
     * @param s7     the EW spectra
     * @param s8     the +sd EW spectra
     * @param s9     the -sd EW spectra
     * @return The dialog
     */
    public static GuiWindow2 createDlg (Spectrum s1, Spectrum s2, Spectrum s3, Spectrum s4, Spectrum s5, Spectrum s6, Spectrum s7, Spectrum s8, Spectrum s9) {
	
	// Each dialog gets a new JFrame as its owner and is modal, so showing it blocks until it is
	// hidden.
	GuiWindow2 dlg = new GuiWindow2 (new JFrame (), true);
	
	// we set the spectra
	dlg.spectra = s1;
	dlg.spectraPlus = s2;
	dlg.spectraMinus = s3;
	
	dlg.spectraNS = s4;
	dlg.spectraNSPlus = s5;
	dlg.spectraNSMinus = s6;
	
	dlg.spectraEW = s7;
	dlg.spectraEWPlus = s8;
	dlg.spectraEWMinus = s9;
	
	
	// Each scale is built for the panel it will belong to; setScale below then installs it on that
	// panel.
	LogarithmicHorizontalScale scaleX = new LogarithmicHorizontalScale (dlg.wave_ns);
	AbsoluteVerticalScale scaleY = new AbsoluteVerticalScale (dlg.wave_ns);

	LogarithmicHorizontalScale scaleX_ew = new LogarithmicHorizontalScale (dlg.wave_ew);
	AbsoluteVerticalScale scaleY_ew = new AbsoluteVerticalScale (dlg.wave_ew);
	
	// Both panels use the same axis labels.
	scaleX.setLabel ("Frequency (Hz)");
	scaleY.setLabel ("Spectral ratio");
	
	scaleX_ew.setLabel ("Frequency (Hz)");
	scaleY_ew.setLabel ("Spectral ratio");
	
	// Scales are installed before any spectrum is added to the panels.
	dlg.setScale (scaleX, scaleY, scaleX_ew, scaleY_ew);
	
	dlg.wave_ns.setMargins(true);
	dlg.wave_ew.setMargins(true);
	
	
	// Every line color set here dereferences a spectrum, so s1 to s9 must all be non-null. Black
	// marks the spectrum, red the +sd and blue the -sd one, in all three sets.
	dlg.spectra.getSpectraVisualProperties().setLineColor (Color.black);
	dlg.spectraPlus.getSpectraVisualProperties().setLineColor (Color.red);
	dlg.spectraMinus.getSpectraVisualProperties().setLineColor (Color.blue);
	
	dlg.spectraNS.getSpectraVisualProperties().setLineColor (Color.black);
	dlg.spectraNSPlus.getSpectraVisualProperties().setLineColor (Color.red);
	dlg.spectraNSMinus.getSpectraVisualProperties().setLineColor (Color.blue);
	
	dlg.spectraEW.getSpectraVisualProperties().setLineColor (Color.black);
	dlg.spectraEWPlus.getSpectraVisualProperties().setLineColor (Color.red);
	dlg.spectraEWMinus.getSpectraVisualProperties().setLineColor (Color.blue);
	
	// Only the NS and EW sets are put on the panels; s1 to s3 are kept only for the properties
	// dialog.
	dlg.setSpectrum (dlg.spectraNS);
	dlg.setSpectrumPlus (dlg.spectraNSPlus);
	dlg.setSpectrumMinus (dlg.spectraNSMinus);
	
	dlg.setSpectrum_ew (dlg.spectraEW);
	dlg.setSpectrumPlus_ew (dlg.spectraEWPlus);
	dlg.setSpectrumMinus_ew (dlg.spectraEWMinus);
	
	return dlg;
	
    }
    
    
    /**
     * Gets the spectrum
     * @return the spectrum
     */
    public Spectrum getSpectrum () {
	return spectrum;
    }
    
    
    /**
     * Sets the spectrum
     * @param spectrum the spectrum
     */
    public void setSpectrum (Spectrum spectrum) {
	// Besides storing the field for getSpectrum, each setter hands the spectrum to its panel's
	// addSpectrum.
	this.spectrum = spectrum;
	wave_ns.addSpectrum (this.spectrum);
    }
    
    /**
     * Gets the spectrum of the ew component
     * @return the spectrum
     */
    public Spectrum getSpectrum_ew () {
	return spectrum_ew;
    }
    
    
    /**
     * Sets the spectrum of the ew component
     * @param spectrum the spectrum
     */
    public void setSpectrum_ew (Spectrum spectrum) {
	this.spectrum_ew = spectrum;
	wave_ew.addSpectrum (this.spectrum_ew);
    }
    
    
    /**
     * Gets the +sd spectrum
     * @return the +sd spectrum
     */
    public Spectrum getSpectrumPlus () {
	return spectrumPlus;
    }
    
    
    /**
     * Sets the +sd spectrum
     * @param spectrumPlus the +sd spectrum
     */
    public void setSpectrumPlus (Spectrum spectrumPlus) {
	this.spectrumPlus = spectrumPlus;
	wave_ns.addSpectrum (this.spectrumPlus);
    }
    
    /**
     * Gets the +sd spectrum of the ew component
     * @return the spectrum
     */
    public Spectrum getSpectrumPlus_ew () {
	return spectrumPlus_ew;
    }
    
    
    /**
     * Sets the +sd spectrum of the ew component
     * @param spectrumPlus the +sd spectrum
     */
    public void setSpectrumPlus_ew (Spectrum spectrumPlus) {
	this.spectrumPlus_ew = spectrumPlus;
	wave_ew.addSpectrum (this.spectrumPlus_ew);
    }
    
    
    /**
     * Gets the -sd spectrum
     * @return the -sd spectrum
     */
    public Spectrum getSpectrumMinus () {
	return spectrumMinus;
    }
    
    
    /**
     * Sets the -sd spectrum
     * @param spectrumMinus the -sd spectrum
     */
    public void setSpectrumMinus (Spectrum spectrumMinus) {
	this.spectrumMinus = spectrumMinus;
	wave_ns.addSpectrum (this.spectrumMinus);
    }
    
    /**
     * Gets the -sd spectrum of the ew component
     * @return the spectrum
     */
    public Spectrum getSpectrumMinus_ew () {
	return spectrumMinus_ew;
    }
    
    
    /**
     * Sets the -sd spectrum of the ew component
     * @param spectrumMinus the -sd spectrum
     */
    public void setSpectrumMinus_ew (Spectrum spectrumMinus) {
	this.spectrumMinus_ew = spectrumMinus;
	wave_ew.addSpectrum (this.spectrumMinus_ew);
    }
    
    
    /**
     * Sets the dialog's main title
     * @param t the title
     */
    public void setMTitle (String t) {
	title.setText (t);
    }
    
    
    /**
     * Gets the next dialog
     * @return the next dialog
     */
    public JDialog getNext () {
	return next;
    }
    
    
    /**
     * Sets the next dialog
     * @param next the next dialog
     */
    public void setNext (JDialog next) {
	this.next = next;
	// A null next hides the next button; a non-null value does not show it again.
	if (next == null) nextButton.setVisible(false);
    }
    
    
    /**
     * Gets the previous dialog
     * @return the previous dialog
     */
    public JDialog getPrev () {
	return this.prev;
    }
    
    
    /**
     * Sets the previous dialog
     * @param prev the previous dialog
     */
    public void setPrev (javax.swing.JDialog prev) {
	this.prev = prev;
    }
}
