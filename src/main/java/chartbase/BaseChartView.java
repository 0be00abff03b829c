/*
 * Abstract View that the charts extend. It stores an orientation set from outside and measures the
 * inner drawing area from the view's padding, while subclasses map series entries to touch
 * regions. The bottom edge follows the current height, so it is only meaningful after layout.
 */
package chartbase;

import android.content.Context;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import chartdata.Series;

import java.util.ArrayList;

/**
 * Base of the charts: keeps the orientation and gives the inner chart area, the view's padding box.
 */
public abstract class BaseChartView extends View {

    /** The direction the chart's values grow in. */
    public enum Orientation {
        VERTICAL
    }

    /**
     * Null until setOrientation is called.
     */
    public Orientation orientation;

    public BaseChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    /** Returns the left edge of the inner chart area. */
    public float getInnerChartLeft() {
        return getPaddingLeft();
    }

    /** Returns the bottom edge of the inner chart area. */
    public float getInnerChartBottom() {
        return getHeight() - getPaddingBottom();
    }

    /**
     * Returns, for every series, the touch regions of its entries.
     */
    public abstract ArrayList<ArrayList<Region>> defineRegions(ArrayList<Series> data);
}
