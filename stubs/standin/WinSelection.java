/*
 * Stand-in for the outside window selection program, written for this project
 * because the real one cannot be had here. It honours the "length" and "gap"
 * lines of the parameters file and no other: it does not look at the signal,
 * it cuts each recording into consecutive windows of that length separated by
 * that gap.
 */
package standin;

import ZenmeNo.AbstractFileReader;
import ZenmeNo.GSEFileReader;
import ZenmeNo.SAFFileReader;
import ZenmeNo.Spectrum;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Window selection: {@code winselection <parameters file> <data-file list> <result file>}.
 * <p>
 * The parameters file holds the lines {@code length <seconds>} and
 * {@code gap <seconds>}; other lines are ignored. The data-file list holds one
 * recording a line; blank lines are skipped. The result file gets, for each
 * recording, a line {@code FILE <path as listed>}, then one line
 * {@code <start> <end>} a window, in seconds from the start of the recording:
 * windows of that length from 0 on, each starting the gap after the end of
 * the previous one, as long as they end within the recording.
 */
public class WinSelection {

    /**
     * Runs the window selection; exits with 0 on success, else with a message
     * on stderr and a non-zero code.
     * @param args the parameters file, the data-file list and the result file
     */
    public static void main(String[] args) {
        if (args.length != 3) {
            System.err.println("usage: winselection <parameters file> <data-file list> <result file>");
            System.exit(2);
        }
        try {
            run(args[0], args[1], args[2]);
        } catch (Exception e) {
            System.err.println("winselection: " + e.getMessage());
            System.exit(1);
        }
        System.exit(0);
    }

    /**
     * Reads the parameters and the recordings and writes the windows.
     * @param parametersFile the parameters file
     * @param listFile the data-file list
     * @param resultFile the result file
     * @throws IOException when a file cannot be read or written, or a parameter is missing or wrong
     */
    public static void run(String parametersFile, String listFile, String resultFile) throws IOException {
        double length = Double.NaN;
        double gap = Double.NaN;
        for (String line : readLines(parametersFile)) {
            String[] words = line.trim().split("\\s+");
            try {
                if (words.length >= 2 && words[0].equals("length")) {
                    length = Double.parseDouble(words[1]);
                } else if (words.length >= 2 && words[0].equals("gap")) {
                    gap = Double.parseDouble(words[1]);
                }
            } catch (NumberFormatException e) {
                throw new IOException("bad number in " + parametersFile + ": " + line);
            }
        }
        if (!(length > 0) || !(gap >= 0)) {
            throw new IOException(parametersFile + " needs a line \"length <seconds>\" above 0 and a line \"gap <seconds>\" of 0 or more");
        }
        List<String> recordings = new ArrayList<String>();
        for (String line : readLines(listFile)) {
            if (line.trim().length() > 0) {
                recordings.add(line.trim());
            }
        }
        StringBuilder result = new StringBuilder();
        for (String path : recordings) {
            Spectrum v = new Spectrum();
            readRecording(path, v, new Spectrum(), new Spectrum());
            double duration = v.getSize() / v.getSamplingRate();
            result.append("FILE ").append(path).append('\n');
            // start i is i * (length + gap): the previous end plus the gap, without adding up rounding errors
            for (int i = 0; i * (length + gap) + length <= duration; i++) {
                double start = i * (length + gap);
                result.append(start).append(' ').append(start + length).append('\n');
            }
        }
        PrintWriter out = new PrintWriter(new FileWriter(resultFile));
        out.print(result);
        out.close();
        if (out.checkError()) {
            throw new IOException("cannot write " + resultFile);
        }
    }

    /**
     * Reads a recording with the project's reader for its format: the SAF
     * reader when the upper-cased path holds "SAF", else the GSE reader.
     * @param path the recording
     * @param v receives the V trace
     * @param ns receives the NS trace
     * @param ew receives the EW trace
     * @throws IOException when the recording cannot be read or has no sampling rate
     */
    public static void readRecording(String path, Spectrum v, Spectrum ns, Spectrum ew) throws IOException {
        AbstractFileReader reader = path.toUpperCase().contains("SAF")
                ? new SAFFileReader(path, v, ns, ew) : new GSEFileReader(path, v, ns, ew);
        if (!reader.read() || !(v.getSamplingRate() > 0)) {
            throw new IOException("cannot read the recording " + path);
        }
    }

    /**
     * Reads the lines of a text file.
     * @param fileName the file
     * @return its lines
     * @throws IOException when it cannot be read
     */
    static List<String> readLines(String fileName) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader in = new BufferedReader(new FileReader(fileName));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            in.close();
        }
        return lines;
    }
}
