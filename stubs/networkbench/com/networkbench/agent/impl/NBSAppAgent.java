// Stand-in for the NetworkBench (Tingyun) APM agent entry: a builder whose start() starts nothing.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {

    private final String licenseKey;
    private boolean locationServiceEnabled;
    private boolean logging;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        this.locationServiceEnabled = enabled;
        return this;
    }

    public NBSAppAgent enableLogging(boolean enabled) {
        this.logging = enabled;
        return this;
    }

    /** No APM server here: nothing is started or reported. */
    public void start(Context context) {
    }
}
