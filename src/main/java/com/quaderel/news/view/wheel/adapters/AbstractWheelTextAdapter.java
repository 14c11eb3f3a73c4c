/*
 * Subclasses supply the item count and the text for each index. getItem reuses the given view or
 * inflates the layout, finds its text view depth-first and fills it in.
 */
package com.quaderel.news.view.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rows of a WheelView: each row inflates the given layout and shows getItemText in its TextView
 * (the root when it is one, else the first TextView inside).
 */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;
    private final int itemResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResource = itemResource;
    }

    protected abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView text = findText(view);
        if (text != null) {
            // Indexes outside 0 to count−1 get empty text, so asking for a position beyond either
            // end yields a blank row instead of calling getItemText.
            text.setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
        }
        return view;
    }

    /**
     * Searches depth-first in child order and returns the first TextView found, which can be a
     * Button since Button extends TextView; with none found, getItem leaves the view's text
     * unchanged.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
