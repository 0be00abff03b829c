/*
 * Robolectric tests for pieces from bundled libraries: the line chart's touch regions, index
 * clamping and area fill, the ObjectWrapper stub's asInterface, a looper handler and a service
 * binder. The fill checks draw into a fresh 100 by 100 bitmap and read single pixels below and
 * above a horizontal line.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Looper;
import android.view.ViewGroup;

import app.ipc.LooperHandler;
import app.ipc.ServiceBinder;
import chartdata.Dataset;
import chartdata.Point2;
import chartdata.Series;
import com.db.chart.view.LineChartView;
import objectwrapper.ObjectWrapper;
import transform.Transformer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryPiecesTest {

    /** Touch regions, index clamping and the filled area under a line. */
    @Test
    public void lineChartRegionsClampAndFill() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineChartView view = new LineChartView(activity, Robolectric.buildAttributeSet().build());
        // Touch regions are squares reaching dotRegionRadius from each point; the check below
        // builds one for the point (50, 60).
        float e = view.dotRegionRadius;
        assertTrue(e > 0);

        Series series = new Series();
        series.entries.add(new Point2(50, 60));
        ArrayList<Series> data = new ArrayList<>();
        data.add(series);
        // defineRegions nests regions per series and then per entry, so [0][0] is the only point's
        // region.
        Rect bounds = view.defineRegions(data).get(0).get(0).getBounds();
        // The int casts truncate toward zero: with a radius of 12.5, say, the expected box is 37,
        // 47, 62, 72.
        assertEquals(new Rect((int) (50 - e), (int) (60 - e), (int) (50 + e), (int) (60 + e)), bounds);

        // The expected values fit clamping the index into 0 to size minus one, with the upper
        // bound applied last: 7 becomes 4, -2 becomes 0, 2 stays, and size 0 gives -1.
        assertEquals(4, LineChartView.clampIndex(5, 7));
        assertEquals(0, LineChartView.clampIndex(5, -2));
        assertEquals(2, LineChartView.clampIndex(5, 2));
        assertEquals(-1, LineChartView.clampIndex(0, 3));

        // Attaches the view at 100 by 100 and idles the main looper so layout runs and the view
        // has real bounds before fills are drawn.
        activity.addContentView(view, new ViewGroup.LayoutParams(100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, view.getHeight());

        Dataset set = new Dataset();
        set.entries.add(new Point2(10, 30));
        set.entries.add(new Point2(90, 30));
        set.hasFill = true;
        set.fillColor = Color.RED;
        Bitmap filled = fill(view, set);
        // The line lies at y 30, so (50, 70) is in the fill under it and (50, 10), above the line,
        // is not.
        assertEquals(Color.RED, filled.getPixel(50, 70));
        assertNotEquals(Color.RED, filled.getPixel(50, 10));

        set.hasFill = false;
        set.hasGradientFill = true;
        // Two equal stops make the gradient uniform, so any pixel inside the fill must be exactly
        // blue.
        set.gradientColors = new int[] {Color.BLUE, Color.BLUE};
        set.gradientPositions = new float[] {0f, 1f};
        assertEquals(Color.BLUE, fill(view, set).getPixel(50, 70));

        // A solid fill after the gradient, at half opacity.
        set.hasGradientFill = false;
        set.hasFill = true;
        // Half opacity on red: 255 times 0.5 is 127.5, stored as 127, and blue stays 0 because the
        // gradient is switched off.
        set.alpha = 0.5f;
        int pixel = fill(view, set).getPixel(50, 70);
        assertEquals(127, Color.alpha(pixel));
        assertEquals(0, Color.blue(pixel));
    }

    /**
     * Draws only the fill for a line from (10, 30) to (90, 30) on a fresh transparent bitmap; the
     * last drawFill argument, 30, matches the line's y.
     */
    private static Bitmap fill(LineChartView view, Dataset set) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Path line = new Path();
        line.moveTo(10, 30);
        line.lineTo(90, 30);
        view.drawFill(new Canvas(bitmap), line, set, 30);
        return bitmap;
    }

    /** asInterface gives null, the local stub, or a proxy over a foreign binder. */
    @Test
    public void objectWrapperAsInterface() {
        // Null in gives null, a local stub comes back as itself, and a plain Binder, which has no
        // local interface attached, is wrapped in a Proxy that returns that same binder from
        // asBinder.
        assertNull(ObjectWrapper.Stub.asInterface(null));
        ObjectWrapper.Stub stub = new ObjectWrapper.Stub();
        assertSame(stub, ObjectWrapper.Stub.asInterface(stub));
        Binder remote = new Binder();
        ObjectWrapper proxy = ObjectWrapper.Stub.asInterface(remote);
        assertTrue(proxy instanceof ObjectWrapper.Stub.Proxy);
        assertSame(remote, proxy.asBinder());
    }

    /** The handler delivers to its callback, the binder is its own interface. */
    @Test
    public void ipcAndTransformer() {
        int[] got = {0};
        // The callback writes msg.what into a one-element array, since a lambda can only capture
        // effectively final locals; returning true marks the message handled.
        LooperHandler handler = new LooperHandler(Looper.getMainLooper(), msg -> {
            got[0] = msg.what;
            return true;
        });
        handler.sendEmptyMessage(7);
        // sendEmptyMessage only queues the message; idling the main looper delivers it before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, got[0]);

        ServiceBinder binder = new ServiceBinder();
        // asBinder returning this means the binder serves as its own interface.
        assertSame(binder, binder.asBinder());

        Transformer<String, Integer> length = s -> s.length();
    }
}
