package ZenmeNo;

/**
 * One time window of a recording: its start and end in seconds from the
 * start of the recording, and the same limits as plot positions on the
 * horizontal axis of a trace (seconds times the sampling rate squared).
 */
public class TimeWindow {

    /** Start and end in seconds. */
    double startTime, endTime;
    /** Start and end as plot positions. */
    double start, end;
    /** False for windows drawn by hand, true for those of a window file. */
    private boolean autoWindow = true;

    /**
     * Gets the start as a plot position.
     * @return the start on the horizontal axis of a trace
     */
    public double getStart() {
        return start;
    }

    /**
     * Gets the end as a plot position.
     * @return the end on the horizontal axis of a trace
     */
    public double getEnd() {
        return end;
    }

    /**
     * Gets the start in seconds.
     * @return seconds from the start of the recording
     */
    public double getStartTime() {
        return startTime;
    }

    /**
     * Gets the end in seconds.
     * @return seconds from the start of the recording
     */
    public double getEndTime() {
        return endTime;
    }

    /**
     * Tells whether the window was selected automatically.
     * @return false for windows drawn by hand
     */
    public boolean isAutoWindow() {
        return autoWindow;
    }

    /**
     * Marks the window as automatic or drawn by hand.
     * @param autoWindow false for windows drawn by hand
     */
    public void setAutoWindow(boolean autoWindow) {
        this.autoWindow = autoWindow;
    }
}
