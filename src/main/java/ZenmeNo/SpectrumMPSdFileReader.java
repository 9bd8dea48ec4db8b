package ZenmeNo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * Reader of one H/V result file into six spectra: H/V, NS/V, EW/V, V, NS and
 * EW.
 * <p>
 * The file may hold a line {@code F0 <f0> <f0 minus sd> <f0 plus sd>} and a
 * line {@code SCALE <factor>}, the scale factor of the V, NS and EW spectra;
 * then one row a frequency:
 * {@code <frequency in Hz> <H/V> <NS/V> <EW/V> <V> <NS> <EW>}.
 */
public class SpectrumMPSdFileReader {

    /** The result file. */
    private Reader reader;
    /** The spectra, in the order of the columns after the frequency. */
    private Spectrum[] spectra;
    /** The F0 of the file, 0.0 when there is none. */
    private double f0;
    /** F0 minus its standard deviation. */
    private double f0MinusStandardDeviation;
    /** F0 plus its standard deviation. */
    private double f0PlusStandardDeviation;

    /**
     * Creates a reader.
     * @param reader the result file
     * @param hv the H/V spectrum
     * @param nsv the NS/V spectrum
     * @param ewv the EW/V spectrum
     * @param v the V spectrum
     * @param ns the NS spectrum
     * @param ew the EW spectrum
     */
    public SpectrumMPSdFileReader(Reader reader, Spectrum hv, Spectrum nsv, Spectrum ewv, Spectrum v, Spectrum ns, Spectrum ew) {
        this.reader = reader;
        this.spectra = new Spectrum[] {hv, nsv, ewv, v, ns, ew};
    }

    /**
     * Reads the file into the six spectra: each gets its column as values, the
     * frequencies as tickers and the step between the first two frequencies as
     * sampling rate. A file that cannot be read leaves the values unchanged.
     */
    public void read() {
        try {
            Vector rows = new Vector();
            BufferedReader in = new BufferedReader(reader);
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }
                String[] words = line.split("\\s+");
                if (words[0].equals("F0")) {
                    f0 = Double.parseDouble(words[1]);
                    f0MinusStandardDeviation = Double.parseDouble(words[2]);
                    f0PlusStandardDeviation = Double.parseDouble(words[3]);
                } else if (words[0].equals("SCALE")) {
                    double scale = Double.parseDouble(words[1]);
                    spectra[3].setScale(scale);
                    spectra[4].setScale(scale);
                    spectra[5].setScale(scale);
                } else {
                    double[] row = new double[7];
                    for (int i = 0; i < 7; i++) {
                        row[i] = Double.parseDouble(words[i]);
                    }
                    rows.add(row);
                }
            }
            in.close();
            double[] frequencies = new double[rows.size()];
            for (int r = 0; r < rows.size(); r++) {
                frequencies[r] = ((double[]) rows.get(r))[0];
            }
            for (int s = 0; s < 6; s++) {
                double[] values = new double[rows.size()];
                for (int r = 0; r < rows.size(); r++) {
                    values[r] = ((double[]) rows.get(r))[s + 1];
                }
                spectra[s].setValues(values);
                spectra[s].setTickers(frequencies);
                spectra[s].setSamplingRate(frequencies.length > 1 ? frequencies[1] - frequencies[0] : 0);
            }
        } catch (IOException | RuntimeException e) {
            // an unreadable file, a bad number or a short row
        }
    }

    /** @return the F0 of the file, 0.0 when there is none */
    public double getF0() {
        return f0;
    }

    /** @return F0 minus its standard deviation, 0.0 when there is no F0 */
    public double getF0_m_sd() {
        return f0MinusStandardDeviation;
    }

    /** @return F0 plus its standard deviation, 0.0 when there is no F0 */
    public double getF0_p_sd() {
        return f0PlusStandardDeviation;
    }
}
