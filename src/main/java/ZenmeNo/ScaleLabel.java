package ZenmeNo;

import java.awt.Color;
import java.awt.Graphics;
import java.text.NumberFormat;

import javax.swing.JPanel;

/**
 * The strip under the preview traces that writes the time in seconds under the
 * ticks of a view's horizontal scale. It reads the scale at every paint, so it
 * follows the zoom.
 */
public class ScaleLabel extends JPanel {

    /** The view whose horizontal scale is labelled. */
    private SpectrumView view;

    /**
     * Creates the strip of a view.
     * @param view the view whose horizontal scale is labelled
     */
    public ScaleLabel(SpectrumView view) {
        this.view = view;
    }

    /**
     * Writes the seconds of each tick, centred under it.
     * @param g the graphics
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Scale scaleX = view.getScaleX();
        double rate = view.getSamplingRate();
        if (scaleX == null || rate <= 0) {
            return;
        }
        scaleX.calcStep();
        double step = scaleX.getStep();
        NumberFormat formater = NumberFormat.getNumberInstance();
        formater.setMaximumFractionDigits(2);
        g.setColor(Color.black);
        DoubleWrapper dw = new DoubleWrapper();
        for (double x = Math.ceil(scaleX.getLowerVisibleBound() / step) * step; step > 0 && x <= scaleX.getUpperVisibleBound(); x += step) {
            dw.value = x - scaleX.getLowerVisibleBound();
            scaleX.real2Pane(dw);
            String s = formater.format(x / rate / rate + view.getOrigOffset());
            g.drawString(s, (int) (dw.value - g.getFontMetrics().stringWidth(s) / 2.0), 15);
        }
    }
}
