/*
 * Binds a mixed feed list into RecyclerView rows. getItemViewType maps each FeedGsonModel's type
 * and subtype to a view type. onCreateViewHolder inflates the article-style row for types 0 to 5
 * or the comment row for type 6, and onBindViewHolder fills it; null positions and type 100 go to
 * BaseFeedAdapter. Article-style rows share a strip of up to three thumbnails, sized once per
 * holder from the width computed in the constructor and filled by bindImages with gif or video
 * marks. Quote taps go through IntentRouter, and whole-row taps go to the listener passed in.
 */
package com.quaderel.news.stats.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.adapter.BaseFeedAdapter;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.model.ImageModel;
import com.quaderel.news.model.gson.FeedGsonModel;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.util.TextFormatUtils;
import com.quaderel.news.view.TextViewFixTouchConsume;
import com.quaderel.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends BaseFeedAdapter {
    /**
     * Held by reference, not copied: getFeed and getDataCount read the caller's list directly, so
     * the owner's changes show up on the next bind.
     */
    private List<FeedGsonModel> feeds;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Thumbnail frame size in pixels, fixed at construction and applied to every image frame in
     * onCreateViewHolder.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Set on the root of every article and comment row, and on contentView of base-class rows;
     * those roots also carry a holder as their tag.
     */
    private View.OnClickListener itemClickListener;

    /**
     * One instance of each is shared by every mark view that uses it and is created lazily, so
     * gravity is written again on each use rather than kept per view.
     */
    private FrameLayout.LayoutParams cornerMarkParams;
    private FrameLayout.LayoutParams centerMarkParams;

    /**
     * Opens the quote link that onBindViewHolder stores as a String tag on the quote text. If
     * IntentRouter returns null, nothing starts. Each branch calls onClickEventExit, so every
     * onClickEventEnter is paired.
     */
    private View.OnClickListener quoteClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (view.getTag() != null && view.getTag() instanceof String) {
                Intent intent = IntentRouter.getIntent(context, view.getTag().toString(), null, true);
                if (intent != null) {
                    context.startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            } else {
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    };

    /**
     * Same routing as quoteClickListener, but it also accepts a null view; the tag must be a
     * String URL.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (view != null && view.getTag() != null && view.getTag() instanceof String) {
                String url = (String) view.getTag();
                Intent intent = IntentRouter.getIntent(context, url, null, true);
                if (intent != null) {
                    context.startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            } else {
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    };

    public FeedAdapter(Context context, List<FeedGsonModel> list, View.OnClickListener itemClickListener) {
        super(context);
        feeds = list;
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Each slot is one third of the screen width minus 80 dp, capped at 100 dp. For example,
        // with a 1080 px screen where 80 dp is 240 px and 100 dp is 300 px, (1080 - 240) / 3 =
        // 280, which is below 300, so the width is 280.
        int maxWidth = (context.getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPx(context, 80.0F)) / 3;
        int maxWidth1 = AppUtils.dpToPx(context, 100.0F);
        imageWidth = maxWidth > maxWidth1 ? maxWidth1 : maxWidth;

        // Height keeps a 10:7 ratio with integer truncation, so a 280 px width gives 196 px.
        imageHeight = imageWidth * 7 / 10;

        this.itemClickListener = itemClickListener;
    }

    /**
     * Article and topic items with subtype user both become 5. Instagram, twitter and weibo posts
     * share 4, and comment and reply share 6. Null feeds (positions out of range) and unknown
     * types defer to the base class, while onCreateViewHolder and onBindViewHolder handle 0 to 6
     * and 100 themselves.
     */
    @Override
    public int getItemViewType(int position) {
        if (getFeed(position) == null) {
            return super.getItemViewType(position);
        }
        String type = getFeed(position).type;
        if ("article".equals(type)) {
            if ("user".equals(getFeed(position).subtype)) {
                return 5;
            } else {
                return 0;
            }
        } else if ("assistantmessage".equals(type)) {
            return 1;
        } else if ("matchevent".equals(type)) {
            return 2;
        } else if ("topic".equals(type)) {
            if ("user".equals(getFeed(position).subtype)) {
                return 5;
            } else {
                return 3;
            }
        } else if ("instagram".equals(type) || "twitter".equals(type) || "weibo".equals(type)) {
            return 4;
        } else if ("comment".equals(type) || "reply".equals(type)) {
            return 6;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Bounds-checked lookup: any position outside 0..size-1, including a negative one, gives null
     * instead of throwing, and the view-type and bind code then treat the row as a base-class row.
     */
    public FeedGsonModel getFeed(int position) {
        if (position >= 0 && position < feeds.size()) {
            return feeds.get(position);
        } else {
            return null;
        }
    }

    /**
     * Videos take precedence over images. If the feed has any video, only the first video's
     * thumbnail is shown, in the first slot with a play mark, and the images are ignored.
     * Otherwise the image count picks how many of the three slots are visible, and totalCount, not
     * the list size, drives the album counter.
     */
    private void bindImages(ImageGridViewHolder holder, ArrayList<ImageModel> images, int totalCount, FeedGsonModel feed) {

        if(feed.getVideos() != null && feed.getVideos().size() > 0) {

            holder.imageLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(feed.getVideos().get(0).getThumb())) {
                holder.firstImage.setImageURI(AppUtils.parseUri(feed.getVideos().get(0).getThumb()));
            }
            holder.firstLayout.setVisibility(View.VISIBLE);
            holder.secondLayout.setVisibility(View.GONE);
            holder.thirdLayout.setVisibility(View.GONE);

            holder.firstMark.setVisibility(View.VISIBLE);
            setCenterMark(holder.firstMark, R.drawable.btn_play_gif);

        } else if (images == null || images.isEmpty()) {
            // With no video and no images the whole strip is hidden, and the method returns before
            // the final VISIBLE call.
            holder.imageLayout.setVisibility(View.GONE);
            return;
        } else {
            switch (images.size()) {
                case 1:
                    if (!TextUtils.isEmpty(images.get(0).url)) {
                        holder.firstImage.setImageURI(AppUtils.parseUri(images.get(0).url));
                    }
                    holder.firstLayout.setVisibility(View.VISIBLE);
                    holder.secondLayout.setVisibility(View.GONE);
                    holder.thirdLayout.setVisibility(View.GONE);
                    String mine1 = images.get(0).mime;

                    // The mime decides the mark: exactly image/gif gets the corner badge, anything
                    // starting with video gets the centered play icon, and null or any other value
                    // hides the mark.
                    if ("image/gif".equals(mine1)) {
                        holder.firstMark.setVisibility(View.VISIBLE);
                        setCornerMark(holder.firstMark);
                    } else if (!TextUtils.isEmpty(mine1) && mine1.startsWith("video")) {
                        holder.firstMark.setVisibility(View.VISIBLE);
                        setCenterMark(holder.firstMark, R.drawable.icon_video_playing);
                    } else {
                        holder.firstMark.setVisibility(View.GONE);
                    }

                    break;
                case 2:
                    if (!TextUtils.isEmpty(images.get(0).url)) {
                        holder.firstImage.setImageURI(AppUtils.parseUri(images.get(0).url));
                    }
                    if (!TextUtils.isEmpty(images.get(1).url)) {
                        holder.secondImage.setImageURI(AppUtils.parseUri(images.get(1).url));
                    }
                    holder.firstLayout.setVisibility(View.VISIBLE);
                    holder.secondLayout.setVisibility(View.VISIBLE);
                    holder.thirdLayout.setVisibility(View.GONE);
                    String mine21 = images.get(0).mime;
                    if ("image/gif".equals(mine21)) {
                        holder.firstMark.setVisibility(View.VISIBLE);
                        setCornerMark(holder.firstMark);
                    } else if (!TextUtils.isEmpty(mine21) && mine21.startsWith("video")) {
                        holder.firstMark.setVisibility(View.VISIBLE);
                        setCenterMark(holder.firstMark, R.drawable.icon_video_playing);
                    } else {
                        holder.firstMark.setVisibility(View.GONE);
                    }

                    String mine22 = images.get(1).mime;
                    if ("image/gif".equals(mine22)) {
                        holder.secondMark.setVisibility(View.VISIBLE);
                        setCornerMark(holder.secondMark);
                    } else if (!TextUtils.isEmpty(mine22) && mine22.startsWith("video")) {
                        holder.secondMark.setVisibility(View.VISIBLE);
                        setCenterMark(holder.secondMark, R.drawable.icon_video_playing);
                    } else {
                        holder.secondMark.setVisibility(View.GONE);
                    }
                    break;
                // Three or more images: only the first three are drawn, so the list must hold at
                // least three entries here.
                default:
                    if (!TextUtils.isEmpty(images.get(0).url)) {
                        holder.firstImage.setImageURI(AppUtils.parseUri(images.get(0).url));
                    }
                    if (!TextUtils.isEmpty(images.get(1).url)) {
                        holder.secondImage.setImageURI(AppUtils.parseUri(images.get(1).url));
                    }
                    if (!TextUtils.isEmpty(images.get(2).url)) {
                        holder.thirdImage.setImageURI(AppUtils.parseUri(images.get(2).url));
                    }
                    holder.firstLayout.setVisibility(View.VISIBLE);
                    holder.secondLayout.setVisibility(View.VISIBLE);
                    holder.thirdLayout.setVisibility(View.VISIBLE);
                    String mine31 = images.get(0).mime;
                    if ("image/gif".equals(mine31)) {
                        holder.firstMark.setVisibility(View.VISIBLE);
                        setCornerMark(holder.firstMark);
                    } else if (!TextUtils.isEmpty(mine31) && mine31.startsWith("video")) {
                        holder.firstMark.setVisibility(View.VISIBLE);
                        setCenterMark(holder.firstMark, R.drawable.icon_video_playing);
                    } else {
                        holder.firstMark.setVisibility(View.GONE);
                    }

                    String mine32 = images.get(1).mime;
                    if ("image/gif".equals(mine32)) {
                        holder.secondMark.setVisibility(View.VISIBLE);
                        setCornerMark(holder.secondMark);
                    } else if (!TextUtils.isEmpty(mine32) && mine32.startsWith("video")) {
                        holder.secondMark.setVisibility(View.VISIBLE);
                        setCenterMark(holder.secondMark, R.drawable.icon_video_playing);
                    } else {
                        holder.secondMark.setVisibility(View.GONE);
                    }

                    String mine33 = images.get(2).mime;
                    if ("image/gif".equals(mine33)) {
                        holder.thirdMark.setVisibility(View.VISIBLE);
                        setCornerMark(holder.thirdMark);
                    } else if (!TextUtils.isEmpty(mine33) && mine33.startsWith("video")) {
                        holder.thirdMark.setVisibility(View.VISIBLE);
                        setCenterMark(holder.thirdMark, R.drawable.icon_video_playing);
                    } else {
                        holder.thirdMark.setVisibility(View.GONE);
                    }

                    // The counter appears only above three; for example, totalCount 5 shows 5
                    // followed by the unit_pic string, while 3 or less hides it.
                    if (totalCount > 3) {
                        holder.albumCount.setVisibility(View.VISIBLE);
                        holder.albumCount.setText(totalCount + context.getString(R.string.unit_pic));
                    } else {
                        holder.albumCount.setVisibility(View.GONE);
                    }
                    break;
            }
            // Reached for one, two, or three-plus images; the video branch sets the strip's
            // visibility itself at its start.
            holder.imageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Casts to LinearLayout.LayoutParams, so each image frame must sit directly in a LinearLayout.
     * It overwrites width and height with the size computed in the constructor.
     */
    private void applyImageSize(FrameLayout imageLayout) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        imageLayout.setLayoutParams(layoutParams);
    }

    /**
     * Resets the padding and image that setCenterMark sets, because the same mark view is reused
     * across rows and switches between gif and video marks. The gif badge is drawn as the
     * background at the top-left.
     */
    private void setCornerMark(ImageView markImage) {
        if (cornerMarkParams == null) {
            cornerMarkParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        cornerMarkParams.gravity = Gravity.LEFT | Gravity.TOP;
        markImage.setLayoutParams(cornerMarkParams);
        markImage.setPadding(0, 0, 0, 0);
        markImage.setImageResource(0);
        markImage.setBackgroundResource(R.drawable.mark_gif);
    }

    /**
     * Mirror of setCornerMark: draws res as a centered image with 10 dp padding and clears the
     * background, so an earlier gif badge does not stay behind the play icon.
     */
    private void setCenterMark(ImageView markImage, int res) {
        if (centerMarkParams == null) {
            centerMarkParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        centerMarkParams.gravity = Gravity.CENTER;
        int padding = AppUtils.dpToPx(context, 10.0F);
        markImage.setLayoutParams(centerMarkParams);
        markImage.setPadding(padding, padding, padding, padding);
        markImage.setImageResource(res);
        markImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        markImage.setBackgroundResource(0);
    }

    /**
     * View types 0 to 5 all inflate the same layout and holder, so they differ only in binding.
     * Rows are inflated without a parent, so full-width, wrap-content layout params are set
     * explicitly. Image frames are sized here once rather than on each bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams itemParam = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        switch (viewType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                View view = inflater.inflate(R.layout.item_feed_user_article, null);
                view.setOnClickListener(itemClickListener);
                ArticleViewHolder holder = new ArticleViewHolder(view);
                view.setTag(holder);

                applyImageSize(holder.firstLayout);
                applyImageSize(holder.secondLayout);
                applyImageSize(holder.thirdLayout);

                view.setLayoutParams(itemParam);
                // The returned holder is a new instance over the same view as the one stored in
                // the tag; both look up the same child views.
                return new ArticleViewHolder(view);
            case 6:
                View view1 = inflater.inflate(R.layout.item_feed_comment, null);
                view1.setOnClickListener(itemClickListener);
                view1.setTag(new CommentViewHolder(view1));
                view1.setLayoutParams(itemParam);
                return new CommentViewHolder(view1);
            // Type 100 rows are created by the base class; only their contentView gets the row
            // click listener here.
            case 100:
                BaseFeedViewHolder baseFeedViewHolder = (BaseFeedViewHolder) super.onCreateViewHolder(parent, viewType);
                baseFeedViewHolder.contentView.setOnClickListener(itemClickListener);
                return baseFeedViewHolder;

            default:
                return null;
        }
    }

    /**
     * Null feeds go to the base class first, so positions beyond the feed list never reach the
     * casts below. The view type is recomputed from the feed, and each cast must match the holder
     * that onCreateViewHolder built for that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FeedGsonModel feed = getFeed(position);
        if (feed == null) {
            super.onBindViewHolder(holder, position);
            return;
        }
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
                // The reply count text is always set but shown only when it is positive.
                articleHolder.replyCount.setVisibility(feed.comments_total > 0 ? View.VISIBLE : View.GONE);
                articleHolder.replyCount.setText(String.valueOf(feed.comments_total));

                // Name, source and avatar all come from the first channel only. Missing values are
                // blanked rather than skipped, so a recycled row does not keep another feed's
                // text.
                if (feed.channels != null && feed.channels.size() > 0 && !TextUtils.isEmpty(feed.channels.get(0).name)) {
                    articleHolder.nameText.setText(feed.channels.get(0).name);
                } else {
                    articleHolder.nameText.setText("");
                }
                if (feed.channels != null && feed.channels.size() > 0 && !TextUtils.isEmpty(feed.channels.get(0).source)) {
                    articleHolder.typeText.setText(feed.channels.get(0).source);
                } else {
                    articleHolder.typeText.setText("");
                }
                //设置头像
                if (feed.channels != null && feed.channels.size() > 0 && !TextUtils.isEmpty(feed.channels.get(0).avatar)) {
                    articleHolder.avatar.setImageURI(AppUtils.parseUri(feed.channels.get(0).avatar));
                } else {
                    articleHolder.avatar.setImageURI(AppUtils.parseUri(null));
                }
                //设置图片
                bindImages(articleHolder, feed.images, feed.images_total, feed);

                // Picks the body: content when the type is comment or description is null,
                // otherwise description. For example, an article with description "abc" shows
                // "abc" even when content is set.
                String content = "comment".equals(feed.type) || feed.description == null ? feed.content : feed.description;
                // Title and body: title limited to one line, body shown. Title only: two lines,
                // except for view type 4, where max lines is left as it was last set. Body only:
                // the body moves into the title view. Neither: both are hidden.
                if (!TextUtils.isEmpty(feed.title)) {
                    if (!TextUtils.isEmpty(content)) {
                        articleHolder.titleText.setMaxLines(1);
                        articleHolder.descText.setVisibility(View.VISIBLE);
                        TextFormatUtils.setRichText(articleHolder.descText, content);
                    } else {
                        if (getItemViewType(position) != 4){
                            articleHolder.titleText.setMaxLines(2);
                        }
                        articleHolder.descText.setVisibility(View.GONE);
                    }
                    TextFormatUtils.setRichText(articleHolder.titleText, feed.title);
                    articleHolder.titleText.setVisibility(View.VISIBLE);
                } else if(!TextUtils.isEmpty(content)) {
                    if(getItemViewType(position) != 4){
                        articleHolder.titleText.setMaxLines(2);
                    }
                    TextFormatUtils.setRichText(articleHolder.titleText, content);
                    articleHolder.titleText.setVisibility(View.VISIBLE);
                    articleHolder.descText.setVisibility(View.GONE);
                } else {
                    articleHolder.titleText.setVisibility(View.GONE);
                    articleHolder.descText.setVisibility(View.GONE);
                }

                // Set on every bind, whether or not the description is visible.
                articleHolder.descText.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                // An empty created_at shows empty text instead of calling the formatter.
                articleHolder.timeText.setText(TextUtils.isEmpty(feed.created_at) ? "" : DateFormatUtils.formatTimeAgo(context, feed.created_at));
                break;
            // Comment rows: the author name falls back to "-", and typeText shows the event field
            // as it is.
            case 6:
                CommentViewHolder commentVolder = (CommentViewHolder) holder;
                if (feed.author != null && !TextUtils.isEmpty(feed.author.username)) {
                    commentVolder.nameText.setText(feed.author.username);
                } else {
                    commentVolder.nameText.setText("-");
                }
                commentVolder.typeText.setText(feed.event);

                // Unlike article rows, comment rows always use content and never description.
                String content1 = feed.content;

                /**
                 * 处理评论界面标题、详情
                 */
                if (!TextUtils.isEmpty(feed.title)) {
                    TextFormatUtils.setRichText(commentVolder.titleText, feed.title);
                    commentVolder.titleText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(content1)) {
                        commentVolder.descText.setVisibility(View.VISIBLE);
                        TextFormatUtils.setRichText(commentVolder.descText, content1);
                    } else {
                        commentVolder.descText.setVisibility(View.GONE);
                    }
                } else if(!TextUtils.isEmpty(content1)) {
                    TextFormatUtils.setRichText(commentVolder.titleText, content1);
                    commentVolder.titleText.setVisibility(View.VISIBLE);
                    commentVolder.descText.setVisibility(View.GONE);
                } else {
                    commentVolder.titleText.setVisibility(View.GONE);
                    commentVolder.descText.setVisibility(View.GONE);
                }

                /**
                 * 处理评论界面跟帖
                 */
                if(feed.quote != null && !TextUtils.isEmpty(feed.quote.title)) {
                    // The quote URL is stored as the tag, where quoteClickListener reads it; if
                    // the URL is null, a tap does nothing.
                    commentVolder.contentText.setText(feed.quote.title);
                    commentVolder.contentText.setVisibility(View.VISIBLE);
                    commentVolder.contentText.setTag(feed.quote.url);
                    commentVolder.contentText.setOnClickListener(quoteClickListener);
                } else {
                    commentVolder.contentText.setVisibility(View.GONE);
                }


                // The agree count is always set but shown only when positive.
                commentVolder.agreeText.setVisibility(feed.up > 0 ? View.VISIBLE : View.GONE);
                commentVolder.agreeText.setText(String.valueOf(feed.up));
                commentVolder.timeText.setText(TextUtils.isEmpty(feed.created_at) ? "" : DateFormatUtils.formatTimeAgo(context, feed.created_at));
                // The avatar comes from the author, or a null uri is passed when there is no
                // author.
                commentVolder.avatar.setImageURI(AppUtils.parseUri(feed.author != null ? feed.author.avatar : null));
                break;
            // Base-class rows bind through the superclass.
            case 100:
                super.onBindViewHolder(holder, position);
                break;
            default:
                break;
        }
    }

    /**
     * Number of feed items, or zero when the list is null.
     */
    @Override
    public int getDataCount() {
        return feeds == null ? 0 : feeds.size();
    }

    /**
     * Ids are positions, so a row's id changes when items are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the three-slot image strip; ArticleViewHolder extends it so that bindImages can fill
     * article rows. All views are looked up by id once, at construction.
     */
    static class ImageGridViewHolder extends RecyclerView.ViewHolder {
        LinearLayout imageLayout;
        UnifyImageView firstImage;
        UnifyImageView secondImage;
        UnifyImageView thirdImage;
        ImageView firstMark;
        ImageView secondMark;
        ImageView thirdMark;
        FrameLayout firstLayout;
        FrameLayout secondLayout;
        FrameLayout thirdLayout;
        TextView albumCount;

        public ImageGridViewHolder(View itemView) {
            super(itemView);
            firstImage = (UnifyImageView) itemView.findViewById(R.id.img1);
            firstMark = (ImageView) itemView.findViewById(R.id.img_mark1);
            firstLayout = (FrameLayout) itemView.findViewById(R.id.img1_layout);
            secondImage = (UnifyImageView) itemView.findViewById(R.id.img2);
            secondMark = (ImageView) itemView.findViewById(R.id.img_mark2);
            secondLayout = (FrameLayout) itemView.findViewById(R.id.img2_layout);
            thirdImage = (UnifyImageView) itemView.findViewById(R.id.img3);
            thirdMark = (ImageView) itemView.findViewById(R.id.img_mark3);
            thirdLayout = (FrameLayout) itemView.findViewById(R.id.img3_layout);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.image_layout);
            albumCount = (TextView) itemView.findViewById(R.id.album_count);
        }
    }

    /**
     * Adds the header, text and counter views to the image strip; used for view types 0 to 5.
     */
    static class ArticleViewHolder extends ImageGridViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView typeText;
        TextView titleText;
        TextView descText;
        TextView replyCount;
        TextView timeText;

        ArticleViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.head);
            nameText = (TextView) itemView.findViewById(R.id.name);
            typeText = (TextView) itemView.findViewById(R.id.type);
            titleText = (TextView) itemView.findViewById(R.id.title);
            descText = (TextView) itemView.findViewById(R.id.desc);
            replyCount = (TextView) itemView.findViewById(R.id.reply_count);
            timeText = (TextView) itemView.findViewById(R.id.time);
        }
    }

    /**
     * Views of the comment layout for type 6; contentText carries the quote title and the quote
     * URL as its tag.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView typeText;
        TextView titleText;
        TextView descText;
        TextView contentText;
        TextView timeText;
        TextView agreeText;

        CommentViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.head);
            nameText = (TextView) itemView.findViewById(R.id.name);
            typeText = (TextView) itemView.findViewById(R.id.type);
            titleText = (TextView) itemView.findViewById(R.id.title);
            descText = (TextView) itemView.findViewById(R.id.desc);
            contentText = (TextView) itemView.findViewById(R.id.content);
            timeText = (TextView) itemView.findViewById(R.id.time);
            agreeText = (TextView) itemView.findViewById(R.id.agree);
        }
    }
}
