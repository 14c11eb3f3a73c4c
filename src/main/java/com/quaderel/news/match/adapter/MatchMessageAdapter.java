/*
 * Binds the caller's list of chat messages to rows built entirely in code, and may add one blank
 * spacer row after the last message. Each row is a vertical LinearLayout holding a name, an
 * optional picture and the text. The holder creates these children once. Every bind resets their
 * visibility and listeners, because recycled rows move between messages and between the spacer and
 * message types. The adapter reads the list by position and removes an entry from it when a failed
 * own message is tapped. It then hands that message to the subclass through the abstract
 * callbacks.
 */
package com.quaderel.news.match.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.model.MessageModel;
import com.quaderel.news.util.EmojiManagerWrapper;
import com.quaderel.news.view.UnifyImageView;
import com.quaderel.news.view.expression.ExpressionSelectView;

import java.util.ArrayList;

/**
 * The messages of a chat room: the user's own on the right, others' on the left. A tap on an own
 * message that failed sends it again (onSend, which appends it anew); a long press on someone else's message hands it
 * to onResend, which the chat screen uses to report the message. A text shows the emojis of the
 * downloaded packages inline; a big emoji (emojiType 1) shows as its picture, a picture message
 * (emojiType 2) shows its image above its text. A blank row of
 * {@code bottomSpace} px may close the list.
 */
public abstract class MatchMessageAdapter extends RecyclerView.Adapter<MatchMessageAdapter.MessageViewHolder> {
    /**
     * Positions below the message count are message rows; the one position past them is the
     * spacer.
     */
    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_BOTTOM = 1;

    private final Context mContext;
    private final ArrayList<MessageModel> mData;
    /**
     * Height in px of the spacer row; zero or less means the list has no spacer at all.
     */
    private final int mBottomSpace;

    public MatchMessageAdapter(Context context, ArrayList<MessageModel> data, int bottomSpace) {
        this.mContext = context;
        this.mData = data;
        this.mBottomSpace = bottomSpace;
    }

    /**
     * Called on a long press of any message that is not one of the user's own send types.
     */
    public abstract void onResend(MessageModel model);

    /**
     * Called on a tap of an own failed message, after it is marked as sending and removed from the
     * list.
     */
    public abstract void onSend(MessageModel model);

    public abstract void onRangeChanged(long localId, int position);

    /** Whether the list ends with the blank bottom row (after the last message). */
    public boolean isAtBottom() {
        // True whenever a positive spacer height was given; it depends on nothing else. The item
        // count and the view types both follow from it.
        return mBottomSpace > 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; e.g. 5 messages with a spacer give 6 items, the spacer
        // being position 5.
        return (mData == null ? 0 : mData.size()) + (isAtBottom() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With a null list every position, 0 included, is the spacer.
        return mData != null && position < mData.size() ? TYPE_MESSAGE : TYPE_BOTTOM;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        // The spacer takes its fixed height from mBottomSpace; message rows wrap their content.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                viewType == TYPE_BOTTOM ? mBottomSpace : ViewGroup.LayoutParams.WRAP_CONTENT));
        // 8dp sideways and 4dp up and down, converted with the screen density; e.g. density 2.0
        // gives 16px and 8px.
        int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        return new MessageViewHolder(row);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // A recycled holder may have shown a message, so the spacer hides all three children and
        // drops both listeners.
        if (getItemViewType(position) != TYPE_MESSAGE) {
            holder.name.setVisibility(View.GONE);
            holder.message.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        final MessageModel model = mData.get(position);
        // Only the three send types count as the user's own; every other type is laid out on the
        // left as someone else's.
        boolean own = model.type == MessageModel.TYPE_SEND || model.type == MessageModel.TYPE_SEND_EMOJI
                || model.type == MessageModel.TYPE_SEND_GRAPHIC;
        int gravity = own ? Gravity.END : Gravity.START;
        holder.name.setVisibility(View.VISIBLE);
        holder.message.setVisibility(View.VISIBLE);
        holder.name.setGravity(gravity);
        holder.message.setGravity(gravity);
        holder.name.setText(model.userName == null ? "" : model.userName);
        String message = model.message == null ? "" : model.message;
        // emojiType 1 turns the message into an 80dp picture. Any other type runs it through the
        // emoji replacer at the text's own size, so inline emojis match the letters.
        CharSequence text = model.emojiType == 1 ? ExpressionSelectView.picture(message, (int) (80 * mContext.getResources().getDisplayMetrics().density))
                : EmojiManagerWrapper.getInstance().replaceWithEmojis(message, holder.message.getTextSize());
        // Status marks apply only to own messages: sending appends an ellipsis, and failed puts
        // "(!)" in front.
        if (own && model.sendStatus == MessageModel.SEND_STATUS_SENDING) {
            text = TextUtils.concat(text, "  \u2026");
        } else if (own && model.sendStatus == MessageModel.SEND_STATUS_FAILED) {
            text = TextUtils.concat("(!) ", text);
        }
        holder.message.setText(text);
        // The picture shows only for emojiType 2 with a non-null image; otherwise its view is
        // hidden.
        MessageModel.ImageEntity image = model.emojiType == 2 ? model.image : null;
        holder.image.setVisibility(image != null ? View.VISIBLE : View.GONE);
        holder.image.setImageURI(image != null ? image.url : null);
        ((LinearLayout) holder.itemView).setGravity(gravity);
        // The colour is set on every bind, red for an own failed message and dark grey otherwise,
        // so a recycled row never keeps the old colour.
        holder.message.setTextColor(own && model.sendStatus == MessageModel.SEND_STATUS_FAILED
                ? Color.rgb(0xC6, 0x28, 0x28) : Color.rgb(0x21, 0x21, 0x21));
        // Each branch clears the listener it does not use, or a recycled row would still act on
        // the previous message. An own row gets a tap listener only while failed.
        if (own) {
            holder.itemView.setOnLongClickListener(null);
            holder.itemView.setOnClickListener(model.sendStatus == MessageModel.SEND_STATUS_FAILED
                    ? new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chat screen adds what it sends at the end: take the failed
                            // row out first so the message is not listed twice.
                            model.sendStatus = MessageModel.SEND_STATUS_SENDING;
                            // The full refresh is needed because every row after the removed one
                            // moves up a position.
                            mData.remove(model);
                            notifyDataSetChanged();
                            onSend(model);
                        }
                    } : null);
        } else {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onResend(model);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    /**
     * The children are added as name, image, message, so a picture sits between the sender's name
     * and the text.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView message;
        final UnifyImageView image;

        MessageViewHolder(LinearLayout row) {
            super(row);
            name = new TextView(row.getContext());
            name.setTextColor(Color.rgb(0x75, 0x75, 0x75));
            name.setTextSize(12);
            message = new TextView(row.getContext());
            message.setTextSize(15);
            image = new UnifyImageView(row.getContext());
            image.setAdjustViewBounds(true);
            row.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The image slot is a fixed 120dp square, e.g. 240px at density 2.0.
            int size = (int) (120 * row.getResources().getDisplayMetrics().density);
            row.addView(image, new LinearLayout.LayoutParams(size, size));
            row.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
