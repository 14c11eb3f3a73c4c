/*
 * Keeps data/url pairs in an upload_checker table inside tracker.db so they can be read back later
 * and then removed by id. saveUpload checks the sizes and how full the table is before inserting.
 * getRecords turns up to a given number of rows into UploadRecord objects, and deleteById removes
 * one row. All access goes through one writable database that is opened lazily and cached in db.
 * Failures are logged through ErrorLogger and become sentinel results (-1, null or an empty list)
 * rather than exceptions.
 */
package com.ishumei.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.ishumei.logging.ErrorLogger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@NBSInstrumented
public class UploadDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_UPLOAD_CHECKER = "upload_checker";

    private SQLiteDatabase db;

    public UploadDbHelper(Context context) {
        super(context, "tracker.db", null, DATABASE_VERSION);
    }


    /**
     * Double-checked locking opens the writable database at most once per helper. Every later call
     * reuses that same connection.
     */
    private SQLiteDatabase getDatabase() {
        if (this.db == null) {
            synchronized (this) {
                if (this.db == null) {
                    this.db = getWritableDatabase();
                }
            }
        }
        return this.db;
    }

    /**
     * Runs a single insert in its own transaction. It returns the new row id, or -1 if anything
     * throws; in that case setTransactionSuccessful is skipped, so endTransaction rolls the insert
     * back.
     */
    private synchronized long insertRecord(ContentValues contentValues) {
        long result = -1;
        try {
            getDatabase().beginTransaction();
            SQLiteDatabase database = getDatabase();
            // A present database goes through the NBS instrumentation; a missing one fails on the plain call
            result = !(database instanceof SQLiteDatabase)
                    ? database.insert(DATABASE_UPLOAD_CHECKER, null, contentValues)
                    : NBSSQLiteInstrumentation.insert(database, DATABASE_UPLOAD_CHECKER, null, contentValues);
            getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            try {
                getDatabase().endTransaction();
            } catch (Exception ee) {
                ErrorLogger.logException(ee);
            }
        }
        return result;
    }

    /**
     * Returns -1 on any failure, which callers must tell apart from a real count of zero.
     */
    private long countRows(String whereClause, String[] whereArgs) {
        try {
            return DatabaseUtils.queryNumEntries(getDatabase(), DATABASE_UPLOAD_CHECKER, whereClause, whereArgs);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return -1;
        }
    }

    /**
     * Returns null when the query throws. The caller owns the returned cursor and must close it.
     */
    private Cursor queryRows(String[] columns, String whereClause, String[] whereArgs, String orderBy, String limit) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getDatabase();
            cursor = !(database instanceof SQLiteDatabase)
                    ? database.query(DATABASE_UPLOAD_CHECKER, columns, whereClause, whereArgs, null, null, orderBy, limit)
                    : NBSSQLiteInstrumentation.query(database, DATABASE_UPLOAD_CHECKER, columns, whereClause, whereArgs,
                    null, null, orderBy, limit);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return cursor;
    }

    /**
     * Same transaction pattern as insertRecord. It returns the number of rows removed, or -1 on
     * failure.
     */
    private synchronized int deleteRows(String whereClause, String[] whereArgs) {
        int result = -1;
        try {
            getDatabase().beginTransaction();
            SQLiteDatabase database = getDatabase();
            result = !(database instanceof SQLiteDatabase)
                    ? database.delete(DATABASE_UPLOAD_CHECKER, whereClause, whereArgs)
                    : NBSSQLiteInstrumentation.delete(database, DATABASE_UPLOAD_CHECKER, whereClause, whereArgs);
            getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            try {
                getDatabase().endTransaction();
            } catch (Exception ee) {
                ErrorLogger.logException(ee);
            }
        }
        return result;
    }

    public void deleteById(int id) {
        deleteRows("id = ?", new String[]{id + ""});
    }

    /**
     * Empty input, or text beyond the column sizes (100000 characters of data, 1000 of url), is
     * dropped silently.
     */
    public void saveUpload(String data, String url) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(url) ||
                data.length() > 100000 || url.length() > 1000) {
            return;
        }
        // Only store while the table holds fewer than 1000 rows
        long count = countRows(null, null);
        // A failed count (-1) also skips the insert. For example, with 999 rows one more is
        // stored; with 1000 the new pair is discarded.
        if (count != -1 && count < 1000) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("upload_data", data);
            contentValues.put("upload_url", url);
            insertRecord(contentValues);
        }
    }

    public List<UploadRecord> getRecords(int maxNum) {
        // The limit is passed as text, for example "20" for maxNum 20. No ordering is requested,
        // so the row order is left to SQLite.
        Cursor cursor = queryRows(null, null, null, null, maxNum + "");
        if (cursor == null) {
            return Collections.emptyList();
        }
        List<UploadRecord> uploadRecords = new ArrayList<>();
        while (cursor.moveToNext()) {
            // The column indexes 0, 1 and 2 rely on null columns selecting id, upload_data and
            // upload_url in the order the table was created.
            int id = cursor.getInt(0);
            String data = cursor.getString(1);
            String url = cursor.getString(2);
            uploadRecords.add(new UploadRecord(id, data, url));
        }
        try {
            cursor.close();
        }catch (Exception ignored){

        }
        return uploadRecords;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS " + DATABASE_UPLOAD_CHECKER + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "upload_data VARCHAR(100000)," +
                    "upload_url VARCHAR(1000))";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        }catch(SQLException e){
            // A failed create is logged rather than thrown. Later queries on the missing table
            // then fail and are logged by the methods above.
            ErrorLogger.logMessage("UploadDBHelper","fail to create table: " + DATABASE_UPLOAD_CHECKER + ":\n" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Read-only snapshot of one row; getId supplies the value that deleteById expects.
     */
    public static class UploadRecord {
        private int id;
        private String data;
        private String url;

        public UploadRecord(int id, String data, String url) {
            this.id = id;
            this.data = data;
            this.url = url;
        }

        public int getId() {
            return id;
        }

        public String getData() {
            return data;
        }

        public String getUrl() {
            return url;
        }
    }

}
