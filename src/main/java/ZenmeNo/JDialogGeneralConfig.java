/*
 * Keeps the general settings of the processing run and lets the user edit them in a dialog. The
 * settings are the locations of the window-selection and H/V programs, their parameter, input and
 * output files, the H/V output directory, a warnings flag, a fix-windows flag and a minimum window
 * count. Private fields hold the committed values. setInitValues copies them into the widgets, OK
 * copies the widgets back and calls SaveFile, and Cancel drops edits by copying the fields out
 * again. SaveFile and OpenFile keep the ten values in generalsesame.cnf, one per line, and must
 * agree on their order.
 */
package ZenmeNo;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StreamTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class JDialogGeneralConfig extends JDialog
{
 /**
  * Built-in defaults, used until OpenFile or a setter replaces them.
  */
 private String WIN_PROG="c:\\windowselection\\winselection.exe";
 private String HV_PROG="c:\\hvprocess\\hvproc0_1.exe";
 private String WINPROG_PAR="c:\\windowselection\\winparameters.inp";
 private String HVPROG_PAR="c:\\hvprocess\\hvparameters.inp";
 private String WINPROG_OUT="c:\\windowselection\\winselection.out";
 private String WINPROG_INP="c:\\windowselection\\filelist.inp";
 private String HV_OUTDIR="c:";
 private boolean WARNING=true;
 /**
  * Lowest window count a file needs; OK checks only that the text parses, so zero or a negative
  * count is accepted.
  */
 private int MINWIND=10;
 private boolean FIXWIND=false;
 
 public JDialogGeneralConfig(Frame parent)
 {
        super(parent);
        setTitle("General Parameters");
        // With no layout manager, every widget is placed by the setBounds calls below, in pixels
        // of the content pane.
        getContentPane().setLayout(null);
        setSize(645,408);
        setVisible(false);
        JLabel1.setText("Location for H/V Processing Module:");
        getContentPane().add(JLabel1);
        JLabel1.setBounds(24,60,240,24);
        JLabel2.setText("Location for Window Selection Program:");
        getContentPane().add(JLabel2);
        JLabel2.setBounds(24,24,240,24);
        JLabel3.setText("Location for Window Selection Parameters:");
        getContentPane().add(JLabel3);
        JLabel3.setBounds(24,96,252,24);
        JLabel4.setText("Location for H/V Processing Parameters:");
        getContentPane().add(JLabel4);
        JLabel4.setBounds(24,132,240,24);
        JEditWinProg.setText("c:\\windowselection\\winselection.exe");
        getContentPane().add(JEditWinProg);
        JEditWinProg.setBounds(300,24,312,24);
        JEditHVProg.setText("c:\\hvprocess\\hvproc0_1.exe");
        getContentPane().add(JEditHVProg);
        JEditHVProg.setBounds(300,60,312,24);
        JEditWinProgPar.setText("c:\\windowselection\\winparameters.inp");
        getContentPane().add(JEditWinProgPar);
        JEditWinProgPar.setBounds(300,96,312,24);
        JEditHVProgPar.setText("c:\\hvprocess\\hvparameters.inp");
        getContentPane().add(JEditHVProgPar);
        JEditHVProgPar.setBounds(300,132,312,24);
        JButtonOK.setText("OK");
        JButtonOK.setActionCommand("OK");
        getContentPane().add(JButtonOK);
        JButtonOK.setBounds(72,360,108,24);
        JButtonCancel.setText("Cancel");
        JButtonCancel.setActionCommand("Cancel");
        getContentPane().add(JButtonCancel);
        JButtonCancel.setBounds(432,360,108,24);
        JEditWinProgOut.setText("c:\\windowselection\\winselection.out");
        getContentPane().add(JEditWinProgOut);
        JEditWinProgOut.setBounds(300,168,312,24);
        JLabel5.setText("Location for Window Selection Result:");
        getContentPane().add(JLabel5);
        JLabel5.setBounds(24,168,252,24);
        JEditWinProgInp.setText("c:\\windowselection\\filelist.inp");
        getContentPane().add(JEditWinProgInp);
        JEditWinProgInp.setBounds(300,204,312,24);
        JLabel7.setText("Location of datafiles list for Window Selection:");
        getContentPane().add(JLabel7);
        JLabel7.setBounds(24,204,276,24);
        JEditHVOutDir.setText("c:");
        getContentPane().add(JEditHVOutDir);
        JEditHVOutDir.setBounds(300,240,312,24);
        JLabel6.setText("Output Directory for H/V results:");
        getContentPane().add(JLabel6);
        JLabel6.setBounds(24,240,276,24);
        JCheckBoxWarning.setText("Show warnings:");
        JCheckBoxWarning.setSelected(true);
        getContentPane().add(JCheckBoxWarning);
        JCheckBoxWarning.setBounds(24,312,144,24);
        JLabel8.setText("Minimun number of windows for a file to be included in the processing:");
        getContentPane().add(JLabel8);
        JLabel8.setBounds(24,276,420,24);
        JEditMinWindow.setText("10");
        getContentPane().add(JEditMinWindow);
        JEditMinWindow.setBounds(468,276,72,24);
        JCheckBoxFixWin.setText("Fix the number of windows to process for each file to the minimum ");
        getContentPane().add(JCheckBoxFixWin);
        JCheckBoxFixWin.setBounds(204,312,420,24);
        SymAction lSymAction = new SymAction();
        JButtonOK.addActionListener(lSymAction);
        JButtonCancel.addActionListener(lSymAction);
        // Runs last, so the committed fields rather than the placeholder texts above fill the
        // widgets.
        this.setInitValues();
        
 }

public JDialogGeneralConfig()
{
        this((Frame)null);
}

/**
 * Unlike JDialogManualWindow, the modality here follows the flag.
 */
public JDialogGeneralConfig(Frame frame, boolean mode)
{
        this(frame);
        this.setModal(mode);
}

public JDialogGeneralConfig(String sTitle)
{
        this();
        setTitle(sTitle);
}

/**
 * Each showing moves the dialog to 50,50 on screen; hiding passes straight through.
 */
public void setVisible(boolean visible)
{
        if(visible)
            this.setLocation(50,50);

        super.setVisible(visible);
}

public void addNotify()
{
        // The size is read before the peer exists, so it is the client area the layout was drawn
        // for. Example: 645 by 408, with insets of 4 at left, right and bottom and 27 at top,
        // becomes 653 by 439.
        Dimension d = this.getSize();

        super.addNotify();

        // addNotify runs again whenever the dialog gets a new peer, such as after dispose and a
        // new showing; the flag keeps the borders from being added a second time.
        if(this.frameSizeAdjusted)
            return;

        this.frameSizeAdjusted = true;

        // grow the dialog so the client area keeps its designed size
        Insets insets = this.getInsets();

        this.setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);

}
boolean frameSizeAdjusted = false;
JLabel JLabel1 = new JLabel();
JLabel JLabel2 = new JLabel();
JLabel JLabel3 = new JLabel();
JLabel JLabel4 = new JLabel();
JTextField JEditWinProg = new JTextField();
JTextField JEditHVProg = new JTextField();
JTextField JEditWinProgPar = new JTextField();
JTextField JEditHVProgPar = new JTextField();
JButton JButtonOK = new JButton();
JButton JButtonCancel = new JButton();
JTextField JEditWinProgOut = new JTextField();
JLabel JLabel5 = new JLabel();
JTextField JEditWinProgInp = new JTextField();
JLabel JLabel7 = new JLabel();
JTextField JEditHVOutDir = new JTextField();
JLabel JLabel6 = new JLabel();
JCheckBox JCheckBoxWarning = new JCheckBox();
JLabel JLabel8 = new JLabel();
JTextField JEditMinWindow = new JTextField();
JCheckBox JCheckBoxFixWin = new JCheckBox();

