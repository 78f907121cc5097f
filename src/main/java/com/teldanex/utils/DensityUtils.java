/*
 * Converts dp and sp to whole pixels through TypedValue.applyDimension with the display metrics,
 * rounding to the nearest pixel. At density 1.5, 3dp is 4.5 and becomes 5; sp also follows the
 * user's font scale.
 */
package com.teldanex.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return toPx(context, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static int spToPx(Context context, float sp) {
        return toPx(context, TypedValue.COMPLEX_UNIT_SP, sp);
    }

    private static int toPx(Context context, int unit, float value) {
        return Math.round(TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics()));
    }
}
