// Stand-in for the MoPub ad SDK: what an ad request asks for. A plain holder.
package com.mopub.nativeads;

import java.util.EnumSet;

public class RequestParameters {
    private final EnumSet<NativeAdAsset> mDesiredAssets;

    private RequestParameters(Builder builder) {
        this.mDesiredAssets = builder.desiredAssets;
    }

    public enum NativeAdAsset {
        TITLE,
        TEXT,
        CALL_TO_ACTION_TEXT,
        ICON_IMAGE,
        STAR_RATING
    }

    /**
     * Here only the desired assets can be set, while MoPub's builder also takes keywords and a
     * location.
     */
    public static final class Builder {
        private EnumSet<NativeAdAsset> desiredAssets;

        public Builder desiredAssets(EnumSet<NativeAdAsset> assets) {
            this.desiredAssets = assets == null ? null : EnumSet.copyOf(assets);
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
