package com.quaderel.news.common.activity;

import android.app.Activity;

/**
 * The language picker, started for a result (AppGlobals.requestCodeShare) by the side menu. Only
 * the class is referenced so far; its screen is not written.
 */
public class SwitchLanguageActivity extends Activity {
}
