// Stand-in for the vivo ad SDK (not the real SDK): bare declaration of a native video's events.
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface MediaListener {
    void onVideoCached();

    void onVideoPlay();

    void onVideoStart();

    void onVideoPause();

    void onVideoCompletion();

    void onVideoError(VivoAdError error);
}
