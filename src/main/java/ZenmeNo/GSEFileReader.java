package ZenmeNo;

import Sesame2.SingleTrace;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

/**
 * Reader of a recording in the GSE2.0 format: three waveform sections in the
 * order V, NS, EW, each a WID2 line, a DAT2 line, the samples as integers
 * (format INT) and a CHK2 line.
 */
public class GSEFileReader extends AbstractFileReader {

    /** The file to read. */
    private String fileName;

    /**
     * Creates a reader; double quotes in the file name become spaces and the
     * name is trimmed.
     * @param fileName the GSE file
     * @param v the V spectrum
     * @param ns the NS spectrum
     * @param ew the EW spectrum
     */
    public GSEFileReader(String fileName, Spectrum v, Spectrum ns, Spectrum ew) {
        this.fileName = fileName.replace('"', ' ').trim();
        this.spectra1 = v;
        this.spectra2 = ns;
        this.spectra3 = ew;
    }

    /**
     * Reads the first three waveform sections into the V, NS and EW spectra.
     * @return false when the file is missing, has fewer than three sections,
     * a format other than INT, a wrong number of samples or a bad number
     */
    public boolean read() {
        try {
            Vector traces = new Vector();
            BufferedReader in = new BufferedReader(new FileReader(fileName));
            String channel = null;
            double samplingFrequency = 0;
            double[] data = null;
            int count = 0;
            boolean inData = false;
            String line;
            while (traces.size() < 3 && (line = in.readLine()) != null) {
                if (inData) {
                    if (line.startsWith("CHK2")) {
                        if (count != data.length) {
                            in.close();
                            return false;
                        }
                        traces.add(new SingleTrace(channel, samplingFrequency, "counts", data));
                        inData = false;
                    } else {
                        String[] values = line.trim().split("\\s+");
                        for (int i = 0; i < values.length; i++) {
                            if (values[i].length() > 0) {
                                data[count++] = Integer.parseInt(values[i]);
                            }
                        }
                    }
                } else if (line.startsWith("WID2")) {
                    channel = line.substring(35, 38).trim();
                    if (!line.substring(44, 47).trim().equals("INT")) {
                        in.close();
                        return false;
                    }
                    data = new double[Integer.parseInt(line.substring(48, 56).trim())];
                    samplingFrequency = Double.parseDouble(line.substring(57, 68).trim());
                } else if (line.startsWith("DAT2")) {
                    count = 0;
                    inData = true;
                }
            }
            in.close();
            if (traces.size() < 3) {
                return false;
            }
            setSpectra((SingleTrace) traces.get(0), (SingleTrace) traces.get(1), (SingleTrace) traces.get(2));
            return true;
        } catch (Exception e) {
            // a missing file, a short WID2 line, a bad number or too many samples
            return false;
        }
    }
}
