/*
 * Loads hand-written GSE and SAF recordings into PreviewWavePanel and checks the three traces,
 * their labels and which files are refused. It then reads window files and GuiWindow3 result
 * files. gse and saf write the recordings into a temporary folder, assertTrace and assertLabels
 * check a loaded panel, and panel reads GuiWindow3's private views by reflection. The last test
 * answers its message dialog with MainWindowTest.press and disposes its window itself.
 */
package ZenmeNo;

import static org.junit.Assert.*;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import javax.swing.JLabel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A GSE2.0 file of three INT sections at 50 Hz announcing n samples each. */
    private String gse(String fmt, int n, int[]... traces) throws IOException {
        // Locale.ROOT keeps the rate's decimal mark a dot whatever the default locale. n is
        // announced apart from the arrays, so wrong counts can be written.
        String[] ch = {"BHZ", "BHN", "BHE"};
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            s.append(String.format(Locale.ROOT, "WID2 2009/01/01 00:00:00.000 STA01 %s      %s %8d %11.6f\nDAT2\n",
                    ch[i], fmt, n, 50.0));
            // All samples of a trace go on one line, each after a space.
            for (int v : traces[i]) s.append(' ').append(v);
            s.append("\nCHK2 1234\n");
        }
        File f = tmp.newFile();
        Files.writeString(f.toPath(), s);
        return f.getPath();
    }

    /** A SAF file with the given KEY = value lines and data rows. */
    private String saf(String header, String rows) throws IOException {
        // createTempFile, unlike tmp.newFile, lets the name end in .saf while the file still lives
        // in the temporary folder.
        File f = File.createTempFile("rec", ".saf", tmp.getRoot());
        // The format line comes first, then the KEY = value header, and after the "#### data" line
        // one row per sample holding the three channels.
        Files.writeString(f.toPath(), "SESAME ASCII data format (saf) v. 1\n" + header + "#### data\n" + rows);
        return f.getPath();
    }

    private static final int[] Z = {4500, -1234, 17, 0}, N = {800, -2500, 3, 1}, E = {3000, -990, 5, 2};

    /** Each row of texts must be shown by labels beside trace 0 (V), 1 (NS), 2 (EW); then the unit label. */
    private static void assertLabels(PreviewWavePanel p, String units, String[]... rows) {
        // Labels only get places once the panel has a size and is laid out. A label's row is its y
        // divided by the V trace's height, so the unit label is expected in row 3, under the
        // traces.
        p.setSize(1069, 450);
        p.doLayout();
        List<String> found = new ArrayList<>();
        for (Component c : p.getComponents())
            if (c instanceof JLabel) found.add(c.getY() / p.getZpanel().getHeight() + ":" + ((JLabel) c).getText());
        for (int r = 0; r < 3; r++)
            for (String t : rows[r]) assertTrue(r + ":" + t + " in " + found, found.contains(r + ":" + t));
        assertTrue(units + " in " + found, found.contains("3:" + units));
    }

    private static void assertTrace(SpectrumView v, double rate, double... values) {
        Spectrum s = v.getSpectrum();
        assertEquals(1, v.getSpectrumCount());
        assertEquals(rate, s.getSamplingRate(), 0);
        assertEquals(values.length, s.getSize());
        for (int i = 0; i < values.length; i++) assertEquals(values[i], s.valueAt(i), 0);
    }

    @Test
    public void gseRecordingShowsThreeTracesWithNamesAndScaledMinMax() throws Exception {
        PreviewWavePanel p = new PreviewWavePanel();
        assertTrue(p.loadWave(gse("INT", 4, Z, N, E), null));
        assertTrace(p.getZpanel(), 50, 4500, -1234, 17, 0);
        assertTrace(p.getNSpanel(), 50, 800, -2500, 3, 1);
        // The labels checked next truncate toward zero: -1234 / 100 shows as -12 and -990 / 100 as
        // -9.
        assertTrace(p.getEWpanel(), 50, 3000, -990, 5, 2);
        // a V maximum of 4500 divides every label by 100
        assertLabels(p, "counts * 100", new String[] {"BHZ", "45", "-12"}, new String[] {"BHN", "8", "-25"},
                new String[] {"BHE", "30", "-9"});
    }

    @Test
    public void safRecordingTakesNamesAndUnitsFromHeader() throws Exception {
        PreviewWavePanel p = new PreviewWavePanel();
        // NDAT 3 with three rows, each holding V, NS and EW in that order.
        String file = saf("SAMP_FREQ = 100\nNDAT = 3\nCH0_ID = Up\nCH1_ID = North\nCH2_ID = East\nUNITS = m/s\n",
                "3.75 5 -5.625\n-1.25 -2.5 1.875\n2.5 0.625 0\n");
        assertTrue(p.loadWave(file, null));
        assertTrace(p.getZpanel(), 100, 3.75, -1.25, 2.5);
        assertTrace(p.getNSpanel(), 100, 5, -2.5, 0.625);
        // With the factor 10 in the labels checked next, 3.75 shows as 37, -5.625 as -56 and 1.875
        // as 18, again truncated.
        assertTrace(p.getEWpanel(), 100, -5.625, 1.875, 0);
        // a V maximum below 10 multiplies every label by 10
        assertLabels(p, "m/s / 10", new String[] {"Up", "37", "-12"}, new String[] {"North", "50", "-25"},
                new String[] {"East", "18", "-56"});
    }

    @Test
    public void malformedRecordingsAreRefused() throws Exception {
        PreviewWavePanel p = new PreviewWavePanel();
        // Each load is refused: a format other than INT, a count of 5 or 3 announced against 4
        // samples, a header without NDAT, and NDAT 3 over two rows.
        assertFalse("non-INT format", p.loadWave(gse("CM6", 4, Z, N, E), null));
        assertFalse("fewer samples than announced", p.loadWave(gse("INT", 5, Z, N, E), null));
        assertFalse("more samples than announced", p.loadWave(gse("INT", 3, Z, N, E), null));
        assertFalse("no NDAT", p.loadWave(saf("SAMP_FREQ = 100\n", "1 2 3\n"), null));
        assertFalse("too few rows", p.loadWave(saf("SAMP_FREQ = 100\nNDAT = 3\n", "1 2 3\n4 5 6\n"), null));
        // None of the refused loads leaves a trace in the panel.
        assertEquals(0, p.getZpanel().getSpectrumCount());
    }

    private PreviewWavePanel loadWindows(String wave, String windowText) throws IOException {
        PreviewWavePanel p = new PreviewWavePanel();
        assertTrue(p.loadWave(wave, null));
        File w = tmp.newFile();
        Files.writeString(w.toPath(), windowText);
        // Sections of the window file are matched against the recording's path.
        p.loadWindowfile(wave, w.getPath());
        return p;
    }

    @Test
    public void windowFilePutsItsWindowsOnAllThreeTraces() throws Exception {
        String wave = gse("INT", 4, Z, N, E);
        // Only the section whose FILE line names this recording is taken; the windows listed for
        // the other two files are ignored.
        PreviewWavePanel p = loadWindows(wave,
                "FILE /elsewhere/other.gse\n1 2\nFILE " + wave + "\n2.5 4\n10 12.5\nFILE /elsewhere/next.gse\n20 30\n");
        Windows w = p.getZpanel().getSpectrum().getWindows();
        assertSame(w, p.getNSpanel().getSpectrum().getWindows());
        assertSame(w, p.getEWpanel().getSpectrum().getWindows());
        assertEquals(2, w.getNumberWindows());
        // Start and end are kept in seconds and as x on the trace, sample index times rate: 2.5 s
        // at 50 Hz is sample 125, x 6250.
        double[][] expected = {{2.5, 4, 6250, 10000}, {10, 12.5, 25000, 31250}};
        for (int i = 0; i < 2; i++) {
            TimeWindow t = w.get(i + 1);
            assertArrayEquals(expected[i], new double[] {t.getStartTime(), t.getEndTime(), t.getStart(), t.getEnd()}, 1e-9);
        }
    }

    @Test
    public void windowFileWrittenElsewhereMatchesByFileName() throws Exception {
        String wave = gse("INT", 4, Z, N, E);
        String name = new File(wave).getName();
        // Windows-style paths match on the name after the last backslash. "x" plus the name
        // differs, so only the second section counts.
        PreviewWavePanel p = loadWindows(wave, "FILE C:\\data\\x" + name + "\n1 2\nFILE C:\\data\\" + name + "\n3 4\n");
        Windows w = p.getWindows();
        assertEquals(1, w.getNumberWindows());
        assertEquals(3, w.get(1).getStartTime(), 0);
    }

    private static SpectrumView panel(GuiWindow3 dlg, String name) throws Exception {
        Field f = GuiWindow3.class.getDeclaredField(name);
        f.setAccessible(true);
        return (SpectrumView) f.get(dlg);
    }

    private static void assertSpectra(SpectrumView v, double[] freqs, double[]... columns) {
        assertEquals(3, v.getSpectrumCount());
        for (int s = 0; s < 3; s++)
            for (int r = 0; r < freqs.length; r++) {
                assertEquals(freqs[r], v.getSpectrum(s).getTickerAt(r), 0);
                assertEquals(columns[s][r], v.getSpectrum(s).valueAt(r), 0);
            }
    }

    @Test
    public void selectedWindowShowsItsResultFileOrNothing() throws Exception {
        String base = new File(tmp.getRoot(), "out").getPath();
        // Window 2's result file is the base plus _win_002. It holds an F0 line, a SCALE line,
        // then rows of a frequency and six value columns.
        Files.writeString(new File(base + "_win_002").toPath(), "F0 2.5 2.0 3.0\nSCALE 1000\n"
                + "0.5 1.5 1.25 1.75 10 20 30\n1 3 2.5 3.5 40 50 60\n2 2 1.5 2.5 70 80 90\n");
        Windows windows = new Windows();
        windows.addTime(0, 0.02);
        windows.addTime(0.02, 0.06);
        GuiWindow3 dlg = GuiWindow3.createDlg(gse("INT", 4, Z, N, E), base, windows, "counts");
        try {
            dlg.selectedWindow(2);
            double[] f = {0.5, 1, 2};
            // Columns 2 to 4 go to mergedPanel and 5 to 7 to spectraPanel, with each row's
            // frequency as the ticker.
            assertSpectra(panel(dlg, "mergedPanel"), f, new double[] {1.5, 3, 2}, new double[] {1.25, 2.5, 1.5},
                    new double[] {1.75, 3.5, 2.5});
            SpectrumView spectra = panel(dlg, "spectraPanel");
            assertSpectra(spectra, f, new double[] {10, 40, 70}, new double[] {20, 50, 80}, new double[] {30, 60, 90});
            // The SCALE line sets the spectra's scale.
            assertEquals(1000, spectra.getSpectrum().getScale(), 0);

            // Armed before window 1 is selected, because its missing file raises a message naming
            // out_win_001; both panels are then emptied.
            java.util.concurrent.FutureTask<String> msg = MainWindowTest.press(java.awt.Dialog.class, "OK");
            dlg.selectedWindow(1);
            assertTrue(MainWindowTest.message(msg).contains("out_win_001"));
            assertEquals(0, panel(dlg, "mergedPanel").getSpectrumCount());
            assertEquals(0, spectra.getSpectrumCount());
        } finally {
            // This class has no @After step, so the dialog is disposed here even when an assertion
            // fails.
            dlg.dispose();
        }
    }
}
