// Stand-in for the vivo ad SDK (not the real SDK): loads a placeholder express ad, no network.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd {
    private final Context context;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Context context, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        if (TextUtils.isEmpty(params.getPositionId().trim())) {
            listener.onAdFailed(new VivoAdError(AdParams.ERROR_NO_POSITION_ID, AdParams.ERROR_NO_POSITION_ID_MSG));
        } else {
            // Ready is reported synchronously inside loadAd here, while the SDK reports it later,
            // once its request returns.
            listener.onAdReady(new VivoNativeExpressView(context, params.getNativeExpressWidth(), listener));
        }
    }
}
