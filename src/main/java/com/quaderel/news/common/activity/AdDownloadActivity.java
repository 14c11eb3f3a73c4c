package com.quaderel.news.common.activity;

/**
 * The download screen of an app that an ad offers.
 */
public class AdDownloadActivity extends DownloadActivity {
}
