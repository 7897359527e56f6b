// Stand-in for the vivo union SDK (not the real SDK): what a payment reports.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int retCode, OrderResultInfo orderResultInfo);
}
