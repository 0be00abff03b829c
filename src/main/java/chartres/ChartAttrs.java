/*
 * Exposes the app's styleable array under the chart package so chart code can read it.
 */
package chartres;

/**
 * The chart's styleable attributes, from the app's resources.
 */
public final class ChartAttrs {

    public static final int[] ChartAttrs = com.garrezo.sxvideoplayer.R.styleable.ChartAttrs;

    private ChartAttrs() {
    }
}
