/*
 * Order id from the pay server; startPay leaves it null when the order is refused.
 */
package com.obtalor.PaymentSdkV2.model;

public class OrderItem {
    public String orderId;
}
