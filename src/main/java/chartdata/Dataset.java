/*
 * Adds to a Series the fill settings of one line: either a plain fill color or a gradient, each
 * enabled by its own flag.
 */
package chartdata;

/**
 * The series of one line, with how the area under it is filled.
 */
public class Dataset extends Series {

    public boolean hasFill;
    public int     fillColor;

    public boolean hasGradientFill;
    public int[]   gradientColors;
    public float[] gradientPositions;

    // Opacity of the fill, from 0 to 1
    public float   alpha = 1f;

    // Index of the first entry the line is drawn from
    public int     beginIndex;
}
