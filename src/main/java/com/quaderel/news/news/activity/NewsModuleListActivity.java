/*
 * Shows one module's full article list under its title, with a back button that closes the screen.
 * The address and title arrive as extras, set by newIntance, and the address goes to a
 * NewsLatestFragment placed in the container.
 */
package com.quaderel.news.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.news.R;
import com.quaderel.news.news.fragment.NewsLatestFragment;

/**
 * All the articles of a headline module ("more"): the module's title over a news list loaded from
 * the module's address.
 */
public class NewsModuleListActivity extends FragmentActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    /**
     * Builds the intent that carries the module's list address and title for this screen.
     */
    public static Intent newIntance(Context context, String url, String title) {
        return new Intent(context, NewsModuleListActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_module_list);
        ((TextView) findViewById(R.id.module_list_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.module_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager brings the list back on its own, so adding it again
        // would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.module_list_container, NewsLatestFragment.newInstance(getIntent().getStringExtra(EXTRA_URL)))
                    .commit();
        }
    }
}
