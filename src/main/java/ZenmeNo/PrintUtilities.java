package ZenmeNo;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.print.DocFlavor;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.RepaintManager;

/**
 * Prints an arbitrary component as PostScript into a file.
 * Just pass the component and the file name to
 * PrintUtilities.printComponent.
 */
public class PrintUtilities implements Printable
{

    private Component componentToBePrinted;
    private String fileName;

    public static void printComponent(Component c, String fname) throws IOException, PrinterException
    {
        new PrintUtilities(c, fname).print();
    }

    public PrintUtilities(Component componentToBePrinted, String fname)
    {
        this.componentToBePrinted = componentToBePrinted;
        fileName = fname;
    }

    /**
     * Uses the first PostScript stream print service found. When there is none, it prints a
     * message and returns before the file is created. A file that cannot be written, or a failed
     * print job, is thrown to the caller; the file is closed in either case.
     */
    public void print() throws IOException, PrinterException
    {
        // PostScript output format
        String psMimeType = DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType();
        // Get a print service for printing...
        PrinterJob pj = PrinterJob.getPrinterJob();
        // check if there is a suitable factory...
        StreamPrintServiceFactory[] factories =
                PrinterJob.lookupStreamPrintServices(psMimeType);
        if (factories.length == 0)
        {
            System.err.println("No suitable factories");
            return;
        }
        try (FileOutputStream fos = new FileOutputStream(fileName))
        {
            // get a StreamPrintService directed at this stream...
            StreamPrintService sps = factories[0].getPrintService(fos);
            // set it into the job...
            pj.setPrintService(sps);

            PageFormat pf = pj.defaultPage();
            Paper p = new Paper();
            // At 72 points per inch the page is 604.8 x 855.36 pt, and the printable area starts
            // at (28.8, 86.4) with a size of 547.2 x 797.76 pt.
            p.setSize(8.4 * 72, 11.88 * 72); // 8.4 in x 11.88 in
            p.setImageableArea(0.4 * 72, 1.2 * 72, 7.6 * 72, 11.08 * 72); // .4 in left, 1.2 in top
            pf.setPaper(p);
            pj.setPrintable(this, pf);
            pj.print();
        }
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    {
        // Everything is drawn on one page, so only index 0 exists.
        if (pageIndex > 0)
        {
            return (NO_SUCH_PAGE);
        }
        else
        {
            Graphics2D g2d = (Graphics2D) g;
            g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            Rectangle r = componentToBePrinted.getBounds();
            // One factor is used for both axes, the smaller of the width and height ratios. With
            // the paper set above, the numerators are 547.2 + 28.8 = 576 and 797.76 + 86.4 = 884.16,
            // so an 800 x 600 component gives min(0.72, 1.474) = 0.72.
            double sc =
                    (pageFormat.getImageableWidth() + pageFormat.getImageableX()) / r.width;
            if ((pageFormat.getImageableHeight() + pageFormat.getImageableY()) / r.height
                < sc)
                sc =
                        (pageFormat.getImageableHeight() + pageFormat.getImageableY()) /
                        r.height;
            g2d.scale(sc, sc);
            g2d.clipRect(0, 0, r.width, r.height);
            // With double buffering off, the component paints straight into the printer graphics
            // instead of into an offscreen buffer. Buffering is switched back on afterwards, even
            // if it was off before.
            disableDoubleBuffering(componentToBePrinted);
            componentToBePrinted.paint(g2d);
            enableDoubleBuffering(componentToBePrinted);
            return (PAGE_EXISTS);
        }
    }

    /** Turns off double buffering globally.
     * @see enableDoubleBuffering
     */
    public static void disableDoubleBuffering(Component c)
    {
        RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(false);
    }

    /** Re-enables double buffering globally */

    public static void enableDoubleBuffering(Component c)
    {
        RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(true);
    }
}
