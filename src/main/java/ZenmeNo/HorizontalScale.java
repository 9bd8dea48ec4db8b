package ZenmeNo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Linear time axis of the preview traces. A sample's position is its index
 * times the sampling rate, so the steps are chosen in seconds, which are the
 * positions divided twice by the rate. {@link ScaleLabel} writes the seconds
 * under its ticks.
 */
public class HorizontalScale extends Scale {

    /** Step between the ticks, as a plot position. */
    private double step;

    public HorizontalScale(SpectrumView view) {
        super(view);
    }

    /**
     * Draws a tick at every step on the bottom and top edges.
     * @param g the graphics of the view, with y flipped
     */
    public void draw(Graphics2D g) {
        calcStep();
        if (!(step > 0)) {
            return;
        }
        g.setPaint(Color.gray);
        DoubleWrapper dw = new DoubleWrapper();
        for (double x = Math.ceil(getLowerVisibleBound() / step) * step; x <= getUpperVisibleBound(); x += step) {
            dw.value = x - getLowerVisibleBound();
            real2Pane(dw);
            g.draw(new Line2D.Double(dw.value, getView().getBottomMargin(), dw.value, getView().getBottomMargin() + 5));
            g.draw(new Line2D.Double(dw.value, getView().getTopMargin() - 5, dw.value, getView().getTopMargin()));
        }
    }

    /**
     * Converts a position measured from the visible start to a pane coordinate.
     * @param realCoord the position, replaced by the pane coordinate
     */
    public void real2Pane(DoubleWrapper realCoord) {
        real2PaneAbsolute(realCoord);
        realCoord.value += getView().getLeftMargin();
    }

    /**
     * Divides a length by the factor, recomputed from the visible bounds and the margins.
     * @param realCoord the length, replaced by the pane length
     */
    public void real2PaneAbsolute(DoubleWrapper realCoord) {
        setFactor(getLength() / (getView().getRightMargin() - getView().getLeftMargin()));
        realCoord.value /= getFactor();
    }

    /**
     * Converts a pane offset from the left margin to a position.
     * @param paneCoord the offset, replaced by the position
     */
    public void pane2Real(DoubleWrapper paneCoord) {
        setFactor(getLength() / (getView().getRightMargin() - getView().getLeftMargin()));
        paneCoord.value = paneCoord.value * getFactor() + getLowerVisibleBound();
    }

    /** @return 0, time starts at the start of the recording */
    public double getOrigin() {
        return 0;
    }

    /** @return the visible length */
    public double getLength() {
        return getUpperVisibleBound() - getLowerVisibleBound();
    }

    /** Calculates a step of about ten ticks over the visible range. */
    public void calcStep() {
        calcStep(10);
    }

    /**
     * Calculates a step of a round number of seconds.
     * @param numberOfSteps the largest number of steps over the visible range
     */
    public void calcStep(int numberOfSteps) {
        double rate = getView().getSamplingRate();
        double r2 = rate > 0 ? rate * rate : 1;
        step = niceStep(getLength() / r2, numberOfSteps) * r2;
    }

    /** @return the step as a plot position */
    public double getStep() {
        return step;
    }

    /** @param step the step as a plot position */
    public void setStep(double step) {
        this.step = step;
    }
}
