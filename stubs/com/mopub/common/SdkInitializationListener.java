// Stand-in for MoPub's SDK initialisation callback.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
