package com.quaderel.news.mvp.base.core;

/**
 * Marker for the views that a presenter drives.
 */
public interface MvpView {
}
