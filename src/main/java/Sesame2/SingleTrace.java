package Sesame2;

/**
 * One trace of a recording: its channel name, sampling frequency, units and
 * samples.
 */
public class SingleTrace {

    private String channel;
    private double samplingFrequency;
    private String units;
    private double[] data;

    /**
     * Creates a trace.
     * @param channel the channel name
     * @param samplingFrequency the sampling frequency in Hz
     * @param units the units of the samples
     * @param data the samples
     */
    public SingleTrace(String channel, double samplingFrequency, String units, double[] data) {
        this.channel = channel;
        this.samplingFrequency = samplingFrequency;
        this.units = units;
        this.data = data;
    }

    /** @return the channel name */
    public String getChannel() {
        return channel;
    }

    /** @return the sampling frequency in Hz */
    public double getSamplingFrequency() {
        return samplingFrequency;
    }

    /** @return the units of the samples */
    public String getUnits() {
        return units;
    }

    /** @return the samples */
    public double[] getData() {
        return data;
    }
}
