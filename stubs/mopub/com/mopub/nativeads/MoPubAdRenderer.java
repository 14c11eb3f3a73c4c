// Stand-in for the MoPub ad SDK: the common type of the ad renderers that ad requests and
// ad adapters accept. No ad is ever served here, so a renderer only holds its view binder.
package com.mopub.nativeads;

public interface MoPubAdRenderer {
}
