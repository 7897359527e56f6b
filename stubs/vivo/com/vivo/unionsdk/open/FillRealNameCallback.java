// Stand-in for the vivo union SDK (not the real SDK): the real-name fill's status.
package com.vivo.unionsdk.open;

public interface FillRealNameCallback {
    /** 0 already real-named, 1 done now, 2 failed, 3 unknown, 4 plug-in too old, 5 not a vivo phone. */
    void onRealNameStatus(int status);
}
