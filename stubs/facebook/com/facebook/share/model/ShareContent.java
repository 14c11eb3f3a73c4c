// Stand-in for the Facebook share SDK: the common type of shareable content.
package com.facebook.share.model;

public abstract class ShareContent {
    ShareContent() {
    }
}
