package ZenmeNo;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The third window.
 */
public class GuiWindow3 extends JDialog {
    /** The panel for the H/V ratio spectra */
    private SpectrumView mergedPanel;
    /** The spectra panel  */
    private SpectrumView spectraPanel;
   /** The title */
    private ModiLabel jLabel1;
    /** The sub-title */
    private ModiLabel jLabel2;
    /** The wave panel*/
    PreviewWavePanel previewPane;
    /** The label of the H/V ratios graph */
    private ModiLabel jLabelEsq;
    /** The label of the spectra graph */
    private ModiLabel jLabelDir;
    /** The previous dialog */
    private JDialog prev;

    /** The 'prev' button */
    private JButton prevButton;
    /** The 'graph 1' button */
    private JButton graph1Button;
    /** The 'graph 2' button */
    private JButton graph2Button;
    /** The 'graph 3' button */
    private JButton graph3Button;
    /** The base name of the per-window output files */
    private String componentFileName;
    /** The measurement units */
    private String unitsSp;
    
    /*The spectra which are loaded.*/
    private Spectrum spectra1;
    private Spectrum spectra2;
    private Spectrum spectra3;
    
    /**
     * selectedWindow replaces all six spectra with new objects each time. It names spectra1 to 3
     * V, NS and EW and merged1 to 3 H/V, NS/V and EW/V. Until a window is selected all six are
     * null.
     */
    private Spectrum merged1;    
    private Spectrum merged2;
    private Spectrum merged3;
    
    
    public GuiWindow3(Frame parent, boolean modal) {
	super(parent, modal);
        
        initComponents();        
    }
    
    
    private void initComponents() {
        // Same absolute pixel layout as the second window, for a 1024x768 dialog.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
                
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
                
        // Each 10x10 graph button covers the top-right corner of its panel. mergedPanel spans x
        // 10..490 from y=417, so this button covers x 480..490, y 405..415; graph2 does the same
        // for spectraPanel at x 1000..1010.
        getContentPane().add(graph1Button, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 405, 10, 10));
                
