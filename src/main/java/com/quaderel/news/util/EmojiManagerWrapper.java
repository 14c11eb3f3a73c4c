/*
 * An eagerly created singleton that forwards emoji calls to EmojiManager and subscribes to the
 * default EventBus. An EmojiUpdateEvent with updated set to true reloads the manager. Each
 * forwarding method first fetches the manager again if its field is null.
 */
package com.quaderel.news.util;

import android.widget.TextView;

import de.greenrobot.event.EventBus;

public class EmojiManagerWrapper {
    private static EmojiManagerWrapper instance = new EmojiManagerWrapper();

    private EmojiManager manager;

    private EmojiManagerWrapper() {
        manager = EmojiManager.getInstance();
        // The registration lasts as long as this instance, and no unregister call appears in this
        // class.
        EventBus.getDefault().register(this);
    }

    /** A newly unzipped package is shown without a restart. */
    public void onEvent(EmojiManager.EmojiUpdateEvent event) {
        if (event.updated) {
            reload();
        }
    }

    public static EmojiManagerWrapper getInstance() {
        if (instance == null) {
            instance = new EmojiManagerWrapper();
        }

        return instance;
    }

    /**
     * With no manager, getInstance builds one that loads in its constructor, so reload is not
     * called a second time.
     */
    public void reload() {
        if (manager == null) {
            manager = EmojiManager.getInstance();
        } else {
            manager.reload();
        }
    }

    public void setEmojiText(TextView tv, CharSequence text) {
        if (manager == null) {
            manager = EmojiManager.getInstance();
        }

        manager.setEmojiText(tv, text);
    }

    public CharSequence replaceWithEmojis(CharSequence text, float textSize) {
        if (manager == null) {
            manager = EmojiManager.getInstance();
        }

        return manager.replaceWithEmojis(text, textSize);
    }

    /**
     * 给定emoji的别名，返回本地存储的路径
     *
     * @return 如果返回null, 说明该emoji无效
     */
    public String getEmojiPath(String utf8) {
        if (manager == null) {
            manager = EmojiManager.getInstance();
        }

        return manager.getEmojiPath(utf8);
    }
}
