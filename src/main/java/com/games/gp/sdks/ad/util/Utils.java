/*
 * Small resource helpers: an orientation check, and an id lookup by name in the app's own package.
 */
package com.games.gp.sdks.ad.util;

import android.content.Context;
import android.content.res.Configuration;

public class Utils {
    public static boolean islandspace(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * getIdentifier gives 0 when no resource of that name and type exists.
     */
    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
