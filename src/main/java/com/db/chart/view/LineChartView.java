/*
 * A line chart view that lays itself out vertically, builds a square touch region around every
 * data point, and fills the area under a line path with a solid colour or a vertical gradient. The
 * four paints in Paints live only while the view is attached: onAttachedToWindow creates them and
 * onDetachedFromWindow clears them. defineRegions and drawFill both work from the Point2
 * coordinates stored in each series. drawFill expects a path that already traces the line and
 * closes it down to the chart bottom.
 */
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

public class LineChartView extends BaseChartView {

    // Half size of the clickable region around each dot
    public float                                    dotRegionRadius;
    public final Paints                             paints;

    /**
     * Holder for the four shared paints; each field is null until the first attach.
     */
    public class Paints {
        public Paint dotPaint;
        public Paint linePaint;
        public Paint lineOutlinePaint;
        public Paint fillPaint;
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(Orientation.VERTICAL);
        context.getTheme().obtainStyledAttributes(attrs, ChartAttrs.ChartAttrs, 0, 0).recycle();
        this.paints  = new Paints();
        // getDimension returns the resource value already converted to pixels, so the region maths
        // below works in screen pixels.
        this.dotRegionRadius  = getResources().getDimension(ChartResources.dot_region_radius);
    }


    /**
     * The paints exist only while the view is attached. Drawing with drawFill before attach, or
     * after detach, finds paints.fillPaint null.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        paints.dotPaint    = new Paint();
        paints.dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        paints.dotPaint.setAntiAlias(true);

        paints.linePaint    = new Paint();
        paints.linePaint.setStyle(Paint.Style.STROKE);
        paints.linePaint.setAntiAlias(true);

        paints.lineOutlinePaint    = new Paint();
        paints.lineOutlinePaint.setStyle(Paint.Style.STROKE);
        paints.lineOutlinePaint.setAntiAlias(true);

        paints.fillPaint    = new Paint();
        paints.fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        paints.lineOutlinePaint    = null;
        paints.fillPaint    = null;
        paints.dotPaint    = null;
    }

    @Override
    public ArrayList<ArrayList<Region>> defineRegions(ArrayList<Series> data) {
        // The result runs parallel to data: one inner list per series, and one region per entry in
        // entry order.
        ArrayList<ArrayList<Region>> list = new ArrayList<>(data.size());
        for (Series set : data) {
            ArrayList<Region> regions = new ArrayList<>(set.size());
            for (Point2 entry : set.entries) {
                float x = entry.x;
                float y = entry.y;
                // Each region is a square of side 2 × dotRegionRadius centred on the point, with
                // every edge truncated to int; point (10.6, 20) with radius 5 gives Region(5, 15,
                // 15, 25).
                regions.add(new Region((int) (x - dotRegionRadius), (int) (y - dotRegionRadius), (int) (x + dotRegionRadius), (int) (y + dotRegionRadius)));
            }
            list.add(regions);
        }
        return list;
    }


    public final void drawFill(final Canvas canvas, final Path area, final Dataset set,
                          final float startY) {
        float bottom  = super.getInnerChartBottom();

        // set.alpha is a 0..1 fraction scaled to 0..255 and truncated; 0.5 gives 127.
        int alpha = (int) (set.alpha * 255);
        paints.fillPaint.setAlpha(alpha);

        // If set has a color, paint the area. setColor replaces the alpha, so it is set again.
        if (set.hasFill) {
            paints.fillPaint.setColor(set.fillColor);
            paints.fillPaint.setAlpha(alpha);
        }

        // If set has a gradient color, paint the area.
        if (set.hasGradientFill) {
            float left  = super.getInnerChartLeft();
            paints.fillPaint.setShader(
                    new LinearGradient(left, startY, left, bottom, set.gradientColors, set.gradientPositions, Shader.TileMode.MIRROR));
        } else {
            // The paint is shared across sets, so the shader is cleared here or a gradient from an
            // earlier set would still apply.
            paints.fillPaint.setShader(null);
        }

        Point2 lastEntry    = set.getEntry(set.size() - 1);
        Point2 firstEntry    = set.getEntry(set.beginIndex);
        // The path must already run from the first drawn entry to the last; these two segments
        // drop to the bottom at the last x, run back to the first x, and close the shape under the
        // line.
        area.lineTo(lastEntry.x, bottom);
        area.lineTo(firstEntry.x, bottom);
        area.close();
        canvas.drawPath(area, paints.fillPaint);
    }

    /**
     * Clamps i into 0..size-1; with size 5, i = 7 gives 4 and i = -2 gives 0, while size 0 gives
     * -1 for any i of 0 or more.
     */
    public static int clampIndex(int size, int i) {
        int maxIndex = size - 1;
        if (i > maxIndex) i = maxIndex;
        else if (i < 0) i = 0;
        return i;
    }
}
