/*
 * A lazily created singleton that turns emoji aliases in text into inline images. reload reads
 * every category saved in preferences. buildMaps splits the models by type: type 0 goes to
 * imageFiles, which feeds the image spans, and every other type goes to symbolFiles, which only
 * getEmojiPath reads. One regex alternation is compiled over every alias. replaceWithEmojis and
 * isBelowEmojiLimit both match text against that regex. release drops the instance, so the next
 * getInstance rebuilds everything from preferences.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.model.EmojiCategoryModel;
import com.quaderel.news.model.EmojiModel;
import com.quaderel.news.view.VerticalCenterImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {
    private static EmojiManager instance;

    /**
     * Maps alias to image path for type 0 models only. It is the only map replaceWithEmojis uses.
     */
    private Map<String, String> imageFiles;
    /**
     * Maps alias to file path for models of every other type.
     */
    private Map<String, String> symbolFiles;
    /**
     * Covers every loaded alias, whatever its type. It is null when no emoji are stored or when
     * compiling fails.
     */
    private Pattern emojiPattern;
    /**
     * Caches drawables by file path. It is cleared at the start of each replaceWithEmojis call.
     */
    private Map<String, Drawable> drawableCache = new HashMap<>();
    private Context context;

    private EmojiManager() {
        this.context = BaseApplication.getInstance();
        reload();
    }

    public static EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }

        return instance;
    }

    /**
     * The maps are cleared first, so if preferences now hold no emoji, buildMaps returns early
     * with empty maps and the pattern becomes null.
     */
    public void reload() {
        if (imageFiles != null) {
            imageFiles.clear();
        }

        if (symbolFiles != null) {
            symbolFiles.clear();
        }

        List<EmojiModel> models = loadEmojiModels();
        buildMaps(models);
        emojiPattern = buildPattern(models);
    }

    /**
     * Flattens the saved categories in their stored order, skipping categories that are null or
     * have no data.
     */
    private List<EmojiModel> loadEmojiModels() {
        List<EmojiModel> models = new ArrayList<>();
        List<EmojiCategoryModel> categories = AppPreferences.getEmojiCategories(context);
        for (EmojiCategoryModel category : categories) {
            if (category == null || category.data == null
                    || category.data.isEmpty()) {
                continue;
            }

            models.addAll(category.data);
        }

        return models;
    }

    public Map<String, Drawable> getDrawableCache() {
        if (drawableCache == null) {
            drawableCache = new HashMap<>();
        }

        return drawableCache;
    }

    /**
     * Each alias is quoted so its regex characters match literally; for example, aliases "[smile]"
     * and "[cry]" give "(\Q[smile]\E|\Q[cry]\E)". When one alias is a prefix of another, the one
     * listed earlier wins at a given position.
     */
    private Pattern buildPattern(List<EmojiModel> models) {
        Pattern pattern = null;
        if (models == null || models.isEmpty()) {
            return pattern;
        }

        StringBuilder patternString = new StringBuilder(models.size() * 3);
        patternString.append('(');
        for (int i = 0; i < models.size(); i++) {
            patternString.append(Pattern.quote(models.get(i).alias));
            patternString.append('|');
        }

        // Swaps the trailing '|' for ')'. The list is non-empty here, so that character is always
        // present.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        try {
            pattern = Pattern.compile(patternString.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pattern;
    }

    /**
     * Counts matches, stopping at AppGlobals.maxEmojiCount, and returns true while the
     * count stays below it. Empty text or a null pattern also give true.
     */
    public boolean isBelowEmojiLimit(CharSequence text) {
        if (TextUtils.isEmpty(text) || emojiPattern == null) {
            return true;
        }

        Matcher matcher = emojiPattern.matcher(text);
        int count = 0;
        // count is checked after each find. With a limit of 3, five matches stop the loop at 3 and
        // give false, exactly 3 matches also give false, and 2 matches give true.
        while (matcher.find() && count < AppGlobals.maxEmojiCount) {
            count++;
        }

        if (count < AppGlobals.maxEmojiCount) {
            return true;
        }

        return false;
    }

    /**
     * Replaces at most AppGlobals.maxEmojiCount aliases with image spans 1.5 times the
     * text size, e.g. 14 px text gives 21 px squares. The drawable cache is cleared on every call,
     * so drawables are reused only within one text.
     */
    public CharSequence replaceWithEmojis(CharSequence text, float textSize) {
        if (text == null) {
            return text;
        }

        if (drawableCache == null) {
            drawableCache = new HashMap<>();
        }

        drawableCache.clear();

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (emojiPattern == null) {
            return text;
        }

        // Rebuilds the maps when an earlier empty load left imageFiles null.
        if (imageFiles == null) {
            buildMaps(loadEmojiModels());
        }

        Matcher m = emojiPattern.matcher(text);
        int count = 0;
        while (m.find() && count < AppGlobals.maxEmojiCount) {
            // An alias of a non-zero type has no image path, so it is skipped and does not count
            // toward the limit.
            String path = imageFiles.get(m.group());
            if (path == null) {
                continue;
            }

            Drawable emoji = loadDrawable(path);
            // A single unloadable image discards every span already set and returns the plain
            // text.
            if (emoji == null) {
                // 图片无法加载时返回原文本
                return text;
            }

            // The bounds are square, and the size is truncated to an int.
            int size = (int) (textSize * 1.5);
            emoji.setBounds(0, 0, size, size);
            builder.setSpan(new VerticalCenterImageSpan(emoji), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            count++;
        }

        return builder;
    }

    /**
     * Decodes from disk on first use. A null result is not cached, so a missing file is read again
     * on each request.
     */
    private Drawable loadDrawable(String path) {
        Drawable drawable = getDrawableCache().get(path);
        if (drawable == null) {
            drawable = Drawable.createFromPath(path);
            if (drawable != null) {
                getDrawableCache().put(path, drawable);
            }
        }

        return drawable;
    }

    public void setEmojiText(TextView tv, CharSequence text) {
        tv.setText(replaceWithEmojis(text, tv.getTextSize()));
    }

    /**
     * 给定emoji的别名，返回本地存储的路径
     *
     * @return 如果返回null, 说明该emoji无效
     */
    public String getEmojiPath(String utf8) {
        // This is null before any emoji were loaded and after release.
        if (symbolFiles == null) {
            return null;
        }

        return symbolFiles.get(utf8);
    }

    /**
     * A null or empty list leaves both maps as they were.
     */
    private void buildMaps(List<EmojiModel> models) {
        if (models == null || models.isEmpty()) {
            return;
        }

        if (imageFiles == null) {
            imageFiles = new HashMap<>();
        } else {
            imageFiles.clear();
        }

        if (symbolFiles == null) {
            symbolFiles = new HashMap<>();
        } else {
            symbolFiles.clear();
        }

        for (EmojiModel model : models) {
            if (model == null) {
                continue;
            }

            // If two models share an alias, the later one's filename overwrites the earlier one.
            if (model.type == 0) {
                // emoji
                imageFiles.put(model.alias, model.filename);
            } else {
                // symbol
                symbolFiles.put(model.alias, model.filename);
            }
        }
    }

    /**
     * Drops the singleton, so the next getInstance creates a new one that loads from preferences.
     */
    public static void release() {
        if (instance == null) {
            return;
        }

        if (instance.imageFiles != null) {
            instance.imageFiles.clear();
        }

        if (instance.symbolFiles != null) {
            instance.imageFiles.clear();
        }

        if (instance.drawableCache != null) {
            instance.drawableCache.clear();
        }

        instance.imageFiles = null;
        instance.symbolFiles = null;
        instance.drawableCache = null;
        instance = null;
    }

    /**
     * EmojiDownloadHelper posts this when a package has been processed.
     */
    public static class EmojiUpdateEvent {
        public boolean updated;

        public EmojiUpdateEvent(boolean updated) {
            this.updated = updated;
        }
    }
}
