package ZenmeNo;

import java.awt.Graphics2D;

/**
 * Base of the scales of a {@link SpectrumView}. It holds the axis label, the
 * bounds of the data, the visible bounds that zooming changes and the factor
 * between real and pane units. SpectrumView draws after flipping y, so pane
 * coordinates start at the bottom left corner.
 * <p>
 * {@link #real2Pane} takes a value measured from the visible start (the
 * origin of the vertical scales) and adds the margin; {@link #pane2Real} takes
 * a pane offset from the margin and gives the real value.
 */
public abstract class Scale {

    /** The view the scale belongs to. */
    private SpectrumView view;
    /** The axis label. */
    private String label = "";
    /** Bounds of the data. */
    private double lowerBound, upperBound;
    /** Bounds shown, changed by zooming. */
    private double lowerVisibleBound, upperVisibleBound;
    /** Real units per pane pixel. */
    private double factor = 1;
    /** Whether the axis is drawn on both sides of the pane. */
    private boolean boxScale = false;
    /** Whether grid lines cross the pane. */
    private boolean showGrid = false;

    /**
     * Creates the scale of a view.
     * @param view the view the scale belongs to
     */
    public Scale(SpectrumView view) {
        this.view = view;
    }

    /**
     * Draws the scale.
     * @param g the graphics of the view, with y flipped
     */
    public abstract void draw(Graphics2D g);

    /**
     * Converts a real value, measured from the visible start, to a pane coordinate.
     * @param realCoord the value to convert, replaced by the result
     */
    public abstract void real2Pane(DoubleWrapper realCoord);

    /**
     * Converts a real length to a pane length.
     * @param realCoord the length to convert, replaced by the result
     */
    public abstract void real2PaneAbsolute(DoubleWrapper realCoord);

    /**
     * Converts a pane offset from the margin to a real value.
     * @param paneCoord the offset to convert, replaced by the result
     */
    public abstract void pane2Real(DoubleWrapper paneCoord);

    /**
     * Gets the origin of the axis.
     * @return the origin
     */
    public abstract double getOrigin();

    /**
     * Gets the length of the visible range.
     * @return the length in real units
     */
    public abstract double getLength();

    /** Calculates the step between the points of the axis. */
    public abstract void calcStep();

    /**
     * Calculates the step between the points of the axis.
     * @param numberOfSteps the number of steps
     */
    public abstract void calcStep(int numberOfSteps);

    /**
     * Gets the step between the points of the axis.
     * @return the step
     */
    public abstract double getStep();

    /**
     * Sets the step between the points of the axis.
     * @param step the step
     */
    public abstract void setStep(double step);

    /**
     * Gets the offset that takes the origin back to real zero.
     * @return minus the origin
     */
    public double getOrigOffset() {
        return -getOrigin();
    }

    /**
     * Names the scale by its class, as SpectrumView and GuiWindow3 compare it.
     * @return the simple name of the class
     */
    public String toString() {
        return getClass().getSimpleName();
    }

    /**
     * Gives the step of at most numberOfSteps steps over a length, rounded to 1, 2 or 5 times a
     * power of ten.
     * @param length the length to divide
     * @param numberOfSteps the largest number of steps
     * @return the step
     */
    static double niceStep(double length, int numberOfSteps) {
        double raw = length / numberOfSteps;
        double pow = Math.pow(10, Math.floor(Math.log10(raw)));
        double m = raw / pow;
        return (m <= 1 ? 1 : m <= 2 ? 2 : m <= 5 ? 5 : 10) * pow;
    }

    /** @return the view the scale belongs to */
    public SpectrumView getView() {
        return view;
    }

    /** @return the axis label */
    public String getLabel() {
        return label;
    }

    /** @param label the axis label */
    public void setLabel(String label) {
        this.label = label;
    }

    /** @return the lower bound of the data */
    public double getLowerBound() {
        return lowerBound;
    }

    /** @param lowerBound the lower bound of the data */
    public void setLowerBound(double lowerBound) {
        this.lowerBound = lowerBound;
    }

    /** @return the upper bound of the data */
    public double getUpperBound() {
        return upperBound;
    }

    /** @param upperBound the upper bound of the data */
    public void setUpperBound(double upperBound) {
        this.upperBound = upperBound;
    }

    /** @return the lower bound shown */
    public double getLowerVisibleBound() {
        return lowerVisibleBound;
    }

    /** @param lowerVisibleBound the lower bound shown */
    public void setLowerVisibleBound(double lowerVisibleBound) {
        this.lowerVisibleBound = lowerVisibleBound;
    }

    /** @return the upper bound shown */
    public double getUpperVisibleBound() {
        return upperVisibleBound;
    }

    /** @param upperVisibleBound the upper bound shown */
    public void setUpperVisibleBound(double upperVisibleBound) {
        this.upperVisibleBound = upperVisibleBound;
    }

    /** @return the real units per pane pixel */
    public double getFactor() {
        return factor;
    }

    /** @param factor the real units per pane pixel */
    public void setFactor(double factor) {
        this.factor = factor;
    }

    /** @return whether the axis is drawn on both sides of the pane */
    public boolean isBoxScale() {
        return boxScale;
    }

    /** @return whether grid lines cross the pane */
    public boolean isShowGrid() {
        return showGrid;
    }
}
