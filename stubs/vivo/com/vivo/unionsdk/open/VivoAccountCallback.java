// Stand-in for the vivo union SDK (not the real SDK): what the sign-in reports.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String account, String openid, String authtoken);

    void onVivoAccountLogout(int state);

    void onVivoAccountLoginCancel();
}
