// Stand-in for the vivo ad SDK (not the real SDK): bare declaration, nothing here creates one.
package com.vivo.mobilead.nativead;

public class VivoNativeAd {
}
