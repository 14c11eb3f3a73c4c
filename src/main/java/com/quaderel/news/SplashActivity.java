package com.quaderel.news;

/**
 * The launcher activity named in the manifest.
 */
public class SplashActivity extends BaseSplashActivity {
}
