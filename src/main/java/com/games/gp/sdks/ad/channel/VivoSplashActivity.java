/*
 * Shows a Vivo splash ad in its own activity and reports the outcome through VIVOBid. onCreate
 * rebuilds the BiddingItem from the launch intent and hands it to initSplash, which configures the
 * request, creates the ad with a listener and loads it. A missing ad, a dismissal and a setup
 * exception each send one report and then finish the activity.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.util.Utils;
import com.games.gp.sdks.newad.BiddingItem;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoSplashActivity extends Activity {

    public VivoSplashAd vivoSplashAd;
    public SplashAdParams.Builder builder;
    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        Intent intent = getIntent();
        BiddingItem item = (BiddingItem) intent.getSerializableExtra("ad_item");
        String revert = intent.getStringExtra("revert");
        try {
            // A malformed revert string is only logged, and the splash still loads.
            item.revert = new JSONObject(revert);
            Logger.i("revert is " + item.revert);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initSplash(item);
    }

    public void initSplash(final BiddingItem item){
        try {
            builder = new SplashAdParams.Builder(item.appUnit);
            builder.setFetchTimeout(3000);
            if(Utils.islandspace(mContext)){
                Logger.i("vivoSplashAd islandspace");
                // Orientation value 2 is set only when Utils.islandspace returns true; otherwise
                // the builder keeps its default.
                builder.setSplashOrientation(2);
            }

            builder.setAppTitle("");
            builder.setAppDesc("");

            vivoSplashAd = new VivoSplashAd(mContext, new SplashAdListener() {
                @Override
                public void onNoAD(AdError error) {
                    // A missing ad counts as a load failure carrying the SDK's code and message.
                    // Neither this path nor dismissal sends a close event.
                    VIVOBid.sendLoadResult(false,error.getErrorCode(),error.getErrorMsg(),item);
                    finish();
                }

                @Override
                public void onADPresent() {

                }

                @Override
                public void onADDismissed() {
                    VIVOBid.sendPlayResult(true,"",item);
                    finish();
                }

                @Override
                public void onADClicked() {

                }
            },builder.build());
            vivoSplashAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            VIVOBid.sendPlayResult(false,"开屏报错",item);
            finish();
        }
    }
}
