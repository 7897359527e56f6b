/*
 * Writes info-level log lines under the fixed tag GameSDK.
 */
package com.games.gp.sdks;

import android.util.Log;

public class Logger {
    public static void i(String msg) {
        Log.i("GameSDK", msg);
    }
}
