package com.quaderel.news.feed.activity;

import android.support.v4.app.FragmentActivity;

/**
 * The "pick my World Cup team" screen, opened from the World Cup page's my-team row. Only the
 * class is named by the code built so far; its grid (SelectCupTeamActivity$2) comes with the
 * World Cup team job.
 */
public class SelectCupTeamActivity extends FragmentActivity {
}
