package ZenmeNo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

/**
 * The LogarithmicVerticalScale is a special version of the VerticalScale. It
 * rederizes and calculates logarithmic scales. If the lower visible bound is
 * smaller or equal to 0 the lowerbound will be set to 0.01. The amount of
 * scale-points and their distances from each other are recalculated
 * automatically depending on upper and lower bound. The axis is always visible!
 */
public class LogarithmicVerticalScale extends Scale {

    /**
     * Vertical counterpart of the horizontal log scale: decades run upward from the bottom margin,
     * each taking paneStep pixels.
     */
    private double step;
    private double nScalePoints = 6;

    public LogarithmicVerticalScale(SpectrumView view) {
        super(view);
    }

    /**
     * Draws a Vertical Logarithmic scale.
     * @param g the graphics context to draw on.
     */
    public void draw(Graphics2D g) {
        //die Achsenlinie
        g.setPaint(Color.gray);

        // draw scale
        DoubleWrapper paneStep = new DoubleWrapper();

        //wenn untere sichtbare Grenze <=0 => LowerBound = 0.01 sonst kein Log
        if (getLowerVisibleBound() <= 0) {
            // The log of a zero or negative bound is undefined, so both bounds become 0.01 and the
            // step is recomputed before any log below.
            setLowerBound(0.01);
            setLowerVisibleBound(0.01);
            calcStep();
        }

        //Hochkommazahl iterieren
        double iter = getLowerVisibleBound();


        // The left axis line is always drawn; the right one only in box mode.
        g.draw(new Line2D.Double(getView().getLeftMargin(), getView().getBottomMargin(), getView().getLeftMargin(), getView().getTopMargin()));
        if (isBoxScale()) {
            g.draw(new Line2D.Double(getView().getRightMargin(), getView().getBottomMargin(), getView().getRightMargin(), getView().getTopMargin()));
        }
        double pos = getView().getBottomMargin();

        //Zahlenformat: keine Nachkommastellen
        NumberFormat formater = NumberFormat.getNumberInstance();
        // No fraction digits here, so values below 1 take the Double.toString branch in the loop.
        formater.setMaximumFractionDigits(0);

        //Zeichenfläche
        FontRenderContext context = g.getFontRenderContext();

        //Boolean: BoxScale a) ja => Grid bis zur rechten Grenze/Rand; b) Nein => normal
        int out = 0;
        if (isBoxScale()) {
            // In box mode grid lines run 2 px past the right margin.
            out = 2;
        }

        //untere Grenze = 10^z, obere Grenze = 10^(z + nScalePoints)
        double lowerLimit = Math.pow(10, (int) Math.floor(Math.log(getLowerVisibleBound()) / 2.302585093));
        double upperLimit = Math.pow(10, (int) Math.floor(Math.log(getLowerVisibleBound()) / 2.302585093) + nScalePoints);

        paneStep.value = getStep();
        // With step from calcStep this equals paneHeight / nScalePoints, so the top tick meets the
        // top margin.
        real2PaneAbsolute(paneStep);
        for (iter = lowerLimit; iter <= upperLimit; iter *= 10) {

            //wenn Grid Striche über die gesamte Breite, sonst nur kurze Striche am Rand
            if (isShowGrid()) {
                g.draw(new Line2D.Double(getView().getLeftMargin() - 2, pos, getView().getRightMargin() + out, pos));
            } else {
                g.draw(new Line2D.Double(getView().getLeftMargin() - 2, pos, getView().getLeftMargin(), pos));
                if (isBoxScale()) {
                    g.draw(new Line2D.Double(getView().getRightMargin() - 2, pos, getView().getRightMargin(), pos));
                }
            }

            //Flip y - Achse! (braucht man, da z.B. bei den Schriftzügen das y von rechts oben nach links unten
            //in negative y-Richtung läuft
            g.scale(1, -1);
            // Below 1 the zero-digit formatter would print 0.01 as "0", so Double.toString keeps
            // the decimals.
            if (iter >= 1) {
                Rectangle2D bounds = g.getFont().getStringBounds(formater.format(iter), context);
                //Schreibe Markierungszahlen auf die Skalen
                g.drawString(formater.format(iter), (int) (55 - bounds.getWidth()), (int) pos * -1);
            } else {
                Rectangle2D bounds = g.getFont().getStringBounds(Double.toString(iter), context);
                g.drawString(Double.toString(iter), (int) (55 - bounds.getWidth()), (int) pos * -1);
            }
            //y-Achse zurück flippen
            g.scale(1, -1);
            //gehe zum nächsten Skalenpunkt
            pos += paneStep.value;
        } // for

        // draw label
        g.setPaint(Color.black);

        //rotate -Pi/2 => 4.71 positiver Winkel im Uhrzeigersinn => *(-1) und flip x-Achse
        //Rotation
        g.rotate(4.71);
        //transform
        g.scale(-1, 1);
        // The rotate and mirror are undone below in reverse order with the same 4.71. The restore
        // is exact because the same constant is used, even though 4.71 only approximates 3π/2.
        Rectangle2D bounds = g.getFont().getStringBounds(getLabel(), context);
        g.drawString(getLabel(),
                (int) (getView().getBottomMargin() + ((getView().getTopMargin() - getView().getBottomMargin()) / 2.0 - bounds.getWidth() / 2.0)),
                12);
        //zurücktransformiert und zurückrotiert, damit die Zeichengenerierung später/übernächstes mal im Uhrzeigersinn
        //weitermacht und nicht mit der Schriftzug-Skalen Transformation
        g.scale(-1, 1);
        //zurückrotieren
        g.rotate(-4.71);
    }

