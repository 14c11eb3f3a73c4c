/*
 * Lays out person cards in rows of three. setupView builds a horizontal row for every three
 * entries, adds each full row to this vertical layout, and pads a short last row with blank views.
 */
package com.quaderel.news.stats.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quaderel.news.R;
import com.quaderel.news.stats.entity.TeamDataPersonEntity;

import java.util.List;

public class PersonTableView extends LinearLayout {

    private static final int COLUMN = 3;

    public PersonTableView(Context context) {
        super(context);
        init();
    }

    public PersonTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    private void init() {
        setOrientation(VERTICAL);
    }

    /**
     * personList must be non-null. An empty list adds no rows, and new rows are appended after any
     * already present.
     */
    public void setupView(final List<TeamDataPersonEntity> personList) {
        LinearLayout layout = null;

        // One params object with weight 1 is shared by every card and filler, so the three cells
        // in a row get equal shares of its width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        int index = 0;
        for (final TeamDataPersonEntity entity : personList) {
            if (layout == null) {
                layout = new LinearLayout(getContext());
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(HORIZONTAL);
            }

            PersonView personView = getPersonView(entity);

            layout.addView(personView, params);

            // A row is closed after indices 2, 5, 8 and so on. With seven people, rows close after
            // the third and sixth, and the seventh is left in an open row that the padding below
            // fills with two blank views.
            if (index % COLUMN == COLUMN - 1) {
                addView(layout);
                layout = null;
            }

            index++;
        }

        // Pad the last incomplete row with empty views so the columns stay aligned
        if (layout != null) {
            int count = layout.getChildCount();
            int left = COLUMN - count;
            for (int i = 0; i < left; i++) {
                View view = new View(getContext());
                layout.addView(view, params);
            }
            addView(layout);
        }
    }

    private PersonView getPersonView(final TeamDataPersonEntity entity) {
        PersonView personView = (PersonView) LayoutInflater.from(getContext()).inflate(R.layout.item_teamdata_person, null);
        personView.setData(entity);
        return personView;
    }
}
