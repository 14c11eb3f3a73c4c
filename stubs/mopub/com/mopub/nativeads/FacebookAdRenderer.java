// Stand-in for the MoPub ad SDK: the renderer for Facebook ads served through MoPub. A plain
// holder of its view binder; no ad is ever served here, so it never draws.
package com.mopub.nativeads;

/**
 * MoPub's own renderer builds an ad view from the binder's layout and fills it through the
 * binder's ids; this one has neither method, so the binder is only held.
 */
public class FacebookAdRenderer implements MoPubAdRenderer {
    private final FacebookViewBinder mViewBinder;

    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
        this.mViewBinder = viewBinder;
    }

    /** The layout and view ids a Facebook ad would be drawn into. */
    public static class FacebookViewBinder {
        final int layoutId;
        final int titleId;
        final int textId;
        final int callToActionId;
        final int adChoicesRelativeLayoutId;
        final int advertiserNameId;
        final int mediaViewId;

        private FacebookViewBinder(Builder builder) {
            this.layoutId = builder.layoutId;
            this.titleId = builder.titleId;
            this.textId = builder.textId;
            this.callToActionId = builder.callToActionId;
            this.adChoicesRelativeLayoutId = builder.adChoicesRelativeLayoutId;
            this.advertiserNameId = builder.advertiserNameId;
            this.mediaViewId = builder.mediaViewId;
        }

        public static class Builder {
            private final int layoutId;
            private int titleId;
            private int textId;
            private int callToActionId;
            private int adChoicesRelativeLayoutId;
            private int advertiserNameId;
            private int mediaViewId;

            public Builder(int layoutId) {
                this.layoutId = layoutId;
            }

            public Builder titleId(int id) {
                this.titleId = id;
                return this;
            }

            public Builder textId(int id) {
                this.textId = id;
                return this;
            }

            public Builder callToActionId(int id) {
                this.callToActionId = id;
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int id) {
                this.adChoicesRelativeLayoutId = id;
                return this;
            }

            public Builder advertiserNameId(int id) {
                this.advertiserNameId = id;
                return this;
            }

            public Builder mediaViewId(int id) {
                this.mediaViewId = id;
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(this);
            }
        }
    }
}
