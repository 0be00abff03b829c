/*
 * Ordered list of points; size and getEntry read straight through to the final list, which callers
 * may also fill directly.
 */
package chartdata;

import java.util.ArrayList;

/**
 * The entries of one series, in order.
 */
public class Series {

    public final ArrayList<Point2> entries = new ArrayList<>();

    public int size() {
        return entries.size();
    }

    public Point2 getEntry(int i) {
        return entries.get(i);
    }
}
