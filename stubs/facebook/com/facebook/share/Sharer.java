// Stand-in for the Facebook share SDK: what a finished share reports.
package com.facebook.share;

public interface Sharer {

    final class Result {
        private Result() {
        }
    }
}
