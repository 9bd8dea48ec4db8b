package ZenmeNo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * The main window. It keeps the recordings opened in this run, each with its
 * windows, previews one of them, and runs the window selection program and the
 * H/V processing module with the general and processing parameters, then shows
 * their results in the three output windows.
 */
public class JFrameSesame extends JFrame {

    /** Index of the recording plotted in the preview, -1 while there is none. */
    public int ACTIVE_OBJECT_PLOTED = -1;
    /** The general parameters: locations of the programs and their files. */
    JDialogGeneralConfig generalConfig;
    /** The parameters of the H/V processing. */
    ProcessingParameters processingParameters = new ProcessingParameters();
    /** Asks for the length of the windows drawn by hand and the gap between them. */
    JDialogManualWindow manualWindowDlg;
    /** Asks for the site name. */
    JDialogSiteName siteNameDlg;
    /** The preview of the plotted recording. */
    PreviewWavePanel previewPanel = new PreviewWavePanel();
    /** Checked while a drag across a trace adds windows instead of zooming. */
    JCheckBoxMenuItem manualItem = new JCheckBoxMenuItem("Manual window selection...");
    /** Switches which recording is plotted. */
    JComboBox recordingList = new JComboBox();
    /** The site name, title of the output windows. */
    String siteName = "";
    /** Paths of the recordings opened in this run. */
    Vector recordings = new Vector();
    /** The windows of each recording. */
    Vector windowsList = new Vector();

    /** Creates the main window and reads the saved general parameters. */
    public JFrameSesame() {
        generalConfig = new JDialogGeneralConfig(this, true);
        generalConfig.OpenFile();
        manualWindowDlg = new JDialogManualWindow(this, true);
        siteNameDlg = new JDialogSiteName(this, true);
        initComponents();
    }