    /**
     * Converts screen(pane) coordinates to real world coordinates.
     * @param paneCoord the coordinate which should be converted.
     */
    public void pane2Real(DoubleWrapper paneCoord) {
        // Inverse of the decade mapping: value = 10^(z + p / paneStep), with p as an offset from
        // the bottom margin, since none is subtracted here.
        DoubleWrapper paneStep = new DoubleWrapper();
        paneStep.value = getStep();
        real2PaneAbsolute(paneStep);
        // log10(10^(z-1)) + 2 equals z + 1, cancelling the +1 of real2Pane, so 10^z maps to offset
        // 0.
        double origin = (Math.log(Math.pow(10, ((int) Math.floor(Math.log(getLowerVisibleBound()) / 2.302585093) - 1))) / 2.302585093);
        origin += 2;
        origin *= paneStep.value;
        paneCoord.value += origin;
        paneCoord.value /= paneStep.value;
        paneCoord.value = Math.pow(10, (paneCoord.value - 1));
    }

    /**
     * Converts real world coordinates to world(pane) coordinates but without
     * regarding aspects like translation (e.g. to the origin). It only
     * divides the passed coordiantes by the scale factor.
     *
     * @param realCoord the coordinate which should be converted.
     */
    public void real2PaneAbsolute(DoubleWrapper realCoord) {
        // factor is recomputed on each call from the current bounds and the top-to-bottom margin
        // span.
        setFactor(getLength() / (getView().getTopMargin() - getView().getBottomMargin()));
        realCoord.value /= getFactor();
    }

    /**
     * Converts real world coordinates to world(pane) coordinates.
     *
     * @param realCoord the coordinate which should be converted.
     */
    public void real2Pane(DoubleWrapper realCoord) {
        // Zero is skipped because its log is negative infinity, so it maps to the bottom margin.
        if (realCoord.value != 0) {
            DoubleWrapper paneStep = new DoubleWrapper();
            paneStep.value = getStep();
            real2PaneAbsolute(paneStep);
            realCoord.value = Math.log(realCoord.value) / 2.302585093;
            realCoord.value += 1;
            realCoord.value *= paneStep.value;
            double origin = (Math.log(Math.pow(10, ((int) Math.floor(Math.log(getLowerVisibleBound()) / 2.302585093) - 1))) / 2.302585093);
            origin += 2;
            origin *= paneStep.value;
            realCoord.value -= origin;
        }
        realCoord.value += getView().getBottomMargin();
    }

    /**
     * Returns the origin of the axis.
     * @return the origin
     */
    public double getOrigin() {
        return Math.pow(10, (int) Math.floor(Math.log(getLowerVisibleBound()) / 2.302585093));
    }

    /**
     * Returns the length of the visible logarithmic range.
     * @return upper limit minus lower limit
     */
    public double getLength() {
        double lowerLimit = Math.pow(10, (int) Math.floor(Math.log(getLowerVisibleBound()) / 2.302585093));

        double upperLimit = Math.pow(10, (int) Math.floor(Math.log(getLowerVisibleBound()) / 2.302585093) + nScalePoints);

        return upperLimit - lowerLimit;
    }

    /**
     * Calculates and sets the <b>step</b> size for points on the axis.
     *
     * @param numberOfSteps the number of steps.
     */
    public void calcStep(int numberOfSteps) {

        // Stored so getLength and draw use the same decade count.
        nScalePoints = numberOfSteps;

        double lowerLimit = Math.pow(10, (int) Math.floor(Math.log(getLowerVisibleBound()) / 2.302585093));

        double upperLimit = Math.pow(10, (int) Math.floor(Math.log(getLowerVisibleBound()) / 2.302585093) + nScalePoints);

        // Lower bound 5 with 4 steps gives limits 1 and 10000 and a step of 2499.75.
        step = (upperLimit - lowerLimit) / numberOfSteps;
    }

    /**
     * Calculates and sets the <b>step</b> size for points on the axis.
     */
    public void calcStep() {
        //number of Scalepoints iterieren von ...10^0,...,10^x
        int numberOfSteps = (int) (Math.log(getUpperVisibleBound()) / 2.302585093) + 1;

        // Lower 5 and upper 5000 give (3 + 1) - 0 = 4 decades.
        int low = (int) Math.floor(Math.log(getLowerVisibleBound()) / 2.302585093);

        numberOfSteps -= low;

        calcStep(numberOfSteps);
    }

    /**
     * Gets the <b>step</b> size for points on the axis.
     *
     * @return step size.
     */
    public double getStep() {
        return step;
    }

    /**
     * Sets the <b>step</b> size for points on the axis.
     *
     * @param step step size.
     */
    public void setStep(double step) {
        // This bypasses calcStep, so the ticks need not end at the top margin.
        this.step = step;
    }

    /**
     * Standard toString.
     *
     * @return a description of what class is represented by class instance.
     */
    public String toString() {
        return "LogarithmicVerticalScale";
    }
}
