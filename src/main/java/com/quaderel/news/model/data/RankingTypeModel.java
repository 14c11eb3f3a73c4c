/*
 * Makes selector entries comparable by value, so they behave in lists and in hash-based
 * collections.
 */
package com.quaderel.news.model.data;

import android.text.TextUtils;

/**
 * An entry of the ranking-type selector; equal when name and url are equal.
 */
public class RankingTypeModel {
    public String name;
    public String url;

    public RankingTypeModel() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RankingTypeModel)) {
            return false;
        }
        RankingTypeModel other = (RankingTypeModel) o;
        // TextUtils.equals treats two nulls as equal, so two entries with both fields null match.
        return TextUtils.equals(name, other.name) && TextUtils.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        // Computes hash(name)*31 + hash(url), with null counted as 0, which keeps it consistent
        // with equals; both fields null give 0.
        return (name == null ? 0 : name.hashCode()) * 31 + (url == null ? 0 : url.hashCode());
    }
}
