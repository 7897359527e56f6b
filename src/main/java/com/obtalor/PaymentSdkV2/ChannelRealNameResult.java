/*
 * Result of a channel real-name check handed to a GAction: success flag, user, age and message.
 */
package com.obtalor.PaymentSdkV2;

public class ChannelRealNameResult {
    public String username;
    public boolean isSuccess;
    public int age;
    public String msg;
}
