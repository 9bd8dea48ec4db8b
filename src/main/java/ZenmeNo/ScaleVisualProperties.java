package ZenmeNo;

/**
 * Visual properties of a scale. SpectrumView keeps one for each axis.
 */
public class ScaleVisualProperties {
}
