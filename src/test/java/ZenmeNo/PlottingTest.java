/*
 * Checks the drawing and coordinate code shared by the preview traces and the result windows. It
 * covers PreviewWavePanel loaded from GSE files written here, SpectrumView painted into an image,
 * Scale conversions and the Windows list of time windows. Its static helpers also serve
 * MainWindowTest: gse and ramp write recordings, and paint draws a view off screen at a given
 * size. paneX turns an x value into a pixel column, mouse sends a mouse event and near tests a 3
 * by 3 block of pixels. Views are painted before coordinates are converted or mouse events sent,
 * since painting gives a view its size.
 */
package ZenmeNo;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.text.NumberFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The plotting core as the preview and the output windows join it.
 */
public class PlottingTest {

    /**
     * Holds each test's recordings and saved sample files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Writes a GSE2.0 recording of three traces at a rate, V, NS and EW. */
    static File gse(File file, double rate, int[]... traces) throws Exception {
        // Each trace becomes one section: a WID2 header with channel, sample count and rate, then
        // DAT2, the integer samples and a CHK2 line. traces must hold at least three arrays, in V,
        // NS, EW order.
        PrintWriter f = new PrintWriter(file);
        String[] channels = {"HHZ", "HHN", "HHE"};
        for (int c = 0; c < 3; c++) {
            f.println(String.format("WID2 2026/01/01 00:00:00.000 STA1  %s      INT %8d %11.6f", channels[c], traces[c].length, rate));
            f.println("DAT2");
            for (int i = 0; i < traces[c].length; i++) {
                // A line ends after every tenth sample; the println below closes a last partial
                // line, or adds an empty one when the count is a multiple of ten.
                f.print(traces[c][i] + (i % 10 == 9 ? "\n" : " "));
            }
            f.println();
            f.println("CHK2 0");
        }
        f.close();
        return file;
    }

    /** A trace of n samples, value i * slope. */
    static int[] ramp(int n, int slope) {
        int[] t = new int[n];
        for (int i = 0; i < n; i++) {
            t[i] = i * slope;
        }
        return t;
    }

    /** Paints a view as Swing does and gives the picture. */
    static BufferedImage paint(SpectrumView view, int width, int height) {
        view.setSize(width, height);
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // paintComponent is called directly on an image's graphics, so the view need not be shown;
        // this paint also sets the view's margins.
        view.paintComponent(img.getGraphics());
        return img;
    }

    /** The pane x of a real x on the view's horizontal scale, after the view's conventions. */
    static int paneX(SpectrumView view, double x) {
        DoubleWrapper dw = new DoubleWrapper();
        Scale s = view.getScaleX();
        // Linear scales take x relative to the lower visible bound, logarithmic ones take the
        // value itself; the scale's toString tells them apart.
        dw.value = s.toString().startsWith("Log") ? x : x - s.getLowerVisibleBound();
        s.real2Pane(dw);
        return (int) Math.round(dw.value);
    }

    static void mouse(SpectrumView view, int id, int mask, int x) {
        view.dispatchEvent(new MouseEvent(view, id, 0, mask, x, 20, 1, false,
                mask == InputEvent.BUTTON1_MASK ? MouseEvent.BUTTON1 : MouseEvent.BUTTON2));
    }

