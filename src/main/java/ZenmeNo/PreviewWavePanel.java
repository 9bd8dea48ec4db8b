/*
 * Displays three wave components (Z, NS, EW) as stacked SpectrumView rows in an AbsoluteLayout,
 * with an optional second stack of three filtered rows below them and name, amplitude and
 * time-axis labels around the rows. load reads a wave file into three new Spectrum objects that
 * share one Windows instance, installs scales on the views and fills the labels. loadFilter does
 * the same for the filtered rows but borrows zPanel's horizontal scale, so it depends on an
 * earlier successful load. Window commands such as selection, length, spacing and enabling go to
 * the three main views and, only while FILTER is set, to the filtered ones. setShowFilter switches
 * FILTER and the row count numchan, and paintComponent recomputes the trace sizes from the panel
 * size and moves every component to match.
 */
package ZenmeNo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class PreviewWavePanel extends JPanel {

	/**
	 * Unfiltered spectra from the last successful load; load replaces them only when reading
	 * succeeds and reset does not clear them, so they can outlive what the views show.
	 */
	private Spectrum zSpectrum,nsSpectrum,ewSpectrum;
	
	/**
	 * Z row view, which is also the reference for the whole panel: its spectrum's maximum picks
	 * the label factor, its Windows are handed to the other rows, the filtered rows reuse its
	 * horizontal scale and the ScaleLabel is built on it. Unlike the other views it is
	 * package-visible.
	 */
	SpectrumView zPanel;
	private SpectrumView nsPanel;
	private SpectrumView ewPanel;
	
	/**
	 * Row name labels in the column right of the rows; load overwrites their initial texts with
	 * the spectrum names.
	 */
	private JLabel jLabel3;
	

	private JLabel jLabel4;
	
	

	private JLabel jLabel5;
	
	/**
	 * Left-column amplitude labels: suffix 1, 2 or 3 means the Z, NS or EW row, max sits at a
	 * row's top, o marks zero in its middle and min sits near its bottom; the _f copies do the
	 * same for the filtered rows.
	 */
	private JLabel max3;
	
	private JLabel o3;
	
	private JLabel min3;
	
	private JLabel min1;
	private JLabel o1;
	private JLabel max1;
	private JLabel min2;
	private JLabel o2;
	private JLabel max2;
	private JLabel max3_f;
	private JLabel o3_f;
	private JLabel min3_f;
	private JLabel min1_f;
	private JLabel o1_f;
	private JLabel max1_f;
	private JLabel min2_f;
	private JLabel o2_f;
	private JLabel max2_f;
	
	/**
	 * Fixed caption under the time scale; jLabel7 beside it receives the units and the factor from
	 * setMaxMinLabel.
	 */
	private JLabel jLabel6;
	
	private JLabel jLabel7;
	
	/**
	 * Time-axis label bound to zPanel and placed just below the last visible row.
	 */
	private ScaleLabel scale;
	
	/**
	 * Optional dialog that selectedWindow also notifies; it stays null until setDlg is called.
	 */
	private GuiWindow3 dlg = null;
	
	/**
	 * Filtered row views, hidden until setShowFilter(true).
	 */
	private SpectrumView zPanel_f;
	private SpectrumView nsPanel_f;
	private SpectrumView ewPanel_f;
	
	/**
	 * When true, the filtered rows are visible, numchan is 6 and the fan-out methods include the
	 * filtered views.
	 */
	private boolean FILTER = false;
	private JLabel jLabel3_f;
	private JLabel jLabel4_f;
	private JLabel jLabel5_f;

	/**
	 * Start values for the row grid; paintComponent overwrites both from the current panel size.
	 */
	private int traceWidth = 920;
	private int traceHeight = 110;
	/**
	 * Number of visible rows, 3 or 6, used for the trace height and for placing the bottom labels.
	 */
	private int numchan;
	/**
	 * Filtered spectra set by loadFilter on success.
	 */
	private Spectrum zSpectrum_f,nsSpectrum_f,ewSpectrum_f;


	public PreviewWavePanel() {
		
		super();
		initGUI();
		
	}

	/**
	 * Creates every view and label once and places it on a row grid: row k (0 to 2 main, 3 to 5
	 * filtered) starts at x 40, y 5+traceHeight*k and is traceWidth wide. Names go in a column
	 * right of the rows and amplitude labels in a 30-pixel column on the left. With the initial
	 * 920 by 110 the rows start at y 5, 115, 225, 335, 445 and 555, and setLocationall later
	 * reapplies the same formulas.
	 */
	private void initGUI() {
			
		this.setLayout(new AbsoluteLayout());
			
		zPanel = new SpectrumView();
		nsPanel = new SpectrumView();
		ewPanel = new SpectrumView();
		zPanel_f = new SpectrumView();
		nsPanel_f = new SpectrumView();
		ewPanel_f = new SpectrumView();
		jLabel3  = new JLabel();
		jLabel4  = new JLabel();
		jLabel5  = new JLabel();
		
		jLabel3_f  = new JLabel();
		jLabel4_f  = new JLabel();
		jLabel5_f  = new JLabel();
		
		max3  = new JLabel();
		o3  = new JLabel();
		min3  = new JLabel();
		min1   = new JLabel();
		o1  = new JLabel();
		max1  = new JLabel();
		min2  = new JLabel();
		o2  = new JLabel();
		max2  = new JLabel();
		
		max3_f  = new JLabel();
		o3_f  = new JLabel();
		min3_f  = new JLabel();
		min1_f   = new JLabel();
		o1_f  = new JLabel();
		max1_f  = new JLabel();
		min2_f  = new JLabel();
		o2_f  = new JLabel();
		max2_f  = new JLabel();
		
		jLabel6  = new JLabel();
		jLabel7  = new JLabel();
		scale = new ScaleLabel(zPanel);
		
		// Filtered widgets start hidden and numchan starts at 3, matching FILTER's false default;
		// setShowFilter keeps these in step afterwards.
		zPanel_f.setVisible(false);
		nsPanel_f.setVisible(false);
				ewPanel_f.setVisible(false);
				jLabel3_f.setVisible(false);

				jLabel4_f.setVisible(false);


				jLabel5_f.setVisible(false);




        o3_f.setVisible(false);

        min3_f.setVisible(false);

        min1_f.setVisible(false);

        o1_f.setVisible(false);

        max1_f.setVisible(false);
        max2_f.setVisible(false);
        max3_f.setVisible(false);


        min2_f.setVisible(false);
        o2_f.setVisible(false);
        numchan=3;

		//Set a LineBorder around each spectrum
		zPanel.setBackground(Color.white);
		zPanel.setBorder(new LineBorder(Color.black));
		zPanel.setShowLegend(false);
		this.add(zPanel, new AbsoluteConstraints(40, 5, traceWidth , traceHeight));
		nsPanel.setBackground(Color.white);
		nsPanel.setBorder(new LineBorder(Color.black));
		nsPanel.setShowLegend(false);
		this.add(nsPanel, new AbsoluteConstraints(40, 5+traceHeight, traceWidth , traceHeight));
		ewPanel.setBackground(Color.white);
		ewPanel.setBorder(new LineBorder(Color.black));
		ewPanel.setShowLegend(false);
		this.add(ewPanel, new AbsoluteConstraints(40,5+traceHeight*2, traceWidth , traceHeight));
		
				
				
				
				zPanel_f.setBackground(Color.white);
				zPanel_f.setBorder(new LineBorder(Color.black));
				zPanel_f.setShowLegend(false);
				this.add(zPanel_f, new AbsoluteConstraints(40, 5+traceHeight*3, traceWidth , traceHeight));
				nsPanel_f.setBackground(Color.white);
				nsPanel_f.setBorder(new LineBorder(Color.black));
				nsPanel_f.setShowLegend(false);
				this.add(nsPanel_f, new AbsoluteConstraints(40, 5+traceHeight*4, traceWidth , traceHeight));
				ewPanel_f.setBackground(Color.white);
				ewPanel_f.setBorder(new LineBorder(Color.black));
				ewPanel_f.setShowLegend(false);
				this.add(ewPanel_f, new AbsoluteConstraints(40,5+traceHeight*5, traceWidth , traceHeight));
		
		
		
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel3.setText("V");
		jLabel3.setForeground(Color.black);
		// Name labels are centred on their row: traceHeight/2-5 gives y 50 for the Z row and 160
		// for NS with the initial 110.
		this.add(jLabel3, new AbsoluteConstraints(40+traceWidth, traceHeight/2-5, 40, 20));

		jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel4.setText("NS");
		jLabel4.setForeground(Color.black);
		this.add(jLabel4, new AbsoluteConstraints(40+traceWidth, traceHeight/2-5+traceHeight, 40, 20));
		
		jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel5.setText("EW");
		jLabel5.setForeground(Color.black);
		this.add(jLabel5, new AbsoluteConstraints(40+traceWidth, traceHeight/2-5+traceHeight*2, 40, 20));
		
		jLabel3_f.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel3_f.setText("Z_Fil");
		jLabel3_f.setForeground(Color.black);
		// Filtered name labels are 60 wide instead of 40 because their texts carry the _Fil
		// suffix.
		this.add(jLabel3_f, new AbsoluteConstraints(40+traceWidth, traceHeight/2-5+traceHeight*3, 60, 20));

		jLabel4_f.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel4_f.setText("NS_Fil");
		jLabel4_f.setForeground(Color.black);
		this.add(jLabel4_f, new AbsoluteConstraints(40+traceWidth, traceHeight/2-5+traceHeight*4, 60, 20));
		
		jLabel5_f.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel5_f.setText("EW_Fil");
		jLabel5_f.setForeground(Color.black);
		this.add(jLabel5_f, new AbsoluteConstraints(40+traceWidth, traceHeight/2-5+traceHeight*5, 60, 20));
				
		max3.setHorizontalAlignment(SwingConstants.RIGHT);
		max3.setText("");
		max3.setForeground(Color.black);
		// A height of -1 lets AbsoluteLayout use the label's preferred height. For the EW row with
		// traceHeight 110, max3 sits at y 220, o3 at 270 and min3 at 320, so top, middle and near
		// the bottom of that row.
		this.add(max3, new AbsoluteConstraints(0, traceHeight*2, 30, -1));
		max3_f.setHorizontalAlignment(SwingConstants.RIGHT);
		max3_f.setText("");
		max3_f.setForeground(Color.black);
		this.add(max3_f, new AbsoluteConstraints(0, traceHeight*5, 30, -1));
		
		o3.setHorizontalAlignment(SwingConstants.RIGHT);
		o3.setText("0");
		o3.setForeground(Color.black);
		this.add(o3, new AbsoluteConstraints(0, traceHeight/2-5+traceHeight*2, 30, -1));
		o3_f.setHorizontalAlignment(SwingConstants.RIGHT);
		o3_f.setText("0");
		o3_f.setForeground(Color.black);
		this.add(o3_f, new AbsoluteConstraints(0, traceHeight/2-5+traceHeight*5, 30, -1));
		
		min3.setHorizontalAlignment(SwingConstants.RIGHT);
		min3.setForeground(Color.black);
		min3.setText("");
		this.add(min3, new AbsoluteConstraints(0, traceHeight*3-10, 30, -1));
		min3_f.setHorizontalAlignment(SwingConstants.RIGHT);
		min3_f.setForeground(Color.black);
		min3_f.setText("");
		this.add(min3_f, new AbsoluteConstraints(0, traceHeight*6-10, 30, -1));
		
		min1.setHorizontalAlignment(SwingConstants.RIGHT);
		min1.setText("");
		min1.setForeground(Color.black);
		this.add(min1, new AbsoluteConstraints(0, traceHeight-10, 30, -1));
		min1_f.setHorizontalAlignment(SwingConstants.RIGHT);
		min1_f.setText("");
		min1_f.setForeground(Color.black);
		this.add(min1_f, new AbsoluteConstraints(0, traceHeight*4-10, 30, -1));
		

		
		o1.setHorizontalAlignment(SwingConstants.RIGHT);
		o1.setText("0");
		o1.setForeground(Color.black);
		this.add(o1, new AbsoluteConstraints(0, traceHeight/2-5, 30, -1));
		o1_f.setHorizontalAlignment(SwingConstants.RIGHT);
		o1_f.setText("0");
		o1_f.setForeground(Color.black);
		this.add(o1_f, new AbsoluteConstraints(0, traceHeight*3+traceHeight/2-5, 30, -1));
		
		max1.setHorizontalAlignment(SwingConstants.RIGHT);
		max1.setText("");
		max1.setForeground(Color.black);
		this.add(max1, new AbsoluteConstraints(0, 0, 30, -1));
		max1_f.setHorizontalAlignment(SwingConstants.RIGHT);
		max1_f.setText("");
		max1_f.setForeground(Color.black);
		this.add(max1_f, new AbsoluteConstraints(0, traceHeight*3, 30, -1));
		
		min2.setHorizontalAlignment(SwingConstants.RIGHT);
		min2.setText("");
		min2.setForeground(Color.black);
		this.add(min2, new AbsoluteConstraints(0, traceHeight*2-10, 30, -1));
		min2_f.setHorizontalAlignment(SwingConstants.RIGHT);
		min2_f.setText("");
		min2_f.setForeground(Color.black);
		this.add(min2_f, new AbsoluteConstraints(0, traceHeight*5-10, 30, -1));
		
		o2.setHorizontalAlignment(SwingConstants.RIGHT);
		o2.setText("0");
		o2.setForeground(Color.black);
		this.add(o2, new AbsoluteConstraints(0, traceHeight/2-5+traceHeight, 30, -1));
		o2_f.setHorizontalAlignment(SwingConstants.RIGHT);
		o2_f.setText("0");
		o2_f.setForeground(Color.black);
		this.add(o2_f, new AbsoluteConstraints(0, traceHeight/2-5+traceHeight*4, 30, -1));
		
		max2.setHorizontalAlignment(SwingConstants.RIGHT);
		max2.setText("");
		max2.setForeground(Color.black);
		this.add(max2, new AbsoluteConstraints(0, traceHeight, 30, -1));
		max2_f.setHorizontalAlignment(SwingConstants.RIGHT);
		max2_f.setText("");
		max2_f.setForeground(Color.black);
		this.add(max2_f, new AbsoluteConstraints(0, traceHeight*4, 30, -1));

		
		jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel6.setText("Time in seconds");
		jLabel6.setForeground(Color.black);
		// The caption and the units label share the line below the time scale: with 3 rows of 110
		// they sit at y 370, while the scale sits at 340, just under the EW row that ends at 335.
		this.add(jLabel6, new AbsoluteConstraints(traceWidth/2-50 , traceHeight*numchan+40, 200, -1));
		
		jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel7.setText("");
		jLabel7.setForeground(Color.black);
		this.add(jLabel7, new AbsoluteConstraints(10 , traceHeight*numchan+40, 230, -1));
		
		
		
		scale.setOpaque(false);
		this.add(scale, new AbsoluteConstraints(40, 10+traceHeight*numchan, this.traceWidth, 20));
		
		
		// Mouse presses are only logged.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				System.out.println("Mouse pressed");
			}

		});

		//the delete key removes the first window
	    addKeyListener(new KeyAdapter() {
	      // The typed character is compared with the VK_DELETE code, and only zPanel is asked to
	      // delete window 0; the other views are not called here. The panel must hold keyboard
	      // focus for this listener to fire.
	      public void keyTyped(KeyEvent evt) {
	    	  System.out.println("keytyped");
	        if (evt.getKeyChar() == KeyEvent.VK_DELETE)
					zPanel.DeletedWindow(0);
	      }
	    });

	}
	
	//Enable/Disable windowing
	public void EnableWindowSelection(boolean enable)
	{
		// Filtered views are updated only while FILTER is set, so views shown later by
		// setShowFilter(true) keep their earlier setting until this is called again.
		zPanel.EnableWindowSelection(enable);
		nsPanel.EnableWindowSelection(enable);
		ewPanel.EnableWindowSelection(enable);
		if(FILTER)
		{
			zPanel_f.EnableWindowSelection(enable);
			nsPanel_f.EnableWindowSelection(enable);
			ewPanel_f.EnableWindowSelection(enable);
		}
	}
	
	//Select the given window in all panels
	public void selectedWindow(int i)
	{
		// Each view gets the same index and is repainted at once; the dialog, if one was set
		// through setDlg, is told last.
		zPanel.setSelectedWindow(i);
        zPanel.repaint();
        nsPanel.setSelectedWindow(i);
        nsPanel.repaint();
        ewPanel.setSelectedWindow(i);
        ewPanel.repaint();
        if(FILTER)
		{
        	zPanel_f.setSelectedWindow(i);
            zPanel_f.repaint();
            nsPanel_f.setSelectedWindow(i);
            nsPanel_f.repaint();
            ewPanel_f.setSelectedWindow(i);
            ewPanel_f.repaint();
		}
        if (dlg != null)
            dlg.selectedWindow(i);
	}
	
	/**
	 * Passes one rectangle unchanged to every visible row; all rows share the x offset 40 and the
	 * same width, so the rectangle covers the same columns in each of them.
	 */
	public void repaintNotify(int x,int y, int w, int h)
	{
		zPanel.repaint(x,y,w,h);
        nsPanel.repaint(x,y,w,h);
        ewPanel.repaint(x,y,w,h);
        if(FILTER)
		{
        	zPanel_f.repaint(x,y,w,h);
            nsPanel_f.repaint(x,y,w,h);
            ewPanel_f.repaint(x,y,w,h);
		}
	}
	public void repaintNotify()
	{
		// A full repaint also leads to paintComponent and so to the relayout in setLocationall.
		this.repaint();
	}
	   /**
	    * Writes the min and max labels of the main rows using one power-of-ten factor taken from
	    * the Z spectrum's maximum, so all three rows read on the same scale. Only zPanel's
	    * spectrum is checked for null; load adds all three together. Example: a Z max of 4530
	    * gives div 100, jLabel7 shows the units followed by " * 100" and max1 shows 45; a min of
	    * -4530 shows -45 because the int cast truncates toward zero.
	    */
	   public void setMaxMinLabel()
	   {
		   if(zPanel.getSpectrum()!=null)
		   {
			   double div = CalcFactor(zPanel.getSpectrum().getYMax());
			   if(zPanel.getSpectrum().getYMax()>100)
			   {
				   jLabel7.setText(zPanel.getSpectrum().getUnits().concat(new String(" * ").concat(Integer.toString((int)div))));
				   max1.setText(Integer.toString((int)((zPanel.getSpectrum().getYMax())/div)));
				   min1.setText(Integer.toString((int)((zPanel.getSpectrum().getYMin())/div)));
				   min2.setText(Integer.toString((int)((nsPanel.getSpectrum().getYMin())/div)));
				   max2.setText(Integer.toString((int)((nsPanel.getSpectrum().getYMax())/div)));
				   min3.setText(Integer.toString((int)((ewPanel.getSpectrum().getYMin())/div)));
				   max3.setText(Integer.toString((int)((ewPanel.getSpectrum().getYMax())/div)));
			   }
			   else
			   {
				   // Below 10 the values are multiplied: a Z max of 0.042 gives div 1000, jLabel7
				   // ends in " / 1000" and max1 reads 42. A maximum of zero or below also lands
				   // here, but CalcFactor then returns 1, so the raw values appear with " / 1".
				   if(zPanel.getSpectrum().getYMax()<10)
				   {
				   jLabel7.setText(zPanel.getSpectrum().getUnits().concat(new String(" / ").concat(Integer.toString((int)div))));
				   max1.setText(Integer.toString((int)((zPanel.getSpectrum().getYMax())*div)));
				   min1.setText(Integer.toString((int)((zPanel.getSpectrum().getYMin())*div)));
				   min2.setText(Integer.toString((int)((nsPanel.getSpectrum().getYMin())*div)));
				   max2.setText(Integer.toString((int)((nsPanel.getSpectrum().getYMax())*div)));
				   min3.setText(Integer.toString((int)((ewPanel.getSpectrum().getYMin())*div)));
				   max3.setText(Integer.toString((int)((ewPanel.getSpectrum().getYMax())*div)));
				   
				   }
				   else
				   {
					   // From 10 to 100 the raw values are shown and jLabel7 holds only the units.
					   jLabel7.setText(zPanel.getSpectrum().getUnits());
					   max1.setText(Integer.toString((int)(zPanel.getSpectrum().getYMax())));
					   min1.setText(Integer.toString((int)(zPanel.getSpectrum().getYMin())));
					   min2.setText(Integer.toString((int)(nsPanel.getSpectrum().getYMin())));
					   max2.setText(Integer.toString((int)(nsPanel.getSpectrum().getYMax())));
					   min3.setText(Integer.toString((int)(ewPanel.getSpectrum().getYMin())));
					   max3.setText(Integer.toString((int)(ewPanel.getSpectrum().getYMax())));
				   }
				   
			   }
		   }
	   }
	   /**
	    * Same as setMaxMinLabel for the filtered rows, but the factor and branch still come from
	    * the unfiltered Z spectrum, so filtered labels use the main rows' scale and jLabel7 is
	    * left untouched. It reads the filtered views' spectra, which loadFilter sets just before
	    * calling it.
	    */
	   public void setMaxMinLabelFilter()
	   {
		   if(zPanel.getSpectrum()!=null)
		   {
			   double div = CalcFactor(zPanel.getSpectrum().getYMax());
			   if(zPanel.getSpectrum().getYMax()>100)
			   {
				   max1_f.setText(Integer.toString((int)((zPanel_f.getSpectrum().getYMax())/div)));
				   min1_f.setText(Integer.toString((int)((zPanel_f.getSpectrum().getYMin())/div)));
				   min2_f.setText(Integer.toString((int)((nsPanel_f.getSpectrum().getYMin())/div)));
				   max2_f.setText(Integer.toString((int)((nsPanel_f.getSpectrum().getYMax())/div)));
				   min3_f.setText(Integer.toString((int)((ewPanel_f.getSpectrum().getYMin())/div)));
				   max3_f.setText(Integer.toString((int)((ewPanel_f.getSpectrum().getYMax())/div)));
			   }
			   else
			   {
				   if(zPanel.getSpectrum().getYMax()<10)
				   {
					   max1_f.setText(Integer.toString((int)((zPanel_f.getSpectrum().getYMax())*div)));
					   min1_f.setText(Integer.toString((int)((zPanel_f.getSpectrum().getYMin())*div)));
					   min2_f.setText(Integer.toString((int)((nsPanel_f.getSpectrum().getYMin())*div)));
					   max2_f.setText(Integer.toString((int)((nsPanel_f.getSpectrum().getYMax())*div)));
					   min3_f.setText(Integer.toString((int)((ewPanel_f.getSpectrum().getYMin())*div)));
					   max3_f.setText(Integer.toString((int)((ewPanel_f.getSpectrum().getYMax())*div)));
				   
				   }
				   else
				   {
					   max1_f.setText(Integer.toString((int)(zPanel_f.getSpectrum().getYMax())));
					   min1_f.setText(Integer.toString((int)(zPanel_f.getSpectrum().getYMin())));
					   min2_f.setText(Integer.toString((int)(nsPanel_f.getSpectrum().getYMin())));
					   max2_f.setText(Integer.toString((int)(nsPanel_f.getSpectrum().getYMax())));
					   min3_f.setText(Integer.toString((int)(ewPanel_f.getSpectrum().getYMin())));
					   max3_f.setText(Integer.toString((int)(ewPanel_f.getSpectrum().getYMax())));
				   }
				   
			   }
		   }
	   }
	   //power of ten that brings the value into the range 10..100
	   public double CalcFactor(double in)
	   {
		   // Above 100 the loop multiplies div by 10 until in/div is at most 100, so 1000 gives 10
		   // (quotient exactly 100) and 4530 gives 100. Between 0 and 10 it multiplies until
		   // in*div reaches 10: 5 gives 10 and 0.042 gives 1000. Zero, negatives and values from
		   // 10 to 100 inclusive return 1.
		   double div = 1;
		   double tmpDiv = in;
		   if(in>100)
		   {  
		   while(tmpDiv>100)
		   {
			   div=div*10;
			   tmpDiv = in/div;
		   } 
		   }
		   else
		   {
			   if(in<10 && in>0)
			   {  
			   while(tmpDiv<10)
			   {
				   div=div*10;
				   tmpDiv = in*div;
			   } 
			   }
		   }
		   return div;
	   }
	   
	   public boolean loadWaveOnly (String waveFileName) {
		   // Reads the wave file with no window file and does not repaint; the caller decides when
		   // to plot.
		   return load(waveFileName,null);
	   }
	   public boolean loadWaveOnlyFilter(String waveFileName)
	   {
		   // The filtered views are cleared first because loadFilter, unlike load, clears nothing
		   // itself.
		   resetFilter();
		   return loadFilter(waveFileName,null);
	   }
	   
	   public boolean loadWave (String waveFileName,String windowFileName) {
		       // Repaints only after a successful load; on failure the views have already been
		       // emptied by reset.
		       if(load(waveFileName,windowFileName)){
		    	   plot();
		    	   return true;
		       }
		       else
		    	   return false;
	   }
	   
	   /**
	    * Clears all views, reads the wave file into three new spectra and, only if that read
	    * succeeds, reads the window file, installs fresh scales, attaches the spectra and fills
	    * the name and amplitude labels. On failure it returns false with the views empty and the
	    * spectrum fields unchanged.
	    */
	   public boolean load (String waveFileName,String windowFileName) {
		   
		   //clear the spectrumpanel
           reset();
		   
		   Spectrum zSpec = new Spectrum();
		   Spectrum nsSpec = new Spectrum();
		   Spectrum ewSpec = new Spectrum();
		   // Line colours tell the components apart: black Z, red NS, blue EW.
		   zSpec.getSpectraVisualProperties().setLineColor(Color.black);
		   nsSpec.getSpectraVisualProperties().setLineColor(Color.red);
		   ewSpec.getSpectraVisualProperties().setLineColor(Color.blue);
		   
		   //the three components share one Windows object
		   Windows windows = new Windows();
		   zSpec.setWindows(windows);
		   nsSpec.setWindows(windows);
		   ewSpec.setWindows(windows);
		   
		   // The window reader is built now on zSpec but run only after the wave data has been
		   // read successfully.
		   WindowFileReader windowReader = new WindowFileReader(windowFileName,waveFileName,zSpec);
		   	
		   AbstractFileReader reader = null;
		   // The format is chosen by searching the whole upper-cased path for SAF, so a directory
		   // such as /data/safe/ also selects the SAF reader; every other name goes to the GSE
		   // reader.
		   if(waveFileName.toUpperCase().indexOf("SAF")!=-1)
			   reader = new SAFFileReader(waveFileName,zSpec,nsSpec,ewSpec);
		   else 
		   {	   
			   reader = new GSEFileReader(waveFileName,zSpec,nsSpec,ewSpec);
		   }
           if(reader.read()){
        	   windowReader.read();
        	   // New scales are set before the spectra are added, replacing the ones reset
        	   // installed moments earlier.
        	   HorizontalScale scaleX = new HorizontalScale(zPanel);
        	   VerticalScale scaleY1 = new VerticalScale(zPanel);
        	   VerticalScale scaleY2 = new VerticalScale(nsPanel);
        	   VerticalScale scaleY3 = new VerticalScale(ewPanel);
        	   setScale( scaleX, scaleY1, scaleY2, scaleY3);
        	   zSpectrum = zSpec;
        	   nsSpectrum = nsSpec;
        	   ewSpectrum = ewSpec;
        	   zPanel.addSpectrum(zSpectrum);
        	   nsPanel.addSpectrum(nsSpectrum);
        	   ewPanel.addSpectrum(ewSpectrum);
               jLabel3.setText(zSpectrum.getName());
               jLabel4.setText(nsSpectrum.getName());
               jLabel5.setText(ewSpectrum.getName());
               setMaxMinLabel();
               return true;
        	}
           else {
        	   return false;
           }
   
	   }
	   
	   /**
	    * Loads a second wave file into the filtered rows. It neither clears the views nor changes
	    * FILTER, so callers clear with resetFilter and show the rows with setShowFilter. Its
	    * spectra get their own Windows object, separate from the main rows', until setWindows or
	    * loadWindowfile with FILTER set replaces it.
	    */
	   public  boolean loadFilter (String waveFileName,String windowFileName) {
		   
		   Spectrum zSpec = new Spectrum();
		   Spectrum nsSpec = new Spectrum();
		   Spectrum ewSpec = new Spectrum();
		   zSpec.getSpectraVisualProperties().setLineColor(Color.black);
		   nsSpec.getSpectraVisualProperties().setLineColor(Color.red);
		   ewSpec.getSpectraVisualProperties().setLineColor(Color.blue);
		   
		   //the three components share one Windows object
		   Windows windows = new Windows();
		   zSpec.setWindows(windows);
		   nsSpec.setWindows(windows);
		   ewSpec.setWindows(windows);
		   
		   AbstractFileReader reader = null;
		   if(waveFileName.toUpperCase().indexOf("SAF")!=-1)
			   reader = new SAFFileReader(waveFileName,zSpec,nsSpec,ewSpec);
		   else 
		   {	   
			   reader = new GSEFileReader(waveFileName,zSpec,nsSpec,ewSpec);
		   }
           if(reader.read()){
        	   //the filtered traces reuse the time scale of the unfiltered ones
        	   VerticalScale scaleY1 = new VerticalScale(zPanel_f);
        	   VerticalScale scaleY2 = new VerticalScale(nsPanel_f);
        	   VerticalScale scaleY3 = new VerticalScale(ewPanel_f);
        	   // This reads zPanel's current horizontal scale, so load must run first for both
        	   // stacks to share the same time axis.
        	   setScaleFilter(zPanel.getScaleX(), scaleY1, scaleY2, scaleY3);
        	   zSpectrum_f = zSpec;
        	   nsSpectrum_f = nsSpec;
        	   ewSpectrum_f = ewSpec;
        	   zPanel_f.addSpectrum(zSpectrum_f);
        	   nsPanel_f.addSpectrum(nsSpectrum_f);
        	   ewPanel_f.addSpectrum(ewSpectrum_f);
               // These names replace the Z_Fil, NS_Fil and EW_Fil placeholders set in initGUI.
               jLabel3_f.setText(zSpectrum_f.getName() + "_Fil");
               jLabel4_f.setText(nsSpectrum_f.getName() + "_Fil");
               jLabel5_f.setText(ewSpectrum_f.getName() + "_Fil");
               setMaxMinLabelFilter();
               return true;
        	}
           else {
        	   return false;
           }
           
	   }

	   public void plot()
	   {
		   this.repaint();
	   }
	   
	   public void loadWindowfile(String waveFileName,String windowFileName){
		   // Reads the window file into the Z spectrum, then sets the Windows instance zPanel
		   // reports on the other spectra so they all reference one object. The views must hold
		   // spectra; the filtered ones are included only while FILTER is set.
		   WindowFileReader wrdr = new WindowFileReader(windowFileName,waveFileName,zPanel.getSpectrum());
		   wrdr.read();
		   Windows winds = zPanel.getWindows();
		   nsPanel.getSpectrum().setWindows(winds);
		   ewPanel.getSpectrum().setWindows(winds);
		   if(FILTER)
		   {
			   zPanel_f.getSpectrum().setWindows(winds);
			   nsPanel_f.getSpectrum().setWindows(winds);
			   ewPanel_f.getSpectrum().setWindows(winds);   
		   }
	   }
	   
	   public void setWindows(Windows winds){
		   // The windows are recalculated with the Z spectrum's sampling rate before being shared,
		   // so every component is handled at that rate.
		   winds.recalc(zPanel.getSpectrum().getSamplingRate());
		   zPanel.getSpectrum().setWindows(winds);
		   nsPanel.getSpectrum().setWindows(winds);
		   ewPanel.getSpectrum().setWindows(winds);
		   if(FILTER)
		   {
			   zPanel_f.getSpectrum().setWindows(winds);
			   nsPanel_f.getSpectrum().setWindows(winds);
			   ewPanel_f.getSpectrum().setWindows(winds);
		   }
	   }
	   
	   /**
	    * All three rows get the same horizontal scale object so their time axes line up, while
	    * each keeps its own vertical scale; setParentPanel gives every view a reference back to
	    * this panel.
	    */
	   private void setScale(Scale scaleX , Scale scaleY1, Scale scaleY2, Scale scaleY3){
		   zPanel.setMargins(false);
		   zPanel.setScaleX(scaleX);
		   zPanel.setScaleY(scaleY1);
		   zPanel.setParentPanel(this);
		   nsPanel.setMargins(false);
		   nsPanel.setScaleX(scaleX);
		   nsPanel.setScaleY(scaleY2);
		   nsPanel.setParentPanel(this);
		   ewPanel.setMargins(false);
		   ewPanel.setScaleX(scaleX);
		   ewPanel.setScaleY(scaleY3);
		   ewPanel.setParentPanel(this);
	   }
	   
	   private void setScaleFilter(Scale scaleX , Scale scaleY1, Scale scaleY2, Scale scaleY3){
		   zPanel_f.setMargins(false);
		   zPanel_f.setScaleX(scaleX);
		   zPanel_f.setScaleY(scaleY1);
		   zPanel_f.setParentPanel(this);
		   nsPanel_f.setMargins(false);
		   nsPanel_f.setScaleX(scaleX);
		   nsPanel_f.setScaleY(scaleY2);
		   nsPanel_f.setParentPanel(this);
		   ewPanel_f.setMargins(false);
		   ewPanel_f.setScaleX(scaleX);
		   ewPanel_f.setScaleY(scaleY3);
		   ewPanel_f.setParentPanel(this);
	   }
	   
	   /**
	    * Returns the panel to its empty state: fresh scales, selection 0, no spectra, and through
	    * setShowFilter(false) hidden filtered rows with numchan 3. The spectrum fields are not
	    * cleared.
	    */
	   public void reset(){
		   
		   HorizontalScale scaleX = new HorizontalScale(zPanel);
		   VerticalScale scaleY1 = new VerticalScale(zPanel);
		   VerticalScale scaleY2 = new VerticalScale(nsPanel);
		   VerticalScale scaleY3 = new VerticalScale(ewPanel);
		   
		   setScale( scaleX, scaleY1, scaleY2, scaleY3);
		   
		   zPanel.setSelectedWindow(0);
		   nsPanel.setSelectedWindow(0);
		   ewPanel.setSelectedWindow(0);
		   
		   zPanel.addSpectrum(null);
		   nsPanel.addSpectrum(null);
		   ewPanel.addSpectrum(null);
		   setShowFilter(false);
			   zPanel_f.setSelectedWindow(0);
			   nsPanel_f.setSelectedWindow(0);
			   ewPanel_f.setSelectedWindow(0);
			   
			   zPanel_f.addSpectrum(null);
			   nsPanel_f.addSpectrum(null);
			   ewPanel_f.addSpectrum(null);
		   this.repaintNotify();
	   }
	   
	   /**
	    * Clears only the filtered views; FILTER, their visibility and the labels are left as they
	    * are, and no repaint is requested.
	    */
	   public void resetFilter(){
		   zPanel_f.setSelectedWindow(0);
		   nsPanel_f.setSelectedWindow(0);
		   ewPanel_f.setSelectedWindow(0);
		   
		   zPanel_f.addSpectrum(null);
		   nsPanel_f.addSpectrum(null);
		   ewPanel_f.addSpectrum(null);
	   }
	   public void setWindowLength(double val)
	   {
		   // Sent to every main view and, while FILTER is set, to the filtered ones too;
		   // setSpaceBetweenWindows fans out the same way.
		   zPanel.setWindowLength(val);
		   nsPanel.setWindowLength(val);
		   ewPanel.setWindowLength(val);
		   
		   if(FILTER)
		   {
			   zPanel_f.setWindowLength(val);
			   nsPanel_f.setWindowLength(val);
			   ewPanel_f.setWindowLength(val);
		   }
	   }
	   public void setSpaceBetweenWindows(double val)
	   {
		   zPanel.setSpaceBetweenWindows(val);
		   nsPanel.setSpaceBetweenWindows(val);
		   ewPanel.setSpaceBetweenWindows(val);
		   if(FILTER)
		   {
			   zPanel_f.setSpaceBetweenWindows(val);
			   nsPanel_f.setSpaceBetweenWindows(val);
			   ewPanel_f.setSpaceBetweenWindows(val);
		   }
	   }
	   
	    public Windows getWindows(){
		 // Windows are read from zPanel alone; load, loadWindowfile and setWindows each leave the
		 // main rows sharing one instance.
		 return zPanel.getWindows();
	 }
	   	
	   /**
	     * set frame in spectrumview
	     * @param frame
	     */
	   public void setFrame(JFrameSesame frame){
		   // Filtered views receive the frame only while FILTER is set, so a frame set before
		   // setShowFilter(true) does not reach them.
		   zPanel.setFrame(frame);
		   nsPanel.setFrame(frame);
		   ewPanel.setFrame(frame);
		   if(FILTER)
		   {
			   zPanel_f.setFrame(frame);
			   nsPanel_f.setFrame(frame);
			   ewPanel_f.setFrame(frame);
		   }
	   }
	   
	   public void setDlg(GuiWindow3 dialog){
		   this.dlg = dialog;   
	   }

	   public SpectrumView getZpanel(){
		   return zPanel;
	   }
	   
	   public SpectrumView getNSpanel(){
		   return nsPanel;
	   }
	   
	   public SpectrumView getEWpanel(){
		   return ewPanel;
	   }
	   
	   public void paintComponent(Graphics g)
	   {
		   super.paintComponent(g);
		   // 149 pixels are kept for the 40-pixel left label column and the name column on the
		   // right; a width of 1069 gives back the initial 920.
		   traceWidth = this.getWidth()-149;
		   if(FILTER)
		   {
			   // The division is an integer one. For example, a height of 450 with 3 rows gives
			   // 150-40 = 110, the initial traceHeight. A height of 780 with 6 rows gives 130-20 = 110.
			   traceHeight = this.getHeight()/numchan-20;
		   }
		   else
		   {
			   traceHeight = this.getHeight()/numchan-40;
		   }
		   // Every component is then moved to match, using the two values just computed.
		   setLocationall();
		  
	   }

	   public void setShowFilter(boolean f) {
		   
		   // Switches the filtered rows and their labels in or out and sets numchan to 6 or 3.
		   // Nothing is loaded, laid out or repainted here; the next paintComponent uses the new
		   // numchan for the trace height and for placing the bottom labels.
		   this.FILTER = f;
		   if(FILTER) 
		   {
			   numchan=6;
			   zPanel_f.setVisible(true);
			   nsPanel_f.setVisible(true);
			   ewPanel_f.setVisible(true);
			   jLabel3_f.setVisible(true);
			   jLabel4_f.setVisible(true);
			   jLabel5_f.setVisible(true);
			   o3_f.setVisible(true);
			   min3_f.setVisible(true);
			   min1_f.setVisible(true);
			   o1_f.setVisible(true);
			   max1_f.setVisible(true);
			   max2_f.setVisible(true);
			   max3_f.setVisible(true);
			   min2_f.setVisible(true);
			   o2_f.setVisible(true);
			     
		   }
		   else
		   {
			   numchan=3;
			   zPanel_f.setVisible(false);
			   nsPanel_f.setVisible(false);
			   ewPanel_f.setVisible(false);
			   jLabel3_f.setVisible(false);
			   jLabel4_f.setVisible(false);
			   jLabel5_f.setVisible(false);
			   o3_f.setVisible(false);
			   min3_f.setVisible(false);
			   min1_f.setVisible(false);
			   o1_f.setVisible(false);
			   max1_f.setVisible(false);
			   max2_f.setVisible(false);
			   max3_f.setVisible(false);
			   min2_f.setVisible(false);
			   o2_f.setVisible(false);
			   
			   
		   }
		   
	   }
	   
	   private void setLocationall()
	   {
		   // zPanel keeps its location at (40,5) and only changes size, and max1 stays at (0,0),
		   // since neither position depends on traceHeight; the rest follow the same formulas as
		   // initGUI.
		   zPanel.setSize(traceWidth,this.traceHeight);
		   nsPanel.setBounds(40, 5+this.traceHeight, traceWidth , this.traceHeight);
			ewPanel.setBounds(40, 5+this.traceHeight*2, traceWidth , this.traceHeight);
			
			jLabel3.setLocation(40+this.traceWidth, this.traceHeight/2-5);
			jLabel4.setLocation(40+this.traceWidth, this.traceHeight/2-5+this.traceHeight);
			jLabel5.setLocation(40+this.traceWidth, this.traceHeight/2-5+this.traceHeight*2);
			
			o1.setLocation(0, this.traceHeight/2-5);
			o2.setLocation(0, this.traceHeight/2-5+this.traceHeight);
			o3.setLocation(0, this.traceHeight/2-5+this.traceHeight*2);
			
			min1.setLocation(0, this.traceHeight-10);
			min2.setLocation(0, this.traceHeight*2-10);
			min3.setLocation(0, this.traceHeight*3-10);
			max2.setLocation(0, this.traceHeight);
			max3.setLocation(0, this.traceHeight*2);
			
			// Filtered components are moved only while they are shown.
			if(FILTER)
			{
				
				o1_f.setLocation(0, this.traceHeight/2-5+this.traceHeight*3);
				o2_f.setLocation(0, this.traceHeight/2-5+this.traceHeight*4);
				o3_f.setLocation(0, this.traceHeight/2-5+this.traceHeight*5);
				max1_f.setLocation(0, this.traceHeight*3);
				max2_f.setLocation(0, this.traceHeight*4);
				max3_f.setLocation(0, this.traceHeight*5);
				
				min1_f.setLocation(0, this.traceHeight*4-10);
				min2_f.setLocation(0, this.traceHeight*5-10);
				min3_f.setLocation(0, this.traceHeight*6-10);
				
				zPanel_f.setBounds(40, 5+this.traceHeight*3, traceWidth , this.traceHeight);
				nsPanel_f.setBounds(40, 5+this.traceHeight*4, traceWidth , this.traceHeight);
				ewPanel_f.setBounds(40, 5+this.traceHeight*5, traceWidth , this.traceHeight);
				
				jLabel3_f.setLocation(40+this.traceWidth, this.traceHeight/2-5+this.traceHeight*3);
				jLabel4_f.setLocation(40+this.traceWidth, this.traceHeight/2-5+this.traceHeight*4);
				jLabel5_f.setLocation(40+this.traceWidth, this.traceHeight/2-5+this.traceHeight*5);
			}

			// The bottom captions and the time scale follow the last visible row: with numchan 6
			// and traceHeight 110 the scale moves to y 670 and the captions to 700.
			jLabel6.setLocation(this.traceWidth/2-50, this.traceHeight*numchan+40);
			jLabel7.setLocation(10, this.traceHeight*numchan+40);
			scale.setLocation(40, 10+this.traceHeight*numchan);
	   }
	   
}
