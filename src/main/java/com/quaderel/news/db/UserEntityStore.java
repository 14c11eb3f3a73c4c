/*
 * Reads and clears the stored user through the app's content provider. getUser maps the first row,
 * column by column, into a UserEntity. Two helpers turn a missing or null column into null or 0,
 * so a table that lacks a column still yields a user. clearUser first gathers every row id and
 * closes its cursor, then deletes each row by its own uri. If the query fails, the id list stays
 * empty; if one delete fails, only that row is skipped.
 */
package com.quaderel.news.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;

import com.quaderel.news.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The older copy of the signed-in user: the "user" table of {@link AppContentProvider}.
 */
public class UserEntityStore {

    /** The first stored user, or null when there is none or the provider cannot be reached. */
    public static UserEntity getUser(Context context) {
        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AppContentProvider.UserColumns.CONTENT_URI,
                    null, null, null, null);
            // If moveToFirst returns false the table is empty. Only the first row is read, even
            // when more rows exist.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            UserEntity user = new UserEntity();
            user.setId(getLong(cursor, "user_id"));
            user.setUsername(getString(cursor, "username"));
            user.setLogined_at(getString(cursor, "loged_at"));
            user.setAvatar(getString(cursor, "avatar"));
            user.setIntroduction(getString(cursor, "introduction"));
            // Counts are read as long and narrowed with an int cast, so a stored value above
            // Integer.MAX_VALUE wraps to a wrong number.
            user.setUp_total((int) getLong(cursor, "up_total"));
            user.setGender(getString(cursor, "gender"));
            user.setFollowing_total((int) getLong(cursor, "following_count"));
            // Flags are stored as numbers: any non-zero value reads as true, and a missing or null
            // column reads 0 and so false.
            user.setGroup_flag(getLong(cursor, "group_flag") != 0);
            user.setFollowers_total((int) getLong(cursor, "followers_count"));
            user.setAccess_token(getString(cursor, "access_token"));
            user.setPhone_number(getString(cursor, "phone_number"));
            user.setEmail(getString(cursor, "email"));
            user.setPost_total((int) getLong(cursor, "post_total"));
            user.setCan_comment_pic(getLong(cursor, "can_comment_pic") != 0);
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block runs on every path, so the cursor is also closed after the early
            // return for an empty table.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Deletes every stored user, row by row (the provider deletes by "user/<_id>"). */
    public static void clearUser(Context context) {
        if (context == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        List<Long> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(AppContentProvider.UserColumns.CONTENT_URI,
                    new String[]{"_id"}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The deletes run only after the cursor is closed, working from the ids collected above.
        for (Long id : ids) {
            try {
                resolver.delete(ContentUris.withAppendedId(AppContentProvider.UserColumns.CONTENT_URI, id), null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A column that does not exist gives index -1. Both that case and an SQL NULL map to null
        // instead of throwing.
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Works like getString but falls back to 0. For example, a missing up_total column gives
        // 0, and the cast makes it 0 too.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }
}
