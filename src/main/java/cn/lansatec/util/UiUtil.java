/*
 * Screen measures: the full display size in pixels, and dp to pixels using the system density.
 */
package cn.lansatec.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class UiUtil {

    /**
     * Full screen size in pixels (x width, y height) in the current orientation.
     */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts the status and navigation bars as well.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        point.set(metrics.widthPixels, metrics.heightPixels);
        return point;
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