    /** Tells whether a pixel next to x, y or on it has a colour. */
    static boolean near(BufferedImage img, int x, int y, Color c) {
        // getRGB is read on all nine pixels, so x and y must lie at least one pixel inside the
        // image.
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                if (img.getRGB(x + i, y + j) == c.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    private PreviewWavePanel preview(int[] v) throws Exception {
        PreviewWavePanel p = new PreviewWavePanel();
        // 10 Hz with 100 samples gives 10 s; NS and EW are ramps of slope 1 and 2.
        assertTrue(p.loadWave(gse(tmp.newFile("r.gse"), 10, v, ramp(100, 1), ramp(100, 2)).getPath(), null));
        return p;
    }

    @Test
    public void previewTraceDrawsAtItsPlaceWithItsWindows() throws Exception {
        int[] v = new int[100];
        for (int i = 50; i < 100; i++) {
            v[i] = 100;
        }
        // -100 and 200 set the range, so 0 lies a third up and 100 two thirds
        v[0] = -100;
        v[99] = 200;
        PreviewWavePanel p = preview(v);
        Windows w = new Windows();
        w.addTime(2, 4);
        p.setWindows(w);
        SpectrumView z = p.getZpanel();
        BufferedImage img = paint(z, 400, 100);
        // 10 s at 10 Hz: x is i * 10, so 2 s lies at 200 of 990
        int x2 = paneX(z, 200), x4 = paneX(z, 400);
        // The x range ends at 990, sample 99 times 10, and spans all 400 pixels, so x 200 maps
        // near pixel 80.8.
        assertEquals(400 * 200 / 990.0, x2, 1);
        // x 250 is sample 25, with value 0, drawn a third up at row 66 of 100. x 750 is sample 75,
        // with value 100, at row 33 and not at 66.
        assertTrue(near(img, paneX(z, 250), 66, Color.black));
        assertTrue(near(img, paneX(z, 750), 33, Color.black));
        assertFalse(near(img, paneX(z, 750), 66, Color.black));
        // The window from 2 to 4 s is filled, while 5 pixels past its end stays white.
        assertNotEquals(Color.white.getRGB(), img.getRGB((x2 + x4) / 2, 50));
        assertEquals(Color.white.getRGB(), img.getRGB(x4 + 5, 50));
        // the selected window is marked in another colour
        int unselected = img.getRGB((x2 + x4) / 2, 50);
        z.setSelectedWindow(1);
        assertNotEquals(unselected, paint(z, 400, 100).getRGB((x2 + x4) / 2, 50));
    }

    @Test
    public void draggingZoomsAllTracesAndAClickResets() throws Exception {
        PreviewWavePanel p = preview(ramp(100, 3));
        SpectrumView z = p.getZpanel();
        // 990 pixels for an x range of 0 to 990 make each pixel one x unit, so the drag from 100
        // to 300 sets exactly those bounds.
        paint(z, 990, 100);
        mouse(z, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 100);
        mouse(z, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 300);
        Scale s = p.getEWpanel().getScaleX();
        // The EW trace holds the very same Scale object, so zooming one trace zooms all.
        assertSame(z.getScaleX(), s);
        assertEquals(100, s.getLowerVisibleBound(), 1e-9);
        assertEquals(300, s.getUpperVisibleBound(), 1e-9);
        // A press and release at the same place resets the view to the full 0 to 990.
        mouse(z, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 50);
        mouse(z, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 50);
        assertEquals(0, s.getLowerVisibleBound(), 1e-9);
        assertEquals(990, s.getUpperVisibleBound(), 1e-9);
    }

    @Test
    public void measureStoresAndSavesTheShownValues() throws Exception {
        PreviewWavePanel p = preview(ramp(100, 3));
        SpectrumView z = p.getZpanel();
        paint(z, 990, 100);
        // a middle click at x 400 takes sample 40, then the measure stands one sample on
        mouse(z, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON2_MASK, 400);
        assertTrue(z.measuring);
        // Right then Enter stores sample 41, value 123 on the slope-3 ramp; Left then Enter stores
        // sample 40, value 120. The saved lines keep that order.
        z.getActionMap().get("actionRight").actionPerformed(null);
        z.getActionMap().get("actionEnter").actionPerformed(null);
        z.getActionMap().get("actionLeft").actionPerformed(null);
        z.getActionMap().get("actionEnter").actionPerformed(null);
        File out = new File(tmp.getRoot(), "samples.txt");
        z.getSpectrum().saveSamples(out.getPath());
        NumberFormat nf = NumberFormat.getNumberInstance();
        // the label shows the marked sample in seconds: sample 41 at 10 Hz is 4.1 s
        assertEquals(java.util.Arrays.asList(nf.format(4.1) + " , " + nf.format(123), nf.format(4) + " , " + nf.format(120)),
                Files.readAllLines(out.toPath()));
    }

    /** Three H/V spectra over 0.5 to 20 Hz, as a result file gives them. */
    private Spectrum ratio(double level, double peak) {
        // Every value is level, except at 2 Hz, which adds peak.
        double[] f = {0.5, 1, 2, 5, 10, 20};
        double[] v = new double[f.length];
        for (int i = 0; i < f.length; i++) {
            v[i] = level + (f[i] == 2 ? peak : 0);
        }
        Spectrum s = new Spectrum();
        s.setValues(v);
        s.setTickers(f);
        return s;
    }

    @Test
    public void logarithmicScalesDrawTheirDecadesWithTheCurvesOnThem() {
        // The mean curve comes first, at level 1 with a peak of 5 at 2 Hz.
        GuiWindow1 w = GuiWindow1.createDlg(ratio(1, 4), ratio(1.5, 4), ratio(0.5, 4));
        SpectrumView view = w.wave;
        BufferedImage img = paint(view, 700, 400);
        Scale sx = view.getScaleX();
        // 0.5 Hz starts the decade of 0.1, so the whole curve lies on the axis
        assertEquals(0.1, sx.getOrigin(), 1e-12);
        int x05 = paneX(view, 0.5), x20 = paneX(view, 20);
        assertTrue(x05 > view.getLeftMargin() && x20 < view.getRightMargin());
        // The axis spans three decades, 0.1 to 100, so 1 Hz sits a third of the way between the
        // margins.
        assertEquals(view.getLeftMargin() + (view.getRightMargin() - view.getLeftMargin()) / 3.0, paneX(view, 1), 1);
        // the peak at 2 Hz of the mean curve
        DoubleWrapper dw = new DoubleWrapper();
        // A linear y scale takes the value relative to its origin; 399 minus the pane value gives
        // the row in the 400-pixel image.
        dw.value = 5 - view.getScaleY().getOrigin();
        view.getScaleY().real2Pane(dw);
        assertTrue(near(img, paneX(view, 2), 399 - (int) Math.round(dw.value), Color.black));

        LogarithmicVerticalScale sy = new LogarithmicVerticalScale(view);
        view.setScaleY(sy);
        view.getSpectrum(0).initializeScale(sx, sy, true);
        img = paint(view, 700, 400);
        assertEquals(0.1, sy.getOrigin(), 1e-12);
        // The log scale takes the value 5 as it is, with no origin taken off.
        dw.value = 5;
        sy.real2Pane(dw);
        assertTrue(near(img, paneX(view, 2), 399 - (int) Math.round(dw.value), Color.black));
    }

    @Test
    public void f0BandAndWindowLengthShadingLandAtTheirFrequencies() {
        GuiWindow1 w = GuiWindow1.createDlg(ratio(1, 0), ratio(1.5, 0), ratio(0.5, 0));
        w.wave.setF0(2, 1.5, 3);
        w.wave.setWindowLen(10);
        BufferedImage img = paint(w.wave, 700, 400);
        // value 1.25 lies between the curves
        int y = 104;
        int white = Color.white.getRGB();
        // The window-length shading covers 0.8 Hz but not 1.2 Hz. The f0 band set from 1.5 to 3 Hz
        // covers 1.7 and 2.7 Hz, and 3.5 Hz lies outside both.
        assertNotEquals(white, img.getRGB(paneX(w.wave, 0.8), y));
        assertEquals(white, img.getRGB(paneX(w.wave, 1.2), y));
        assertNotEquals(white, img.getRGB(paneX(w.wave, 1.7), y));
        assertNotEquals(white, img.getRGB(paneX(w.wave, 2.7), y));
        assertEquals(white, img.getRGB(paneX(w.wave, 3.5), y));
    }

    @Test
    public void scaleConversionsGoThereAndBack() {
        GuiWindow1 w = GuiWindow1.createDlg(ratio(1, 4), ratio(1.5, 4), ratio(0.5, 4));
        paint(w.wave, 700, 400);
        SpectrumView trace = new SpectrumView();
        trace.setScaleX(new HorizontalScale(trace));
        trace.setScaleY(new VerticalScale(trace));
        Spectrum t = new Spectrum();
        t.setValues(new double[] {-5, 7, 3});
        t.setSamplingRate(4);
        trace.addSpectrum(t);
        paint(trace, 300, 100);
        // Shifting the trace's visible range makes its x conversion depend on the lower visible
        // bound.
        trace.getScaleX().setLowerVisibleBound(2);
        Scale[] scales = {w.wave.getScaleX(), w.wave.getScaleY(), new LogarithmicVerticalScale(w.wave), trace.getScaleX(), trace.getScaleY()};
        // The log vertical scale needs bounds and a step before it converts.
        scales[2].setLowerVisibleBound(0.3);
        scales[2].setUpperVisibleBound(300);
        scales[2].calcStep();
        int[] margins = {w.wave.getLeftMargin(), w.wave.getBottomMargin(), w.wave.getBottomMargin(), 0, 0};
        // Pane 37 goes to a real value and back. Linear scales have their origin taken off first,
        // and the trace x also its lower visible bound. The result is 37 plus the margin: left for
        // the spectrum x, bottom for both y scales, 0 for the trace view.
        for (int i = 0; i < scales.length; i++) {
            DoubleWrapper dw = new DoubleWrapper();
            dw.value = 37;
            scales[i].pane2Real(dw);
            if (!scales[i].toString().startsWith("Log")) {
                dw.value -= scales[i].getOrigin() + (i == 3 ? scales[i].getLowerVisibleBound() : 0);
            }
            scales[i].real2Pane(dw);
            assertEquals(scales[i].toString(), 37 + margins[i], dw.value, 1e-9);
        }
    }

    @Test
    public void boundsCoverAllSpectraOfAView() {
        GuiWindow1 w = GuiWindow1.createDlg(ratio(1, 4), ratio(3, 4), ratio(0.25, 4));
        // The bounds cover all three spectra: the lowest value is 0.25 and the highest is 3 plus
        // the peak 4. The visible upper bound starts at the full upper bound.
        Scale sy = w.wave.getScaleY();
        assertEquals(0.25, sy.getLowerBound(), 1e-12);
        assertEquals(7, sy.getUpperBound(), 1e-12);
        assertEquals(7, sy.getUpperVisibleBound(), 1e-12);
        assertEquals(0.5, w.wave.getScaleX().getLowerBound(), 1e-12);
        assertEquals(20, w.wave.getScaleX().getUpperBound(), 1e-12);
    }

    @Test
    public void windowsAreFoundByXAndNumberedFromOne() {
        Windows w = new Windows();
        // At 10 Hz sample i sits at x i times 10, so 1 to 2 s spans x 100 to 200; add takes x
        // values directly, 500 to 600 being 5 to 6 s.
        w.recalc(10);
        w.addTime(1, 2);
        w.add(500, 600);
        Spectrum s = new Spectrum();
        s.setWindows(w);
        // x 50 lies in no window and gives 0; windows are numbered from 1.
        assertEquals(0, s.selectWindow(50));
        assertEquals(1, s.selectWindow(150));
        assertEquals(2, s.selectWindow(550));
        assertEquals(5.0, w.get(2).getStartTime(), 1e-12);
        // At 20 Hz window 2's 5 s becomes sample 100, x 2000; a second recalc with the same rate
        // leaves it there.
        w.recalc(20);
        w.recalc(20);
        assertEquals(2000, w.get(2).getStart(), 1e-9);
        // After window 1 is removed, the former window 2, now x 2000 to 2400, becomes number 1.
        w.remove(1);
        assertEquals(1, w.getNumberWindows());
        assertEquals(1, s.selectWindow(2100));
    }
}
