package ZenmeNo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

/**
 * Horizontal axis drawn in decades: one tick per power of ten, paneStep apart, starting at 10^z
 * where z is the log10 of the lower visible bound rounded down. With lower bound 5, z is
 * 0 and ticks read 1, 10, 100 and so on; with 0.5, z is -1 and they start at 0.1.
 */
public class LogarithmicHorizontalScale extends Scale {

    private double step;
    /**
     * Number of decades shown, replaced by calcStep(int); draw puts down nScalePoints + 1 ticks.
     */
    private double nScalePoints = 6;

    private String units = new String("");

    public LogarithmicHorizontalScale(SpectrumView view) {
        super(view);
    }

    public void draw(Graphics2D g) {
        //die Achsenlinie
        g.setPaint(Color.gray);

        // draw scale
        DoubleWrapper xOrigin = new DoubleWrapper();
        DoubleWrapper paneStep = new DoubleWrapper();

        //wenn untere sichtbare Grenze <=0 => LowerBound = 0.01 sonst kein Log
        if (getLowerVisibleBound() <= 0) {
            // The log of a zero or negative bound is undefined, so both bounds are lifted to 0.01
            // and the step recomputed before any log is taken.
            setLowerBound(0.01);
            setLowerVisibleBound(0.01);
            calcStep();
        }

        //Hochkommazahl iterieren
        double iter = getLowerVisibleBound();

        // The axis line sits at |origin| when the vertical scale's origin is negative, otherwise
        // at real 0, mapped through the vertical scale.
        xOrigin.value = getView().getScaleY().getOrigin();
        if (xOrigin.value < 0.0) {
            xOrigin.value = xOrigin.value * (-1.0);
        } else {
            xOrigin.value = 0.0;
        }
        getView().getScaleY().real2Pane(xOrigin);

        g.draw(new Line2D.Double(getView().getLeftMargin(), xOrigin.value, getView().getRightMargin(), xOrigin.value));
        double pos = getView().getLeftMargin();

        //Zahlenformat: max. 2 Nachkommastellen
        NumberFormat formater = NumberFormat.getNumberInstance();
        formater.setMaximumFractionDigits(2);

        //Zeichenfläche
        FontRenderContext context = g.getFontRenderContext();

        //untere Grenze = 10^z, obere Grenze = 10^(z + nScalePoints)
        double lowerLimit = Math.pow(10, (int) Math.floor(Math.log(getLowerVisibleBound()) / 2.302585093));
        double upperLimit = Math.pow(10, (int) Math.floor(Math.log(getLowerVisibleBound()) / 2.302585093) + nScalePoints);

        // paneStep is step / (length / paneWidth); with step from calcStep that is paneWidth /
        // nScalePoints, so 600 px over 6 decades gives 100 px each and the last tick lands on the
        // right margin.
        paneStep.value = getStep();
        real2PaneAbsolute(paneStep);
        for (iter = lowerLimit; iter <= upperLimit; iter *= 10) {
            //Striche unter der y-Achse und auf der y-Achse
            g.draw(new Line2D.Double(pos, xOrigin.value, pos, xOrigin.value - 2));

            //Flip y - Achse! (braucht man, da z.B. bei den Schriftzügen das y von rechts oben nach links unten
            //in negative y-Richtung läuft
            g.scale(1, -1);
            Rectangle2D bounds = g.getFont().getStringBounds(formater.format(iter), context);

            //Schreibe Markierungszahlen auf die Skalen
            g.drawString(formater.format(iter), (int) (pos - bounds.getWidth() / 2), (int) ((xOrigin.value - 14) * -1));

            //y-Achse zurück flippen
            g.scale(1, -1);
            //gehe zum nächsten Skalenpunkt
            pos += paneStep.value;
        } // for

        // draw label
        g.setPaint(Color.black);

        // The label is flipped like the tick numbers; y of -6 in flipped space is pane y 6.
        g.scale(1, -1);


        Rectangle2D bounds = g.getFont().getStringBounds(getLabel(), context);

        //zeichne Label und Units
        g.drawString(getLabel(),
                (int) (getView().getLeftMargin() + ((getView().getRightMargin() - getView().getLeftMargin()) / 2.0 - bounds.getWidth() / 2.0)),
                -6);
        g.drawString(units, getView().getLeftMargin(), -6);
        g.scale(1, -1);
    }

    /**
     * Converts screen(pane) coordinates to real world coordinates.
     */
    public void pane2Real(DoubleWrapper paneCoord) {
        // Inverse of the decade mapping: value = 10^(z + p / paneStep), with p taken as an offset
        // from the left margin since none is subtracted here. With z 0, paneStep 100 and p 200
        // this gives 100.
        DoubleWrapper paneStep = new DoubleWrapper();
        paneStep.value = getStep();
        real2PaneAbsolute(paneStep);
        // log10(10^(z-1)) + 2 equals z + 1, cancelling the +1 of real2Pane so that 10^z maps to
        // offset 0.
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
        // factor is recomputed on every call from the current bounds and margins.
        setFactor(getLength() / (getView().getRightMargin() - getView().getLeftMargin()));
        realCoord.value /= getFactor();
    }

    /**
     * Converts real world coordinates to world(pane) coordinates.
     *
     * @param realCoord the coordinate which should be converted.
     */
    public void real2Pane(DoubleWrapper realCoord) {
        // Zero is skipped because its log is negative infinity, so it maps straight to the left
        // margin.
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
        realCoord.value += getView().getLeftMargin();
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

        // The count runs from the lower bound's decade to one past the upper's. Lower 5 and upper
        // 5000 give (3 + 1) - 0 = 4 decades.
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
        // This bypasses calcStep, so paneStep no longer has to equal paneWidth / nScalePoints.
        this.step = step;
    }

    /**
     * Standard toString.
     *
     * @return a description of what class is represented by class instance.
     */
    public String toString() {
        return "LogarithmicHorizontalScale";
    }

    /**
     * Drawn left-aligned at the left margin, beside the centred label.
     */
    public void setUnits(String un) {
        units = un;
    }
}
