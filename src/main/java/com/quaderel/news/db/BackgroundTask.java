package com.quaderel.news.db;

import com.allfootballapp.news.core.executor.BackgroundExecutor;

/**
 * A piece of storage work run once on a background thread.
 */
public abstract class BackgroundTask<T> {

    protected abstract T doInBackground();

    public void execute() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    doInBackground();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
