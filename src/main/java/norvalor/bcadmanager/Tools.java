/*
 * Converts density-independent pixels to pixels using the display density, truncating the result:
 * 50 dp at density 1.5 gives 75 px.
 */
package norvalor.bcadmanager;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

public class Tools {
    public static int toPx(int dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int toPx(int dp, Activity act) {
        return toPx(dp, act.getResources());
    }
}
