/*
 * Holds, all as strings, the settings ParametersDlg edits: frequency spacing with min, max and
 * point count, offset removal with cutoff, tapering with percentage, smoothing with bandwidth and
 * type, merging, and output and averaging choices. Each default that feeds a combo box is one of
 * its entries.
 */
package ZenmeNo;

public class ProcessingParameters
{
    public String f_freqSpacing = new String("fft");
    public String f_arg1 = new String("0.5");
    public String f_arg2 = new String("25.0");
    public String f_arg3 = new String("250");

    public String or_offsetRemoval = new String("r_mean");
    public String or_arg1 = new String("0.0");

    public String tp_tappering = new String("cos");
    public String tp_arg1 = new String("5");

    public String instrumentResponse = new String("no");


    public String sm_smoothing = new String("konno-ohmachi");
    public String sm_arg1 = new String("40.0");
    public String sm_arg2 = new String("tri");

    public String merging = new String("quadratic");
    public String outSingleComp = new String("no");
    public String average = new String("log");
    public String outSingleWindows = new String("no");

    public ProcessingParameters(){}
}
