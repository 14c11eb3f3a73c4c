package com.quaderel.news.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.DownloadModel;

/**
 * The download screen of an app or upgrade (extra "download_model"): shows its title and
 * description; the button opens the store page where Google Play is there
 * ("action_has_googleplay") and a market URL is given, else the file's URL.
 */
public class DownloadActivity extends Activity {
    protected DownloadModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        model = getIntent().getParcelableExtra("download_model");
        if (model == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.download_title)).setText(model.getTitle());
        ((TextView) findViewById(R.id.download_desc)).setText(model.getDesc());
        findViewById(R.id.download_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean market = getIntent().getBooleanExtra("action_has_googleplay", false)
                        && !TextUtils.isEmpty(model.getMarket_url());
                String url = market ? model.getMarket_url() : model.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
    }
}
