// Stand-in for the vivo ad SDK (not the real SDK): shows a placeholder splash over the activity.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.unified.base.AdParams;

public class VivoSplashAd {
    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        if (TextUtils.isEmpty(params.positionId.trim())) {
            listener.onNoAD(new AdError(AdParams.ERROR_NO_POSITION_ID, AdParams.ERROR_NO_POSITION_ID_MSG));
            return;
        }
        if (params.orientation == 2) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        FrameLayout splash = new FrameLayout(activity);
        TextView ad = new TextView(activity);
        ad.setText("开屏广告");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        splash.addView(ad);
        Button skip = new Button(activity);
        skip.setText("跳过");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADDismissed();
            }
        });
        splash.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(splash, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Presence is reported at once, and this stub's splash never closes by itself; only the
        // skip button reports dismissal, whereas the SDK's splash also ends when its countdown
        // runs out.
        listener.onADPresent();
    }
}
