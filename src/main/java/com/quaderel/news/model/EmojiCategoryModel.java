package com.quaderel.news.model;

import java.util.List;

/**
 * The emojis of one package, as shown in a tab of the emoji panel; ordered by sort.
 */
public class EmojiCategoryModel implements Comparable<EmojiCategoryModel> {
    public List<EmojiModel> data;
    public String icon;
    public String name;
    public int pkgId;
    public String scenario;
    public int type;
    public int sort;

    public EmojiCategoryModel() {
    }

    @Override
    public int compareTo(EmojiCategoryModel o) {
        return sort < o.sort ? -1 : (sort == o.sort ? 0 : 1);
    }
}
