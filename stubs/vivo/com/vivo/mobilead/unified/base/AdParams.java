// Stand-in for the vivo ad SDK (not the real SDK): which ad unit to load.
package com.vivo.mobilead.unified.base;

public class AdParams {
    /** The stand-in's answer to an ad unit id that is blank. */
    public static final int ERROR_NO_POSITION_ID = 402;
    public static final String ERROR_NO_POSITION_ID_MSG = "广告位ID为空";

    private final String positionId;
    private int nativeExpressWidth;

    private AdParams(Builder builder) {
        positionId = builder.positionId;
        nativeExpressWidth = builder.nativeExpressWidth;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public static class Builder {
        private final String positionId;
        private int nativeExpressWidth;

        public Builder(String positionId) {
            if (positionId == null) {
                throw new IllegalArgumentException("positionId is null");
            }
            this.positionId = positionId;
        }

        public Builder setNativeExpressWidth(int width) {
            nativeExpressWidth = width;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
