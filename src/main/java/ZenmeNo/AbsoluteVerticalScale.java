package ZenmeNo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

/**
 * Linear ratio axis of the output windows: the axis line, a tick and its
 * number at every step, and the label written upwards on the left.
 */
public class AbsoluteVerticalScale extends VerticalScale {

    public AbsoluteVerticalScale(SpectrumView view) {
        super(view);
    }

    /**
     * Draws the axis, its numbered ticks and its label.
     * @param g the graphics of the view, with y flipped
     */
    public void draw(Graphics2D g) {
        calcStep();
        SpectrumView v = getView();
        g.setPaint(Color.gray);
        g.draw(new Line2D.Double(v.getLeftMargin(), v.getBottomMargin(), v.getLeftMargin(), v.getTopMargin()));
        NumberFormat formater = NumberFormat.getNumberInstance();
        formater.setMaximumFractionDigits(3);
        DoubleWrapper dw = new DoubleWrapper();
        double step = getStep();
        for (double y = Math.ceil(getLowerVisibleBound() / step) * step; step > 0 && y <= getUpperVisibleBound(); y += step) {
            dw.value = y - getOrigin();
            real2Pane(dw);
            g.draw(new Line2D.Double(v.getLeftMargin() - 2, dw.value, v.getLeftMargin(), dw.value));
            String s = formater.format(y);
            g.scale(1, -1);
            Rectangle2D bounds = g.getFont().getStringBounds(s, g.getFontRenderContext());
            g.drawString(s, (int) (v.getLeftMargin() - 5 - bounds.getWidth()), (int) (-dw.value + 4));
            g.scale(1, -1);
        }
        // the label reads upwards, centred on the axis
        g.setPaint(Color.black);
        Rectangle2D bounds = g.getFont().getStringBounds(getLabel(), g.getFontRenderContext());
        g.rotate(Math.PI / 2);
        g.scale(1, -1);
        g.drawString(getLabel(), (int) ((v.getBottomMargin() + v.getTopMargin()) / 2.0 - bounds.getWidth() / 2.0), 15);
        g.scale(1, -1);
        g.rotate(-Math.PI / 2);
    }
}
