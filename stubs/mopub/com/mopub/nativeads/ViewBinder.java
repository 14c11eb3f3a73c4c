// Stand-in for the MoPub ad SDK: the layout and view ids an ad would be drawn into. A plain holder.
package com.mopub.nativeads;

public class ViewBinder {
    final int layoutId;
    final int mainImageId;
    final int titleId;
    final int textId;
    final int callToActionId;
    final int iconImageId;

    private ViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
        this.mainImageId = builder.mainImageId;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.callToActionId = builder.callToActionId;
        this.iconImageId = builder.iconImageId;
    }

    /**
     * Unlike MoPub's builder, this one has no privacy-icon id and no addExtra for further view
     * ids.
     */
    public static final class Builder {
        private final int layoutId;
        private int mainImageId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int iconImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mainImageId(int id) {
            this.mainImageId = id;
            return this;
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

        public Builder iconImageId(int id) {
            this.iconImageId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
