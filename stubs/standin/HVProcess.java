/*
 * Stand-in for the outside H/V processing module, written for this project
 * because the real one cannot be had here. Of the H/V parameters file it
 * honours f_freqSpacing (fft, fft_red, linear, log) with f_arg1, f_arg2 and
 * f_arg3, merging (arithmetic, geometric, else quadratic), outSingleWindows,
 * site, output and the FILE sections with their windows. It does not honour
 * or_offsetRemoval and or_arg1 (the mean is always removed), tp_tappering and
 * tp_arg1 (no taper), instrumentResponse (no correction), sm_smoothing, sm_arg1
 * and sm_arg2 (no smoothing), outSingleComp (not written) nor average (the
 * arithmetic mean is always taken).
 */
package standin;

import ZenmeNo.Spectrum;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * H/V processing: {@code hvprocess <H/V parameters file>}.
 * <p>
 * The parameters file holds {@code <name> <value>} lines, the value being the
 * rest of the line after the first space, among them {@code site} and
 * {@code output}; then, for each recording, a line {@code FILE <path>} and one
 * line {@code <start> <end>} a window, in seconds.
 * <p>
 * For each window the mean is removed from the V, NS and EW samples and their
 * amplitude spectra (|DFT|) are taken at the frequencies asked for; NS and EW
 * are merged into H. The six series H/V, NS/V, EW/V, V, NS, EW are averaged over
 * all windows. Written to the output directory: {@code <site>_mean},
 * {@code <site>_p_sd} (mean plus standard deviation) and {@code <site>_m_sd}
 * (mean minus standard deviation), each a line
 * {@code F0 <f0> <f0 minus sd> <f0 plus sd>} then one row a frequency
 * {@code <frequency in Hz> <H/V> <NS/V> <EW/V> <V> <NS> <EW>}; and, when
 * outSingleWindows is "yes", {@code <file name of the recording>_win_NNN} for
 * each window, in the same format with that window's own F0 and a deviation of 0.
 */
public class HVProcess {

