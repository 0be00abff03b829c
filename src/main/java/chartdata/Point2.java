/*
 * Mutable pair of float coordinates whose fields may be changed in place.
 */
package chartdata;

/**
 * A point of a series, in view coordinates.
 */
public class Point2 {

    public float x;
    public float y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
