/*
 * Drives the main frame, JFrameSesame, much as a user would. Recordings are written into a
 * temporary folder with PlottingTest's helpers, then opened. Time windows are added by hand,
 * through the window dialog or by stub programs found under the basedir property. Each test then
 * checks the plotted traces, the saved parameter files and the result windows. Any dialog the code
 * raises is answered by press, which must be started before the call that shows the dialog. After
 * each test every window is disposed and a file in the working directory is deleted.
 */
package ZenmeNo;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the main window, as main builds it.
 */
public class MainWindowTest {

    /**
     * Each test gets a fresh folder for its recordings, parameter files and outputs, and JUnit
     * deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeWindows() throws Exception {
        // Deleted after every test so that a later test does not start with this file in the
        // working directory; frames read back what earlier frames saved, as
        // generalParametersSavedComeBackAtTheNextStart checks.
        new File("generalsesame.cnf").delete();
        // on the event thread: disposing from the test thread can wait forever on the event queue
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Finds a button by its text in a container, and adds the option pane messages to texts. */
    static AbstractButton find(Container c, String text, StringBuilder texts) {
        // A pane's message is collected on entry, before its buttons are searched, so a found
        // button comes with the text of the pane around it.
        if (c instanceof JOptionPane) {
            texts.append(((JOptionPane) c).getMessage());
        }
        AbstractButton found = null;
        // Depth-first: once a button is found, no further container is entered, though a later
        // sibling button with the same text still replaces it.
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                found = (AbstractButton) child;
            } else if (child instanceof Container && found == null) {
                found = find((Container) child, text, texts);
            }
        }
        return found;
    }

    /** Waits for a showing window of a class holding a button, presses it, and gives the window's messages. */
    static FutureTask<String> press(final Class<?> type, final String button) {
        FutureTask<String> task = new FutureTask<String>(() -> {
            // 400 polls 50 ms apart give the dialog about 20 seconds to appear, matching the wait
            // in message; if nothing shows, the task yields null.
            for (int i = 0; i < 400; i++) {
                for (Window w : Window.getWindows()) {
                    StringBuilder texts = new StringBuilder();
                    // Only showing windows of the requested class are searched, so a hidden dialog
                    // from earlier cannot be pressed.
                    AbstractButton b = w.isShowing() && type.isInstance(w) ? find(w, button, texts) : null;
                    if (b != null) {
                        // The click is queued on the event thread, and the task returns at once
                        // without waiting for what the click does.
                        SwingUtilities.invokeLater(b::doClick);
                        return texts.toString();
                    }
                }
                Thread.sleep(50);
            }
            return null;
        });
        // Own thread, because the test thread is usually blocked inside the call that shows the
        // dialog.
        new Thread(task).start();
        return task;
    }

    static String message(FutureTask<String> task) throws Exception {
        // Throws TimeoutException after 20 seconds; a null result means press never found the
        // button.
        return task.get(20, TimeUnit.SECONDS);
    }

    private File recording(String name, int slope) throws Exception {
        // 20 Hz and 400 samples make a 20 s recording; the V trace rises by slope per sample, so
        // valueAt(1) equals slope, while NS and EW use slopes 2 and 3.
        return PlottingTest.gse(tmp.newFile(name), 20, PlottingTest.ramp(400, slope), PlottingTest.ramp(400, 2), PlottingTest.ramp(400, 3));
    }

    private Windows windows(JFrameSesame f, int ndx) {
        // The frame keeps one window list per opened recording, in opening order.
        return (Windows) f.windowsList.get(ndx);
    }

    @Test
    public void openingARecordingPlotsItAndTheListSwitches() throws Exception {
        JFrameSesame f = new JFrameSesame();
        assertTrue(f.openRecording(recording("a.gse", 1).getPath()));
        assertTrue(f.openRecording(recording("b.gse", 5).getPath()));
        // The last opened recording, b with slope 5, is the one plotted: its second V sample is 5.
        assertEquals(5, f.previewPanel.getZpanel().getSpectrum().valueAt(1), 0);
        // Selecting a list row replots that recording: row 0 is a, whose second sample is 1.
        f.recordingList.setSelectedIndex(0);
        assertEquals(0, f.ACTIVE_OBJECT_PLOTED);
        assertEquals(1, f.previewPanel.getZpanel().getSpectrum().valueAt(1), 0);
        // Armed first: it is what dismisses the message the refused open shows, so it must already
        // be polling when that call runs.
        FutureTask<String> msg = press(Dialog.class, "OK");
        // tmp.newFile creates a file with no content; the refused open must add no row, leaving
        // two.
        assertFalse(f.openRecording(tmp.newFile("empty.gse").getPath()));
        assertTrue(message(msg).contains("empty.gse cannot be read"));
        assertEquals(2, f.recordingList.getItemCount());
    }

    @Test
    public void filteredRecordingFillsTheExtraRowsWithTheSameWindows() throws Exception {
        JFrameSesame f = new JFrameSesame();
        f.openRecording(recording("a.gse", 1).getPath());
        windows(f, 0).addTime(1, 3);
        // The filtered file has a V slope of 7 and fills the second row of traces. That row is
        // shown and shares the window list of the recording already open.
        f.openFilteredRecording(recording("a_filtered.gse", 7).getPath());
        // zPanel_f is private, so it is read by reflection.
        java.lang.reflect.Field row = PreviewWavePanel.class.getDeclaredField("zPanel_f");
        row.setAccessible(true);
        SpectrumView filtered = (SpectrumView) row.get(f.previewPanel);
        assertTrue(filtered.isVisible());
        assertEquals(7, filtered.getSpectrum().valueAt(1), 0);
        assertSame(windows(f, 0), filtered.getWindows());
    }

    @Test
    public void manualWindowsReachTheFrameAndStayWithTheirRecording() throws Exception {
        JFrameSesame f = new JFrameSesame();
        f.openRecording(recording("a.gse", 1).getPath());
        f.openRecording(recording("b.gse", 5).getPath());
        f.manualWindowDlg.JEditWindowLength.setText("4");
        f.manualWindowDlg.JEditOverlap.setText("1");
        // Armed before the menu item is clicked, since the click opens this dialog; OK then takes
        // the length and overlap typed above.
        FutureTask<String> ok = press(JDialogManualWindow.class, "OK");
        f.manualItem.doClick();
        message(ok);
        SpectrumView z = f.previewPanel.getZpanel();
        // Painting sizes the view to 400 pixels, which the reading of the drag in seconds relies
        // on.
        PlottingTest.paint(z, 400, 100);
        // 20 s over 400 pixels: a drag from 2 s to 12 s gives two windows of 4 s, 1 s apart
        PlottingTest.mouse(z, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 40);
        PlottingTest.mouse(z, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 240);
        // Manual windows go to the plotted recording, b at index 1; a keeps none.
        f.recordingList.setSelectedIndex(0);
        assertEquals(0, windows(f, 0).getNumberWindows());
        f.recordingList.setSelectedIndex(1);
        Windows w = windows(f, 1);
        assertSame(w, f.previewPanel.getWindows());
        assertEquals(2, w.getNumberWindows());
        // The second window, 7 to 11 s, follows a first one at 2 to 6 s; a third would end at 16
        // s, past the 12 s where the drag stopped.
        assertEquals(7, w.get(2).getStartTime(), 0.1);
        assertEquals(11, w.get(2).getEndTime(), 0.1);
        assertFalse(w.get(2).isAutoWindow());
        // Deleting window 1 through the view also shrinks the frame's list for b, since both hold
        // the same object.
        z.DeletedWindow(1);
        assertEquals(1, windows(f, 1).getNumberWindows());
        // unchecked, a drag zooms again and adds no window
        f.manualItem.doClick();
        PlottingTest.mouse(z, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 40);
        PlottingTest.mouse(z, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 240);
        assertEquals(1, windows(f, 1).getNumberWindows());
        // Zooming moves the lower visible bound off 0.
        assertTrue(z.getScaleX().getLowerVisibleBound() > 0);
    }

    @Test
    public void f10InTheMainWindowSavesTheSamplesAsTheirLabelsShowThem() throws Exception {
        JFrameSesame f = new JFrameSesame();
        f.openRecording(recording("a.gse", 1).getPath());
        SpectrumView z = f.previewPanel.getZpanel();
        PlottingTest.paint(z, 400, 100);
        // 20 s over 400 pixels at 20 Hz: a middle click at 2 s measures the sample of 2 s
        PlottingTest.mouse(z, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON2_MASK, 40);
        // Enter stores the measured sample 40. Right moves one sample on, to 41 (2.05 s), and
        // Enter stores that too. The file keeps this order.
        z.getActionMap().get("actionEnter").actionPerformed(null);
        z.getActionMap().get("actionRight").actionPerformed(null);
        z.getActionMap().get("actionEnter").actionPerformed(null);
        SwingUtilities.invokeAndWait(() -> f.setVisible(true));
        // the keys as they reach the trace that has the focus
        KeyboardFocusManager keys = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // The key is sent through the focus manager with the trace as its target, as if the trace
        // had the focus.
        SwingUtilities.invokeAndWait(() -> keys.redispatchEvent(z, new KeyEvent(z, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F10, KeyEvent.CHAR_UNDEFINED)));
        // No menu may be selected after the press, so F10 was not taken as a menu key.
        assertEquals(0, MenuSelectionManager.defaultManager().getSelectedPath().length);
        // The release opens the file chooser, so it is queued rather than waited on; the test
        // thread goes on to find the chooser's dialog.
        SwingUtilities.invokeLater(() -> keys.redispatchEvent(z, new KeyEvent(z, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_F10, KeyEvent.CHAR_UNDEFINED)));
        // The chooser is the first component of its dialog's content pane.
        JFileChooser chooser = (JFileChooser) ((JDialog) shown(Dialog.class)).getContentPane().getComponent(0);
        File out = new File(tmp.getRoot(), "samples.txt");
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(out);
            chooser.approveSelection();
        });
        // An empty task returns only once the events queued before it have run, so the samples are
        // written before the file is read.
        SwingUtilities.invokeAndWait(() -> { });
        NumberFormat nf = NumberFormat.getNumberInstance();
        // Times and values use the default locale's number format: sample 40 at 20 Hz is 2 s, with
        // value 40 on the slope-1 ramp.
        assertEquals(List.of(nf.format(2) + " , 40", nf.format(2.05) + " , 41"), Files.readAllLines(out.toPath()));
    }

    @Test
    public void generalParametersSavedComeBackAtTheNextStart() throws Exception {
        JFrameSesame f = new JFrameSesame();
        f.generalConfig.JEditHVProg.setText("/opt/hv/hvprocess");
        f.generalConfig.JEditMinWindow.setText("7");
        f.generalConfig.JCheckBoxFixWin.setSelected(true);
        // OK takes the typed values and saves them; the next frame built reads them back.
        f.generalConfig.JButtonOK.doClick();
        JDialogGeneralConfig next = new JFrameSesame().generalConfig;
        assertEquals("/opt/hv/hvprocess", next.getHVProg());
        assertEquals(7, next.getMinWind());
        assertEquals(1, next.isFixWind());
        assertEquals("/opt/hv/hvprocess", next.JEditHVProg.getText());
        // a minimum that is not a whole number is reported, and no value is taken or saved
        next.JEditHVProg.setText("/other/hvprocess");
        next.JEditMinWindow.setText("abc");
        // Armed before OK is clicked, because the click raises the error message.
        FutureTask<String> msg = press(Dialog.class, "OK");
        next.JButtonOK.doClick();
        assertTrue(message(msg).contains("whole number"));
        assertEquals("/opt/hv/hvprocess", next.getHVProg());
        // A third frame still reads 7, so the refused entry was not saved either.
        assertEquals(7, new JFrameSesame().generalConfig.getMinWind());
    }

    @Test
    public void hvParametersFileHoldsParametersSiteOutputAndEnoughWindows() throws Exception {
        JFrameSesame f = new JFrameSesame();
        String a = recording("a.gse", 1).getPath(), b = recording("b.gse", 1).getPath();
        f.openRecording(a);
        f.openRecording(b);
        // a gets three windows, 0–4, 5–9 and 10–14 s; b gets only one, below the minimum of 2 set
        // below.
        for (int i = 0; i < 3; i++) {
            windows(f, 0).addTime(i * 5, i * 5 + 4);
        }
        windows(f, 1).addTime(0, 4);
        File par = new File(tmp.getRoot(), "hv.inp");
        f.generalConfig.setHVProgPar(par.getPath());
        f.generalConfig.setHVOutDir("/data/out");
        f.generalConfig.setMinWind(2);
        f.generalConfig.setFixWind(1);
        // With the warning on, left-out recordings are listed in a message, answered by the
        // presser armed next.
        f.generalConfig.setWarning(1);
        f.siteName = "Site A";
        f.processingParameters.merging = "geometric";
        FutureTask<String> warning = press(Dialog.class, "OK");
        assertTrue(f.writeHVParameters());
        assertTrue(message(warning).contains("fewer than 2 windows and are left out:\n" + b));
        List<String> lines = Files.readAllLines(par.toPath());
        assertEquals("f_freqSpacing fft", lines.get(0));
        assertTrue(lines.contains("merging geometric"));
        assertTrue(lines.contains("outSingleWindows no"));
        // The site line's index equals the number of public fields of ProcessingParameters, so
        // exactly that many lines, starting with f_freqSpacing, come before it.
        int site = lines.indexOf("site Site A");
        assertEquals(ProcessingParameters.class.getFields().length, site);
        // Only a is written, and with the fixed setting on only its first two windows, the
        // minimum, appear; b was dropped with the warning.
        assertEquals(List.of("output /data/out", "FILE " + a, "0.0 4.0", "5.0 9.0"), lines.subList(site + 1, lines.size()));
    }

    @Test
    public void automaticSelectionPutsTheProgramsWindowsOnEveryRecording() throws Exception {
        JFrameSesame f = new JFrameSesame();
        f.openRecording(recording("a.gse", 1).getPath());
        f.openRecording(recording("b.gse", 1).getPath());
        File par = tmp.newFile("win.inp");
        // With length 5 and gap 2 the expected windows are 0–5, 7–12 and 14–19 s, so the second
        // starts at 7 s; a fourth would start at 21 s, past the 20 s recording.
        Files.write(par.toPath(), List.of("length 5", "gap 2"));
        // The stub programs live under the directory that the basedir system property names.
        f.generalConfig.setWinProg(new File(System.getProperty("basedir"), "stubs/winselection").getPath());
        f.generalConfig.setWinProgPar(par.getPath());
        f.generalConfig.setWinProgInp(new File(tmp.getRoot(), "list.inp").getPath());
        f.generalConfig.setWinProgOut(new File(tmp.getRoot(), "win.out").getPath());
        f.automaticWindowSelection();
        for (int i = 0; i < 2; i++) {
            assertEquals(3, windows(f, i).getNumberWindows());
            assertEquals(7, windows(f, i).get(2).getStartTime(), 1e-9);
        }
        // The preview shows the last opened recording, b.
        assertSame(windows(f, 1), f.previewPanel.getWindows());
        // getStart is on the trace's x axis, where sample i sits at i times the rate: 7 s at 20 Hz
        // is sample 140, x 2800.
        assertEquals(7 * 400, f.previewPanel.getWindows().get(2).getStart(), 1e-6);
    }

    @Test
    public void processingShowsItsResultsInThreeLinkedWindows() throws Exception {
        JFrameSesame f = new JFrameSesame();
        f.openRecording(recording("a.gse", 1).getPath());
        // Two windows, 0 to 8 s and 10 to 18 s.
        windows(f, 0).addTime(0, 8);
        windows(f, 0).addTime(10, 18);
        f.generalConfig.setHVProg(new File(System.getProperty("basedir"), "stubs/hvprocess").getPath());
        f.generalConfig.setHVProgPar(new File(tmp.getRoot(), "hv.inp").getPath());
        f.generalConfig.setHVOutDir(tmp.getRoot().getPath());
        f.generalConfig.setMinWind(1);
        f.processingParameters.outSingleWindows = "yes";
        f.siteName = "S";
        // Queued and not waited for, since it opens the result windows and the test thread must go
        // on to find them.
        SwingUtilities.invokeLater(f::runProcessing);
        GuiWindow1 w1 = (GuiWindow1) shown(GuiWindow1.class);
        assertEquals(3, w1.wave.getSpectrumCount());
        assertTrue(w1.wave.getSpectrum().isLog());
        // The ">" button moves on to the next window and hides the current one.
        message(press(GuiWindow1.class, ">"));
        GuiWindow2 w2 = (GuiWindow2) shown(GuiWindow2.class);
        assertFalse(w1.isVisible());
        assertEquals(3, w2.wave_ew.getSpectrumCount());
        message(press(GuiWindow2.class, ">"));
        GuiWindow3 w3 = (GuiWindow3) shown(GuiWindow3.class);
        // Run on the event thread and waited for, so the merged panel is filled before it is read.
        SwingUtilities.invokeAndWait(() -> w3.selectedWindow(2));
        java.lang.reflect.Field merged = GuiWindow3.class.getDeclaredField("mergedPanel");
        merged.setAccessible(true);
        assertEquals(3, ((SpectrumView) merged.get(w3)).getSpectrumCount());
        // a second right click on the selected window deletes it, for the main window too
        SpectrumView z3 = w3.previewPane.getZpanel();
        // the pane position needs the margins, which the first paint sets
        for (int i = 0; i < 600 && z3.getRightMargin() == 0; i++) {
            Thread.sleep(50);
        }
        // 14 s lies inside the second window, 10 to 18 s; at 20 Hz it is sample 280, x 5600.
        int x = PlottingTest.paneX(z3, 14 * 400);
        SwingUtilities.invokeAndWait(() -> PlottingTest.mouse(z3, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON3_MASK, x));
        // Armed between the two clicks: the second asks for confirmation, and its invokeAndWait
        // returns only once YES has closed that dialog.
        FutureTask<String> yes = press(Dialog.class, "YES");
        SwingUtilities.invokeAndWait(() -> PlottingTest.mouse(z3, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON3_MASK, x));
        message(yes);
        // Recording a keeps only its 0 to 8 s window, and nothing is selected.
        assertEquals(1, windows(f, 0).getNumberWindows());
        assertEquals(0, z3.getSelectedWindow());
        // Closing the third window hides all three.
        SwingUtilities.invokeAndWait(() -> w3.closeDialog(null));
        assertFalse(w1.isVisible() || w2.isVisible() || w3.isVisible());
    }

    /** Waits for a window of a class to show. */
    private Window shown(Class<?> type) throws Exception {
        // 600 polls 50 ms apart wait up to 30 seconds, then the test fails, naming the class.
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void failingProgramsAndMissingResultsGiveTheirMessages() throws Exception {
        JFrameSesame f = new JFrameSesame();
        f.openRecording(recording("a.gse", 1).getPath());
        f.generalConfig.setWinProgInp(new File(tmp.getRoot(), "list.inp").getPath());
        // A program path that does not exist, so starting it fails.
        f.generalConfig.setWinProg("/nonexistent/winselection");
        FutureTask<String> msg = press(Dialog.class, "OK");
        f.automaticWindowSelection();
        assertTrue(message(msg).contains("/nonexistent/winselection cannot be started"));
        // false, the standard command that exits with status 1, stands as the processing program
        // so that it fails.
        f.generalConfig.setHVProg("false");
        f.generalConfig.setHVProgPar(new File(tmp.getRoot(), "hv.inp").getPath());
        // With a minimum of 0, the recording, which has no windows, is not left out, so the
        // program is run.
        f.generalConfig.setMinWind(0);
        f.siteName = "S";
        msg = press(Dialog.class, "OK");
        f.runProcessing();
        assertTrue(message(msg).contains("false failed (exit code 1)"));
        // The output folder holds no results for site S, so showing results reports S_mean as
        // missing.
        f.generalConfig.setHVOutDir(tmp.getRoot().getPath());
        msg = press(Dialog.class, "OK");
        f.showResults();
        assertTrue(message(msg).contains("S_mean is missing"));
    }
}
