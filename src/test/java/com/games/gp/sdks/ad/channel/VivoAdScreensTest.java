/*
 * Robolectric tests that drive the vivo ad screens through VIVOBid and check the exact order of
 * listener calls. The test class is itself the listener and records each call as a short string in
 * reports, so each test compares the list's toString. show starts the game activity and calls
 * VIVOBid. It then builds the screen from the Intent the game started, so the screen gets the same
 * extras.
 */
package com.games.gp.sdks.ad.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.games.gp.sdks.ad.util.Utils;
import com.games.gp.sdks.newad.BiddingItem;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoAdScreensTest implements VIVOBid.Listener {
    private final List<String> reports = new ArrayList<>();

    private Activity show(boolean splash, String appUnit) throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BiddingItem item = new BiddingItem();
        item.appUnit = appUnit;
        item.revert = new JSONObject("{\"ecpm\":10}");
        if (splash) {
            VIVOBid.showSplash(game, item, this);
        } else {
            VIVOBid.showNative(game, item, this);
        }
        Class<? extends Activity> screen = splash ? VivoSplashActivity.class : VivoNativeAdActivity.class;
        return Robolectric.buildActivity(screen, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /**
     * Finds the container by resource name; its first child must be the native express view, or
     * the cast throws.
     */
    private static ViewGroup nativeAd(Activity screen) {
        ViewGroup content = screen.findViewById(Utils.getId(screen, "ll_content", "id"));
        return (VivoNativeExpressView) content.getChildAt(0);
    }

    @Test
    public void nativeAdIsShownClickedAndClosed() throws Exception {
        Activity screen = show(false, "unit-1");
        ViewGroup ad = nativeAd(screen);
        // By the expected list, clicking the first child reports the click, and clicking the
        // second child ends the ad with a successful play and a close.
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        // "play true " has a trailing space because the reported msg is empty: "play " + true + "
        // " + "".
        assertEquals("[click, play true , close]", reports.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nativeAdBackKeyClosesIt() throws Exception {
        Activity screen = show(false, "unit-1");
        screen.onBackPressed();
        assertEquals("[play true , close]", reports.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nativeAdLoadFailureIsReported() throws Exception {
        // A blank unit id is reported as load failure 402; the back key still reports the failed
        // play and the close.
        Activity screen = show(false, " ");
        screen.onBackPressed();
        assertEquals("[load false 402 广告位ID为空, play false , close]", reports.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void splashSkipCountsAsPlayed() throws Exception {
        Activity screen = show(true, "unit-2");
        ViewGroup content = screen.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("[play true ]", reports.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void splashInLandscapeAsksForLandscape() throws Exception {
        // The landscape qualifier makes the configuration landscape before the screen is built.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, show(true, "unit-2").getRequestedOrientation());
    }

    @Test
    public void splashFailuresAreReported() throws Exception {
        assertTrue(show(true, "").isFinishing());
        assertTrue(show(true, null).isFinishing());
        // reports spans both screens: the empty id gives a load failure, and the null id gives
        // only a play failure.
        assertEquals("[load false 402 广告位ID为空, play false 开屏报错]", reports.toString());
    }

    @Override
    public void onLoadResult(boolean isSuccess, int code, String msg, BiddingItem item) {
        reports.add("load " + isSuccess + " " + code + " " + msg);
    }

    @Override
    public void onPlayResult(boolean isSuccess, String msg, BiddingItem item) {
        reports.add("play " + isSuccess + " " + msg);
    }

    @Override
    public void onClose(BiddingItem item) {
        reports.add("close");
    }

    @Override
    public void onAdClick() {
        reports.add("click");
    }
}
