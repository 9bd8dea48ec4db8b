package ZenmeNo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * One series drawn by a {@link SpectrumView}: a trace of a recording or a
 * spectrum or ratio read from a result file.
 * <p>
 * The x of sample i is i times the sampling rate; SpectrumView turns it into
 * seconds by dividing it twice by the rate. A spectrum read from a file keeps
 * the frequency of each row instead ({@link #isLog}, {@link #getTickerAt}).
 */
public class Spectrum {

    /** The values. */
    private double[] values = new double[0];
    /** Frequency of each row for spectra read from files, else null. */
    private double[] tickers;
    /** The x step. */
    private double samplingRate;
    /** The name shown in the legend and beside a trace. */
    private String name = "";
    /** The units of the values. */
    private String units = "";
    /** Scale factor of the values, 1.0 unless a result file gives one. */
    private double scale = 1.0;
    /** Offset added to the times shown by the measure. */
    private double origOffset;
    /** The time windows of the recording, shared by its three traces. */
    private Windows windows;
    /** Samples stored by the measure, one text each. */
    private Vector samples = new Vector();
    /** The line colour. */
    private SpectraVisualProperties spectraVisualProperties = new SpectraVisualProperties();

    /**
     * Sets the values.
     * @param values the values, one a sample
     */
    public void setValues(double[] values) {
        this.values = values;
    }

    /**
     * Sets the frequency of each row; the spectrum is then drawn at them.
     * @param tickers the frequencies, one a value
     */
    public void setTickers(double[] tickers) {
        this.tickers = tickers;
    }

    /** @return true when the spectrum keeps a frequency for each row */
    public boolean isLog() {
        return tickers != null;
    }

    /**
     * Gets the frequency of a row.
     * @param ndx the row
     * @return its frequency, or 0 when the spectrum has none
     */
    public double getTickerAt(int ndx) {
        if (tickers == null || tickers.length == 0) {
            return 0;
        }
        return tickers[Math.max(0, Math.min(ndx, tickers.length - 1))];
    }

    /** @return the x step */
    public double getSamplingRate() {
        return samplingRate;
    }

    /** @param samplingRate the x step */
    public void setSamplingRate(double samplingRate) {
        this.samplingRate = samplingRate;
    }

    /** @return the name */
    public String getName() {
        return name;
    }

    /** @param name the name */
    public void setName(String name) {
        this.name = name;
    }

    /** @return the units of the values */
    public String getUnits() {
        return units;
    }

    /** @param units the units of the values */
    public void setUnits(String units) {
        this.units = units;
    }

    /** @return the scale factor of the values */
    public double getScale() {
        return scale;
    }

    /** @param scale the scale factor of the values */
    public void setScale(double scale) {
        this.scale = scale;
    }

    /** @return the offset added to the times shown by the measure */
    public double getOrigOffset() {
        return origOffset;
    }

    /** @return the windows of the recording */
    public Windows getWindows() {
        return windows;
    }

    /** @param windows the windows of the recording */
    public void setWindows(Windows windows) {
        this.windows = windows;
    }

    /** @return the line colour holder */
    public SpectraVisualProperties getSpectraVisualProperties() {
        return spectraVisualProperties;
    }

    /** @return the number of samples */
    public int getSize() {
        return values.length;
    }

    /**
     * Gets a value; an index past either end gives the value at that end.
     * @param ndx the sample
     * @return its value
     */
    public double valueAt(int ndx) {
        return values[Math.max(0, Math.min(ndx, values.length - 1))];
    }

    /**
     * Gets the x of a sample.
     * @param ndx the sample
     * @return its frequency, or the index times the sampling rate
     */
    private double xAt(int ndx) {
        return isLog() ? getTickerAt(ndx) : ndx * samplingRate;
    }

    /** @return the smallest value */
    public double getYMin() {
        double min = Double.MAX_VALUE;
        for (int i = 0; i < values.length; i++) {
            min = Math.min(min, values[i]);
        }
        return min;
    }

    /** @return the largest value */
    public double getYMax() {
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < values.length; i++) {
            max = Math.max(max, values[i]);
        }
        return max;
    }

    /**
     * Finds the sample nearest to an x in the visible range of a view.
     * @param x the x
     * @param view the view
     * @return the sample, or -1 when x lies outside the visible range or there are no samples
     */
    public int indexOf(double x, SpectrumView view) {
        Scale sx = view.getScaleX();
        if (values.length == 0 || x < sx.getLowerVisibleBound() || x > sx.getUpperVisibleBound()) {
            return -1;
        }
        int best = 0;
        if (isLog()) {
            for (int i = 1; i < values.length; i++) {
                if (Math.abs(xAt(i) - x) < Math.abs(xAt(best) - x)) {
                    best = i;
                }
            }
        } else if (samplingRate > 0) {
            best = (int) Math.min(values.length - 1, Math.round(x / samplingRate));
        }
        return best;
    }

    /**
     * Moves an x onto the sample nearest to it.
     * @param x the x
     * @param view the view
     * @return the x of that sample, or x itself when there is none
     */
    public double normalizeCoord(double x, SpectrumView view) {
        int ndx = indexOf(x, view);
        return ndx < 0 ? x : xAt(ndx);
    }

    /**
     * Finds the window holding an x.
     * @param x the x
     * @return the 1-based window, else 0
     */
    public int selectWindow(double x) {
        if (windows != null) {
            for (int i = 1; i <= windows.getNumberWindows(); i++) {
                if (windows.get(i).getStart() <= x && x <= windows.get(i).getEnd()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Stores a measured sample.
     * @param s its text
     */
    public void addSample(String s) {
        samples.add(s);
    }

    /**
     * Writes the measured samples at the end of a file, one a line.
     * @param fileName the file
     */
    public void saveSamples(String fileName) {
        try {
            PrintWriter f = new PrintWriter(new FileWriter(fileName, true));
            for (int i = 0; i < samples.size(); i++) {
                f.println(samples.get(i));
            }
            f.close();
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Sets the bounds of the scales so that this spectrum and every spectrum of
     * their views fit, then calculates their steps.
     * @param scaleX the horizontal scale
     * @param scaleY the vertical scale
     * @param visible whether the visible bounds are reset to the bounds too
     */
    public void initializeScale(Scale scaleX, Scale scaleY, boolean visible) {
        double xlo = xAt(0), xhi = xAt(values.length - 1), ylo = getYMin(), yhi = getYMax();
        Vector others = scaleX.getView().spectra;
        for (int i = 0; i < others.size(); i++) {
            Spectrum sp = (Spectrum) others.get(i);
            xlo = Math.min(xlo, sp.xAt(0));
            xhi = Math.max(xhi, sp.xAt(sp.getSize() - 1));
        }
        others = scaleY.getView().spectra;
        for (int i = 0; i < others.size(); i++) {
            ylo = Math.min(ylo, ((Spectrum) others.get(i)).getYMin());
            yhi = Math.max(yhi, ((Spectrum) others.get(i)).getYMax());
        }
        // a flat series still needs a range to draw in
        if (xhi <= xlo) {
            xhi = xlo + 1;
        }
        if (yhi <= ylo) {
            yhi = ylo + 1;
        }
        scaleX.setLowerBound(xlo);
        scaleX.setUpperBound(xhi);
        scaleY.setLowerBound(ylo);
        scaleY.setUpperBound(yhi);
        if (visible) {
            scaleX.setLowerVisibleBound(xlo);
            scaleX.setUpperVisibleBound(xhi);
            scaleY.setLowerVisibleBound(ylo);
            scaleY.setUpperVisibleBound(yhi);
        }
        scaleX.calcStep();
        scaleY.calcStep();
    }

    /**
     * Gives the pane x of an x, after the conventions of the view's scale: a logarithmic scale
     * takes the x itself, a linear one the x measured from the visible start.
     */
    private double paneX(Scale sx, boolean log, double x) {
        DoubleWrapper dw = new DoubleWrapper();
        dw.value = log ? x : x - (sx.getOrigin() + sx.getLowerVisibleBound());
        sx.real2Pane(dw);
        return dw.value;
    }

    /**
     * Gives the pane y of a value, after the conventions of the view's scale: a logarithmic scale
     * takes the value itself, 0 for none above 0, a linear one the value less the origin.
     */
    private double paneY(Scale sy, boolean log, double y) {
        DoubleWrapper dw = new DoubleWrapper();
        if (log) {
            dw.value = y > 0 ? y : 0;
        } else {
            dw.value = y - sy.getOrigin();
        }
        sy.real2Pane(dw);
        return dw.value;
    }

    /**
     * Draws the windows of a trace, the selected one marked, then the curve in
     * its colour. Where there are more samples than pixels, each pixel column
     * gets a line from the lowest to the highest of its samples.
     * @param g the graphics of the view, with y flipped
     * @param view the view
     * @param selectedWindow the selected window, 0 for none
     */
    public void draw(Graphics2D g, SpectrumView view, int selectedWindow) {
        Scale sx = view.getScaleX();
        Scale sy = view.getScaleY();
        boolean logX = sx.toString().startsWith("Logarithmic");
        boolean logY = sy.toString().startsWith("Logarithmic");
        double bottom = view.getBottomMargin(), top = view.getTopMargin();
        if (windows != null && !isLog()) {
            for (int i = 1; i <= windows.getNumberWindows(); i++) {
                TimeWindow w = windows.get(i);
                double x0 = paneX(sx, logX, w.getStart()), x1 = paneX(sx, logX, w.getEnd());
                Rectangle2D r = new Rectangle2D.Double(x0, bottom, x1 - x0, top - bottom);
                g.setPaint(i == selectedWindow ? new Color(255, 200, 0, 120)
                        : w.isAutoWindow() ? new Color(127, 255, 127, 90) : new Color(127, 191, 255, 90));
                g.fill(r);
                g.setPaint(i == selectedWindow ? Color.orange : Color.lightGray);
                g.draw(r);
            }
        }
        if (values.length == 0) {
            return;
        }
        int first = 0, last = values.length - 1;
        if (!isLog() && samplingRate > 0) {
            first = (int) Math.max(0, Math.floor(sx.getLowerVisibleBound() / samplingRate) - 1);
            last = (int) Math.min(last, Math.ceil(sx.getUpperVisibleBound() / samplingRate) + 1);
        }
        g.setPaint(spectraVisualProperties.getLineColor());
        GeneralPath path = new GeneralPath();
        int column = Integer.MIN_VALUE;
        double min = 0, max = 0;
        for (int i = first; i <= last; i++) {
            double x = paneX(sx, logX, xAt(i));
            double y = paneY(sy, logY, values[i]);
            if (Double.isNaN(x) || Double.isInfinite(x)) {
                continue;
            }
            if ((int) x != column) {
                if (column == Integer.MIN_VALUE) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                column = (int) x;
                min = y;
                max = y;
            } else if (y < min || y > max) {
                path.lineTo(column, y);
                min = Math.min(min, y);
                max = Math.max(max, y);
            }
        }
        g.draw(path);
    }

    /**
     * Draws one row of the legend: a line in the spectrum's colour and its name.
     * @param g the graphics of the view, with y flipped
     * @param view the view
     * @param x the left edge of the row
     * @param y the top edge of the row
     * @param rowHeight the height of the row
     */
    public void drawLegend(Graphics2D g, SpectrumView view, int x, int y, int rowHeight) {
        double mid = y - rowHeight / 2.0;
        g.setPaint(spectraVisualProperties.getLineColor());
        g.draw(new Line2D.Double(x + 5, mid, x + 35, mid));
        g.setPaint(Color.black);
        g.scale(1, -1);
        g.drawString(String.valueOf(name), x + 45, (int) (-mid + 4));
        g.scale(1, -1);
    }
}
