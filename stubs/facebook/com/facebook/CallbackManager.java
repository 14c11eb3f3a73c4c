// Stand-in for the Facebook SDK: routes the results of Facebook screens to the callbacks
// registered with it. No Facebook app is here, so no result ever arrives.
package com.facebook;

public interface CallbackManager {

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
