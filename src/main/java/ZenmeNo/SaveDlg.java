/*
 * Offers three buttons that save the component given to setComponent as a JPEG, PNG or PostScript
 * file. Each button opens an AWT save dialog owned by a new Frame, starting in the folder
 * remembered from the last save, and passes directory plus file name to the matching Save method.
 * The image formats paint the component into an RGB image the size of its bounds and write it with
 * ImageIO; PostScript goes through PrintUtilities. Failures that throw IOException, or
 * PrinterException for PostScript, are reported in a message box.
 */
package ZenmeNo;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class SaveDlg extends JDialog
{
    private XYLayout xYLayout1 = new XYLayout();
    private JButton jpeg = new JButton();
    private JButton png = new JButton();
    private JButton ps = new JButton();
    /**
     * Must be set through setComponent before any button is pressed; the Save methods call
     * getBounds on it and catch only IOException or PrinterException.
     */
    private Component component;

    public SaveDlg(Dialog owner)
    {
        super(owner);
        try{
            jbInit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setTitle("Save...");
        this.getContentPane().setLayout(xYLayout1);
        xYLayout1.setWidth(100);
        xYLayout1.setHeight(118);
        jpeg.setText("JPEG");
        jpeg.setActionCommand("jpeg");
        jpeg.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        jpeg_actionPerformed(e);
                    }
                });
        png.setText("PNG");
        png.setActionCommand("png");
        png.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        png_actionPerformed(e);
                    }
                });
        ps.setText("PS");
        ps.setActionCommand("ps");
        ps.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        ps_actionPerformed(e);
                    }
                });
        this.getContentPane().add(ps, new XYConstraints(5, 65, 85, 25));
        this.getContentPane().add(png, new XYConstraints(5, 35, 85, 25));
        this.getContentPane().add(jpeg, new XYConstraints(5, 5, 85, 25));
        setSize(100, 128);
    }

    private void jpeg_actionPerformed(ActionEvent e)
    {
        FileDialog dialog = new FileDialog(new Frame(),null,FileDialog.SAVE);
        // An empty savePath means no folder has been remembered yet, so the dialog opens without a
        // preset directory.
        if (savePath.length() > 0)
            dialog.setDirectory(savePath);
        // FileDialog is modal, so show returns only after the user picks a file or cancels.
        dialog.show();
        // getFile is null when the user cancels. The directory is remembered only after a save has
        // been attempted. The hidden owner frame is disposed once the dialog has closed.
        if (dialog.getFile() != null)
        {
            SaveToJPEG(dialog.getDirectory()+dialog.getFile());
            savePath = dialog.getDirectory();
        }
        dialog.getOwner().dispose();
    }

    /**
     * Same steps as the JPEG handler, writing through SaveToPNG.
     */
    private void png_actionPerformed(ActionEvent e)
    {
        FileDialog dialog = new FileDialog(new Frame(),null,FileDialog.SAVE);
        if (savePath.length() > 0)
            dialog.setDirectory(savePath);
        dialog.show();
        if (dialog.getFile() != null)
        {
            SaveToPNG(dialog.getDirectory()+dialog.getFile());
            savePath = dialog.getDirectory();
        }
        dialog.getOwner().dispose();
    }

    /**
     * Same steps again, writing PostScript through SaveToPS.
     */
    private void ps_actionPerformed(ActionEvent e)
    {
        FileDialog dialog = new FileDialog(new Frame(),null,FileDialog.SAVE);
        if (savePath.length() > 0)
            dialog.setDirectory(savePath);
        dialog.show();
        if (dialog.getFile() != null)
        {
            SaveToPS(dialog.getDirectory()+dialog.getFile());
            savePath = dialog.getDirectory();
        }
        dialog.getOwner().dispose();
    }
    
    public void setComponent(Component c){
        component = c;
    }
  // write the component object in jpg format
  public void SaveToJPEG(String fileName){
      try{
          Rectangle rect = component.getBounds();
          // TYPE_INT_RGB has no alpha and its pixels start at 0, so any area the component leaves
          // unpainted comes out black. A zero width or height makes this constructor throw
          // IllegalArgumentException, which the catch below does not handle.
          BufferedImage bi = new BufferedImage((int)rect.getWidth(),(int)rect.getHeight(),BufferedImage.TYPE_INT_RGB);
          Graphics2D g2 = bi.createGraphics();
          component.paint(g2);
          // ImageIO picks its writer by the format name, not by the file name, so a name without a
          // .jpg extension still gets JPEG data.
          ImageIO.write(bi, "JPEG", new File(fileName));
      }catch(java.io.IOException ioe){
          JOptionPane.showMessageDialog(this, "The image " + fileName + " cannot be written.");
      }
  }
  // Write the component object in png format
  public void SaveToPNG(String fileName){
      try{
          Rectangle rect = component.getBounds();
          // Same sizing as SaveToJPEG: a 400 x 300 component gives a 400 x 300 image.
          BufferedImage bi = new BufferedImage((int)rect.getWidth(),(int)rect.getHeight(),BufferedImage.TYPE_INT_RGB);
          Graphics2D g2 = bi.createGraphics();
          component.paint(g2);
          ImageIO.write(bi, "PNG", new File(fileName));
      }catch(java.io.IOException ioe){
          JOptionPane.showMessageDialog(this, "The image " + fileName + " cannot be written.");
      }
  }
  
  PrintStream open_for_write(String fname){
     try {
        PrintStream fos = new PrintStream(
           new FileOutputStream(new File(fname)));   
        return fos;
     } catch (Exception exc) {
        return null;
     }
  }
  // Write the component object in postscript format
  public void SaveToPS(String fname){
      try{
          // If no PostScript stream service exists, printComponent only prints to standard error
          // and returns, so neither a file nor a message box appears.
          PrintUtilities.printComponent(component, fname);
      }catch(IOException | PrinterException e){
          JOptionPane.showMessageDialog(this, "The PostScript file " + fname + " cannot be written.");
      }
  }
  
  /**
   * Static, so the last folder is shared by every SaveDlg in the program. It is empty until the
   * first save is attempted.
   */
  private static String savePath = "";
}
