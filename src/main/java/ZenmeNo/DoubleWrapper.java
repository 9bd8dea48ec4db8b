package ZenmeNo;

/**
 * A mutable double handed to the scales' conversions, which replace its
 * value with the converted one.
 */
public class DoubleWrapper {

    /** The value being converted. */
    public double value;
}
