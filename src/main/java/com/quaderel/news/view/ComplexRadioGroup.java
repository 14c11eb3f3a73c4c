/*
 * Wraps the caller's listener so that each check change is translated from a view id to an index.
 * The index is found by scanning the children in order and counting only RadioButton children.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose change listener is told the checked button's position among the group's
 * radio buttons (0, 1, ...) instead of its view id; -1 when nothing is checked.
 */
public class ComplexRadioGroup extends RadioGroup {

    public ComplexRadioGroup(Context context) {
        super(context);
    }

    public ComplexRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // A null listener clears the inner listener instead of wrapping null.
        if (listener == null) {
            super.setOnCheckedChangeListener(null);
            return;
        }
        super.setOnCheckedChangeListener((group, checkedId) -> listener.onCheckedChanged(group, positionOf(checkedId)));
    }

    private int positionOf(int checkedId) {
        if (checkedId == View.NO_ID) {
            return -1;
        }
        int position = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children that are not radio buttons are skipped without being counted. With children
            // [TextView, RadioA, Divider, RadioB] and RadioB checked, the result is 1.
            if (child instanceof RadioButton) {
                if (child.getId() == checkedId) {
                    return position;
                }
                position++;
            }
        }
        // An id that no radio button child holds also gives -1.
        return -1;
    }
}
