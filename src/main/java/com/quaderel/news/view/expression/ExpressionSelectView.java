/*
 * Rebuilds the emoji panel from scratch on each initExpressionPackages call. It clears all views,
 * reads the stored emoji categories and adds one horizontally scrolling row of tappable text items
 * per category, with an optional delete item at the bottom. Each item's text comes from picture,
 * which turns an emoji alias into an image span or into text with inline emojis. Taps go to the
 * listener current at tap time, which receives the EmojiModel object itself.
 */
package com.quaderel.news.view.expression;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.model.EmojiCategoryModel;
import com.quaderel.news.model.EmojiModel;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.EmojiManagerWrapper;
import com.quaderel.news.view.VerticalCenterImageSpan;

import java.util.List;

/**
 * The emoji panel of the chat: a row per stored emoji package (each emoji shown by its picture
 * from the downloaded package) and a delete key. A tap is passed to the listener.
 */
public class ExpressionSelectView extends LinearLayout {
    private OnExpressionClickListener mListener;

    public ExpressionSelectView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpressionSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnExpressionClickListener(OnExpressionClickListener listener) {
        mListener = listener;
    }

    /**
     * Fills the panel from the stored emoji packages. Returns whether there is any emoji to show.
     */
    public boolean initExpressionPackages(boolean withDelete) {
        // Clearing first makes a repeated call replace the panel instead of adding a second copy.
        removeAllViews();
        boolean any = false;
        List<EmojiCategoryModel> categories = AppPreferences.getEmojiCategories(getContext());
        for (EmojiCategoryModel category : categories) {
            // Null categories and null or empty lists add no row; a list made only of null entries
            // still adds an empty row but leaves any false.
            if (category == null || category.data == null || category.data.isEmpty()) {
                continue;
            }
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (final EmojiModel emoji : category.data) {
                if (emoji == null) {
                    continue;
                }
                // An emoji with type 0 takes its category's type; this writes into the model
                // object, so the listener receives it with the type filled in.
                if (emoji.type == 0) {
                    emoji.type = category.type;
                }
                // Uses the alias when there is one, else the name; the size is 32dp in pixels,
                // e.g. 96 px at density 3.0.
                TextView item = newItem(picture(emoji.alias != null ? emoji.alias : emoji.name,
                        (int) (32 * getResources().getDisplayMetrics().density)));
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.OnExpressionClick(emoji);
                        }
                    }
                });
                row.addView(item);
                // any becomes true only when an emoji item is added, so the delete item alone
                // never makes the method return true.
                any = true;
            }
            scroll.addView(row);
            addView(scroll);
        }
        if (withDelete) {
            TextView delete = newItem("\u232b");
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnExpressionClickDelete();
                    }
                }
            });
            addView(delete);
        }
        return any;
    }

    /**
     * The alias shown as its emoji's picture, {@code size} px square: a big emoji's file
     * (getEmojiPath), else the inline emoji of a downloaded package; any other text stays text.
     */
    public static CharSequence picture(String alias, int size) {
        // First tries the alias as a picture file; createFromPath gives null when no drawable can
        // be made from that path.
        Drawable picture = Drawable.createFromPath(EmojiManagerWrapper.getInstance().getEmojiPath(alias));
        if (picture == null) {
            // The text fallback is drawn at two thirds of size, e.g. 96 px gives 64.0.
            return EmojiManagerWrapper.getInstance().replaceWithEmojis(alias, size / 1.5f);
        }
        picture.setBounds(0, 0, size, size);
        SpannableString shown = new SpannableString(alias);
        // The span covers the whole alias, so the text shows as one picture sized by setBounds and
        // centred on its line.
        shown.setSpan(new VerticalCenterImageSpan(picture), 0, alias.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return shown;
    }

    private TextView newItem(CharSequence text) {
        TextView item = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setText(text);
        return item;
    }

    public interface OnExpressionClickListener {
        void OnExpressionClick(EmojiModel data);

        void OnExpressionClickDelete();
    }
}