    /** Builds the menus, the recording list and the preview. */
    private void initComponents() {
        setTitle("H/V spectral ratio");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        addItem(file, "Open recording...", "open");
        addItem(file, "Open filtered recording...", "openFilter");
        addItem(file, "Exit", "exit");
        JMenu parameters = new JMenu("Parameters");
        addItem(parameters, "General parameters...", "general");
        addItem(parameters, "Processing parameters...", "processing");
        addItem(parameters, "Site name...", "site");
        JMenu windows = new JMenu("Windows");
        addItem(windows, manualItem, "manual");
        addItem(windows, "Automatic window selection", "automatic");
        JMenu processing = new JMenu("Processing");
        addItem(processing, "Run H/V processing", "run");
        addItem(processing, "Show results", "results");
        bar.add(file);
        bar.add(parameters);
        bar.add(windows);
        bar.add(processing);
        setJMenuBar(bar);
        // F10 over a trace saves its measured samples, so the menu bar does not take it
        bar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F10"), "none");

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Recording:"));
        top.add(recordingList);
        recordingList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                plotRecording(recordingList.getSelectedIndex());
            }
        });
        getContentPane().add(top, BorderLayout.NORTH);
        previewPanel.setFrame(this);
        getContentPane().add(previewPanel, BorderLayout.CENTER);
        setSize(1100, 560);
    }

    /** Adds a plain menu item with this text, handled by {@link #menuActionPerformed}. */
    private void addItem(JMenu menu, String text, String command) {
        addItem(menu, new JMenuItem(text), command);
    }

    /** Adds a menu item whose action command is handled by {@link #menuActionPerformed}. */
    private void addItem(JMenu menu, JMenuItem item, String command) {
        item.setActionCommand(command);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuActionPerformed(evt.getActionCommand());
            }
        });
        menu.add(item);
    }

    /** Handles the menu items. */
    void menuActionPerformed(String command) {
        if (command.equals("open") || command.equals("openFilter")) {
            JFileChooser chooser = new JFileChooser(new File(".").getAbsoluteFile());
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                String path = chooser.getSelectedFile().getAbsolutePath();
                if (command.equals("open")) {
                    openRecording(path);
                } else {
                    openFilteredRecording(path);
                }
            }
        } else if (command.equals("exit")) {
            System.exit(0);
        } else if (command.equals("general")) {
            generalConfig.setVisible(true);
        } else if (command.equals("processing")) {
            ParametersDlg dlg = new ParametersDlg(processingParameters);
            dlg.setModal(true);
            dlg.setVisible(true);
        } else if (command.equals("site")) {
            askSiteName();
        } else if (command.equals("manual")) {
            manualWindowSelection();
        } else if (command.equals("automatic")) {
            automaticWindowSelection();
        } else if (command.equals("run")) {
            runProcessing();
        } else if (command.equals("results")) {
            showResults();
        }
    }

    /** Shows a message to the user. */
    void showMessage(String message) {
        JOptionPane.showMessageDialog(this, message);
    }

    /**
     * Opens a recording, GSE or SAF, adds it to the list and plots it.
     * @param path the path of the recording
     * @return false when it cannot be read
     */
    public boolean openRecording(String path) {
        if (!previewPanel.loadWave(path, null)) {
            showMessage("The recording " + path + " cannot be read.");
            return false;
        }
        recordings.add(path);
        windowsList.add(new Windows());
        ACTIVE_OBJECT_PLOTED = recordings.size() - 1;
        previewPanel.setWindows((Windows) windowsList.get(ACTIVE_OBJECT_PLOTED));
        recordingList.addItem(new File(path).getName());
        recordingList.setSelectedIndex(ACTIVE_OBJECT_PLOTED);
        previewPanel.repaintNotify();
        return true;
    }

    /**
     * Plots one of the recordings opened, with its windows.
     * @param ndx the index of the recording
     */
    void plotRecording(int ndx) {
        if (ndx < 0 || ndx == ACTIVE_OBJECT_PLOTED) {
            return;
        }
        previewPanel.loadWave((String) recordings.get(ndx), null);
        ACTIVE_OBJECT_PLOTED = ndx;
        previewPanel.setWindows((Windows) windowsList.get(ndx));
        previewPanel.repaintNotify();
    }

    /**
     * Opens a filtered recording into the extra rows of the preview, which share
     * the windows of the plotted recording.
     * @param path the path of the filtered recording
     */
    void openFilteredRecording(String path) {
        if (ACTIVE_OBJECT_PLOTED < 0) {
            showMessage("Open a recording first.");
        } else if (!previewPanel.loadWaveOnlyFilter(path)) {
            showMessage("The recording " + path + " cannot be read.");
        } else {
            previewPanel.setShowFilter(true);
            previewPanel.setFrame(this);
            previewPanel.setWindows((Windows) windowsList.get(ACTIVE_OBJECT_PLOTED));
            previewPanel.repaintNotify();
        }
    }

    /**
     * Stores the windows of a recording and, when asked, hands them to the preview if that
     * recording is plotted, then redraws the preview.
     * @param windows the windows
     * @param ndx the index of the recording
     * @param show false when the call comes from traces, which already hold these windows
     */
    public void setWindows(Windows windows, int ndx, boolean show) {
        windowsList.set(ndx, windows);
        if (show && ndx == ACTIVE_OBJECT_PLOTED) {
            previewPanel.setWindows(windows);
        }
        previewPanel.repaintNotify();
    }

    /** Asks for the site name and keeps it on OK. */
    void askSiteName() {
        siteNameDlg.setVisible(true);
        if (siteNameDlg.OK) {
            siteName = siteNameDlg.JEditSiteName.getText().trim();
        }
    }

    /**
     * When the menu item is checked, asks for the length of the windows and the gap between
     * them, then lets the user draw windows by dragging across a trace; when it is unchecked,
     * a drag zooms again.
     */
    void manualWindowSelection() {
        if (!manualItem.isSelected()) {
            previewPanel.EnableWindowSelection(false);
            return;
        }
        manualWindowDlg.setVisible(true);
        previewPanel.setWindowLength(manualWindowDlg.getWindowLength());
        previewPanel.setSpaceBetweenWindows(manualWindowDlg.getOverlap());
        previewPanel.EnableWindowSelection(true);
    }

    /**
     * Runs a program and waits for it.
     * @param command the program and its arguments
     * @param what what the program is, for the messages
     * @return false when it cannot be started or fails
     */
    boolean runProgram(String[] command, String what) {
        try {
            int rc = new ProcessBuilder(command).inheritIO().start().waitFor();
            if (rc == 0) {
                return true;
            }
            showMessage("The " + what + " " + command[0] + " failed (exit code " + rc + ").");
        } catch (IOException e) {
            showMessage("The " + what + " " + command[0] + " cannot be started: " + e.getMessage());
        } catch (InterruptedException e) {
            showMessage("The " + what + " " + command[0] + " was interrupted.");
        }
        return false;
    }

    /**
     * Writes the list of the recordings, runs the window selection program and reads
     * each recording's windows from its result.
     */
    void automaticWindowSelection() {
        try {
            PrintWriter f = new PrintWriter(new FileWriter(generalConfig.getWinProgInp()));
            for (int i = 0; i < recordings.size(); i++) {
                f.println(recordings.get(i));
            }
            f.close();
        } catch (IOException e) {
            showMessage("The data-file list " + generalConfig.getWinProgInp() + " cannot be written.");
            return;
        }
        String result = generalConfig.getWinProgOut();
        if (!runProgram(new String[] {generalConfig.getWinProg(), generalConfig.getWinProgPar(),
            generalConfig.getWinProgInp(), result}, "window selection program")) {
            return;
        }
        if (!new File(result).canRead()) {
            showMessage("The window selection result " + result + " is missing.");
            return;
        }
        for (int i = 0; i < recordings.size(); i++) {
            Windows windows = new Windows();
            if (i == ACTIVE_OBJECT_PLOTED) {
                previewPanel.setWindows(windows);
                previewPanel.loadWindowfile((String) recordings.get(i), result);
            } else {
                Spectrum sp = new Spectrum();
                sp.setWindows(windows);
                new WindowFileReader(result, (String) recordings.get(i), sp).read();
            }
            windowsList.set(i, windows);
        }
        previewPanel.repaintNotify();
    }

    /**
     * Writes the H/V parameters file: the processing parameters, the site, the output
     * directory and, for each recording with enough windows, its path and windows.
     * @return false when the file cannot be written
     */
    boolean writeHVParameters() {
        int min = generalConfig.getMinWind();
        String left = "";
        try {
            PrintWriter f = new PrintWriter(new FileWriter(generalConfig.getHVProgPar()));
            Field[] fields = ProcessingParameters.class.getFields();
            for (int i = 0; i < fields.length; i++) {
                f.println(fields[i].getName() + " " + fields[i].get(processingParameters));
            }
            f.println("site " + siteName);
            f.println("output " + generalConfig.getHVOutDir());
            for (int i = 0; i < recordings.size(); i++) {
                Windows windows = (Windows) windowsList.get(i);
                if (windows.getNumberWindows() < min) {
                    left += "\n" + recordings.get(i);
                    continue;
                }
                f.println("FILE " + recordings.get(i));
                int n = generalConfig.isFixWind() == 1 ? min : windows.getNumberWindows();
                for (int j = 1; j <= n; j++) {
                    f.println(windows.get(j).getStartTime() + " " + windows.get(j).getEndTime());
                }
            }
            f.close();
        } catch (Exception e) {
            showMessage("The H/V parameters file " + generalConfig.getHVProgPar() + " cannot be written.");
            return false;
        }
        if (left.length() > 0 && generalConfig.isWarning()) {
            showMessage("These recordings have fewer than " + min + " windows and are left out:" + left);
        }
        return true;
    }

    /** Writes the H/V parameters file, runs the H/V processing module and shows its results. */
    void runProcessing() {
        if (siteName.length() == 0) {
            askSiteName();
            if (siteName.length() == 0) {
                return;
            }
        }
        if (writeHVParameters() && runProgram(new String[] {generalConfig.getHVProg(),
            generalConfig.getHVProgPar()}, "H/V processing module")) {
            showResults();
        }
    }

    /**
     * Reads one H/V result file into six spectra: H/V, NS/V, EW/V, V, NS and EW.
     * @param legend what follows their names in the legend
     * @return the reader, which gives the F0 line, or null when the file is missing
     */
    private SpectrumMPSdFileReader readResult(String fileName, Spectrum[] spectra, String legend) {
        String[] names = {"H/V", "NS/V", "EW/V", "V", "NS", "EW"};
        for (int i = 0; i < 6; i++) {
            spectra[i] = new Spectrum();
            spectra[i].setName(names[i] + legend);
        }
        try {
            SpectrumMPSdFileReader reader = new SpectrumMPSdFileReader(new FileReader(fileName),
                spectra[0], spectra[1], spectra[2], spectra[3], spectra[4], spectra[5]);
            reader.read();
            return reader;
        } catch (IOException e) {
            showMessage("The H/V result " + fileName + " is missing.");
            return null;
        }
    }

    /** Reads the results of the site and opens the three linked output windows. */
    void showResults() {
        if (ACTIVE_OBJECT_PLOTED < 0) {
            showMessage("Open a recording first.");
            return;
        }
        String base = generalConfig.getHVOutDir() + File.separator + siteName;
        Spectrum[] mean = new Spectrum[6], plus = new Spectrum[6], minus = new Spectrum[6];
        SpectrumMPSdFileReader reader = readResult(base + "_mean", mean, " mean");
        if (reader == null || readResult(base + "_p_sd", plus, " + sd") == null || readResult(base + "_m_sd", minus, " - sd") == null) {
            return;
        }
        String recording = (String) recordings.get(ACTIVE_OBJECT_PLOTED);
        Windows windows = (Windows) windowsList.get(ACTIVE_OBJECT_PLOTED);
        GuiWindow1 w1 = GuiWindow1.createDlg(mean[0], plus[0], minus[0]);
        w1.wave.setF0(reader.getF0(), reader.getF0_m_sd(), reader.getF0_p_sd());
        if (windows.getNumberWindows() > 0) {
            w1.wave.setWindowLen(windows.get(1).getEndTime() - windows.get(1).getStartTime());
        }
        GuiWindow2 w2 = GuiWindow2.createDlg(mean[0], plus[0], minus[0], mean[1], plus[1], minus[1],
            mean[2], plus[2], minus[2]);
        GuiWindow3 w3 = GuiWindow3.createDlg(recording, generalConfig.getHVOutDir() + File.separator
            + new File(recording).getName(), windows, previewPanel.getZpanel().getSpectrum().getUnits());
        w3.previewPane.setFrame(this);
        w1.setNext(w2);
        w2.setPrev(w1);
        w2.setNext(w3);
        w3.setPrev(w2);
        w1.setMTitle(siteName);
        w2.setMTitle(siteName);
        w1.setVisible(true);
    }

    /**
     * Starts the program.
     * @param args not used
     */
    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new JFrameSesame().setVisible(true);
            }
        });
    }
}
