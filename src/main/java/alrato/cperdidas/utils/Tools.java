package alrato.cperdidas.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to pixels, truncating the result. At density 1.5, 10 dp
 * gives 15 px and 3 dp gives 4 px, not 4.5.
 */
public class Tools
{
    public static int toPx(int dp, Resources res)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,res.getDisplayMetrics());
    }
    public static int toPx(int dp, Activity act)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,act.getResources().getDisplayMetrics());
    }
}
