package ZenmeNo;

import java.util.Vector;

/**
 * The time windows of one recording, shared by its three traces.
 * Windows are numbered from 1; 0 stands for the whole signal.
 * Each window keeps its times in seconds and its plot positions, which are
 * the seconds times the sampling rate squared (see {@link Spectrum}).
 */
public class Windows {

    /** The windows, in the order they were added. */
    private Vector windows = new Vector();
    /** Sampling rate of the recording, 0 until {@link #recalc} is called. */
    private double samplingRate = 0;

    /**
     * Adds a window given by its plot positions.
     * @param start start on the horizontal axis of a trace
     * @param end end on the horizontal axis of a trace
     */
    public void add(double start, double end) {
        TimeWindow w = new TimeWindow();
        w.start = start;
        w.end = end;
        double r2 = samplingRate > 0 ? samplingRate * samplingRate : 1;
        w.startTime = start / r2;
        w.endTime = end / r2;
        windows.add(w);
    }

    /**
     * Adds a window given in seconds.
     * @param startTime seconds from the start of the recording
     * @param endTime seconds from the start of the recording
     */
    public void addTime(double startTime, double endTime) {
        TimeWindow w = new TimeWindow();
        w.startTime = startTime;
        w.endTime = endTime;
        w.start = startTime * samplingRate * samplingRate;
        w.end = endTime * samplingRate * samplingRate;
        windows.add(w);
    }

    /**
     * Gets a window.
     * @param i the 1-based index of the window
     * @return the window
     */
    public TimeWindow get(int i) {
        return (TimeWindow) windows.get(i - 1);
    }

    /**
     * Removes a window.
     * @param i the 1-based index of the window
     */
    public void remove(int i) {
        windows.remove(i - 1);
    }

    /**
     * Gets the number of windows.
     * @return the number of windows
     */
    public int getNumberWindows() {
        return windows.size();
    }

    /**
     * Recomputes the plot positions from the windows' times in seconds.
     * @param samplingRate the sampling rate of the recording in Hz
     */
    public void recalc(double samplingRate) {
        this.samplingRate = samplingRate;
        for (int i = 1; i <= getNumberWindows(); i++) {
            TimeWindow w = get(i);
            w.start = w.startTime * samplingRate * samplingRate;
            w.end = w.endTime * samplingRate * samplingRate;
        }
    }
}
