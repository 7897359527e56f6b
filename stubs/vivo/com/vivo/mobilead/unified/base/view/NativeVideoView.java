// Stand-in for the vivo ad SDK (not the real SDK): bare declaration, it plays nothing.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

public class NativeVideoView extends FrameLayout {
    public NativeVideoView(Context context) {
        super(context);
    }

    /**
     * This does nothing here, while the SDK's view starts the ad video.
     */
    public void start() {
    }

    /**
     * The listener is dropped here, so no video event ever arrives; the SDK's view reports them.
     */
    public void setMediaListener(MediaListener listener) {
    }
}