class SymAction implements ActionListener
{

public void actionPerformed(ActionEvent event)
{
        Object object = event.getSource();
        // Buttons are told apart by identity, not by action command; any other source is ignored.
        if(object == JButtonOK)
            JButtonOK_actionPerformed(event);
        else
        if(object == JButtonCancel)
            JButtonCancel_actionPerformed(event);
}

}

/**
 * A non-integer minimum-window text is reported and the dialog stays open, with no value changed.
 */
void JButtonOK_actionPerformed(ActionEvent event){
    // Integer parsing does not trim, so " 12" or "12.0" is refused just like "abc".
    int minWind;
    try{
        minWind=new Integer(JEditMinWindow.getText()).intValue();
    }catch(NumberFormatException e){
        JOptionPane.showMessageDialog(this, "The minimum number of windows must be a whole number.");
        return;
    }
    // Fields are committed only after the parse succeeded and are then written to disk at once, so
    // each accepted OK rewrites the file.
    this.setVisible(false);
    WIN_PROG=JEditWinProg.getText();
    HV_PROG=JEditHVProg.getText();
    WINPROG_PAR=JEditWinProgPar.getText();
    HVPROG_PAR=JEditHVProgPar.getText();
    WINPROG_OUT=JEditWinProgOut.getText();
    WINPROG_INP=JEditWinProgInp.getText();
    HV_OUTDIR=JEditHVOutDir.getText();
    WARNING=JCheckBoxWarning.isSelected();
    FIXWIND=JCheckBoxFixWin.isSelected();
    MINWIND=minWind;
    SaveFile();
}
/**
 * Copies the committed fields into the widgets, including MINWIND as decimal text.
 */
public void setInitValues(){
    JEditWinProg.setText(WIN_PROG);
    JEditHVProg.setText(HV_PROG);
    JEditWinProgPar.setText(WINPROG_PAR);
    JEditHVProgPar.setText(HVPROG_PAR);
    JEditWinProgOut.setText(WINPROG_OUT);
    JEditWinProgInp.setText(WINPROG_INP);
    JEditHVOutDir.setText(HV_OUTDIR);
    JCheckBoxWarning.setSelected(WARNING);
    JCheckBoxFixWin.setSelected(FIXWIND);
    JEditMinWindow.setText(""+MINWIND);
}
/**
 * Hides first, then restores every widget from the fields, so the next showing starts from the
 * last committed values rather than the abandoned edits.
 */
