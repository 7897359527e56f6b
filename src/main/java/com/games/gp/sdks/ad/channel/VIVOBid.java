/*
 * Opens a vivo ad screen for a BiddingItem and relays that screen's load, play, close and click
 * reports to one game listener. show stores the listener in a static field, then starts the screen
 * with the item and its revert JSON as separate extras. The send methods log each report and
 * forward it to whichever listener was stored last.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.content.Intent;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.newad.BiddingItem;

/**
 * Starts the vivo ad screens and hands what they report to the game's listener.
 */
public class VIVOBid {

    /** What the game hears from the ad screen it asked for. */
    public interface Listener {
        void onLoadResult(boolean isSuccess, int code, String msg, BiddingItem item);

        void onPlayResult(boolean isSuccess, String msg, BiddingItem item);

        void onClose(BiddingItem item);

        void onAdClick();
    }

    /**
     * One shared slot: a later showSplash or showNative replaces it, so reports from an earlier
     * screen reach the newest listener.
     */
    private static Listener sListener;

    public static void showSplash(Activity activity, BiddingItem item, Listener listener) {
        show(activity, VivoSplashActivity.class, item, listener);
    }

    public static void showNative(Activity activity, BiddingItem item, Listener listener) {
        show(activity, VivoNativeAdActivity.class, item, listener);
    }

    private static void show(Activity activity, Class<?> screen, BiddingItem item, Listener listener) {
        sListener = listener;
        Intent intent = new Intent(activity, screen);
        intent.putExtra("ad_item", item);
        // revert is transient in BiddingItem, so the Serializable extra drops it and its JSON text
        // travels on its own; a null revert becomes the text null.
        intent.putExtra("revert", String.valueOf(item.revert));
        activity.startActivity(intent);
    }

    public static void sendLoadResult(boolean isSuccess, int code, String msg, BiddingItem item) {
        Logger.i("vivo load result " + isSuccess + ", " + code + ", " + msg);
        sListener.onLoadResult(isSuccess, code, msg, item);
    }

    public static void sendPlayResult(boolean isSuccess, String msg, BiddingItem item) {
        Logger.i("vivo play result " + isSuccess + ", " + msg);
        sListener.onPlayResult(isSuccess, msg, item);
    }

    public static void sendCloseEvent(BiddingItem item) {
        Logger.i("vivo ad closed");
        sListener.onClose(item);
    }

    public static void doAdClickPlug() {
        Logger.i("vivo ad clicked");
        sListener.onAdClick();
    }
}