    /**
     * Runs the processing; exits with 0 on success, else with a message on
     * stderr and a non-zero code.
     * @param args the H/V parameters file
     */
    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("usage: hvprocess <H/V parameters file>");
            System.exit(2);
        }
        try {
            run(args[0]);
        } catch (Exception e) {
            System.err.println("hvprocess: " + e.getMessage());
            System.exit(1);
        }
        System.exit(0);
    }

    /**
     * Reads the parameters, processes every window and writes the results.
     * @param parametersFile the H/V parameters file
     * @throws IOException when a file cannot be read or written, or the parameters are missing or wrong
     */
    public static void run(String parametersFile) throws IOException {
        Map<String, String> parameters = new HashMap<String, String>();
        List<String> recordings = new ArrayList<String>();
        List<List<double[]>> windows = new ArrayList<List<double[]>>();
        for (String line : WinSelection.readLines(parametersFile)) {
            line = line.trim();
            if (line.length() == 0) {
                continue;
            }
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            String value = space < 0 ? "" : line.substring(space + 1).trim();
            if (name.equals("FILE")) {
                recordings.add(value);
                windows.add(new ArrayList<double[]>());
            } else if (!recordings.isEmpty()) {
                String[] times = line.split("\\s+");
                try {
                    windows.get(windows.size() - 1).add(new double[] {Double.parseDouble(times[0]), Double.parseDouble(times[1])});
                } catch (RuntimeException e) {
                    throw new IOException("bad window line in " + parametersFile + ": " + line);
                }
            } else {
                parameters.put(name, value);
            }
        }
        String site = parameter(parameters, "site");
        String output = parameter(parameters, "output");
        String merging = parameter(parameters, "merging");
        boolean singleWindows = parameter(parameters, "outSingleWindows").equals("yes");
        boolean onBins = parameter(parameters, "f_freqSpacing").startsWith("fft");

        double[] frequencies = null;
        List<double[][]> allSeries = new ArrayList<double[][]>();
        List<Double> windowF0s = new ArrayList<Double>();
        for (int r = 0; r < recordings.size(); r++) {
            String path = recordings.get(r);
            if (windows.get(r).isEmpty()) {
                continue;
            }
            Spectrum v = new Spectrum();
            Spectrum ns = new Spectrum();
            Spectrum ew = new Spectrum();
            WinSelection.readRecording(path, v, ns, ew);
            double rate = v.getSamplingRate();
            for (int w = 0; w < windows.get(r).size(); w++) {
                double[] window = windows.get(r).get(w);
                int first = (int) Math.round(window[0] * rate);
                int end = (int) Math.round(window[1] * rate);
                if (first < 0 || end > v.getSize() || end - first < 2) {
                    throw new IOException("the window " + window[0] + " " + window[1] + " lies outside " + path);
                }
                if (frequencies == null) {
                    frequencies = frequencies(parameters, end - first, rate);
                }
                double[] vAmplitude = amplitudes(samples(v, first, end), rate, frequencies, onBins);
                double[] nsAmplitude = amplitudes(samples(ns, first, end), rate, frequencies, onBins);
                double[] ewAmplitude = amplitudes(samples(ew, first, end), rate, frequencies, onBins);
                double[][] series = new double[6][frequencies.length];
                for (int i = 0; i < frequencies.length; i++) {
                    double h;
                    if (merging.equals("arithmetic")) {
                        h = (nsAmplitude[i] + ewAmplitude[i]) / 2;
                    } else if (merging.equals("geometric")) {
                        h = Math.sqrt(nsAmplitude[i] * ewAmplitude[i]);
                    } else {
                        h = Math.sqrt((nsAmplitude[i] * nsAmplitude[i] + ewAmplitude[i] * ewAmplitude[i]) / 2);
                    }
                    series[0][i] = h / vAmplitude[i];
                    series[1][i] = nsAmplitude[i] / vAmplitude[i];
                    series[2][i] = ewAmplitude[i] / vAmplitude[i];
                    series[3][i] = vAmplitude[i];
                    series[4][i] = nsAmplitude[i];
                    series[5][i] = ewAmplitude[i];
                }
                double f0 = frequencies[largest(series[0])];
                allSeries.add(series);
                windowF0s.add(f0);
                if (singleWindows) {
                    write(output + File.separator + new File(path).getName() + "_win_" + String.format("%03d", w + 1),
                            frequencies, series, f0, f0, f0);
                }
            }
        }
        if (allSeries.isEmpty()) {
            throw new IOException("no window to process in " + parametersFile);
        }

        int count = allSeries.size();
        double[][] mean = new double[6][frequencies.length];
        double[][] plus = new double[6][frequencies.length];
        double[][] minus = new double[6][frequencies.length];
        for (int s = 0; s < 6; s++) {
            for (int i = 0; i < frequencies.length; i++) {
                double[] values = new double[count];
                for (int w = 0; w < count; w++) {
                    values[w] = allSeries.get(w)[s][i];
                }
                mean[s][i] = mean(values);
                double standardDeviation = standardDeviation(values);
                plus[s][i] = mean[s][i] + standardDeviation;
                minus[s][i] = mean[s][i] - standardDeviation;
            }
        }
        double f0 = frequencies[largest(mean[0])];
        double[] f0s = new double[count];
        for (int w = 0; w < count; w++) {
            f0s[w] = windowF0s.get(w);
        }
        double f0StandardDeviation = standardDeviation(f0s);
        String base = output + File.separator + site;
        write(base + "_mean", frequencies, mean, f0, f0 - f0StandardDeviation, f0 + f0StandardDeviation);
        write(base + "_p_sd", frequencies, plus, f0, f0 - f0StandardDeviation, f0 + f0StandardDeviation);
        write(base + "_m_sd", frequencies, minus, f0, f0 - f0StandardDeviation, f0 + f0StandardDeviation);
    }

    /**
     * Gets a parameter.
     * @param parameters the parameters by name
     * @param name its name
     * @return its value
     * @throws IOException when it is missing
     */
    private static String parameter(Map<String, String> parameters, String name) throws IOException {
        String value = parameters.get(name);
        if (value == null) {
            throw new IOException("the parameter " + name + " is missing");
        }
        return value;
    }

    /**
     * Gives the frequencies the parameters ask for: for fft every k/T up to the
     * Nyquist frequency, T the length of the first window; for fft_red those
     * between f_arg1 and f_arg2; for linear and log f_arg3 points evenly or
     * log-evenly from f_arg1 to f_arg2.
     * @param parameters the parameters by name
     * @param size the number of samples of the first window
     * @param rate the sampling frequency of its recording, in Hz
     * @return the frequencies, in Hz
     * @throws IOException when a parameter is missing or wrong, or no frequency results
     */
    private static double[] frequencies(Map<String, String> parameters, int size, double rate) throws IOException {
        String spacing = parameter(parameters, "f_freqSpacing");
        double from;
        double to;
        int count;
        try {
            from = Double.parseDouble(parameter(parameters, "f_arg1"));
            to = Double.parseDouble(parameter(parameters, "f_arg2"));
            count = (int) Math.round(Double.parseDouble(parameter(parameters, "f_arg3")));
        } catch (NumberFormatException e) {
            throw new IOException("bad number in f_arg1, f_arg2 or f_arg3");
        }
        List<Double> list = new ArrayList<Double>();
        if (spacing.equals("fft") || spacing.equals("fft_red")) {
            for (int k = 1; 2 * k <= size; k++) {
                double f = k * rate / size;
                if (spacing.equals("fft") || (from <= f && f <= to)) {
                    list.add(f);
                }
            }
        } else if (spacing.equals("linear") || spacing.equals("log")) {
            if (spacing.equals("log") && !(from > 0 && to > 0)) {
                throw new IOException("log spacing needs f_arg1 and f_arg2 above 0");
            }
            for (int i = 0; i < count; i++) {
                double step = count > 1 ? (double) i / (count - 1) : 0;
                list.add(spacing.equals("linear") ? from + step * (to - from) : from * Math.pow(to / from, step));
            }
        } else {
            throw new IOException("unknown f_freqSpacing " + spacing);
        }
        if (list.isEmpty()) {
            throw new IOException("the parameters ask for no frequency");
        }
        double[] frequencies = new double[list.size()];
        for (int i = 0; i < frequencies.length; i++) {
            frequencies[i] = list.get(i);
        }
        return frequencies;
    }

    /**
     * Takes the samples of a window of a trace, less their mean.
     * @param trace the trace
     * @param first the first sample
     * @param end the sample after the last
     * @return the samples
     */
    private static double[] samples(Spectrum trace, int first, int end) {
        double[] samples = new double[end - first];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = trace.valueAt(first + i);
        }
        double mean = mean(samples);
        for (int i = 0; i < samples.length; i++) {
            samples[i] -= mean;
        }
        return samples;
    }

    /**
     * Computes the amplitude spectrum |DFT| of samples at frequencies. On bins
     * (fft spacing) it takes the FFT and, for each frequency, the bin nearest to
     * it, which is the frequency itself for windows as long as the first one;
     * else it sums the DFT at each frequency.
     * @param samples the samples
     * @param rate their sampling frequency, in Hz
     * @param frequencies the frequencies, in Hz
     * @param onBins whether the frequencies are FFT bins
     * @return the amplitude at each frequency
     */
    private static double[] amplitudes(double[] samples, double rate, double[] frequencies, boolean onBins) {
        int size = samples.length;
        double[] amplitudes = new double[frequencies.length];
        if (onBins) {
            double[] real = samples.clone();
            double[] imaginary = new double[size];
            dft(real, imaginary);
            for (int i = 0; i < frequencies.length; i++) {
                int k = (int) Math.min(size / 2, Math.round(frequencies[i] * size / rate));
                amplitudes[i] = Math.hypot(real[k], imaginary[k]);
            }
        } else {
            for (int i = 0; i < frequencies.length; i++) {
                double real = 0;
                double imaginary = 0;
                for (int n = 0; n < size; n++) {
                    double angle = 2 * Math.PI * frequencies[i] * n / rate;
                    real += samples[n] * Math.cos(angle);
                    imaginary -= samples[n] * Math.sin(angle);
                }
                amplitudes[i] = Math.hypot(real, imaginary);
            }
        }
        return amplitudes;
    }

    /**
     * Replaces a complex sequence of any length by its DFT: by a radix-2 FFT when
     * the length is a power of two, else by Bluestein's method, a convolution
     * with a chirp done by radix-2 FFTs.
     * @param real the real parts
     * @param imaginary the imaginary parts
     */
    private static void dft(double[] real, double[] imaginary) {
        int size = real.length;
        if (Integer.bitCount(size) == 1) {
            fft(real, imaginary, false);
            return;
        }
        int length = Integer.highestOneBit(2 * size - 1) << 1;
        double[] chirpReal = new double[size];
        double[] chirpImaginary = new double[size];
        for (int n = 0; n < size; n++) {
            // n * n taken modulo 2 * size keeps the angle exact for long windows
            double angle = Math.PI * ((long) n * n % (2L * size)) / size;
            chirpReal[n] = Math.cos(angle);
            chirpImaginary[n] = -Math.sin(angle);
        }
        double[] aReal = new double[length];
        double[] aImaginary = new double[length];
        double[] bReal = new double[length];
        double[] bImaginary = new double[length];
        for (int n = 0; n < size; n++) {
            aReal[n] = real[n] * chirpReal[n] - imaginary[n] * chirpImaginary[n];
            aImaginary[n] = real[n] * chirpImaginary[n] + imaginary[n] * chirpReal[n];
            bReal[n] = chirpReal[n];
            bImaginary[n] = -chirpImaginary[n];
            if (n > 0) {
                bReal[length - n] = chirpReal[n];
                bImaginary[length - n] = -chirpImaginary[n];
            }
        }
        fft(aReal, aImaginary, false);
        fft(bReal, bImaginary, false);
        for (int i = 0; i < length; i++) {
            double product = aReal[i] * bReal[i] - aImaginary[i] * bImaginary[i];
            aImaginary[i] = aReal[i] * bImaginary[i] + aImaginary[i] * bReal[i];
            aReal[i] = product;
        }
        fft(aReal, aImaginary, true);
        for (int k = 0; k < size; k++) {
            real[k] = aReal[k] * chirpReal[k] - aImaginary[k] * chirpImaginary[k];
            imaginary[k] = aReal[k] * chirpImaginary[k] + aImaginary[k] * chirpReal[k];
        }
    }

    /**
     * Replaces a complex sequence whose length is a power of two by its DFT, or
     * by its inverse DFT (divided by the length).
     * @param real the real parts
     * @param imaginary the imaginary parts
     * @param inverse whether to take the inverse
     */
    private static void fft(double[] real, double[] imaginary, boolean inverse) {
        int size = real.length;
        for (int i = 1, j = 0; i < size; i++) {
            int bit = size >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double swap = real[i];
                real[i] = real[j];
                real[j] = swap;
                swap = imaginary[i];
                imaginary[i] = imaginary[j];
                imaginary[j] = swap;
            }
        }
        for (int length = 2; length <= size; length <<= 1) {
            double angle = (inverse ? 2 : -2) * Math.PI / length;
            for (int start = 0; start < size; start += length) {
                for (int k = 0; k < length / 2; k++) {
                    double cos = Math.cos(angle * k);
                    double sin = Math.sin(angle * k);
                    int top = start + k;
                    int bottom = top + length / 2;
                    double bottomReal = real[bottom] * cos - imaginary[bottom] * sin;
                    double bottomImaginary = real[bottom] * sin + imaginary[bottom] * cos;
                    real[bottom] = real[top] - bottomReal;
                    imaginary[bottom] = imaginary[top] - bottomImaginary;
                    real[top] += bottomReal;
                    imaginary[top] += bottomImaginary;
                }
            }
        }
        if (inverse) {
            for (int i = 0; i < size; i++) {
                real[i] /= size;
                imaginary[i] /= size;
            }
        }
    }

    /**
     * Finds the largest value.
     * @param values the values
     * @return its index, the first of equal ones
     */
    private static int largest(double[] values) {
        int best = 0;
        for (int i = 1; i < values.length; i++) {
            if (values[i] > values[best]) {
                best = i;
            }
        }
        return best;
    }

    /**
     * Computes the arithmetic mean.
     * @param values the values
     * @return their mean
     */
    private static double mean(double[] values) {
        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }
        return sum / values.length;
    }

    /**
     * Computes the sample standard deviation, divided by the count less one.
     * @param values the values
     * @return their standard deviation, 0 for fewer than two values
     */
    private static double standardDeviation(double[] values) {
        if (values.length < 2) {
            return 0;
        }
        double mean = mean(values);
        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += (values[i] - mean) * (values[i] - mean);
        }
        return Math.sqrt(sum / (values.length - 1));
    }

    /**
     * Writes a result file: the F0 line, then one row a frequency with the six series.
     * @param fileName the file
     * @param frequencies the frequencies
     * @param series H/V, NS/V, EW/V, V, NS and EW, one value a frequency each
     * @param f0 the F0
     * @param f0Minus F0 minus its standard deviation
     * @param f0Plus F0 plus its standard deviation
     * @throws IOException when the file cannot be written
     */
    private static void write(String fileName, double[] frequencies, double[][] series,
            double f0, double f0Minus, double f0Plus) throws IOException {
        PrintWriter out = new PrintWriter(new FileWriter(fileName));
        out.println("F0 " + f0 + " " + f0Minus + " " + f0Plus);
        for (int i = 0; i < frequencies.length; i++) {
            StringBuilder row = new StringBuilder().append(frequencies[i]);
            for (int s = 0; s < 6; s++) {
                row.append(' ').append(series[s][i]);
            }
            out.println(row);
        }
        out.close();
        if (out.checkError()) {
            throw new IOException("cannot write " + fileName);
        }
    }
}
