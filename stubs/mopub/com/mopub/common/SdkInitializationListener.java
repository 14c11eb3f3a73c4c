// Stand-in for the MoPub ad SDK: the callback told when SDK start-up has finished.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
