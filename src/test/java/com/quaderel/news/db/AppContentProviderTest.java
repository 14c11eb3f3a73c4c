package com.quaderel.news.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Drives the app's content provider through the ContentResolver. A user row is inserted, read back
 * by its id path, renamed and deleted. A delete on the plain user URI is checked to honour its
 * selection. A banner row is read back through a path segment with no sort order given.
 */
@RunWith(RobolectricTestRunner.class)
public class AppContentProviderTest {
    private static final Uri USER = Uri.parse("content://com.allfootballapp.multilingual/user");

    /**
     * Reads the username of each row under the user URI with 7 appended and joins them with a
     * trailing semicolon, so one row named fan gives "fan;" and no rows give an empty string.
     */
    private String names(ContentResolver resolver) {
        StringBuilder out = new StringBuilder();
        try (Cursor cursor = resolver.query(Uri.withAppendedPath(USER, "7"), new String[]{"username"}, null, null, null)) {
            while (cursor.moveToNext()) {
                out.append(cursor.getString(0)).append(';');
            }
        }
        return out.toString();
    }

    @Test
    public void userInsertQueryUpdateDelete() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("_id", 7);
        values.put("user_id", 7);
        values.put("username", "fan");
        resolver.insert(USER, values);
        assertEquals("fan;", names(resolver));

        ContentValues renamed = new ContentValues();
        renamed.put("username", "supporter");
        // update reports the number of rows changed, and exactly one row carries _id 7.
        assertEquals(1, resolver.update(USER, renamed, "_id = ?", new String[]{"7"}));
        assertEquals("supporter;", names(resolver));

        // Here the row is picked by the id in the URI, with no selection.
        assertEquals(1, resolver.delete(Uri.withAppendedPath(USER, "7"), null, null));
        assertEquals("", names(resolver));
    }

    @Test
    public void deleteOnPlainUserUriUsesItsSelection() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("_id", 7);
        values.put("username", "fan");
        resolver.insert(USER, values);
        assertEquals(1, resolver.delete(USER, "_id = ?", new String[]{"7"}));
        assertEquals("", names(resolver));
    }

    @Test
    public void bannersQueryWithoutSortOrder() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri banners = Uri.parse("content://com.allfootballapp.multilingual/banners");
        ContentValues values = new ContentValues();
        values.put("_id", 3);
        values.put("type", 1);
        values.put("title", "Derby day");
        resolver.insert(banners, values);
        // The appended segment is 1, which is the row's type, not its _id of 3.
        try (Cursor cursor = resolver.query(Uri.withAppendedPath(banners, "1"), new String[]{"title"}, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("Derby day", cursor.getString(0));
        }
    }
}
