// Stand-in for the TapAd SDK's ad request (the real SDK cannot be had here).
package com.tapsdk.tapad;

public class AdRequest {
    final int spaceId;

    private AdRequest(Builder builder) {
        spaceId = builder.spaceId;
    }

    public static class Builder {
        private int spaceId;

        public Builder withSpaceId(int spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
