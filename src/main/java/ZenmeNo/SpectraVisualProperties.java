package ZenmeNo;

import java.awt.Color;

/**
 * Visual properties of a {@link Spectrum}: the colour its line is drawn with.
 */
public class SpectraVisualProperties {

    /** Colour of the spectrum's line. */
    private Color lineColor = Color.black;

    /**
     * Gets the line colour.
     * @return the colour the spectrum is drawn with
     */
    public Color getLineColor() {
        return lineColor;
    }

    /**
     * Sets the line colour.
     * @param lineColor the colour the spectrum is drawn with
     */
    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }
}