        graph2Button = new JButton();
        graph2Button.setText("*");
        graph2Button.setBackground (Color.red);
        graph2Button.setMargin (new Insets (0, 0, 0, 0));
        graph2Button.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent evt) {
                graph2ButtonActionPerformed (evt);
            }
        });

        getContentPane().add(graph2Button, new org.netbeans.lib.awtextra.AbsoluteConstraints(1000, 405, 10, 10));

        graph3Button = new JButton();
        graph3Button.setText("*");
        graph3Button.setBackground (Color.red);
        graph3Button.setMargin (new Insets (0, 0, 0, 0));
        graph3Button.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent evt) {
                graph3ButtonActionPerformed (evt);
            }
        });
        
        // graph3 sits above the top-right corner of the preview pane, which spans x 10..1010 from
        // y=40.
        getContentPane().add(graph3Button, new org.netbeans.lib.awtextra.AbsoluteConstraints(1000, 28, 10, 10));
        
        mergedPanel = new SpectrumView();

        spectraPanel = new SpectrumView ();

        previewPane = new PreviewWavePanel ();

        jLabel1 = new ModiLabel ();

        jLabel2 = new ModiLabel ();

        jLabelEsq = new ModiLabel ();

        jLabelDir = new ModiLabel ();

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        mergedPanel.setBackground(Color.white);
        mergedPanel.setBorder(new javax.swing.border.LineBorder(Color.black));
        mergedPanel.setMargins (true);
        getContentPane().add(mergedPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 417, 480, 308));

        spectraPanel.setBackground(Color.white);
        spectraPanel.setBorder(new javax.swing.border.LineBorder(Color.black));
        spectraPanel.setMargins (true);
        getContentPane().add(spectraPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 417, 480, 308));

        getContentPane().add(previewPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 1000, 355));

        previewPane.reset();

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        jLabel1.setForeground (Color.blue);
        jLabel1.setHorizontalAlignment (javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Title");
        getContentPane().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 5, 1000, 20));

        jLabel2.setHorizontalAlignment (javax.swing.SwingConstants.CENTER);
        jLabel2.setText("Sub-title");
        getContentPane().add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 1000, 20));

        jLabelEsq.setText("Horizontal / vertical ratios");
        getContentPane().add(jLabelEsq, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 400, 480, -1));

        jLabelDir.setText("Spectra for the V, NS and EW components");
        getContentPane().add(jLabelDir, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 400, 480, -1));

        setTitle("Output (3/3)");
        setSize(1024, 768);
    }
    
    
    /** Closes the dialog.
      * This method hides the dialog and closes the previous one. */
    final void closeDialog(WindowEvent evt) {
        // prev must be a GuiWindow2, because of the cast below; its own closeDialog then closes
        // the first window too.
        this.setVisible (false);
        ((GuiWindow2) getPrev ()).closeDialog (evt);
    }
    
    
    /**
     * This menthod builds and loads the dialog (selecting the scale, 
     * colors, attributes, etc.) according with the parameters
     *
     * @param fileName the wave file name
     * @param outputFileName the base name of the per-window output files
     * @param windows the data windows
     * @param un the units (engineering) of the measurement
     * @return The dialog 
     */    
    public static GuiWindow3 createDlg (String fileName, String outputFileName, Windows windows, String un) {
	GuiWindow3 dlg = new GuiWindow3 (new JFrame (), true);
	
        // The returned scales are not kept, so any effect comes from constructing them with the
        // preview panel.
        new HorizontalScale (dlg.previewPane.getZpanel());	
        new VerticalScale (dlg.previewPane.getZpanel());
        
	dlg.previewPane.setDlg (dlg);
        dlg.previewPane.loadWaveOnly (fileName);
	dlg.previewPane.setWindows (windows);
	// repaintNotify runs after the wave and its windows are set, so both are in place when it is
	// called.
	dlg.previewPane.repaintNotify();
        
	// Base name for the per-window files that selectedWindow opens.
	dlg.componentFileName = outputFileName;
        
	// Must be non-null, since selectedWindow calls equals on it; an empty string leaves the x axis
	// without units.
	dlg.unitsSp = un;
        
	dlg.jLabel1.setText (fileName);
	dlg.jLabel2.setText (outputFileName);
        
        return dlg;
    }

    
    /**
     * This method loads and shows the merged spectra and the corresponding basic spectra
     * of the window selected by the user
     *
     * @param windowIndex the index of the selected window
     */    
    public void selectedWindow (int windowIndex) {
	// Only FileNotFoundException is caught. Both panels are cleared before the file is opened, so
	// a missing window file leaves them empty and the six fields holding new empty spectra. It is
	// reported for a window; index 0, the whole signal after a deletion, has no file.
	try {
	
            //we create the spectra         
            spectra1 = new Spectrum ();
            spectra2 = new Spectrum ();
            spectra3 = new Spectrum ();
            
            //we create the merged spectra        
            merged1 = new Spectrum ();            
            merged2 = new Spectrum ();
            merged3 = new Spectrum ();
            
            spectraPanel.removeSpectra();
            mergedPanel.removeSpectra();
	    
	    String fileName = componentFileName;

	    // The index is padded with zeros to at least three digits and never cut. With base "out",
	    // index 7 gives "out_win_007", 12 gives "out_win_012" and 1234 gives "out_win_1234".
	    fileName = fileName + "_win_";
	    // the window index is zero-padded to three digits
	    String t = Integer.toString (windowIndex);
	    while (t.length() < 3) t = "0" + t;
	    fileName = fileName + t;
            FileReader frS = new FileReader (fileName);
            // The reader fills the six spectra in place, with the merged ones first in the
            // argument list.
            SpectrumMPSdFileReader fileReaderS = new SpectrumMPSdFileReader (frS, merged1, merged2, merged3, spectra1, spectra2, spectra3);
            fileReaderS.read();

            //***********************************spectraPanel          
            LogarithmicHorizontalScale scaleXS = new LogarithmicHorizontalScale (spectraPanel);

	    scaleXS.setLabel ("Frequency (Hz)");	    
            
            // The spectrum's scale factor appears in the units only when it differs from 1.0. For
            // example, units "m/s" with scale 1000.0 give "m/s * 1000.0 / Hz"; with scale 1.0 they
            // give "m/s / Hz".
            if (!unitsSp.equals(new String(""))) {
                if (spectra1.getScale() != 1.0) {
                    scaleXS.setUnits (unitsSp + " * " + spectra1.getScale() + " / Hz");
                }else{
                    scaleXS.setUnits (unitsSp + " / Hz");
                }
            }
	    
            Scale scaleYS;
	    
	    // Grouped as (scale set and logarithmic) or no scale: the first selection gets a
	    // logarithmic Y axis, and later selections keep whichever kind the panel already had. The
	    // test relies on the scale's toString returning that exact text.
	    if (spectraPanel.getScaleY() != null && ((spectraPanel.getScaleY().toString()).equals ("LogarithmicVerticalScale")) || spectraPanel.getScaleY() == null) {
		scaleYS = new LogarithmicVerticalScale (spectraPanel);
	    } else {
		scaleYS = new AbsoluteVerticalScale (spectraPanel);
	    }
	    
	    scaleYS.setLabel ("Spectral amplitude");
            
            spectraPanel.setScaleX (scaleXS);
            spectraPanel.setScaleY (scaleYS);
            spectraPanel.setParentPanel (null);
	    
	    spectra1.getSpectraVisualProperties().setLineColor (Color.black);
	    spectra2.getSpectraVisualProperties().setLineColor (Color.red);
	    spectra3.getSpectraVisualProperties().setLineColor (Color.blue);
            
            spectra1.setName ("Spec. V");
            spectra2.setName ("Spec. NS");
            spectra3.setName ("Spec. EW");
	    
            // An F0 of 0.0 is read as no F0, and no marker is set.
            if (fileReaderS.getF0() != 0.0) {
                spectraPanel.setF0 (fileReaderS.getF0(), fileReaderS.getF0_m_sd(), fileReaderS.getF0_p_sd());
            }
	    
	    // Spectra are added only after the scales and line colors are set.
	    spectraPanel.addSpectrum (spectra1);
	    spectraPanel.addSpectrum (spectra2);
	    spectraPanel.addSpectrum (spectra3);
            
	    spectraPanel.repaint();
	    //***********************************mergedPanel
            
            LogarithmicHorizontalScale scaleXM = new LogarithmicHorizontalScale (mergedPanel);
	    scaleXM.setLabel ("Frequency (Hz)");
	    
            Scale scaleYM;
	    
	    // Unlike the spectra panel, a panel with no Y scale yet gets an absolute one, so the
	    // ratios start on a linear axis.
	    if (mergedPanel.getScaleY() != null && ((mergedPanel.getScaleY().toString()).equals ("LogarithmicVerticalScale"))) {
		scaleYM = new LogarithmicVerticalScale (mergedPanel);
	    } else {
		scaleYM = new AbsoluteVerticalScale (mergedPanel);
	    }
	    
	    scaleYM.setLabel ("Spectral ratio");
	    
            mergedPanel.setScaleX (scaleXM);
            mergedPanel.setScaleY (scaleYM);
            mergedPanel.setParentPanel (null);
            
            if (fileReaderS.getF0() != 0.0) {
                mergedPanel.setF0 (fileReaderS.getF0(), fileReaderS.getF0_m_sd(), fileReaderS.getF0_p_sd());
            }
            
	    merged1.getSpectraVisualProperties().setLineColor (Color.black);
	    merged2.getSpectraVisualProperties().setLineColor (Color.red);
	    merged3.getSpectraVisualProperties().setLineColor (Color.blue);
            
            merged1.setName ("Merged H/V");
            merged2.setName ("NS/V");
            merged3.setName ("EW/V");       
	    
	    mergedPanel.addSpectrum (merged1);
            mergedPanel.addSpectrum (merged2);
            mergedPanel.addSpectrum (merged3);
	    
	    mergedPanel.repaint();     
            
	} catch (FileNotFoundException e){
	    if (windowIndex > 0)
	        JOptionPane.showMessageDialog (this, "The results of this window cannot be read: " + e.getMessage());
	}
    }
    
    
    /**
     * Gets the previous dialog
     * @return the previous dialog
     */    
    public JDialog getPrev (){
	return this.prev;
    }
    
    
    /**
     * Sets the previous dialog
     * @param prev the previous dialog
     */    
    public void setPrev (JDialog prev){
	this.prev = prev;
    }
    
    
    /** Handles the 'prev' button action */
    private void prevButtonActionPerformed (java.awt.event.ActionEvent evt) {
        this.setVisible(false);
        getPrev().setVisible(true);
    }


    /**
     * Handles the 'graph 1' button action
     *
     * @param evt the button action event
     */    
    private void graph1ButtonActionPerformed (java.awt.event.ActionEvent evt) {
	GraphPropertiesDlg dlg = new GraphPropertiesDlg (this);
	dlg.type = 3;
	// The fields are read at click time, so the dialog gets the spectra of the most recently
	// selected window.
	dlg.s1 = merged1;
        dlg.s2 = merged2;
        dlg.s3 = merged3;
       
        dlg.sv = mergedPanel;
	
	dlg.load();
	dlg.show();
    }
    
    
      /**
     * Handles the 'graph 2' button action
     *
     * @param evt the button action event
     */    
    private void graph2ButtonActionPerformed (java.awt.event.ActionEvent evt) {
	GraphPropertiesDlg dlg = new GraphPropertiesDlg (this);
	// Type 4 marks the spectra panel, type 3 the merged ratio panel.
	dlg.type = 4;
	dlg.s1 = spectra1;
        dlg.s2 = spectra2;
        dlg.s3 = spectra3;      
       
        dlg.sv = spectraPanel;
	
	dlg.load();
	dlg.show();
    }


      /**
     * Handles the 'graph 3' button action
     *
     * @param evt the button action event
     */    
    private void graph3ButtonActionPerformed (java.awt.event.ActionEvent evt) {
        // The save dialog works on the preview pane, not on the spectra panels.
        SaveDlg dlg = new SaveDlg (this);        
        dlg.setComponent (previewPane);
        
	dlg.show();        
    }
}
