package com.quaderel.news.model;

/**
 * Share data a web page hands to the app; only named by the contracts.
 */
public class AFH5ShareModel {
    public AFH5ShareModel() {
    }
}
