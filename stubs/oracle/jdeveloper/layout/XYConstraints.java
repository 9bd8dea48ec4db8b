/*
 * Replacement of JDeveloper's XYConstraints, written for this project because no
 * registry serves the original: only the members the project calls.
 */
package oracle.jdeveloper.layout;

/**
 * The position and size of a child in an {@link XYLayout}.
 */
public class XYConstraints {

    int x, y, width, height;

    /**
     * @param x the left edge
     * @param y the top edge
     * @param width the width, or 0 or less for the preferred width
     * @param height the height, or 0 or less for the preferred height
     */
    public XYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
