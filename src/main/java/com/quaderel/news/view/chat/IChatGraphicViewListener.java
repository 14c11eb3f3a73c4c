package com.quaderel.news.view.chat;

/**
 * Listener handed to the commentary list; no caller invokes a member of it.
 */
public interface IChatGraphicViewListener {
}
