/*
 * Drives the program's Swing dialogs as a user would: typing into validated fields, pressing OK,
 * Cancel or the title-bar close, and checking what each dialog stores or leaves unchanged. Modal
 * dialogs are opened from the event thread by opened() and closed from the test thread by press(),
 * which also checks that the dialog went away. Private widgets are reached by reflection through
 * field(). Every window is disposed after each test, so no dialog carries over into the next one.
 */
package ZenmeNo;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import javax.swing.JPanel;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class DialogPartsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A modal dialog that never closes would block the test forever; the timeout turns that into a
     * failure.
     */
    @Rule public Timeout timeout = Timeout.seconds(30);

    @After
    public void closeWindows() throws Exception {
        // Without this, a dialog left showing by a failed test would be found by opened() in the
        // next test.
        SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the name must be declared
        // there and not inherited.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Types text into the field as a user would, then moves the focus away; gives what stays. */
    static String enter(JTextField f, String text) {
        f.selectAll();
        f.replaceSelection(text);
        // The focus listeners are called directly, so the field's check on focus loss runs without
        // real keyboard focus.
        for (FocusListener l : f.getFocusListeners())
            l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
        return f.getText();
    }

    /** Runs opener on the event thread and waits for the modal dialog of type c it shows. */
    static <T extends Window> T opened(Class<T> c, Runnable opener) throws Exception {
        // invokeLater is used because a modal dialog's show call does not return until the dialog
        // closes, and waiting on the opener would block this thread.
        SwingUtilities.invokeLater(opener);
        // Polls every 20 ms for up to 10 s and matches only a showing window of the wanted class.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20))
            for (Window w : Window.getWindows())
                if (c.isInstance(w) && w.isShowing()) return c.cast(w);
        throw new AssertionError(c.getSimpleName() + " was not shown");
    }

    /** Does r on the event thread, which ends by pressing a button that must close dialog d. */
    static void press(Window d, Runnable r) throws Exception {
        // invokeAndWait returns when r has run, including the button's action, so the dialog must
        // already be hidden by then.
        SwingUtilities.invokeAndWait(r);
        assertFalse("dialog still open", d.isVisible());
    }

    @Test
    public void parameterFieldsKeepOnlyGoodValuesAndOkStoresThem() throws Exception {
        ProcessingParameters pp = new ProcessingParameters();
        // The preset shows up in numberPoints as 300, which is the value the rejected entries
        // below fall back to.
        pp.f_arg3 = "300";
        ParametersDlg dlg = new ParametersDlg(pp);
        FloatField percT = (FloatField) field(dlg, "percT");
        IntField numberPoints = (IntField) field(dlg, "numberPoints");

        assertEquals("42.5", enter(percT, "42.5"));
        // 150 is rejected and the field keeps 42.5, the last good value.
        assertEquals("out of 0..100", "42.5", enter(percT, "150"));
        assertEquals("not a float", "42.5", enter(percT, "abc"));
        assertEquals("not an int", "300", enter(numberPoints, "2.5"));
        assertEquals("out of 0..1000000", "300", enter(numberPoints, "2000000"));

        ((JButton) field(dlg, "ok")).doClick();
        assertEquals("42.5", pp.tp_arg1);
        assertEquals("300", pp.f_arg3);
    }

    @Test
    public void releasingOnLabelEditsItsTextOnOkOnly() throws Exception {
        ModiLabel label = new ModiLabel();
        label.setText("Title");
        // A single left-button release on the label is what opens the edit dialog.
        Runnable release = () -> label.dispatchEvent(
                new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));

        EditDescriptionDlg d = opened(EditDescriptionDlg.class, release);
        // The dialog starts with the label's current text.
        assertEquals("Title", d.description.getText());
        press(d, () -> { d.description.setText("Site A"); d.ok.doClick(); });
        assertEquals("Site A", label.getText());

        EditDescriptionDlg d2 = opened(EditDescriptionDlg.class, release);
        // Cancel leaves the text set by the earlier OK.
        press(d2, () -> { d2.description.setText("Other"); d2.cancel.doClick(); });
        assertEquals("Site A", label.getText());
    }

    @Test
    public void dialogsTakeNothingFromABadNumberOrATitleBarClose() throws Exception {
        JDialogManualWindow m = new JDialogManualWindow();
        m.JEditWindowLength.setText("5");
        m.JEditOverlap.setText("");
        // The helper that answers the message dialog is started before the click that shows it.
        FutureTask<String> msg = MainWindowTest.press(Dialog.class, "OK");
        m.JButtonOK.doClick();
        assertTrue(MainWindowTest.message(msg).contains("must be numbers"));
        // Both values stay at their defaults (20 and 1), even though a valid 5 was typed into the
        // length field.
        assertEquals(20, m.getWindowLength(), 0);
        assertEquals(1, m.getOverlap(), 0);

        JFrameSesame f = new JFrameSesame();
        JDialogSiteName d = opened(JDialogSiteName.class, f::askSiteName);
        press(d, () -> { d.JEditSiteName.setText("Site A"); d.JButtonOK.doClick(); });
        JDialogSiteName d2 = opened(JDialogSiteName.class, f::askSiteName);
        // Site B is typed but the dialog is closed from the title bar, so it must not be stored.
        press(d2, () -> { d2.JEditSiteName.setText("Site B"); d2.dispatchEvent(new WindowEvent(d2, WindowEvent.WINDOW_CLOSING)); });
        // The empty task flushes events queued by the close, so siteName is read only after they
        // have run.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Site A", f.siteName);
    }

    @Test
    public void savingTheGraphReportsAFileThatCannotBeWrittenAndFitsThePage() throws Exception {
        double[] scale = new double[1];
        JPanel graph = new JPanel() {
            public void paint(Graphics g) {
                // Records the horizontal scale that painting was given, which the page-fit check
                // below compares.
                scale[0] = ((Graphics2D) g).getTransform().getScaleX();
            }
        };
        graph.setSize(2000, 500);
        SaveDlg d = new SaveDlg(window3());
        d.setComponent(graph);
        String missing = new File(tmp.getRoot(), "missing/graph").getPath();
        // Each format writes into a directory that does not exist and must report the path in a
        // message.
        for (Runnable save : new Runnable[] {() -> d.SaveToJPEG(missing), () -> d.SaveToPNG(missing), () -> d.SaveToPS(missing)}) {
            FutureTask<String> msg = MainWindowTest.press(Dialog.class, "OK");
            save.run();
            assertTrue(MainWindowTest.message(msg).contains(missing + " cannot be written"));
        }
        File ps = tmp.newFile("graph.ps");
        d.SaveToPS(ps.getPath());
        assertTrue(ps.length() > 0);
        // the default page prints 468 + 72 points wide and 648 + 72 high
        new PrintUtilities(graph, ps.getPath()).print(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics(), new PageFormat(), 0);
        // With 540 points of width and a 2000-pixel panel, the fit scale is 540 / 2000 = 0.27.
        assertEquals(540 / 2000.0, scale[0], 1e-9);
    }

    /** A GuiWindow3 on a small GSE recording and two result files, window 1 selected. */
    private GuiWindow3 window3() throws Exception {
        StringBuilder gse = new StringBuilder();
        // Each of the channels Z, N and E gets a WID2 header line, the four samples 1 -2 3 -4, and
        // a CHK2 line.
        for (String ch : new String[] {"Z", "N", "E"})
            gse.append(String.format("%-29s%-5s %-3s      INT %8d %11s%n", "WID2", "STA01", ch, 4, "100.0"))
               .append("DAT2\n 1 -2 3 -4\nCHK2 0\n");
        File wave = tmp.newFile("rec.gse");
        Files.write(wave.toPath(), gse.toString().getBytes());
        String base = new File(tmp.getRoot(), "out").getPath();
        // Window 1 has an F0 line and three frequency rows; window 2 has a SCALE line and two rows
        // whose NS/V column holds 2 and 9.
        Files.write(new File(base + "_win_001").toPath(), ("F0 2.0 1.5 2.5\n"
                + "0.5 0.4 1 2 10 20 30\n1.0 3 6 4 20 30 40\n2.0 1 2 3 5 6 7\n").getBytes());
        Files.write(new File(base + "_win_002").toPath(), ("SCALE 1000\n"
                + "0.5 1 2 3 10 20 30\n1.0 8 9 7 20 30 40\n").getBytes());
        GuiWindow3 w = GuiWindow3.createDlg(wave.getPath(), base, new Windows(), "counts");
        w.selectedWindow(1);
        return w;
    }

    /** Opens the properties of the ratio panel with its own '*' button. */
    private static GraphPropertiesDlg properties(GuiWindow3 w) throws Exception {
        JButton graph1 = (JButton) field(w, "graph1Button");
        // Goes through the button because the properties dialog is modal and must be opened from
        // the event thread.
        return opened(GraphPropertiesDlg.class, graph1::doClick);
    }

    @Test
    public void logScaleAndColourApplyOnOkAndLogScaleStaysForNextWindow() throws Exception {
        GuiWindow3 w = window3();
        SpectrumView merged = (SpectrumView) field(w, "mergedPanel");
        assertTrue(merged.getScaleY() instanceof AbsoluteVerticalScale);

        GraphPropertiesDlg d = properties(w);
        assertTrue(d.linear.isSelected());
        // Chooses a log scale and a green line for the second spectrum in a single OK.
        press(d, () -> { d.logarithmic.setSelected(true); d.chosenColors[1] = Color.green; d.ok.doClick(); });

        Scale y = merged.getScaleY();
        assertTrue(y instanceof LogarithmicVerticalScale);
        assertEquals("Spectral ratio", y.getLabel());
        assertEquals(3, merged.getSpectrumCount());
        for (int i = 0; i < 3; i++) {
            Spectrum s = merged.getSpectrum(i);
            // Each spectrum's range must lie within the new visible bounds.
            assertTrue(s.getName(), y.getLowerVisibleBound() <= s.getYMin() && s.getYMax() <= y.getUpperVisibleBound());
        }
        assertEquals(Color.green, merged.getSpectrum(1).getSpectraVisualProperties().getLineColor());
        assertEquals(Color.black, merged.getSpectrum(0).getSpectraVisualProperties().getLineColor());

        w.selectedWindow(2);
        // Selecting another window keeps the log scale chosen earlier.
        assertTrue(merged.getScaleY() instanceof LogarithmicVerticalScale);
        // The maximum of 9 comes from window 2's NS/V column (2 and 9), which shows that the new
        // data was loaded.
        assertEquals(9.0, merged.getSpectrum(1).getYMax(), 0);
    }

    @Test
    public void cancelLeavesScaleAndColoursAlone() throws Exception {
        GuiWindow3 w = window3();
        SpectrumView merged = (SpectrumView) field(w, "mergedPanel");
        Scale before = merged.getScaleY();

        GraphPropertiesDlg d = properties(w);
        press(d, () -> { d.logarithmic.setSelected(true); d.chosenColors[0] = Color.green; d.cancel.doClick(); });

        // assertSame shows that Cancel did not even replace the scale object.
        assertSame(before, merged.getScaleY());
        assertEquals(Color.black, merged.getSpectrum(0).getSpectraVisualProperties().getLineColor());
    }
}
