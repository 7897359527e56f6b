/*
 * Price and item name of one purchase, given to startPay and passed on to the order request and to
 * pay.
 */
package com.obtalor.PaymentSdkV2.model;

public class PayParam {
    public float price;
    public String chargeName;
}
