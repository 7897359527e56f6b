/*
 * Outcome of a channel login, passed to showChannelLogin's callback.
 */
package com.obtalor.PaymentSdkV2.channelLogin;

public class ChannelLoginResult {
    public boolean isSuccess;
    public String username;
    public String msg;
}
