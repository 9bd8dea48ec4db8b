package ZenmeNo;

import Sesame2.SingleTrace;

/**
 * Base of the readers of recordings, which fill three spectra: V, NS and EW.
 */
public abstract class AbstractFileReader {

    /** The V spectrum. */
    protected Spectrum spectra1;
    /** The NS spectrum. */
    protected Spectrum spectra2;
    /** The EW spectrum. */
    protected Spectrum spectra3;

    /**
     * Reads the file into the three spectra.
     * @return false when the file cannot be read
     */
    public abstract boolean read();

    /**
     * Fills the three spectra from three traces of a recording.
     * @param trace0 the V trace
     * @param trace1 the NS trace
     * @param trace2 the EW trace
     */
    protected void setSpectra(SingleTrace trace0, SingleTrace trace1, SingleTrace trace2) {
        setSpectrum(spectra1, trace0);
        setSpectrum(spectra2, trace1);
        setSpectrum(spectra3, trace2);
    }

    /**
     * Fills one spectrum from a trace; the spectrum's windows follow its sampling rate.
     */
    private void setSpectrum(Spectrum sp, SingleTrace trace) {
        sp.setValues(trace.getData());
        sp.setSamplingRate(trace.getSamplingFrequency());
        sp.setName(trace.getChannel());
        sp.setUnits(trace.getUnits());
        if (sp.getWindows() != null) {
            sp.getWindows().recalc(trace.getSamplingFrequency());
        }
    }
}
