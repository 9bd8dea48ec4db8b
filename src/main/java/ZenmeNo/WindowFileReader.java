package ZenmeNo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Reader of a window file: for each recording a line
 * {@code FILE <path of the recording>}, then one line {@code <start> <end>}
 * a window, in seconds from the start of the recording.
 */
public class WindowFileReader {

    /** The window file, or null for none. */
    private String windowFileName;
    /** The recording whose windows are read. */
    private String waveFileName;
    /** The spectrum whose windows receive them. */
    private Spectrum spectrum;

    /**
     * Creates a reader.
     * @param windowFileName the window file, or null for none
     * @param waveFileName the recording whose windows are read
     * @param spectrum the spectrum whose windows receive them
     */
    public WindowFileReader(String windowFileName, String waveFileName, Spectrum spectrum) {
        this.windowFileName = windowFileName;
        this.waveFileName = waveFileName;
        this.spectrum = spectrum;
    }

    /**
     * Adds to the spectrum's windows those the window file lists for the
     * recording: the section whose FILE path equals the recording's path,
     * else the first whose file name equals the recording's file name.
     * @return true when the file was read, false when there is none or it
     * cannot be read
     */
    public boolean read() {
        if (windowFileName == null) {
            return false;
        }
        try {
            Vector lines = new Vector();
            BufferedReader in = new BufferedReader(new FileReader(windowFileName));
            String line;
            while ((line = in.readLine()) != null) {
                lines.add(line.trim());
            }
            in.close();
            int section = findSection(lines, waveFileName.trim(), false);
            if (section < 0) {
                section = findSection(lines, fileNameOf(waveFileName.trim()), true);
            }
            if (section >= 0) {
                for (int i = section + 1; i < lines.size() && !((String) lines.get(i)).startsWith("FILE "); i++) {
                    String[] times = ((String) lines.get(i)).split("\\s+");
                    if (times.length >= 2) {
                        spectrum.getWindows().addTime(Double.parseDouble(times[0]), Double.parseDouble(times[1]));
                    }
                }
            }
            return true;
        } catch (IOException | NumberFormatException e) {
            return false;
        }
    }

    /**
     * Finds the FILE line of a recording.
     * @param lines the trimmed lines of the window file
     * @param name the path, or the file name, of the recording
     * @param byFileName whether to compare only the file names
     * @return the index of the line, or -1
     */
    private int findSection(Vector lines, String name, boolean byFileName) {
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.get(i);
            if (line.startsWith("FILE ")) {
                String path = line.substring(5).trim();
                if ((byFileName ? fileNameOf(path) : path).equals(name)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Gives the last component of a path, after a '/' or a '\'.
     */
    private String fileNameOf(String path) {
        return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    }
}
