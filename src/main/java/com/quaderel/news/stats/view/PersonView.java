/*
 * Card showing one person's type, number, name and avatar, which opens that person's player page
 * when tapped. Child views are bound in onFinishInflate, so setData needs an instance inflated
 * from XML.
 */
package com.quaderel.news.stats.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.stats.entity.TeamDataPersonEntity;
import com.quaderel.news.view.UnifyImageView;
import com.allfootballapp.news.core.scheme.PlayerScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PersonView extends LinearLayout {

    TextView mType;
    TextView mName;
    TextView mNumber;
    UnifyImageView mIcon;

    public PersonView(Context context) {
        super(context);
    }

    public PersonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mType = (TextView)findViewById(R.id.type);
        mName = (TextView)findViewById(R.id.name);
        mNumber = (TextView)findViewById(R.id.number);

        mIcon = (UnifyImageView)findViewById(R.id.icon);
    }

    /**
     * A null entity leaves the card unchanged. A null person fills only type and number, with no
     * name, avatar or click handler set.
     */
    public void setData(final TeamDataPersonEntity entity) {
        if (entity != null) {
            mType.setText(entity.type);
            // Converted with String.valueOf so setText receives a string; for example, 10 becomes
            // "10".
            mNumber.setText(String.valueOf(entity.number));
            if (entity.person != null) {
                mName.setText(entity.person.name);
                mIcon.setImageURI(entity.person.logo);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Builds the player intent from the person's id and starts it only when
                        // the builder returns one.
                        Intent intent = new PlayerScheme.PlayerSchemeBuilder().setId(entity.person.id).build().toIntent(getContext());
                        if (intent != null) {
                            getContext().startActivity(intent);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }
}
