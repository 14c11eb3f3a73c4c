// Stand-in for the Facebook share SDK: an Open Graph story to share (used only as a kind of
// content to ask ShareDialog about).
package com.facebook.share.model;

public final class ShareOpenGraphContent extends ShareContent {
    private ShareOpenGraphContent() {
    }
}
