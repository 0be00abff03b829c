package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;

import chartbase.BaseChartView;

import chartdata.Dataset;
import chartdata.Point2;
import chartdata.Series;

import chartres.ChartAttrs;
import chartres.ChartResources;

import java.util.ArrayList;

/**
 * Line chart that puts a square touch region around every point and can fill the area under a line
 * with a solid color or a vertical gradient.
 */
public class LineChartView extends BaseChartView {

    // Half size of the clickable region around each dot
    public float                                    E;
    public final a_2                                F;

    public class a_2 {
        public Paint a;
        public Paint b;
        public Paint c;
        public Paint d;
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(Orientation.VERTICAL);
        context.getTheme().obtainStyledAttributes(attrs, ChartAttrs.ChartAttrs, 0, 0).recycle();
        this.F  = new a_2();
        this.E  = getResources().getDimension(ChartResources.dot_region_radius);
    }


    /**
     * The paints exist only while the view is attached. Drawing with i before attach, or after
     * detach, finds F.d null.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        F.a    = new Paint();
        F.a.setStyle(Paint.Style.FILL_AND_STROKE);
        F.a.setAntiAlias(true);

        F.b    = new Paint();
        F.b.setStyle(Paint.Style.STROKE);
        F.b.setAntiAlias(true);

        F.c    = new Paint();
        F.c.setStyle(Paint.Style.STROKE);
        F.c.setAntiAlias(true);

        F.d    = new Paint();
        F.d.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        F.c    = null;
        F.d    = null;
        F.a    = null;
    }

    @Override
    public ArrayList<ArrayList<Region>> b(ArrayList<Series> data) {
        ArrayList<ArrayList<Region>> list = new ArrayList<>(data.size());
        for (Series set : data) {
            ArrayList<Region> regions = new ArrayList<>(set.size());
            for (Point2 entry : set.entries) {
                float x = entry.x;
                float y = entry.y;
                regions.add(new Region((int) (x - E), (int) (y - E), (int) (x + E), (int) (y + E)));
            }
            list.add(regions);
        }
        return list;
    }


    /**
     * Closes the given line path down to the inner chart bottom and fills it. The path must
     * already run from the entry at beginIndex to the last entry. Closing adds a drop to the
     * bottom at the last x and a run back along the bottom to the first x.
     */
    public final void i(final Canvas canvas, final Path area, final Dataset set,
                          final float startY) {
        float b  = super.getInnerChartBottom();

        // set.alpha is a 0..1 fraction scaled to 0..255; 0.5 gives 127.
        int alpha = (int) (set.alpha * 255);
        F.d.setAlpha(alpha);

        // If set has a color, paint the area. setColor replaces the alpha, so it is set again.
        if (set.hasFill) {
            F.d.setColor(set.fillColor);
            F.d.setAlpha(alpha);
        }

        // If set has a gradient color, paint the area.
        if (set.hasGradientFill) {
            float l  = super.getInnerChartLeft();
            F.d.setShader(
                    new LinearGradient(l, startY, l, b, set.gradientColors, set.gradientPositions, Shader.TileMode.MIRROR));
        } else {
            F.d.setShader(null);
        }

        Point2 lastEntry    = set.getEntry(set.size() - 1);
        Point2 fistEntry    = set.getEntry(set.beginIndex);
        area.lineTo(lastEntry.x, b);
        area.lineTo(fistEntry.x, b);
        area.close();
        canvas.drawPath(area, F.d);
    }

    /**
     * Clamps an index into [0, size - 1]. With size 5, i = 7 gives 4 and i = -2 gives 0. With size
     * 0, any non-negative i gives -1.
     */
    public static int j(int size, int i) {
        int maxIndex = size - 1;
        if (i > maxIndex) i = maxIndex;
        else if (i < 0) i = 0;
        return i;
    }
}
