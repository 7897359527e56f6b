/*
 * Writes error-level and info-level log lines under the fixed tag GLog.
 */
package com.obtalor.sdk.base;

import android.util.Log;

public class GLog {
    public static void e(String msg) {
        Log.e("GLog", msg);
    }

    public static void i(String msg) {
        Log.i("GLog", msg);
    }
}
