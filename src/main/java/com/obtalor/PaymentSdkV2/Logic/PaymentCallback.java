/*
 * Callback used by PlatformAdapter; startPay treats code 100 as success and sends 101 when no
 * order is placed.
 */
package com.obtalor.PaymentSdkV2.Logic;

public interface PaymentCallback {
    void onCallback(int code, String msg, Object data);
}
