// Stand-in for the MoPub ad SDK: the settings it starts with. A plain holder.
package com.mopub.common;

public class SdkConfiguration {
    private final String mAdUnitId;

    private SdkConfiguration(Builder builder) {
        this.mAdUnitId = builder.adUnitId;
    }

    public static class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
