// Stand-in for the vivo ad SDK (not the real SDK): what a splash ad reports.
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashAdListener {
    void onNoAD(AdError error);

    void onADPresent();

    void onADDismissed();

    void onADClicked();
}
