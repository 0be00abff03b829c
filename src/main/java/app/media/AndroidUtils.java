package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.TypedValue;

import java.util.List;

public class AndroidUtils {
    public static int popupSizeMode;

    /**
     * True when already granted or below API 23; otherwise permission is added to list and the
     * rationale flag is returned.
     */
    public static boolean addMissingPermission(Activity activity, List<String> list, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        list.add(permission);
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static int dpToPx(Context context, int dp) {
        // For example, 8 dp at density 2.0 gives 16 px, truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
