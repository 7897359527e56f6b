/*
 * Carries the data of one pay callback to onPayResult.
 */
package com.obtalor.PaymentSdkV2.model;

public class PayResult {
    public Object extra;
}
