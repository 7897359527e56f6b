// Stand-in for the vivo ad SDK (not the real SDK): which splash ad unit to load, and how.
package com.vivo.mobilead.splash;

public class SplashAdParams {
    final String positionId;
    final int orientation;

    private SplashAdParams(Builder builder) {
        positionId = builder.positionId;
        orientation = builder.orientation;
    }

    public static class Builder {
        private final String positionId;
        private int orientation = 1;

        public Builder(String positionId) {
            if (positionId == null) {
                throw new IllegalArgumentException("positionId is null");
            }
            this.positionId = positionId;
        }

        /** The stand-in loads at once, so it never times out. */
        public Builder setFetchTimeout(int timeout) {
            return this;
        }

        /** 1 portrait, 2 landscape. */
        public Builder setSplashOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setAppTitle(String title) {
            return this;
        }

        public Builder setAppDesc(String desc) {
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
