/*
 * Re-exports the app's dot region radius dimension id for chart code; the class cannot be
 * instantiated.
 */
package chartres;

/**
 * The chart's resource ids, from the app's resources.
 */
public final class ChartResources {

    public static final int dot_region_radius = com.garrezo.sxvideoplayer.R.dimen.dot_region_radius;

    private ChartResources() {
    }
}
