package ZenmeNo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * This class extends the {@link JPanel} and aggregates all the needed
 * operations to draw {@link Spectrum} objects.
 * Also has scales instances {@link #scaleX} and {@link #scaleY} to add scale to
 * or the spectrums.
 *
 * This class also manage the selection of windows or audio fragments,
 * the deletion of windows and the measure.
 *
 * Relies in {@link JFrameSesame} and {@link PreviewWavePanel} for some
 * of the selection events.
 */
public class SpectrumView extends javax.swing.JPanel {

    /** Desired length of the windows to be automatically allocated. */
    private double window_len;
    /**
     * Horizontal scale instance of the scale to work with the X axis.
     */
    Scale scaleX;
    /**
     * Vertical scale instance of the scale to work with the Y axis.
     */
    Scale scaleY;
    /**
     * Stores every {@link Spectrum} added to the {@link SpectrumView}.
     * This is a {@link Vector} to be able to add or retire Spectrum in execution
     * time.
     */
    Vector spectra;
    /**
     * Size in pixels of the margin at the left of the drawing pane.
     * <i>Note</i> margin at left is the space after the Y axis
     */
    private int leftMargin;
    /**
     * Size in pixels of the margin at the right of the drawing pane.
     */
    private int rightMargin;
    /**
     * Size in pixels of the margin at the top of the drawing pane.
     */
    private int topMargin;
    /**
     * Size in pixels of the margin at the bottom of the drawing pane.
     * <i>Note</i> margin at bottom is the space after the X axis
     */
    private int bottomMargin;
    /**
     * Pane x coordinate where the user pressed the mouse button
     * to start a selection.
     */
    private double selectionStart;
    /**
     * Pane x coordinate of the last position of the mouse
     * while its button is still pressed.
     */
    private double selectionEnd;
    /**
     * This variable is used to know when the mouse is pressed and also
     * to know when to paint the selection region.
     */
    private boolean selecting;
    /**
     * This variable states when the window is selected.
     */
    private boolean selectingWindow;
    /**
     * Parent panel notified of repaints and window selections.
     */
    private PreviewWavePanel parentPanel;
    /**
     * Whether the drawing area leaves margins around the spectra.
     */
    private boolean margins;
    /**
     * This value stores the ndx of the selected window when user press
     * using right click.
     * Zero value is reserved for the whole signal.
     */
    int selectedWindow;
    /**
     * Whether a sample is being measured (middle click).
     */
    boolean measuring;
    /**
     * X position of the sample under measure.
     */
    double measuringX;
    /**
     * Index of the sample under measure.
     */
    int measuringNdx;
    /**
     * Index of the spectrum under measure.
     */
    int measuringSpectra;
    /**
     * Horizontal scale visual properties.
     */
    private ScaleVisualProperties scaleXProperties;
    /**
     * Vertical scale visual properties.
     */
    private ScaleVisualProperties scaleYProperties;
    /**
     * Length of the window in seconds when user select an audio fragment.
     * Defaults 10 seconds but could be user parametered.
     */
    private double windowLength;
    /** Whether window selection is enabled. */
    private boolean windowSelectionEnabled;
    /** Tiempo entre ventanas ('space between windows'). */
    private double spaceBetweenWindow;
    /** Main frame notified when the windows change. */
    private ZenmeNo.JFrameSesame parentFrame = null;
    /** The legend is showed by default. */
    private boolean showLegend = true;
    /**
     * These hold the central F0 and F0 minus and plus the deviation, as set by setF0.
     */
    private double F0;
    private double F0_m_sd;
    private double F0_p_sd;

    /**
     * <i>SpectrumView</i> constructor.
     */
    public SpectrumView() {
        // Capturo las flechitas izquierde y derecha
        Action leftActionListener = new AbstractAction() {
            // This steps the measure point one sampling-rate step left. It stops at index 1 and
            // undoes the step if it would leave the visible range.
            public void actionPerformed(ActionEvent actionEvent) {
                if (measuring) {
                    if (measuringNdx <= 1) {
                        return;
                    }
                    measuringX -= ((Spectrum) spectra.get(measuringSpectra)).getSamplingRate();
                    if (measuringX < scaleX.getLowerVisibleBound()) {
                        measuringX += ((Spectrum) spectra.get(measuringSpectra)).getSamplingRate();
                        return;
                    }
                    measuringNdx--;
                    repaint();
                }
            }
        };
        // Enter stores the measured x and value as the label shows them, with at most 3 fraction
        // digits, as a sample of the spectrum under measure.
        Action enterActionListener = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                if (measuring) {
                    Spectrum sp = (Spectrum) spectra.get(measuringSpectra);
                    double value = sp.valueAt(measuringNdx - 1);
                    NumberFormat formater;

                    formater = NumberFormat.getNumberInstance();
                    formater.setMaximumFractionDigits(3);
                    String s;

                    // the x as the label in paintComponent shows it
                    double x = measuringX;
                    if (!isLog()) {
                        x = (getParentPanel() == null ? measuringX : measuringX / getSpectrum(0).getSamplingRate() / getSpectrum(0).getSamplingRate()) + getOrigOffset();
                    }
                    s = "" + formater.format(x) + " , " + formater.format(value);
                    sp.addSample(s);
                }
            }
        };
        // F10 saves the samples of the spectrum under measure. On an existing file Cancel aborts,
        // Yes deletes it first, and No still saves into that path.
        Action saveActionListener = new AbstractAction() {

            public void actionPerformed(ActionEvent actionEvent) {
                JFileChooser chooser = new JFileChooser();
                int returnVal = chooser.showSaveDialog(null);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    if (chooser.getSelectedFile().exists()) {
                        int ret = JOptionPane.showConfirmDialog(null, "The file already exists. Do you want to delete it before writing the samples?");
                        if (ret == JOptionPane.CANCEL_OPTION) {
                            return;
                        }
                        if (ret == JOptionPane.YES_OPTION) {
                            chooser.getSelectedFile().delete();
                        }
                    }
                    Spectrum sp = (Spectrum) spectra.get(measuringSpectra);
                    sp.saveSamples(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        };

        // This steps the measure point one sampling-rate step right. It stops at getSize() and
        // undoes the step if it would pass the upper visible bound.
        Action rightActionListener = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                if (measuring) {
                    // start index is 1
                    if (measuringNdx + 1 > ((Spectrum) spectra.get(measuringSpectra)).getSize()) {
                        return;
                    }
                    measuringX = ((Spectrum) spectra.get(measuringSpectra)).getSamplingRate() + measuringX;
                    if (measuringX > scaleX.getUpperVisibleBound()) {
                        measuringX -= ((Spectrum) spectra.get(measuringSpectra)).getSamplingRate();
                        return;
                    }
                    measuringNdx++;
                    repaint();
                }
            }
        };
        // The last argument true makes these bindings fire on key release. The default input map
        // only works while this panel has focus.
        KeyStroke leftArrow = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, true);
        getInputMap().put(leftArrow, "actionLeft");
        getActionMap().put("actionLeft", leftActionListener);

        KeyStroke rightArrow = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, true);
        getInputMap().put(rightArrow, "actionRight");
        getActionMap().put("actionRight", rightActionListener);

        KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
        getInputMap().put(enterKey, "actionEnter");
        getActionMap().put("actionEnter", enterActionListener);

        KeyStroke saveKey = KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0, true);
        getInputMap().put(saveKey, "actionSave");
        getActionMap().put("actionSave", saveActionListener);

        addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                System.out.println("keytyped");
                // The typed character is compared with the VK_DELETE code. DeletedWindow ignores
                // index 0.
                if (evt.getKeyChar() == KeyEvent.VK_DELETE) {
                     DeletedWindow(selectedWindow);
                }
            }
        });

        margins = false;
        selectedWindow = 0;
        measuring = false;

        scaleX = null;
        scaleY = null;
        spectra = new Vector();
        selectionStart = 0;
        selectionEnd = 0;
        // These are defaults in seconds, replaced by setWindowLength and setSpaceBetweenWindows.
        windowLength = 10;			// 10 sec
        spaceBetweenWindow = 2;	// 2 sec
        addMouseListener(new java.awt.event.MouseAdapter() {

            public void mousePressed(java.awt.event.MouseEvent evt) {
                paneMousePressed(evt);
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                paneMouseReleased(evt);
            }
        });

        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {

            public void mouseDragged(java.awt.event.MouseEvent evt) {
                onMouseDragged(evt);
            }
        });

    }

    /** pone la longitud de la ventana evaluada en segundos. */
    public void setWindowLen(double wl) {
        this.window_len = wl;
    }

    /** pone los valores de F0 (la central) y de F0 menos y mas el desvio. */
    public void setF0(double _F0, double _F0_m_sd, double _F0_p_sd) {
        F0 = _F0;
        F0_m_sd = _F0_m_sd;
        F0_p_sd = _F0_p_sd;
    }

    /** habilita o deshabilita la seleccion  de ventanas */
    public void EnableWindowSelection(boolean enable) {
        this.windowSelectionEnabled = enable;
    }

    /**
     * This method returns the {@link #scaleX} property.
     * @return The {@link Scale} instance that holds horizontal
     * dimensions.
     */
    public Scale getScaleX() {
        return scaleX;
    }

    /**
     * This method changes the {@link #scaleX}.
     * @param scaleX Replaces the scaleX property by this parameter.
     */
    public void setScaleX(Scale scaleX) {
        this.scaleX = scaleX;
    }

    /**
     * This method returns the {@link #scaleY} property.
     * @return The {@link Scale} instance that holds vertical
     * dimensions.
     */
    public Scale getScaleY() {
        return scaleY;
    }

    /**
     * This method changes the {@link #scaleY}.
     * @param scaleY Replaces the scaleY property by this parameter.
     */
    public void setScaleY(Scale scaleY) {
        this.scaleY = scaleY;
    }

    /**
     * This gives the first spectrum's ticker value, or 0 with no spectra.
     */
    public double getTicker(int ndx) {
        if (spectra.size() > 0) {
            return ((Spectrum) spectra.get(0)).getTickerAt(ndx);
        } else {
            return 0;
        }
    }

    /**
     * Draws the scales, the spectra, the windows, the F0 band, the selection
     * and the legend. While measuring (middle button click) it also marks the
     * measured point and writes its coordinates.
     * @param g The current driver flow in a {@link Graphics} instance
     * to draw in it.
     */
    public void paintComponent(java.awt.Graphics g) {
        super.paintComponent(g);
        DoubleWrapper dw = new DoubleWrapper();

        // rightMargin and topMargin hold coordinates, not widths. A width of 500 with margins
        // gives rightMargin 480, so the plot is 420 pixels wide.
        if (margins) {
            leftMargin = 60;
            bottomMargin = 40;
            rightMargin = getWidth() - 20;
            topMargin = getHeight() - 20;
        } else {
            leftMargin = 0;
            bottomMargin = 0;
            rightMargin = getWidth();
            topMargin = getHeight();

        }


        // The measure mark is drawn before the y axis is flipped below, so the label uses
        // getHeight() - y while the circle, filled after the flip, uses the pane value directly.
        // It is skipped on a logarithmic horizontal scale.
        if ((measuring) && !(getScaleX().toString().equals("LogarithmicHorizontalScale"))) {
            Spectrum sp = (Spectrum) spectra.get(measuringSpectra);

            // The first visible sample index is the lower visible bound over the sampling rate,
            // clamped at 0. Bound 2.5 at rate 0.5 gives 5.
            int startingIndex = (int) (scaleX.getLowerVisibleBound() / sp.getSamplingRate());
            if (startingIndex < 0) {
                startingIndex = 0;
            }
            // measuringX is rebuilt from the 1-based index on every paint: index 4 at rate 0.5
            // gives 1.5. On a log spectrum the ticker value is used instead.
            measuringX = (measuringNdx - 1) * sp.getSamplingRate();
            if (isLog()) {
                measuringX = getTicker(measuringNdx - 1);
            }
            // This is the pane x of the sample relative to the first visible sample; the index is
            // 1-based, hence the -1. Index 7, startingIndex 5, rate 0.5 gives 0.5 before
            // real2Pane.
            dw.value = (measuringNdx - 1 - startingIndex) * sp.getSamplingRate();
            scaleX.real2Pane(dw);
            double x = dw.value;
            // The negated Y origin is added before real2Pane to place the mark, then taken off
            // again in the label text. A logarithmic vertical scale uses no offset.
            double offset = scaleY.getOrigin() * -1;
            if (scaleY.toString().equals("LogarithmicVerticalScale")) {
                offset = 0;
            }
            NumberFormat formater;
            dw.value = sp.valueAt(measuringNdx - 1) + offset;
            String s;
            formater = NumberFormat.getNumberInstance();
            formater.setMaximumFractionDigits(3);
            // Label x is the ticker on a log spectrum, the raw x plus the origin offset without a
            // parent panel, or x divided twice by the first spectrum's rate otherwise. With 2.0
            // and rate 0.5 that is 8 plus the offset.
            if (isLog()) {
                s = "" + formater.format(measuringX) + " , " + formater.format(dw.value - offset);
            } else if (getParentPanel() == null) {
                s = "" + formater.format(measuringX + getOrigOffset()) + " , " + formater.format(dw.value - offset);
            } else {
                s = "" + formater.format((measuringX / getSpectrum(0).getSamplingRate() / getSpectrum(0).getSamplingRate()) + getOrigOffset()) + " , " + formater.format(dw.value - offset);
            }
            scaleY.real2Pane(dw);
            ((java.awt.Graphics2D) g).setPaint(new Color(0, 0, 0));
            ((java.awt.Graphics2D) g).drawString(s, (float) (x + 15), (float) (getHeight() - dw.value));

            ((java.awt.Graphics2D) g).scale(1, -1);
            ((java.awt.Graphics2D) g).translate(0, (getHeight() - 1) * -1);
            ((java.awt.Graphics2D) g).setPaint(new Color(255, 255, 174, 200));
            ((java.awt.Graphics2D) g).fill(new java.awt.geom.Ellipse2D.Double(x - 10, dw.value - 10, 20, 20));
        } else {
            ((java.awt.Graphics2D) g).scale(1, -1);
            ((java.awt.Graphics2D) g).translate(0, (getHeight() - 1) * -1);
        }

        // This check comes after the axis flip, so with no horizontal scale only the background is
        // drawn. scaleY is used unguarded below, so it must be set whenever scaleX is.
        if (scaleX == null) {
            return;
        }

        scaleX.draw((Graphics2D) g);
        scaleY.draw((Graphics2D) g);

        // Spectra and bands are clipped to the area between the margins. The clip is widened again
        // before the baseline and legend are drawn.
        g.setClip(leftMargin, bottomMargin, rightMargin - leftMargin, topMargin - bottomMargin);
        for (int i = 0; i < spectra.size(); i++) {
            ((Spectrum) spectra.get(i)).draw((Graphics2D) g, this, selectedWindow);
        }
        double s, f;
        if (selectionEnd < selectionStart) {
            f = selectionStart;
            s = selectionEnd;
        } else {
            s = selectionStart;
            f = selectionEnd;
        }

        // This shades from the left margin up to x = 10 / window_len in scale units; window_len
        // 0.5 gives 20. On a linear scale a result below the lower visible bound collapses to 0.
        if (this.window_len != 0) {
            ((java.awt.Graphics2D) g).setPaint(new Color(255, 127, 127, 100));
            if (getScaleX().toString().equals("LogarithmicHorizontalScale")) {
                dw.value = 10 / this.window_len - (scaleX.getOrigOffset() + scaleX.getOrigin());
            } else {
                dw.value = 10 / this.window_len - scaleX.getOrigin();
                if (dw.value < scaleX.getLowerVisibleBound()) {
                    dw.value = 0;
                }
            }
            scaleX.real2Pane(dw);
            double m = dw.value;
            ((java.awt.Graphics2D) g).fill(new java.awt.geom.Rectangle2D.Double(getLeftMargin(), getBottomMargin(), m - getLeftMargin(), +getTopMargin() - getBottomMargin()));
            ((java.awt.Graphics2D) g).setPaint(new Color(255, 127, 127));
            ((java.awt.Graphics2D) g).draw(new java.awt.geom.Rectangle2D.Double(getLeftMargin(), getBottomMargin(), m - getLeftMargin(), getTopMargin() - getBottomMargin()));
        }

        // The grey band spans F0_m_sd to F0_p_sd and is outlined as two rectangles split at F0.
        // Nothing is drawn while F0 is 0 or negative.
        if (this.F0 > 0) {
            ((java.awt.Graphics2D) g).setPaint(new Color(192, 192, 192, 100));
            double m;
            double p, f0;
            if (getScaleX().toString().equals("LogarithmicHorizontalScale")) {
                dw.value = F0_m_sd - (scaleX.getOrigOffset() + scaleX.getOrigin());
                scaleX.real2Pane(dw);
                m = dw.value;
                dw.value = F0_p_sd - (scaleX.getOrigOffset() + scaleX.getOrigin());
                scaleX.real2Pane(dw);
                p = dw.value;
                dw.value = F0 - (scaleX.getOrigOffset() + scaleX.getOrigin());
                scaleX.real2Pane(dw);
                f0 = dw.value;
            } else {
                dw.value = F0_m_sd - (scaleX.getOrigin() + scaleX.getLowerVisibleBound());
                scaleX.real2Pane(dw);
                m = dw.value;
                dw.value = F0_p_sd - (scaleX.getOrigin() + scaleX.getLowerVisibleBound());
                scaleX.real2Pane(dw);
                p = dw.value;
                dw.value = F0 - (scaleX.getOrigin() + scaleX.getLowerVisibleBound());
                scaleX.real2Pane(dw);
                f0 = dw.value;
            }
            ((java.awt.Graphics2D) g).fill(new java.awt.geom.Rectangle2D.Double(m, getBottomMargin(), p - m, +getTopMargin() - getBottomMargin()));
            ((java.awt.Graphics2D) g).setPaint(new Color(192, 192, 192));
            ((java.awt.Graphics2D) g).draw(new java.awt.geom.Rectangle2D.Double(m, getBottomMargin(), f0 - m, getTopMargin() - getBottomMargin()));
            ((java.awt.Graphics2D) g).draw(new java.awt.geom.Rectangle2D.Double(f0, getBottomMargin(), p - f0, getTopMargin() - getBottomMargin()));
        }

        if (f != s) {
            ((java.awt.Graphics2D) g).setPaint(new Color(255, 255, 174, 200));
            ((java.awt.Graphics2D) g).fill(new java.awt.geom.Rectangle2D.Double(s, getBottomMargin(), f - s, +getTopMargin() - getBottomMargin()));
            ((java.awt.Graphics2D) g).setPaint(new Color(242, 242, 0));
            ((java.awt.Graphics2D) g).draw(new java.awt.geom.Rectangle2D.Double(s, getBottomMargin(), f - s, getTopMargin() - getBottomMargin()));
        }
        g.setClip(0, 0, getWidth(), getHeight());

        ((java.awt.Graphics2D) g).draw(new java.awt.geom.Line2D.Double(0, 1, getWidth(), 1));

        // This is drawn in the flipped coordinates, so getHeight() - 5 puts the legend near the
        // top edge.
        drawLegend(g);

    }

    /**
     * A null argument clears every spectrum. Otherwise the spectrum is bound to the current scales
     * before it is appended, so the scales should be set first.
     */
    public void addSpectrum(Spectrum spectrum) {
        if (spectrum != null) {
            spectrum.initializeScale(scaleX, scaleY, true);
            spectra.add(spectrum);
        } else {
            spectra.clear();
        }
    }

    /**
     * This method returns the left margin size in pixels.
     * @return The left margin size in pixels.
     */
    public int getLeftMargin() {
        return leftMargin;
    }

    /**
     * This method updates the left margin size value.
     * @param leftMargin The left margin size in pixels.
     */
    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    /**
     * This method returns the right margin size in pixels.
     * @return The right margin size in pixels.
     */
    public int getRightMargin() {
        return rightMargin;
    }

    /**
     * This method updates the right margin size value.
     * @param rightMargin The right margin size in pixels.
     */
    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    /**
     * This method returns the top margin size in pixels.
     * @return The top margin size in pixels.
     */
    public int getTopMargin() {
        return topMargin;
    }

    /**
     * This method updates the top margin size value.
     * @param topMargin The top margin size in pixels.
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    /**
     * This method returns the bottom margin size in pixels.
     * @return The bottom margin size in pixels.
     */
    public int getBottomMargin() {
        return bottomMargin;
    }

    /**
     * This method updates the bottom margin size value.
     * @param bottomMargin The bottom margin size in pixels.
     */
    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * This method updates the {@link #windowLength} value.
     * @param val The new {@link #windowLength} value.
     */
    public void setWindowLength(double val) {
        windowLength = val;
    }

    final void paneMousePressed(java.awt.event.MouseEvent evt) {
        // Any press ends the current measure.
        measuring = false;
        // The modifiers must equal BUTTON1_MASK exactly, so a left press with Shift or Ctrl held
        // starts nothing.
        if (evt.getModifiers() == InputEvent.BUTTON1_MASK) {
            if (windowSelectionEnabled) {
                selectingWindow = true;
            } else {
                selecting = true;
            }
            selectionStart = evt.getPoint().getX();
        }
        else if (SwingUtilities.isMiddleMouseButton(evt)) {
            DoubleWrapper dw = new DoubleWrapper();
            // Pane coordinates are shifted by the margins and y is flipped to count from the
            // bottom before being converted to real values.
            dw.value = evt.getPoint().getX() - leftMargin;
            scaleX.pane2Real(dw);
            double x = dw.value;
            dw.value = (getHeight() - evt.getPoint().getY() - bottomMargin);
            scaleY.pane2Real(dw);
            double y = dw.value;
            int spec = 0;
            double yDist = 99999999;
            int ndx = -1;
            // nearest sample to the click among all the spectra
            for (int i = 0; i < spectra.size(); i++) {
                Spectrum sp = (Spectrum) spectra.get(i);
                int tmpNdx = sp.indexOf(x, this);
                // A spectrum counts only when indexOf gives an index of 0 or more. On equal
                // distance the earlier spectrum wins, because the test is strict.
                if ((tmpNdx >= 0) && (Math.abs(y - sp.valueAt(tmpNdx)) < yDist)) {
                    ndx = tmpNdx;
                    spec = i;
                    yDist = Math.abs(y - sp.valueAt(ndx));
                }
            }

            if (ndx >= 0) {
                measuring = true;
                // The measure index is stored 1-based and measuringX at the normalized coordinate
                // of its sample.
                measuringNdx = ndx + 1;
                measuringSpectra = spec;
                measuringX = ((Spectrum) spectra.get(spec)).normalizeCoord(x, this);
                // Focus is needed for the arrow, Enter and F10 bindings to fire.
                this.requestFocus();
                repaint();
            }

        } // middle button
    }

    final void paneMouseReleased(java.awt.event.MouseEvent evt) {
        if (evt.getModifiers() == InputEvent.BUTTON1_MASK) {
            if (selecting) {
                selectionEnd = evt.getPoint().getX();
                normalizeSelection();

                // A drag of 1 pixel or less, or any drag on a logarithmic scale, resets the zoom
                // to the full bounds instead of zooming.
                if (((selectionEnd - selectionStart) <= 1) || getScaleX().toString().equals("LogarithmicHorizontalScale")) {
                    scaleX.setLowerVisibleBound(scaleX.getLowerBound());
                    scaleX.setUpperVisibleBound(scaleX.getUpperBound());
                    selectionStart = 0;
                    selectionEnd = 0;

                } else {
                    DoubleWrapper indexStart = new DoubleWrapper();
                    DoubleWrapper indexEnd = new DoubleWrapper();
                    indexStart.value = selectionStart - leftMargin;
                    indexEnd.value = selectionEnd - leftMargin;
                    scaleX.pane2Real(indexStart);
                    scaleX.pane2Real(indexEnd);

                    // The zoom range is clamped to the scale bounds.
                    if (indexStart.value < scaleX.getLowerBound())
                        indexStart.value = scaleX.getLowerBound();
                    if (indexEnd.value > scaleX.getUpperBound())
                        indexEnd.value = scaleX.getUpperBound();

                    scaleX.setLowerVisibleBound(indexStart.value);
                    scaleX.setUpperVisibleBound(indexEnd.value);
                    selectionStart = 0;
                    selectionEnd = 0;
                }

                if (parentPanel != null) {
                    parentPanel.repaintNotify();
                } else {
                    repaint();
                }
            } // if is reselection
            else if (selectingWindow) {
                selectionEnd = evt.getPoint().getX();
                normalizeSelection();

                // A window drag of 1 pixel or less is discarded. Otherwise the range becomes
                // windows through SelectedRange, without clamping.
                if (((selectionEnd - selectionStart) <= 1)) {
                    selectionStart = 0;
                    selectionEnd = 0;
                } else {
                    DoubleWrapper indexStart = new DoubleWrapper();
                    DoubleWrapper indexEnd = new DoubleWrapper();
                    indexStart.value = selectionStart - leftMargin;
                    indexEnd.value = selectionEnd - leftMargin;
                    scaleX.pane2Real(indexStart);
                    scaleX.pane2Real(indexEnd);
                    SelectedRange(indexStart.value, indexEnd.value);
                }
            }
            // Both modes end on any left release, even when neither was active.
            selecting = false;
            selectingWindow = false;

        } // is boton izq
        else if (evt.getModifiers() == InputEvent.BUTTON3_MASK) {
            DoubleWrapper x = new DoubleWrapper();
            x.value = evt.getPoint().getX() - leftMargin;
            scaleX.pane2Real(x);
            // selectWindow gives a positive index only when a window was hit. 0 stands for the
            // whole signal.
            int selectedWindowPrevious = ((Spectrum) spectra.get(0)).selectWindow(x.value);
            if (selectedWindowPrevious > 0) {
                // A right click on the window that is already selected asks to delete it. YES
                // (option 0) deletes it, drops the selection and resets the zoom.
                if (selectedWindowPrevious == selectedWindow) {
                    Object[] options = {"YES", "NO"};
                    int answer = JOptionPane.showOptionDialog(null, "Are you sure do you want to delete this window",
                            "Warning",
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[0]);

                    if (answer == 0) {
                        DeletedWindow(selectedWindow);
                        selectedWindowPrevious = 0;
                        restartplot();
                    }
                }
                // The selection changes and the parent is told only when a window was hit.
                selectedWindow = selectedWindowPrevious;
                if (parentPanel != null) {
                    parentPanel.selectedWindow(selectedWindow);
                }
            }
        }
    }

    /**
     * This method normalize values of {@link #selectionStart} and
     * {@link #selectionEnd} to ensure the start is on the left and
     * the end is on the right.
     */
    private void normalizeSelection() {
        if (selectionEnd < selectionStart) {
            double tmp;
            tmp = selectionStart;
            selectionStart = selectionEnd;
            selectionEnd = tmp;
        }

    }

    final void onMouseDragged(java.awt.event.MouseEvent evt) {

        if (selecting || selectingWindow) {
            selectionEnd = evt.getPoint().getX();
            Rectangle r = new Rectangle();
            getBounds(r);

            if (selectionEnd < selectionStart) {
                // Only the strip between the start and the current point is repainted, padded by
                // 60 pixels on the side the drag moves toward.
                repaint((int) selectionEnd - 60, 0, (int) (selectionStart - selectionEnd) + 60,
                        r.height);
            } else {
                repaint((int) selectionStart, 0, (int) (selectionEnd - selectionStart) + 60,
                        r.height);
            }
        }
    }

    /**
     * This method returns {@link #parentPanel}.
     * @return The associated parent {@link PreviewWavePanel}.
     */
    public PreviewWavePanel getParentPanel() {
        return parentPanel;
    }

    /**
     * This method sets the parent panel of the {@link SpectrumView} instance.
     * @param parent The {@link PreviewWavePanel} to associate to this instance.
     */
    public void setParentPanel(PreviewWavePanel parent) {
        this.parentPanel = parent;
    }

    /**
     * This method returns whether margins are active.
     * @return <b>true</b> if the {@link #margins} property is set
     * or <b>false</b> if not.
     */
    public boolean isMargins() {
        return margins;
    }

    /**
     * This method updates the value of the {@link #margins} property.
     * It determines whether spectrums will be confined to a certain
     * region limit by some margins or not.
     * @param margins Indicates if the {@link #margins} property is set
     * or not.
     */
    public void setMargins(boolean margins) {
        this.margins = margins;
    }

    /**
     * This method returns the active ndx of the selected window.
     * @return The index of the current selected window
     * if there is one or zero value if there were no windows.
     */
    public int getSelectedWindow() {
        return selectedWindow;
    }

    /**
     * This method updates the active ndx of the selected window.
     * @param selectedWindow The index of the current window selected.
     * Zero value if there is none.
     */
    public void setSelectedWindow(int selectedWindow) {
        this.selectedWindow = selectedWindow;
    }

    public void removeSpectra() {
        this.spectra.removeAllElements();
    }

    public void setSpaceBetweenWindows(double sec) {
        spaceBetweenWindow = sec;
    }

    /**
     * This resets the zoom to the full bounds and clears the selection rectangle.
     */
    private void restartplot() {
        scaleX.setLowerVisibleBound(scaleX.getLowerBound());
        scaleX.setUpperVisibleBound(scaleX.getUpperBound());
        selectionStart = 0;
        selectionEnd = 0;
        if (parentPanel != null) {
            parentPanel.repaintNotify();
        } else {
            repaint();
        }
    }

    public void SelectedRange(final double startSecond, final double endSecond) {
        double secDif = endSecond - startSecond;
        // Window length and spacing are scaled by the rate squared. At rate 0.5 a 10 s window is
        // 2.5 and a 2 s space is 0.5, so a range of 8 yields 3 windows.
        double space = spaceBetweenWindow * (getSamplingRate() * getSamplingRate());
        int numWind = (int) (secDif / (windowLength * (getSamplingRate() * getSamplingRate())));

        // At least one window is always added, even for a range shorter than one window. The last
        // window may extend past endSecond.
        if (numWind == 0) {
            numWind++;
        }

        Spectrum sp = (Spectrum) spectra.get(0);
        double startSec = startSecond;

        for (int i = 0; i < numWind; i++) {
            double endSec = startSec + (windowLength * (getSamplingRate() * getSamplingRate()));
            sp.getWindows().add(startSec, endSec);
            // The new window is fetched at the index equal to the window count. parentFrame must
            // be set through setFrame before this runs.
            int j = sp.getWindows().getNumberWindows();
            sp.getWindows().get(j).setAutoWindow(false);
            startSec = endSec + space;
        }
        restartplot();
        parentFrame.setWindows(getWindows(), parentFrame.ACTIVE_OBJECT_PLOTED, false);
    }

    public void DeletedWindow(int windowNdx) {
        // Index 0 means the whole signal and is never removed. parentFrame must be set.
        if (windowNdx > 0) {
            Spectrum sp = (Spectrum) spectra.get(0);
            sp.getWindows().remove(windowNdx);
            parentFrame.setWindows(this.getWindows(), parentFrame.ACTIVE_OBJECT_PLOTED, false);
        }
    }

    /** Return the first spectrum in the pane. */
    public Spectrum getSpectrum() {
        return getSpectrum(0);
    }

    /**
     * Return the 'ndx'th spectrum in the pane.
     * @param ndx Index of the spectrum.
     * @return The spectrum, or null if there is none at that index.
     */
    public Spectrum getSpectrum(int ndx) {
        // An index at or past the count gives null.
        if (ndx < getSpectrumCount()) {
            return (Spectrum) spectra.get(ndx);
        } else {
            return null;
        }
    }

    /** Returns spectra count */
    public int getSpectrumCount() {
        return spectra.size();
    }

    public Windows getWindows() {
        // This needs at least one spectrum; the windows belong to the first one.
        Spectrum sp = (Spectrum) spectra.get(0);
        return sp.getWindows();
    }

    public void setFrame(JFrameSesame frame) {
        this.parentFrame = frame;
    }

    /**
     * User wants to see the legend to differentiate between the spectrums.
     * @param l Whether the legend is drawn.
     */
    public void setShowLegend(boolean l) {
        this.showLegend = l;
    }

    /**
     * Tells if the legend is drawn.
     * @return A boolean statement telling if is mustn't draw legend (false) or
     * should draw (true).
     */
    public boolean getShowLegend() {
        return this.showLegend;
    }

    /**
     * This follows the first spectrum and is false when there is none.
     */
    public boolean isLog() {
        if (spectra.size() > 0) {
            return ((Spectrum) spectra.get(0)).isLog();
        } else {
            return false;
        }
    }

    /**
     * This gives the first spectrum's rate, or 0 with no spectra.
     */
    public double getSamplingRate() {
        if (spectra.size() > 0) {
            return ((Spectrum) spectra.get(0)).getSamplingRate();
        }
        return 0;
    }

    /**
     * This gives the first spectrum's origin offset, or 0 with no spectra.
     */
    public double getOrigOffset() {
        if (spectra.size() > 0) {
            return ((Spectrum) spectra.get(0)).getOrigOffset();
        } else {
            return 0;
        }
    }

    /**
     * Each spectrum gets a 25-pixel row in a 150-pixel-wide box, 155 pixels from the right edge.
     * Three spectra give a 75-pixel box.
     */
    public void drawLegend(Graphics g) {
        int legSize = 25;

        if (!showLegend) {
            return;
        }

        ((Graphics2D) g).setPaint(Color.white);
        ((Graphics2D) g).fillRect(getWidth() - 155, getHeight() - 5 - legSize * spectra.size(), 150, legSize * spectra.size());

        ((Graphics2D) g).setPaint(Color.black);
        ((Graphics2D) g).drawRect(getWidth() - 155, getHeight() - 5 - legSize * spectra.size(), 150, legSize * spectra.size());

        int pos = getHeight() - 5;
        for (int i = 0; i < spectra.size(); i++) {
            ((Spectrum) spectra.get(i)).drawLegend((Graphics2D) g, this, getWidth() - 150, pos, legSize);
            pos -= legSize;
        }
    }
}
