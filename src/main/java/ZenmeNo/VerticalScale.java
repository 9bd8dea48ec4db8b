package ZenmeNo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Linear amplitude axis of a trace. Its origin is the lower visible bound, so
 * values are measured from there before {@link #real2Pane}.
 */
public class VerticalScale extends Scale {

    /** Step between the ticks. */
    private double step;

    public VerticalScale(SpectrumView view) {
        super(view);
    }

    /**
     * Draws the zero line when it lies in the visible range.
     * @param g the graphics of the view, with y flipped
     */
    public void draw(Graphics2D g) {
        if (getLowerVisibleBound() <= 0 && getUpperVisibleBound() >= 0) {
            DoubleWrapper dw = new DoubleWrapper();
            dw.value = -getOrigin();
            real2Pane(dw);
            g.setPaint(Color.lightGray);
            g.draw(new Line2D.Double(getView().getLeftMargin(), dw.value, getView().getRightMargin(), dw.value));
        }
    }

    /**
     * Converts a value measured from the origin to a pane coordinate.
     * @param realCoord the value, replaced by the pane coordinate
     */
    public void real2Pane(DoubleWrapper realCoord) {
        real2PaneAbsolute(realCoord);
        realCoord.value += getView().getBottomMargin();
    }

    /**
     * Divides a length by the factor, recomputed from the visible bounds and the margins.
     * @param realCoord the length, replaced by the pane length
     */
    public void real2PaneAbsolute(DoubleWrapper realCoord) {
        setFactor(getLength() / (getView().getTopMargin() - getView().getBottomMargin()));
        realCoord.value /= getFactor();
    }

    /**
     * Converts a pane offset from the bottom margin to a value.
     * @param paneCoord the offset, replaced by the value
     */
    public void pane2Real(DoubleWrapper paneCoord) {
        setFactor(getLength() / (getView().getTopMargin() - getView().getBottomMargin()));
        paneCoord.value = paneCoord.value * getFactor() + getOrigin();
    }

    /** @return the lower visible bound */
    public double getOrigin() {
        return getLowerVisibleBound();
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
     * Calculates a round step.
     * @param numberOfSteps the largest number of steps over the visible range
     */
    public void calcStep(int numberOfSteps) {
        step = niceStep(getLength(), numberOfSteps);
    }

    /** @return the step */
    public double getStep() {
        return step;
    }

    /** @param step the step */
    public void setStep(double step) {
        this.step = step;
    }
}
