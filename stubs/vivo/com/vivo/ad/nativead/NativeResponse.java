// Stand-in for the vivo ad SDK (not the real SDK): bare declaration, nothing here creates one.
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImgUrl();

    int[] getImgDimensions();

    int getAdType();

    int getAPPStatus();

    String getAdMarkUrl();

    String getAdMarkText();

    String getAdTag();

    void registerView(VivoNativeAdContainer container, View adLogo, View clickView);

    void registerView(VivoNativeAdContainer container, View adLogo, View clickView, NativeVideoView videoView);
}
