package com.raltetra.bible.util;

import android.content.Context;

public class DisplayUtil {
    /** Converts density-independent pixels to pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        // Rounds to nearest, so 1.5 dp at density 1 gives 2 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