void JButtonCancel_actionPerformed(ActionEvent event){
    this.setVisible(false);
    this.setInitValues();
}
void SaveFile()
{     
     try {
        // FileWriter replaces any existing file, and the bare name is resolved against the
        // process's working directory.
        PrintWriter f = new PrintWriter(new BufferedWriter(new FileWriter("generalsesame.cnf")));
        f.println(WIN_PROG);
        f.println(HV_PROG);
        f.println(WINPROG_PAR);
        f.println(HVPROG_PAR);
        f.println(WINPROG_OUT);
        f.println(WINPROG_INP);
        f.println(HV_OUTDIR);
        if(WARNING){
            f.println(1);
        }else{
            f.println(0);}
        if(FIXWIND){
            f.println(1);
        }else{
            f.println(0);
        }
        f.println(MINWIND);
        f.close();
     }
     catch (java.io.IOException Ex) 
     {System.out.println(Ex.getMessage()); }        
}
void OpenFile()
{
     // Reads the values back in SaveFile's order and ends with setInitValues. The constructor does
     // not call this, so until it runs the dialog holds the built-in defaults. A missing file only
     // prints the message and leaves every field as it was.
     try{FileReader r = new FileReader("generalsesame.cnf");
      StreamTokenizer s = new StreamTokenizer(r);
      s.parseNumbers(); 
      // Making space through 255 word characters lets a path containing spaces or backslashes come
      // back whole in sval. A line starting with a digit, as the last three do, is still read as a
      // number into nval.
      s.wordChars(32,255);      
      s.whitespaceChars(1,31);  
      // Line ends become tokens, and a CR LF pair counts as one, so each value is exactly two
      // tokens after the one before it.
      s.eolIsSignificant(true);    
        // one value per line; the extra nextToken() skips the end-of-line token
        s.nextToken();
        setWinProg(s.sval);
        s.nextToken();
        s.nextToken();
        setHVProg(s.sval);
        s.nextToken();
        s.nextToken();
        setWinProgPar(s.sval);
        s.nextToken();
        s.nextToken();
        setHVProgPar(s.sval); 
        s.nextToken();
        s.nextToken();
        setWinProgOut(s.sval);
        s.nextToken();
        s.nextToken();
        setWinProgInp(s.sval);
        s.nextToken();
        s.nextToken();
        setHVOutDir(s.sval);
        s.nextToken();
        s.nextToken();
        // setWarning and setFixWind treat any non-zero number as on.
        setWarning((int)s.nval);
        s.nextToken();
        s.nextToken();
        setFixWind((int)s.nval);
        s.nextToken();
        s.nextToken();
        // The cast drops a fraction, so a line reading 10.7 sets a minimum of 10.
        setMinWind((int)s.nval);
        this.setInitValues();
        r.close();
     }
   catch (java.io.IOException Ex) 
   {System.out.println(Ex.getMessage());        }
}

/**
 * Setters change only the field. The widgets keep their text until setInitValues runs, and an OK
 * before then copies the widgets back over the value.
 */
public void setWinProg(String val){
    WIN_PROG=val;
}
public void setHVProg(String val){
    HV_PROG=val;
}
public void setWinProgPar(String val){
    WINPROG_PAR=val;
}
public void setHVProgPar(String val){
    HVPROG_PAR=val;
}
public void setWinProgOut(String val){
    WINPROG_OUT=val;
}
public void setWinProgInp(String val){
    WINPROG_INP=val;
}
public void setHVOutDir(String val){
    HV_OUTDIR=val;
}
/**
 * Example: 0 gives false, while 1, 2 or -1 give true.
 */
public void setWarning(int val){
    if(val==0){
        WARNING=false;
    }else{
        WARNING=true;
    }
}
public void setFixWind(int val){
    if(val==0){
        FIXWIND=false;
    }else{
        FIXWIND=true;
    }
    
}
public void setMinWind(int val){
    MINWIND=val;
}
public String getWinProg(){
    return WIN_PROG;
}
public String getHVProg(){
    return HV_PROG;
}
public String getWinProgPar(){
    return WINPROG_PAR;
}
public String getHVProgPar(){
    return HVPROG_PAR;
}
public String getWinProgOut(){
    return WINPROG_OUT;
}
public String getWinProgInp(){
    return WINPROG_INP;
}
public String getHVOutDir(){
    return HV_OUTDIR;
}
public boolean isWarning(){
    if(WARNING){
        return true;
    }else{
        return false;}
}
/**
 * Returns 1 or 0 rather than a boolean, the same encoding that SaveFile writes and setFixWind
 * reads.
 */
public int isFixWind(){
    if (FIXWIND) {
        return 1;
    } else {
        return 0;}
}
public int getMinWind(){
    return MINWIND;
}


}
