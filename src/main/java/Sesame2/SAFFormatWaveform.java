package Sesame2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reader of a recording in the SESAME ASCII format (SAF).
 * <p>
 * The first line starts with "SESAME ASCII data format"; then come
 * {@code KEY = value} lines, of which SAMP_FREQ (Hz), NDAT, CH0_ID, CH1_ID,
 * CH2_ID and UNITS are used; a line starting with "####" ends the header.
 * NDAT rows of three numbers follow, one column a channel.
 */
public class SAFFormatWaveform {

    /** Result of a successful load. */
    private static final int OK = 0;
    /** The file cannot be opened or read. */
    private static final int FILE_ERROR = 1;
    /** The first line is not the SAF one. */
    private static final int FORMAT_ERROR = 2;
    /** SAMP_FREQ or NDAT is missing or is not a number. */
    private static final int HEADER_ERROR = 3;
    /** Too few data rows or a value that is not a number. */
    private static final int DATA_ERROR = 4;

    /** The sampling frequency in Hz, 0 until read. */
    private double samplingFrequency;
    /** The number of samples a channel, -1 until read. */
    private int numberOfSamples = -1;
    /** The channel names. */
    private String[] channels = {"CH0", "CH1", "CH2"};
    /** The units of the samples. */
    private String units = "counts";
    /** The samples, one array a channel. */
    private double[][] data = new double[3][0];

    /**
     * Creates a reader with nothing loaded.
     */
    public SAFFormatWaveform() {
    }

    /**
     * Reads the header of a file.
     * @param path the file
     * @return 0 on success, another value when the file is missing or its
     * header is bad
     */
    public int loadHeader(String path) {
        try {
            BufferedReader in = new BufferedReader(new FileReader(path));
            try {
                return readHeader(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return FILE_ERROR;
        }
    }

    /**
     * Reads a whole file: its header and its samples.
     * @param path the file
     * @return 0 on success, another value when the file is missing, its
     * header is bad, or it has too few or bad data rows
     */
    public int loadFile(String path) {
        try {
            BufferedReader in = new BufferedReader(new FileReader(path));
            try {
                int result = readHeader(in);
                if (result != OK) {
                    return result;
                }
                data = new double[3][numberOfSamples];
                int row = 0;
                String line;
                while (row < numberOfSamples && (line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.length() == 0) {
                        continue;
                    }
                    String[] values = line.split("\\s+");
                    if (values.length < 3) {
                        return DATA_ERROR;
                    }
                    for (int i = 0; i < 3; i++) {
                        data[i][row] = Double.parseDouble(values[i]);
                    }
                    row++;
                }
                return row < numberOfSamples ? DATA_ERROR : OK;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return FILE_ERROR;
        } catch (NumberFormatException e) {
            return DATA_ERROR;
        }
    }

    /**
     * Gets a trace of the loaded file.
     * @param i the channel: 0, 1 or 2
     * @return the trace, with units "counts" when the file gives none
     */
    public SingleTrace getSingleTrace(int i) {
        return new SingleTrace(channels[i], samplingFrequency, units, data[i]);
    }

    /**
     * Reads the header lines up to the "####" line or the end of the file.
     */
    private int readHeader(BufferedReader in) throws IOException {
        String line = in.readLine();
        if (line == null || !line.trim().toUpperCase().startsWith("SESAME ASCII DATA FORMAT")) {
            return FORMAT_ERROR;
        }
        boolean hasSamplingFrequency = false;
        boolean hasNumberOfSamples = false;
        try {
            while ((line = in.readLine()) != null && !line.startsWith("####")) {
                int equals = line.indexOf('=');
                if (equals < 0) {
                    continue;
                }
                String key = line.substring(0, equals).trim();
                String value = line.substring(equals + 1).trim();
                if (key.equals("SAMP_FREQ")) {
                    samplingFrequency = Double.parseDouble(value);
                    hasSamplingFrequency = true;
                } else if (key.equals("NDAT")) {
                    numberOfSamples = Integer.parseInt(value);
                    hasNumberOfSamples = true;
                } else if (key.equals("CH0_ID")) {
                    channels[0] = value;
                } else if (key.equals("CH1_ID")) {
                    channels[1] = value;
                } else if (key.equals("CH2_ID")) {
                    channels[2] = value;
                } else if (key.equals("UNITS")) {
                    units = value;
                }
            }
        } catch (NumberFormatException e) {
            return HEADER_ERROR;
        }
        return hasSamplingFrequency && hasNumberOfSamples ? OK : HEADER_ERROR;
    }
}
