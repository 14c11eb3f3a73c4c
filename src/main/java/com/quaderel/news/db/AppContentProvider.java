/*
 * Exposes the app's local SQLite store, plus a token and a language choice kept in AppPreferences,
 * through one Android ContentProvider under a single authority. A static UriMatcher turns each
 * incoming content URI into an integer code, and insert, query, update, delete and bulkInsert each
 * switch on that code to pick a table, a default order, a fixed SQL statement or a preference read
 * or write. The nested DatabaseHelper owns the schema: it builds every table for a fresh file and
 * patches files written under older versions, and the provider takes its database handle from it
 * on each call that reaches a table. After a write, many branches call notifyChange on a URI from
 * the constant interfaces at the end so that registered observers can reload; several of those
 * URIs are only notification keys that the matcher does not route. Bulk writes run in one
 * transaction per call, and several of them first empty the table, or the rows of one type, so
 * that the new batch takes the place of the old one.
 */
package com.quaderel.news.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppPreferences;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * Each public operation resolves the URI once with URI_MATCHER and handles the result in a switch;
 * a code a method has no branch for throws IllegalArgumentException from insert and delete,
 * UnsupportedOperationException from update, and gives null from query and 0 from bulkInsert. So
 * the same URI can behave very differently depending on the method it is passed to, and a new path
 * must be added to every method that should accept it.
 */
@NBSInstrumented
public class AppContentProvider extends ContentProvider {
    /**
     * Log tag passed to AppLogger; a few branches pass the literal class name instead, which is
     * the same text, so filtering the log by this tag catches both.
     */
    private static final String TAG = "AppContentProvider";

    /**
     * Authority used for every matcher pattern and for DELETE_CACHE_URI; the constant interfaces
     * at the end spell out the same string by hand, so changing the authority means changing those
     * literals too, or the URIs callers build from them will no longer reach this provider.
     */
    private static final String AUTHORITY = "com.allfootballapp.multilingual";

    /**
     * Maps each pattern registered in the static block to one of the codes below and returns
     * UriMatcher.NO_MATCH, which is -1, for anything else, so unknown paths fall to each method's
     * default branch. In a pattern, # stands for one path segment made only of digits.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * The codes are only compared for equality in the switch statements, so all that matters is
     * that they are distinct; they are laid out in blocks (1 to 8 for news, 256 for banners, 512
     * for tabs and so on), but no code reads the grouping.
     */
    private static final int NEWS = 1;
    private static final int NEWS_ID = 2;
    /**
     * The three top codes share one query branch, which returns every news row from a given
     * position onward rather than a fixed page.
     */
    private static final int NEWS_PREV_TOP_ID = 3;
    private static final int NEWS_NEXT_TOP_ID = 4;
    private static final int NEWS_TOP_ID = 5;
    private static final int NEWS_COUNT_ID = 6;
    private static final int NEWS_DELETE = 7;
    /**
     * Write code whose insert and bulkInsert first wipe the whole news table, across every type,
     * before writing, unlike NEWS, which merges rows by their key.
     */
    private static final int NEWS_TOP_DIRTY = 8;

    /**
     * Registered for both banners and banners/#; query tells the two forms apart by testing
     * whether the last path segment is all digits, and insert and bulkInsert ignore the number.
     */
    private static final int BANNERS = 256;
    private static final int BANNERS_COUNT = 257;
    private static final int BANNERS_DELETE = 258;

    private static final int TABS = 512;
    private static final int TABS_COUNT = 513;

    private static final int NEW_RANKINGS = 768;
    private static final int NEW_RANKINGS_ID = 769;

    /**
     * Clears banners and news together in a single delete call; its path is also the one published
     * as DELETE_CACHE_URI.
     */
    private static final int DELETE_CACHE = 1024;

    /**
     * Served without reading the database: query answers it with a one-row MatrixCursor of API
     * hosts.
     */
    private static final int URLS = 1280;

    /**
     * Matched for newsids and newsids/#; only delete reads the number, as a position in descending
     * _id order.
     */
    private static final int NEWSIDS = 1536;

    /**
     * Matched for user and user/#; only delete reads the number, as the _id of the row to remove.
     */
    private static final int USER = 1792;
    private static final int USER_UPDATE_FOLLOW = 1793;

    /**
     * Backed by AppPreferences rather than a table: insert stores the token, query reads it and
     * delete clears it.
     */
    private static final int TOKEN = 2048;

    private static final int REGION = 2304;
    /**
     * Also backed by AppPreferences, holding an integer choice; unlike TOKEN it has no delete
     * branch, so a delete on its URI throws.
     */
    private static final int LANGUAGE = 2305;

    private static final int RELATIONSHIP = 2306;
    private static final int MATCH_FAVOURITE = 2307;

    /**
     * The community codes start at 2309; each code only needs to differ from every other code in
     * this class.
     */
    private static final int COTERIE_LIST = 2309;
    private static final int HOT_POST_LIST = 2310;
    private static final int HOT_POST_LIST_COUNT = 2311;
    private static final int THREAD_LIST = 2312;
    private static final int THREAD_LIST_COUNT = 2313;

    /**
     * From here the values are not in line order: EMOJIS_FOR_CHAT_ROOM is 4102 and EMOJIS_COUNT
     * 4103, and the 8193 to 8198 block mixes emoji codes with the match and video tab codes, so a
     * new code must be checked against the whole list.
     */
    private static final int SEARCH_HISTORY = 4096;
    private static final int EMOJIS = 4097;
    private static final int EMOJIS_COUNT = 4103;
    private static final int EMOJIS_FOR_CHAT_ROOM = 4102;
    private static final int EMOJI_PACKAGE_INFO_RETRY_UPDATE = 8194;
    private static final int EMOJI_PACKAGE_INFO_SORT_UPDATE = 8196;
    private static final int SHOPPINGCAR = 4098;
    private static final int SHOPPINGCAR_COUNT = 4100;
    /**
     * Despite its name, query answers this code with a plain row count of shopping_car, not with a
     * price.
     */
    private static final int SHOPPINGCAR_TOTAL_PRICE_COUNT = 4101;
    private static final int MALL_ADDRESS = 4099;
    private static final int EMOJI_PACKAGE_INFO = 8193;
    private static final int EMOJI_INFO = 8195;
    private static final int MATCH_TABS = 8197;
    private static final int VIDEO_TABS = 8198;

    /**
     * Public so callers can pass it to delete; the DELETE_CACHE branch also announces on this same
     * URI after clearing, so observers registered here learn that cached news and banners were
     * removed.
     */
    public static final Uri DELETE_CACHE_URI = Uri.parse("content://" + AUTHORITY + "/delete_cache");

    static {
        // Literal segments such as delete, count, top_dirty and update are not numeric, so they
        // cannot be taken by a # pattern at the same depth; news/delete reaches NEWS_DELETE while
        // news/12 reaches NEWS_ID.
        URI_MATCHER.addURI(AUTHORITY, "news", NEWS);
        URI_MATCHER.addURI(AUTHORITY, "news/#", NEWS_ID);
        URI_MATCHER.addURI(AUTHORITY, "news/count/#", NEWS_COUNT_ID);
        URI_MATCHER.addURI(AUTHORITY, "news/delete", NEWS_DELETE);
        URI_MATCHER.addURI(AUTHORITY, "news_prev_top/#", NEWS_PREV_TOP_ID);
        URI_MATCHER.addURI(AUTHORITY, "news_next_top/#", NEWS_NEXT_TOP_ID);
        URI_MATCHER.addURI(AUTHORITY, "news_top/#", NEWS_NEXT_TOP_ID);
        URI_MATCHER.addURI(AUTHORITY, "news/top_dirty", NEWS_TOP_DIRTY);
        // banners/# and banners share the BANNERS code, so the number is lost unless a method
        // reads the last segment itself, which only query does.
        URI_MATCHER.addURI(AUTHORITY, "banners/#", BANNERS);
        URI_MATCHER.addURI(AUTHORITY, "banners", BANNERS);
        URI_MATCHER.addURI(AUTHORITY, "banners/delete", BANNERS_DELETE);
        URI_MATCHER.addURI(AUTHORITY, "banners/count", BANNERS_COUNT);
        URI_MATCHER.addURI(AUTHORITY, "tabs/count", TABS_COUNT);
        URI_MATCHER.addURI(AUTHORITY, "tabs", TABS);
        URI_MATCHER.addURI(AUTHORITY, "new_rankings", NEW_RANKINGS);
        URI_MATCHER.addURI(AUTHORITY, "new_rankings/#", NEW_RANKINGS_ID);
        URI_MATCHER.addURI(AUTHORITY, "delete_cache", DELETE_CACHE);
        URI_MATCHER.addURI(AUTHORITY, "urls", URLS);
        URI_MATCHER.addURI(AUTHORITY, "newsids", NEWSIDS);
        // newsids/# shares the NEWSIDS code; insert, update, query and bulkInsert ignore the
        // number, and only delete reads it.
        URI_MATCHER.addURI(AUTHORITY, "newsids/#", NEWSIDS);
        URI_MATCHER.addURI(AUTHORITY, "user", USER);
        // user/update/follow updates the same user table as USER but, unlike USER, sends no change
        // notification afterwards.
        URI_MATCHER.addURI(AUTHORITY, "user/update/follow", USER_UPDATE_FOLLOW);
        URI_MATCHER.addURI(AUTHORITY, "user/#", USER);
        URI_MATCHER.addURI(AUTHORITY, "token", TOKEN);
        URI_MATCHER.addURI(AUTHORITY, "region", REGION);
        URI_MATCHER.addURI(AUTHORITY, "language", LANGUAGE);
        URI_MATCHER.addURI(AUTHORITY, "relationship", RELATIONSHIP);
        URI_MATCHER.addURI(AUTHORITY, "match_favourite", MATCH_FAVOURITE);
        // match_favourite/# shares the code with the plain path; delete reads the number only to
        // build its notification URI, not to choose rows.
        URI_MATCHER.addURI(AUTHORITY, "match_favourite/#", MATCH_FAVOURITE);
        URI_MATCHER.addURI(AUTHORITY, "coterie_list", COTERIE_LIST);
        URI_MATCHER.addURI(AUTHORITY, "hotposts", HOT_POST_LIST);
        URI_MATCHER.addURI(AUTHORITY, "hotposts/count", HOT_POST_LIST_COUNT);
        URI_MATCHER.addURI(AUTHORITY, "threadlist", THREAD_LIST);
        URI_MATCHER.addURI(AUTHORITY, "threadlist/count", THREAD_LIST_COUNT);
        URI_MATCHER.addURI(AUTHORITY, "search_history", SEARCH_HISTORY);
        URI_MATCHER.addURI(AUTHORITY, "emojis", EMOJIS);
        URI_MATCHER.addURI(AUTHORITY, "emojis/count", EMOJIS_COUNT);
        URI_MATCHER.addURI(AUTHORITY, "emojis_for_chat_room", EMOJIS_FOR_CHAT_ROOM);
        // The two emoji_package_info/update paths have codes of their own so that update can treat
        // them apart: the sort path runs the same statement as the plain one, and the retry path
        // may notify.
        URI_MATCHER.addURI(AUTHORITY, "emoji_package_info/update/sort", EMOJI_PACKAGE_INFO_SORT_UPDATE);
        URI_MATCHER.addURI(AUTHORITY, "emoji_package_info/update/retry", EMOJI_PACKAGE_INFO_RETRY_UPDATE);
        URI_MATCHER.addURI(AUTHORITY, "shopping_car", SHOPPINGCAR);
        URI_MATCHER.addURI(AUTHORITY, "shopping_car/count", SHOPPINGCAR_COUNT);
        URI_MATCHER.addURI(AUTHORITY, "shopping_car/itemcode", SHOPPINGCAR_TOTAL_PRICE_COUNT);
        URI_MATCHER.addURI(AUTHORITY, "mall_address", MALL_ADDRESS);
        URI_MATCHER.addURI(AUTHORITY, "emoji_package_info", EMOJI_PACKAGE_INFO);
        URI_MATCHER.addURI(AUTHORITY, "emoji_info", EMOJI_INFO);
        URI_MATCHER.addURI(AUTHORITY, "match_tabs", MATCH_TABS);
        URI_MATCHER.addURI(AUTHORITY, "video_tabs", VIDEO_TABS);
    }

    /**
     * Created in onCreate and reused by every call; SQLiteOpenHelper keeps the opened database, so
     * repeated getReadableDatabase and getWritableDatabase calls return the same handle rather
     * than reopening the file.
     */
    private DatabaseHelper databaseHelper;

    /**
     * Owns football.db: onCreate builds the full current schema in a fresh file, and onUpgrade
     * brings a file written under an older version up to the current columns. SQLiteOpenHelper
     * picks which one runs on the first getReadableDatabase or getWritableDatabase call by
     * comparing the version stored in the file with DATABASE_VERSION, and runs it inside a
     * transaction.
     */
    @NBSInstrumented
    private static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "football.db";
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
         * oldVersion on the next open; onCreate must still produce the complete new schema on its
         * own, because fresh installs go through onCreate and skip onUpgrade.
         */
        private static final int DATABASE_VERSION = 9;

        private Context context;

        /**
         * Passing null as the cursor factory selects the default cursor; no file is opened or
         * created here, only on the first request for a database handle.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        /**
         * Runs once for a brand-new file, inside the transaction SQLiteOpenHelper opens for it, so
         * if any statement throws, none of the tables are kept and the next open starts over. None
         * of the statements use IF NOT EXISTS, so this must only run on an empty database, and
         * every table the provider reads must be created here.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // db is declared as SQLiteDatabase, so this instanceof test is true for any non-null
            // handle and the else branch, which hands the handle and statement to
            // NBSSQLiteInstrumentation, is the one taken; the first branch is reached only when db
            // is null. The same two-branch shape wraps every database call in this file, so both
            // branches must be edited together when a statement changes.
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE news(_id INTEGER,title TEXT,description TEXT,label TEXT,share TEXT,thumb TEXT,url TEXT,url1 TEXT,api TEXT,published_at TEXT,prev TEXT,next TEXT,super_label TEXT,comments_total INTEGER,type INTEGER,min INTEGER,max INTEGER,timestamp INTEGER,redirect INTEGER,top INTEGER,channel INTEGER, extend TEXT, topic TEXT, is_video INTEGER, show_coments INTEGER, top_color TEXT, collection_type TEXT, quickview INTEGER, source_url TEXT, display_url TEXT, template TEXT, body TEXT, body_url TEXT, body_multimedia TEXT, hide_botttom_bar TEXT, sub_items TEXT, _news_index INTEGER, cover TEXT,album TEXT, label_color TEXT,  TEXT, PRIMARY KEY(_id , type)); ");
            }else {
                // news is keyed by (_id, type), so one article id can be held once per list type,
                // and a replace with an existing pair swaps that row out. replace deletes the old
                // row and inserts the new one, so columns left out of the new values become NULL
                // rather than keeping old data. Because the key is composite, the table keeps a
                // separate hidden rowid, and that rowid, not _id, is what replace returns and what
                // insert appends to its result URI.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE news(_id INTEGER,title TEXT,description TEXT,label TEXT,share TEXT,thumb TEXT,url TEXT,url1 TEXT,api TEXT,published_at TEXT,prev TEXT,next TEXT,super_label TEXT,comments_total INTEGER,type INTEGER,min INTEGER,max INTEGER,timestamp INTEGER,redirect INTEGER,top INTEGER,channel INTEGER, extend TEXT, topic TEXT, is_video INTEGER, show_coments INTEGER, top_color TEXT, collection_type TEXT, quickview INTEGER, source_url TEXT, display_url TEXT, template TEXT, body TEXT, body_url TEXT, body_multimedia TEXT, hide_botttom_bar TEXT, sub_items TEXT, _news_index INTEGER, cover TEXT,album TEXT, label_color TEXT,  TEXT, PRIMARY KEY(_id , type)); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE tabs(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,type TEXT,ind INTEGER,rcmd INTEGER ); ");
            }else {
                // Declaring _id INTEGER PRIMARY KEY makes _id the rowid itself, so the number
                // insert appends to the returned tab URI is the tab's _id; ind is the column query
                // orders by when no sortOrder is given.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE tabs(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,type TEXT,ind INTEGER,rcmd INTEGER ); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE banners(_id INTEGER,title TEXT,description TEXT,label TEXT,share TEXT,thumb TEXT,url TEXT,api TEXT,published_at TEXT,prev TEXT,next TEXT,super_label TEXT,comments_total INTEGER,type INTEGER,min INTEGER,max INTEGER,timestamp INTEGER,redirect INTEGER,top INTEGER,channel INTEGER,url1 TEXT, PRIMARY KEY(_id , type)); ");
            }else {
                // banners uses the same (_id, type) key as news, which lets bulkInsert empty and
                // refill one type without touching the rows of another; the default query order is
                // the hidden rowid, so rows come back in the order their rowids were assigned.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE banners(_id INTEGER,title TEXT,description TEXT,label TEXT,share TEXT,thumb TEXT,url TEXT,api TEXT,published_at TEXT,prev TEXT,next TEXT,super_label TEXT,comments_total INTEGER,type INTEGER,min INTEGER,max INTEGER,timestamp INTEGER,redirect INTEGER,top INTEGER,channel INTEGER,url1 TEXT, PRIMARY KEY(_id , type)); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE new_rankings(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,competition_id INTEGER,division INTEGER,special TEXT,assists INTEGER,schedule INTEGER,ind INTEGER,last_modify TEXT,sub_tabs TEXT,season_title TEXT,season_url TEXT,lable_title TEXT,logo TEXT,position INTEGER,first_tip INTEGER ); ");
            }else {
                // new_rankings is ordered by ind in query when no sortOrder is given, and
                // bulkInsert deletes every row before writing a batch, so after a bulk write it
                // holds only that batch.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE new_rankings(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,competition_id INTEGER,division INTEGER,special TEXT,assists INTEGER,schedule INTEGER,ind INTEGER,last_modify TEXT,sub_tabs TEXT,season_title TEXT,season_url TEXT,lable_title TEXT,logo TEXT,position INTEGER,first_tip INTEGER ); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE newsids(_id INTEGER  PRIMARY KEY, position INTEGER); ");
            }else {
                // _id is the rowid alias here, and the trimming in delete orders by it: rows with
                // a lower _id are the ones it removes, so the ids written must grow for the newest
                // entries to survive a trim.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE newsids(_id INTEGER  PRIMARY KEY, position INTEGER); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE user(_id INTEGER  PRIMARY KEY, user_id INTEGER,username TEXT,loged_at TEXT,avatar TEXT,social TEXT,introduction TEXT,model_desc TEXT,up_total INTEGER,model_id INTEGER,region TEXT,gender TEXT,following_count INTEGER,group_flag INTEGER,followers_count INTEGER,access_token TEXT,phone_number TEXT,email TEXT,post_total INTEGER,can_comment_pic INTEGER)");
            }else {
                // _id is the rowid alias and user_id is a separate column; a delete on user/<n>
                // matches the number against _id, not user_id.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE user(_id INTEGER  PRIMARY KEY, user_id INTEGER,username TEXT,loged_at TEXT,avatar TEXT,social TEXT,introduction TEXT,model_desc TEXT,up_total INTEGER,model_id INTEGER,region TEXT,gender TEXT,following_count INTEGER,group_flag INTEGER,followers_count INTEGER,access_token TEXT,phone_number TEXT,email TEXT,post_total INTEGER,can_comment_pic INTEGER)");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE region(_id INTEGER  PRIMARY KEY,type INTEGER,region TEXT,city TEXT); ");
            }else {
                // region has no insert branch, so rows can only be written through bulkInsert,
                // which empties the table before refilling it; a single insert on this URI throws.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE region(_id INTEGER  PRIMARY KEY,type INTEGER,region TEXT,city TEXT); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE relationship(_id INTEGER  PRIMARY KEY,username TEXT,avatar TEXT,followers INTEGER,relation TEXT,gender TEXT,region TEXT,search TEXT,weight INTEGER,medal INTEGER); ");
            }else {
                // relationship is keyed by _id, so writing a user that is already present through
                // insert or bulkInsert swaps out the whole row, with absent columns becoming NULL.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE relationship(_id INTEGER  PRIMARY KEY,username TEXT,avatar TEXT,followers INTEGER,relation TEXT,gender TEXT,region TEXT,search TEXT,weight INTEGER,medal INTEGER); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE match_favourite(_id INTEGER  PRIMARY KEY,type TEXT); ");
            }else {
                // match_favourite holds just an _id and a type text; bulkInsert merges into it
                // without clearing, so rows stay until a delete removes them.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE match_favourite(_id INTEGER  PRIMARY KEY,type TEXT); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE coterie_list(_id INTEGER  ,topic_total INTEGER,status TEXT,league_id INTEGER,type TEXT,article_thumb TEXT,following INTEGER,title TEXT,subtype TEXT,created_at TEXT,visits INTEGER,join_user_total INTEGER,thumb TEXT,groups_id INTEGER,index_num INTEGER,followed_index INTEGER,open TEXT,name TEXT,groups_total INTEGER,jump_url TEXT,is_feedback INTEGER,star INTEGER,is_ads INTEGER,ads_id INTEGER,invite_total INTEGER,invite_describe TEXT,support_total INTEGER,supported INTEGER,banner TEXT , PRIMARY KEY(_id,groups_id )); ");
            }else {
                // Keyed by (_id, groups_id), so the same _id can appear under several groups; with
                // a composite key the number insert appends to its URI is again the hidden rowid,
                // not _id.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE coterie_list(_id INTEGER  ,topic_total INTEGER,status TEXT,league_id INTEGER,type TEXT,article_thumb TEXT,following INTEGER,title TEXT,subtype TEXT,created_at TEXT,visits INTEGER,join_user_total INTEGER,thumb TEXT,groups_id INTEGER,index_num INTEGER,followed_index INTEGER,open TEXT,name TEXT,groups_total INTEGER,jump_url TEXT,is_feedback INTEGER,star INTEGER,is_ads INTEGER,ads_id INTEGER,invite_total INTEGER,invite_describe TEXT,support_total INTEGER,supported INTEGER,banner TEXT , PRIMARY KEY(_id,groups_id )); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE hotposts(per_page INTEGER  ,current_page INTEGER,last_page INTEGER,total INTEGER,title TEXT,content TEXT,group_id INTEGER,stickied INTEGER,created_at TEXT,_id INTEGER,up INTEGER,total_replies INTEGER,url TEXT,visits INTEGER,author_id INTEGER,author_username TEXT,author_avatar TEXT,author_medal_id INTEGER,author_medal_desc TEXT,group_title TEXT,group_type TEXT,attachments_total INTEGER,attachments_url0 TEXT,attachments_mine0 TEXT,attachments_width0 INTEGER,height0 INTEGER,attachments_thumb0 TEXT,attachments_large0 TEXT ,attachments_url1 TEXT,attachments_mine1 TEXT,attachments_width1 INTEGER,height1 INTEGER,attachments_thumb1 TEXT,attachments_large1 TEXT ,video_id TEXT ,video_thumb TEXT,video_url TEXT ,video_height INTEGER,video_width INTEGER ,attachments_url2 TEXT,attachments_mine2 TEXT,attachments_width2 INTEGER,height2 INTEGER,attachments_thumb2 TEXT,attachments_large2 TEXT ,index_num INTEGER,is_hot INTEGER, PRIMARY KEY(_id )); ");
            }else {
                // The PRIMARY KEY(_id) table constraint on an INTEGER column also makes _id the
                // rowid alias. Up to three attachments are stored flat in the numbered column
                // groups 0 to 2, plus one video, so a row cannot hold more than that many
                // attachments.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE hotposts(per_page INTEGER  ,current_page INTEGER,last_page INTEGER,total INTEGER,title TEXT,content TEXT,group_id INTEGER,stickied INTEGER,created_at TEXT,_id INTEGER,up INTEGER,total_replies INTEGER,url TEXT,visits INTEGER,author_id INTEGER,author_username TEXT,author_avatar TEXT,author_medal_id INTEGER,author_medal_desc TEXT,group_title TEXT,group_type TEXT,attachments_total INTEGER,attachments_url0 TEXT,attachments_mine0 TEXT,attachments_width0 INTEGER,height0 INTEGER,attachments_thumb0 TEXT,attachments_large0 TEXT ,attachments_url1 TEXT,attachments_mine1 TEXT,attachments_width1 INTEGER,height1 INTEGER,attachments_thumb1 TEXT,attachments_large1 TEXT ,video_id TEXT ,video_thumb TEXT,video_url TEXT ,video_height INTEGER,video_width INTEGER ,attachments_url2 TEXT,attachments_mine2 TEXT,attachments_width2 INTEGER,height2 INTEGER,attachments_thumb2 TEXT,attachments_large2 TEXT ,index_num INTEGER,is_hot INTEGER, PRIMARY KEY(_id )); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE threadlist(per_page INTEGER  ,current_page INTEGER,last_page INTEGER,total INTEGER,title TEXT,content TEXT,group_id INTEGER,stickied INTEGER,created_at TEXT,_id INTEGER,up INTEGER,total_replies INTEGER,url TEXT,visits INTEGER,author_id INTEGER,author_username TEXT,author_avatar TEXT,author_medal_id INTEGER,author_medal_desc TEXT,group_title TEXT,group_type TEXT,attachments_total INTEGER,attachments_url0 TEXT,attachments_mine0 TEXT,attachments_width0 INTEGER,height0 INTEGER,attachments_thumb0 TEXT,attachments_large0 TEXT ,attachments_url1 TEXT,attachments_mine1 TEXT,attachments_width1 INTEGER,height1 INTEGER,attachments_thumb1 TEXT,attachments_large1 TEXT ,attachments_url2 TEXT,attachments_mine2 TEXT,attachments_width2 INTEGER,height2 INTEGER,attachments_thumb2 TEXT,video_id TEXT ,video_thumb TEXT,video_url TEXT ,video_height INTEGER,video_width INTEGER ,attachments_large2 TEXT ,index_num INTEGER,elite INTEGER,author_player_id INTEGER,is_hot INTEGER,solution INTEGER, PRIMARY KEY(_id )); ");
            }else {
                // Same flat layout as hotposts with extra columns (elite, author_player_id,
                // solution) and a different column order; THREAD_LIST_COUNT can filter this table
                // by the caller's selection, unlike the hotposts count.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE threadlist(per_page INTEGER  ,current_page INTEGER,last_page INTEGER,total INTEGER,title TEXT,content TEXT,group_id INTEGER,stickied INTEGER,created_at TEXT,_id INTEGER,up INTEGER,total_replies INTEGER,url TEXT,visits INTEGER,author_id INTEGER,author_username TEXT,author_avatar TEXT,author_medal_id INTEGER,author_medal_desc TEXT,group_title TEXT,group_type TEXT,attachments_total INTEGER,attachments_url0 TEXT,attachments_mine0 TEXT,attachments_width0 INTEGER,height0 INTEGER,attachments_thumb0 TEXT,attachments_large0 TEXT ,attachments_url1 TEXT,attachments_mine1 TEXT,attachments_width1 INTEGER,height1 INTEGER,attachments_thumb1 TEXT,attachments_large1 TEXT ,attachments_url2 TEXT,attachments_mine2 TEXT,attachments_width2 INTEGER,height2 INTEGER,attachments_thumb2 TEXT,video_id TEXT ,video_thumb TEXT,video_url TEXT ,video_height INTEGER,video_width INTEGER ,attachments_large2 TEXT ,index_num INTEGER,elite INTEGER,author_player_id INTEGER,is_hot INTEGER,solution INTEGER, PRIMARY KEY(_id )); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE search_history(keyword TEXT  ,time LONG,is_product INTEGER, PRIMARY KEY(keyword )); ");
            }else {
                // Keyed by keyword, so saving a keyword again through replace updates its time and
                // is_product instead of adding a duplicate. The LONG type name gives the time
                // column NUMERIC affinity in SQLite, so integer timestamps are stored as integers.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE search_history(keyword TEXT  ,time LONG,is_product INTEGER, PRIMARY KEY(keyword )); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE emojis(package_index INTEGER  ,emoji_index INTEGER,scenario INTEGER  ,filename TEXT,name TEXT,alias TEXT,icon TEXT,pkg_version LONG,pkg_name TEXT, PRIMARY KEY(pkg_version,filename )); ");
            }else {
                // Keyed by (pkg_version, filename): the same file name in a new package version
                // becomes a new row, and the rows of the old version stay until a delete removes
                // them.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE emojis(package_index INTEGER  ,emoji_index INTEGER,scenario INTEGER  ,filename TEXT,name TEXT,alias TEXT,icon TEXT,pkg_version LONG,pkg_name TEXT, PRIMARY KEY(pkg_version,filename )); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE emojis_for_chat_room(package_index INTEGER  ,emoji_index INTEGER,scenario INTEGER  ,filename TEXT,name TEXT,alias TEXT,icon TEXT,pkg_version LONG,pkg_name TEXT,type INTEGER, PRIMARY KEY(pkg_version,filename )); ");
            }else {
                // Same columns and key as emojis plus a type column, kept as a separate table with
                // its own query, delete and bulkInsert branches.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE emojis_for_chat_room(package_index INTEGER  ,emoji_index INTEGER,scenario INTEGER  ,filename TEXT,name TEXT,alias TEXT,icon TEXT,pkg_version LONG,pkg_name TEXT,type INTEGER, PRIMARY KEY(pkg_version,filename )); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE shopping_car(view_type INTEGER  ,item_code TEXT,product_code TEXT,img_url TEXT,title TEXT,property_key1 TEXT,property_key2 TEXT,property_value1 TEXT,property_value2 TEXT,sale_price TEXT,list_price TEXT,label TEXT,stock INTEGER,warehouse_id TEXT,status_title TEXT,status_key TEXT,warehouse TEXT,item_count INTEGER,id TEXT,position INTEGER,source_item_count INTEGER,total_price TEXT,total_count TEXT,isSelect TEXT,is_login TEXT, PRIMARY KEY(item_code )); ");
            }else {
                // Keyed by item_code, so writing an item already in the cart replaces its whole
                // row, including item_count and isSelect; prices, totals and isSelect are stored
                // as TEXT, so sums or comparisons on them work on text unless cast.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE shopping_car(view_type INTEGER  ,item_code TEXT,product_code TEXT,img_url TEXT,title TEXT,property_key1 TEXT,property_key2 TEXT,property_value1 TEXT,property_value2 TEXT,sale_price TEXT,list_price TEXT,label TEXT,stock INTEGER,warehouse_id TEXT,status_title TEXT,status_key TEXT,warehouse TEXT,item_count INTEGER,id TEXT,position INTEGER,source_item_count INTEGER,total_price TEXT,total_count TEXT,isSelect TEXT,is_login TEXT, PRIMARY KEY(item_code )); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE mall_address(id TEXT  ,user_id TEXT,recipient_name TEXT,recipient_phone TEXT,recipient_id_no TEXT,area_id TEXT,address TEXT,province TEXT,city TEXT,district TEXT,is_select TEXT, PRIMARY KEY(id )); ");
            }else {
                // Keyed by the text id; query and delete take the caller's raw selection text, and
                // delete refuses to run without one.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE mall_address(id TEXT  ,user_id TEXT,recipient_name TEXT,recipient_phone TEXT,recipient_id_no TEXT,area_id TEXT,address TEXT,province TEXT,city TEXT,district TEXT,is_select TEXT, PRIMARY KEY(id )); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE emoji_info(_id INTEGER,pkg_id INTEGER,type INTEGER,filename TEXT,uk_name TEXT,cn_name TEXT,scenario INTEGER,pkg_id_cn_name TEXT UNIQUE, PRIMARY KEY(_id )); ");
            }else {
                // Besides the _id key, pkg_id_cn_name is UNIQUE; a replace that clashes on that
                // column also removes the old clashing row, so one write can drop a row that has a
                // different _id.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE emoji_info(_id INTEGER,pkg_id INTEGER,type INTEGER,filename TEXT,uk_name TEXT,cn_name TEXT,scenario INTEGER,pkg_id_cn_name TEXT UNIQUE, PRIMARY KEY(_id )); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE emoji_package_info(_id INTEGER,name TEXT,amount INTEGER  ,icon TEXT,down_url TEXT,note TEXT,version INTEGER,sort INTEGER,type INTEGER,scenario INTEGER,retry INTEGER, PRIMARY KEY(_id )); ");
            }else {
                // sort and retry are the columns aimed at by the two dedicated update URIs; update
                // notifies for retry only when at least one row changed and the new retry value is
                // -1.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE emoji_package_info(_id INTEGER,name TEXT,amount INTEGER  ,icon TEXT,down_url TEXT,note TEXT,version INTEGER,sort INTEGER,type INTEGER,scenario INTEGER,retry INTEGER, PRIMARY KEY(_id )); ");
            }
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE match_tabs(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,type TEXT,league_id INTEGER,ind INTEGER,rcmd INTEGER ); ");
            }else {
                // Same layout as tabs plus league_id; bulkInsert empties and refills it, and query
                // orders it by ind when sortOrder is null.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE match_tabs(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,type TEXT,league_id INTEGER,ind INTEGER,rcmd INTEGER ); ");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE video_tabs(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,type TEXT,league_id INTEGER,ind INTEGER,rcmd INTEGER ); ");
            } else {
                // Identical column list to match_tabs, held in a separate table with its own URI
                // and notification.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE video_tabs(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,type TEXT,league_id INTEGER,ind INTEGER,rcmd INTEGER ); ");
            }
        }

        /**
         * Runs inside one transaction whenever the stored version is below DATABASE_VERSION. The
         * newsids step applies to every older version; the switch then runs exactly one case
         * chosen by oldVersion, and as each case body ends in break, each one holds the complete
         * list of changes needed from that version. Example: a file at version 7 gets
         * newsids.position and new_rankings.logo and nothing else.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // DATABASE_VERSION is 9, so this test is true for every upgrade this helper can be
            // asked to do; it sits before the switch, so it applies whatever the starting version.
            if (oldVersion < 9) {
                if(!(db instanceof SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE newsids ADD COLUMN position INTEGER");
                }else {
                    NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE newsids ADD COLUMN position INTEGER");
                }
            }
            switch(oldVersion) {
                // Version 1 files get new_rankings created and the old rankings table dropped, the
                // email column added to user, and each of the news columns listed below added.
                case 1:
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("CREATE TABLE new_rankings(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,competition_id INTEGER,division INTEGER,special TEXT,assists INTEGER,schedule INTEGER,ind INTEGER,last_modify TEXT,sub_tabs TEXT,season_title TEXT,season_url TEXT,lable_title TEXT,logo TEXT,position INTEGER,first_tip INTEGER ); ");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE new_rankings(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,competition_id INTEGER,division INTEGER,special TEXT,assists INTEGER,schedule INTEGER,ind INTEGER,last_modify TEXT,sub_tabs TEXT,season_title TEXT,season_url TEXT,lable_title TEXT,logo TEXT,position INTEGER,first_tip INTEGER ); ");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("DROP TABLE rankings;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE rankings;");
                    }
                    // ALTER TABLE ADD COLUMN leaves every existing row with NULL in the new
                    // column; none of these steps set a default value or backfill data.
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE user ADD COLUMN email TEXT");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE user ADD COLUMN email TEXT");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN collection_type TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN collection_type TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN quickview INTEGER;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN quickview INTEGER;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN source_url TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN source_url TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN display_url TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN display_url TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN template TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN template TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN body TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN body TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN body_url TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN body_url TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN hide_botttom_bar TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN hide_botttom_bar TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN sub_items TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN sub_items TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN _news_index TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN _news_index TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN body_multimedia TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN body_multimedia TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN is_video TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN is_video TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN show_coments TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN show_coments TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN top_color TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN top_color TEXT;");
                    }
                    break;
                // Versions 2 to 4 share one body: rankings is dropped and new_rankings created,
                // then the same news columns as in case 1 are added; user.email is not touched
                // here.
                case 2:
                case 3:
                case 4:
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("DROP TABLE rankings;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE rankings;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("CREATE TABLE new_rankings(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,competition_id INTEGER,division INTEGER,special TEXT,assists INTEGER,schedule INTEGER,ind INTEGER,last_modify TEXT,sub_tabs TEXT,season_title TEXT,season_url TEXT,lable_title TEXT,logo TEXT,position INTEGER,first_tip INTEGER ); ");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE new_rankings(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,competition_id INTEGER,division INTEGER,special TEXT,assists INTEGER,schedule INTEGER,ind INTEGER,last_modify TEXT,sub_tabs TEXT,season_title TEXT,season_url TEXT,lable_title TEXT,logo TEXT,position INTEGER,first_tip INTEGER ); ");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN collection_type TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN collection_type TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN quickview INTEGER;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN quickview INTEGER;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN source_url TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN source_url TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN display_url TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN display_url TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN template TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN template TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN body TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN body TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN body_url TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN body_url TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN hide_botttom_bar TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN hide_botttom_bar TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN sub_items TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN sub_items TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN _news_index TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN _news_index TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN body_multimedia TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN body_multimedia TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN is_video TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN is_video TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN show_coments TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN show_coments TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN top_color TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN top_color TEXT;");
                    }
                    break;
                // Version 5 files already hold new_rankings, so only its four newer columns are
                // added, followed by the same news columns as the earlier cases.
                case 5:
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE new_rankings ADD COLUMN season_title TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE new_rankings ADD COLUMN season_title TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE new_rankings ADD COLUMN season_url TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE new_rankings ADD COLUMN season_url TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE new_rankings ADD COLUMN lable_title TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE new_rankings ADD COLUMN lable_title TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE new_rankings ADD COLUMN logo TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE new_rankings ADD COLUMN logo TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN collection_type TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN collection_type TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN quickview INTEGER;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN quickview INTEGER;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN source_url TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN source_url TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN display_url TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN display_url TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN template TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN template TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN body TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN body TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN body_url TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN body_url TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN hide_botttom_bar TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN hide_botttom_bar TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN sub_items TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN sub_items TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN _news_index TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN _news_index TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN body_multimedia TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN body_multimedia TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN is_video TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN is_video TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN show_coments TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN show_coments TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN top_color TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN top_color TEXT;");
                    }
                    break;
                // Version 6 gets the news columns and then only logo on new_rankings.
                case 6:
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN collection_type TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN collection_type TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN quickview INTEGER;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN quickview INTEGER;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN source_url TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN source_url TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN display_url TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN display_url TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN template TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN template TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN body TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN body TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN body_url TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN body_url TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN hide_botttom_bar TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN hide_botttom_bar TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN sub_items TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN sub_items TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN _news_index TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN _news_index TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN body_multimedia TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN body_multimedia TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN is_video TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN is_video TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN show_coments TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN show_coments TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("  ALTER TABLE news ADD COLUMN top_color TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "  ALTER TABLE news ADD COLUMN top_color TEXT;");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE new_rankings ADD COLUMN logo TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE new_rankings ADD COLUMN logo TEXT;");
                    }
                    break;
                // Version 7 only needs new_rankings.logo beyond the newsids step above.
                case 7:
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL("ALTER TABLE new_rankings ADD COLUMN logo TEXT;");
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE new_rankings ADD COLUMN logo TEXT;");
                    }
                    break;
                case 8:
                    // The condition compares AUTHORITY with the same literal it holds, so it is
                    // true and logo is added for version 8 files as well.
                    if("com.allfootballapp.multilingual".equals(AUTHORITY)){
                        if(!(db instanceof SQLiteDatabase)) {
                            db.execSQL("ALTER TABLE new_rankings ADD COLUMN logo TEXT;");
                        }else {
                            NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE new_rankings ADD COLUMN logo TEXT;");
                        }
                    }
                    break;
                // Any other starting version gets only the newsids step above.
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the main thread when the provider is loaded; it only builds the helper, so the
     * database file is opened, and created or upgraded if needed, by the first query or write.
     * Returning true reports that the provider loaded.
     */
    @Override
    public boolean onCreate() {
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * No MIME types are published: every call throws IllegalArgumentException, whether or not the
     * URI is one this provider serves.
     */
    @Override
    public String getType(Uri uri) {
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /**
     * Writes one row with replace, so an existing row with the same key is overwritten instead of
     * rejected. On success it returns the table's URI with the new row ID appended; it returns
     * null when replace reports -1 and from the branches that store a preference instead of a row.
     * Codes without a branch throw IllegalArgumentException.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db;
        switch (URI_MATCHER.match(uri)) {
            // Clears every news row, of every type, and then writes the one given row; the two
            // steps are separate statements with no enclosing transaction.
            case NEWS_TOP_DIRTY:
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    db.delete("news", null, null);
                }else {
                    NBSSQLiteInstrumentation.delete(db, "news", null, null);
                }
                // Works on a copy, so the caller's ContentValues are not altered by the redirect
                // conversion below.
                ContentValues newValues = new ContentValues(values);
                // redirect may arrive as a boolean, a number or text; it is stored as 1 or 0 so
                // that the INTEGER column holds a number. Example: redirect=true or
                // redirect="true" becomes redirect=1, and false becomes 0.
                if (newValues.containsKey("redirect")) {
                    newValues.put("redirect", newValues.getAsBoolean("redirect") ? 1 : 0);
                }
                AppLogger.logDebug("AppContentProvider", "NEWS_TOP_DIRTY:" + newValues.toString());
                long rowTopId;
                if(!(db instanceof SQLiteDatabase)) {
                    rowTopId = db.replace("news", null, newValues);
                }else {
                    rowTopId = NBSSQLiteInstrumentation.replace(db, "news", null, newValues);
                }
                // Only a positive row ID counts as success; replace returns -1 on failure, and the
                // branch then breaks to the final return null without notifying.
                if (rowTopId > 0) {
                    // The URI is built from the row ID that replace returns, which for news is the
                    // hidden rowid, not the article _id, so it cannot be used to look the article
                    // up by its id.
                    Uri insertUri = ContentUris.withAppendedId(NewsColumns.NEWS_URI, rowTopId);
                    this.getContext().getContentResolver().notifyChange(insertUri, null);
                    return insertUri;
                }
                break;
            // Merges one row by its (_id, type) key without clearing the table; the values are
            // written as given, with no redirect conversion.
            case NEWS: {
                AppLogger.logDebug("AppContentProvider", "NEWS:" + values.toString());
                db = databaseHelper.getWritableDatabase();
                long rowId;
                if(!(db instanceof SQLiteDatabase)) {
                    rowId = db.replace("news", null, values);
                }else {
                    rowId = NBSSQLiteInstrumentation.replace(db, "news", null, values);
                }
                if (rowId > 0) {
                    Uri insertUri = ContentUris.withAppendedId(NewsColumns.NEWS_URI, rowId);
                    this.getContext().getContentResolver().notifyChange(insertUri, null);
                    return insertUri;
                }
                break;
            }
            case BANNERS: {
                // redirect is put back as an Integer, which turns text such as "1" into the number
                // 1 before the write.
                ContentValues bannerValues = new ContentValues(values);
                if (bannerValues.containsKey("redirect")) {
                    bannerValues.put("redirect", bannerValues.getAsInteger("redirect"));
                }
                db = databaseHelper.getWritableDatabase();
                long rowBannerId;
                if(!(db instanceof SQLiteDatabase)) {
                    rowBannerId = db.replace("banners", null, bannerValues);
                }else {
                    rowBannerId = NBSSQLiteInstrumentation.replace(db, "banners", null, bannerValues);
                }
                if (rowBannerId > 0) {
                    Uri insertUri = ContentUris.withAppendedId(BannersColumns.BANNERS_URI, rowBannerId);
                    this.getContext().getContentResolver().notifyChange(insertUri, null);
                    return insertUri;
                }
                break;
            }
            case TABS: {
                db = databaseHelper.getWritableDatabase();
                long rowTabId;
                if(!(db instanceof SQLiteDatabase)) {
                    rowTabId = db.replace("tabs", null, values);
                }else {
                    rowTabId = NBSSQLiteInstrumentation.replace(db, "tabs", null, values);
                }
                if (rowTabId > 0) {
                    Uri insertUri = ContentUris.withAppendedId(TabsColumns.CONTENT_URI, rowTabId);
                    this.getContext().getContentResolver().notifyChange(insertUri, null);
                    return insertUri;
                }
                break;
            }
            // Unlike the branches above, the change is announced on the base newsids URI rather
            // than on the row URI, while the row URI is still what is returned.
            case NEWSIDS: {
                db = databaseHelper.getWritableDatabase();
                long rowNewsId;
                if(!(db instanceof SQLiteDatabase)) {
                    rowNewsId = db.replace("newsids", null, values);
                }else {
                    rowNewsId = NBSSQLiteInstrumentation.replace(db, "newsids", null, values);
                }
                AppLogger.logInfo(TAG, "news ids:" + values + "   " + rowNewsId);
                if (rowNewsId > 0) {
                    Uri insertUri = ContentUris.withAppendedId(NewsIdsColumns.CONTENT_URI, rowNewsId);
                    this.getContext().getContentResolver().notifyChange(NewsIdsColumns.CONTENT_URI, null);
                    return insertUri;
                }
                break;
            }
            // The change is announced before the result is checked, so observers of the user URI
            // are told about every attempt, including one where replace failed and null is
            // returned.
            case USER: {
                db = databaseHelper.getWritableDatabase();
                long rowUserId;
                if(!(db instanceof SQLiteDatabase)) {
                    rowUserId = db.replace("user", null, values);
                }else {
                    rowUserId = NBSSQLiteInstrumentation.replace(db, "user", null, values);
                }
                this.getContext().getContentResolver().notifyChange(UserColumns.CONTENT_URI, null);
                if (rowUserId > 0) {
                    Uri insertUri = ContentUris.withAppendedId(UserColumns.CONTENT_URI, rowUserId);
                    return insertUri;
                }
                break;
            }
            // Stores the token in AppPreferences and writes nothing to the database; missing or
            // null values are skipped, and the branch ends at return null either way, so the
            // result cannot tell the caller whether anything was stored.
            case TOKEN: {
                if (values != null && values.containsKey("token"))
                    AppPreferences.setToken(getContext(), values.getAsString("token"));
                break;
            }
            // The language is kept in AppPreferences as an integer choice; like TOKEN, this branch
            // returns null whatever happens.
            case LANGUAGE: {
                if (values != null && values.containsKey("language"))
                    AppPreferences.setLanguageChoice(getContext(), values.getAsInteger("language"));
                break;
            }
            // Announces on the base relationship URI, not on the returned row URI.
            case RELATIONSHIP: {
                db = databaseHelper.getWritableDatabase();
                long rowRelationshipId;
                if(!(db instanceof SQLiteDatabase)) {
                    rowRelationshipId = db.replace("relationship", null, values);
                }else {
                    rowRelationshipId = NBSSQLiteInstrumentation.replace(db, "relationship", null, values);
                }
                if (rowRelationshipId > 0) {
                    Uri insertUri = ContentUris.withAppendedId(RelationshipColumns.CONTENT_URI, rowRelationshipId);
                    this.getContext().getContentResolver().notifyChange(RelationshipColumns.CONTENT_URI, null);
                    return insertUri;
                }
                break;
            }
            // The returned URI is under match_favourite, but the change is announced on
            // match_favourite/insert/<rowid>, a path kept apart from the delete notifications so
            // observers can follow additions on their own.
            case MATCH_FAVOURITE: {
                db = databaseHelper.getWritableDatabase();
                long rowMatchFavouriteId;
                if(!(db instanceof SQLiteDatabase)) {
                    rowMatchFavouriteId = db.replace("match_favourite", null, values);
                }else {
                    rowMatchFavouriteId = NBSSQLiteInstrumentation.replace(db, "match_favourite", null, values);
                }
                AppLogger.logInfo(TAG, "MATCH_FAVOURITE:insert:" + rowMatchFavouriteId);
                if (rowMatchFavouriteId > 0) {
                    Uri insertUri = ContentUris.withAppendedId(MatchFavouriteColumns.CONTENT_URI, rowMatchFavouriteId);
                    this.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(MatchFavouriteColumns.INSERT_URI, rowMatchFavouriteId), null);
                    return insertUri;
                }
                break;
            }
            // Only the row is written here; a notification is sent just when the URI's last
            // segment parses as a positive number, and it then goes to coterie_list/<that number>.
            case COTERIE_LIST: {
                db = databaseHelper.getWritableDatabase();
                long rowDataId;
                if(!(db instanceof SQLiteDatabase)) {
                    rowDataId = db.replace("coterie_list", null, values);
                }else {
                    rowDataId = NBSSQLiteInstrumentation.replace(db, "coterie_list", null, values);
                }
                long subTopicId = 0;
                // parseId throws for a non-numeric last segment, such as that of plain
                // coterie_list; the catch leaves subTopicId at 0, which suppresses the
                // notification below.
                try {
                    subTopicId = ContentUris.parseId(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLogger.logInfo(TAG, "CoterieList:insert:" + subTopicId + "      " + rowDataId);
                if (rowDataId > 0) {
                    Uri insertUri = ContentUris.withAppendedId(CoterieListColumns.CONTENT_URI, rowDataId);
                    if (subTopicId > 0) {
                        this.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(CoterieListColumns.CONTENT_URI, subTopicId), null);
                    }
                    return insertUri;
                }
                break;
            }
            // Keyed by keyword, so saving the same term again replaces its row. This branch sends
            // no notification, nor do the cart, emoji package and emoji info branches below; of
            // the remaining insert branches only match_tabs and video_tabs notify.
            case SEARCH_HISTORY: {
                db = databaseHelper.getWritableDatabase();
                long rowId;
                if(!(db instanceof SQLiteDatabase)) {
                    rowId = db.replace("search_history", null, values);
                }else {
                    rowId = NBSSQLiteInstrumentation.replace(db, "search_history", null, values);
                }
                if (rowId > 0) {
                    Uri insertUri = ContentUris.withAppendedId(SearchHistoryColumns.CONTENT_URI, rowId);
                    return insertUri;
                }
                break;
            }
            // Keyed by item_code, so inserting an item already in the cart replaces its row,
            // including its quantity.
            case SHOPPINGCAR: {
                db = databaseHelper.getWritableDatabase();
                long rowId;
                if(!(db instanceof SQLiteDatabase)) {
                    rowId = db.replace("shopping_car", null, values);
                }else {
                    rowId = NBSSQLiteInstrumentation.replace(db, "shopping_car", null, values);
                }
                if (rowId > 0) {
                    Uri insertUri = ContentUris.withAppendedId(ShoppingCarColumns.CONTENT_URI, rowId);
                    return insertUri;
                }
                break;
            }
            case EMOJI_PACKAGE_INFO: {
                db = databaseHelper.getWritableDatabase();
                long rowId;
                if(!(db instanceof SQLiteDatabase)) {
                    rowId = db.replace("emoji_package_info", null, values);
                }else {
                    rowId = NBSSQLiteInstrumentation.replace(db, "emoji_package_info", null, values);
                }
                if (rowId > 0) {
                    Uri insertUri = ContentUris.withAppendedId(EmojiPackageInfoColumns.CONTENT_URI, rowId);
                    return insertUri;
                }
                break;
            }
            // Since _id is the rowid alias for emoji_info, the returned URI carries the emoji's
            // own _id.
            case EMOJI_INFO: {
                db = databaseHelper.getWritableDatabase();
                long rowId;
                if(!(db instanceof SQLiteDatabase)) {
                    rowId = db.replace("emoji_info", null, values);
                }else {
                    rowId = NBSSQLiteInstrumentation.replace(db, "emoji_info", null, values);
                }
                if (rowId > 0) {
                    Uri insertUri = ContentUris.withAppendedId(EmojiInfoColumns.CONTENT_URI, rowId);
                    return insertUri;
                }
                break;
            }
            // Announces on the row URI, as tabs insert does, so observers must watch the base
            // match_tabs URI with descendants to hear every insert.
            case MATCH_TABS: {
                db = databaseHelper.getWritableDatabase();
                long rowMatchTabsId;
                if(!(db instanceof SQLiteDatabase)) {
                    rowMatchTabsId = db.replace("match_tabs", null, values);
                }else {
                    rowMatchTabsId = NBSSQLiteInstrumentation.replace(db, "match_tabs", null, values);
                }
                if (rowMatchTabsId > 0) {
                    Uri insertUri = ContentUris.withAppendedId(MatchTabsColumns.CONTENT_URI, rowMatchTabsId);
                    this.getContext().getContentResolver().notifyChange(insertUri, null);
                    return insertUri;
                }
                break;
            }
            case VIDEO_TABS: {
                db = databaseHelper.getWritableDatabase();
                long rowVideoTabId;
                if(!(db instanceof SQLiteDatabase)) {
                    rowVideoTabId = db.replace("video_tabs", null, values);
                }else {
                    rowVideoTabId = NBSSQLiteInstrumentation.replace(db, "video_tabs", null, values);
                }
                if (rowVideoTabId > 0) {
                    Uri insertUri = ContentUris.withAppendedId(VideoTabColumns.CONTENT_URI, rowVideoTabId);
                    this.getContext().getContentResolver().notifyChange(insertUri, null);
                    return insertUri;
                }
                break;
            }
            // Codes that are matched but have no insert branch, such as NEWS_ID, REGION,
            // NEWS_DELETE or the count paths, land here as well and throw.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Reached when replace did not return a positive row ID, and by the preference-only TOKEN
        // and LANGUAGE branches.
        return null;
    }

    /**
     * Returns a Cursor the caller must close. Many branches hand the caller's projection,
     * selection, arguments and order to SQLiteDatabase.query, the count paths run fixed SQL, and a
     * few paths build SQL text from the caller's selection and order. Codes without a branch
     * return null instead of throwing.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String orderBy;
        String limit;
        // The readable handle is opened before the switch, so even the paths that never read a
        // table, such as TOKEN and URLS, open or create the database file on a first call.
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        switch (URI_MATCHER.match(uri)) {
            // An empty or null sortOrder falls back to _news_index ascending, so rows come back in
            // _news_index order.
            case NEWS: {
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_news_index ASC";
                } else {
                    orderBy = sortOrder;
                }
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("news", projection, selection, selectionArgs, null,
                            null, orderBy);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "news", projection, selection,
                            selectionArgs, null, null, orderBy);
                }
            }
            // The number in news/<n> is used as a row limit, not as an id: news/30 yields the
            // first 30 rows by _news_index, and news/0 falls back to 20. The offset is fixed at 0,
            // so there is no paging through this path.
            case NEWS_ID: {
                int offset = 0;
                long id = ContentUris.parseId(uri);
                if (sortOrder == null) {
                    orderBy = "_news_index ASC";
                } else {
                    orderBy = sortOrder;
                }
                // This overload of query has no separate limit argument, so the LIMIT and OFFSET
                // text is appended to the order string and lands after ORDER BY. Example: news/30
                // with a null sortOrder runs ORDER BY _news_index ASC limit 30 offset 0.
                limit = " limit " + (id > 0 ? id : 20) + " offset " + offset + " ";
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("news", projection, selection, selectionArgs, null,
                            null, orderBy + limit);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "news", projection, selection,
                            selectionArgs, null, null, orderBy + limit);
                }
            }
            // The three top codes return every news row from position n onward: in SQLite a
            // negative LIMIT means no upper bound, so news_next_top/3 skips the first three rows
            // by _news_index and returns all the rest. The caller's sortOrder is ignored here,
            // while projection and selection are still applied.
            case NEWS_PREV_TOP_ID:
            case NEWS_TOP_ID:
            case NEWS_NEXT_TOP_ID: {
                long id = ContentUris.parseId(uri);
                String order = "_news_index ASC limit -1 offset " + id;
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("news", projection, selection, selectionArgs, null, null, order);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "news", projection, selection,
                            selectionArgs, null, null, order);
                }
            }
            // Returns one row with one column, the number of news rows whose type equals the
            // number in the URI; the matcher only lets digits through the # segment, and selection
            // and selectionArgs are ignored. Example: news/count/2 runs select count(*) from news
            // where type = 2.
            case NEWS_COUNT_ID: {
                long type = ContentUris.parseId(uri);
                String sql = "select count(*)from news where type = " + type;
                if(!(db instanceof SQLiteDatabase)) {
                    return db.rawQuery(sql, null);
                }else {
                    return NBSSQLiteInstrumentation.rawQuery(db, sql, null);
                }
            }
            // Counts every banner row regardless of type and ignores the caller's selection.
            case BANNERS_COUNT:
                if(!(db instanceof SQLiteDatabase)) {
                    return db.rawQuery("select count(*)from banners", null);
                }else {
                    return NBSSQLiteInstrumentation.rawQuery(db, "select count(*)from banners", null);
                }
            // For banners/<type> the caller's selection is replaced by a type filter built from
            // the number, while plain banners keeps the caller's selection; in both forms at most
            // five rows come back, in rowid order unless sortOrder is given. Example: banners/2
            // runs WHERE type = 2 ORDER BY rowid ASC limit 5 offset 0.
            case BANNERS: {
                String where = selection;
                // The last segment of plain banners is the word banners, which fails isDigitsOnly,
                // so this test is what separates the two URI forms that share one code.
                if (TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
                    long type = ContentUris.parseId(uri);
                    where = "type = " + type;
                }
                if (sortOrder == null) {
                    orderBy = "rowid ASC";
                } else {
                    orderBy = sortOrder;
                }
                limit = " limit " + 5 + " offset " + 0 + " ";
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("banners", projection, where, selectionArgs, null, null,
                            orderBy + limit);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "banners", projection, where,
                            selectionArgs, null, null, orderBy + limit);
                }
            }
            // Only a null sortOrder gets the ind default; an empty one reaches query as it is, and
            // an empty order string adds no ORDER BY at all.
            case TABS: {
                if (sortOrder == null) {
                    orderBy = "ind ASC";
                } else {
                    orderBy = sortOrder;
                }
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("tabs", projection, selection, selectionArgs, null, null,
                            orderBy);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "tabs", projection, selection,
                            selectionArgs, null, null, orderBy);
                }
            }
            case TABS_COUNT:
                if(!(db instanceof SQLiteDatabase)) {
                    return db.rawQuery("select count(*)from tabs", null);
                }else {
                    return NBSSQLiteInstrumentation.rawQuery(db, "select count(*)from tabs", null);
                }
            // Here both null and empty sortOrder get the ind default, since TextUtils.isEmpty
            // covers both.
            case NEW_RANKINGS: {
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "ind ASC";
                } else {
                    orderBy = sortOrder;
                }
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("new_rankings", projection, selection, selectionArgs, null,
                            null, orderBy);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "new_rankings", projection, selection,
                            selectionArgs, null, null, orderBy);
                }
            }
            // Builds a one-row cursor without reading the database; the normal and webview columns
            // both carry ApiHosts.apiHost as it stands at the time of the call, and projection and
            // selection are ignored.
            case URLS: {
                String[] columns = {"normal", "webview"};
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{ApiHosts.apiHost,
                        ApiHosts.apiHost});
                return cursor;
            }
            // Passes everything through to the table; with no sortOrder the order of rows is
            // whatever SQLite returns.
            case NEWSIDS: {
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("newsids", projection, selection, selectionArgs, null,
                            null, sortOrder);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "newsids", projection, selection,
                            selectionArgs, null, null, sortOrder);
                }
            }
            case USER: {
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("user", projection, selection, selectionArgs, null, null,
                            sortOrder);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "user", projection, selection,
                            selectionArgs, null, null, sortOrder);
                }
            }
            // Returns null, not an empty cursor, when no token is stored, so callers must check
            // for null before moving the cursor; otherwise one row with a single token column.
            case TOKEN: {
                String token = AppPreferences.getToken(getContext());
                if (TextUtils.isEmpty(token))
                    return null;
                String[] columns = {"token"};
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{token});
                return cursor;
            }
            // Always returns exactly one row with the stored language choice as an int, without
            // touching the database tables.
            case LANGUAGE: {
                int language = AppPreferences.getLanguageChoice(getContext());
                String[] columns = {"language"};
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{language});
                return cursor;
            }
            case REGION: {
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("region", projection, selection, selectionArgs, null,
                            null, sortOrder);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "region", projection, selection,
                            selectionArgs, null, null, sortOrder);
                }
            }
            case RELATIONSHIP: {
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("relationship", projection, selection, selectionArgs, null,
                            null, sortOrder);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "relationship", projection, selection,
                            selectionArgs, null, null, sortOrder);
                }
            }
            case MATCH_FAVOURITE: {
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("match_favourite", projection, selection, selectionArgs, null,
                            null, sortOrder);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "match_favourite", projection, selection,
                            selectionArgs, null, null, sortOrder);
                }
            }
            case COTERIE_LIST: {
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("coterie_list", projection, selection, selectionArgs, null,
                            null, sortOrder);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "coterie_list", projection, selection,
                            selectionArgs, null, null, sortOrder);
                }
            }
            case HOT_POST_LIST: {
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("hotposts", projection, selection, selectionArgs, null,
                            null, sortOrder);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "hotposts", projection, selection,
                            selectionArgs, null, null, sortOrder);
                }
            }
            // Counts all hotposts rows; any caller selection is ignored, unlike THREAD_LIST_COUNT
            // below.
            case HOT_POST_LIST_COUNT: {
                if(!(db instanceof SQLiteDatabase)) {
                    return db.rawQuery("select count(*) from hotposts", null);
                }else {
                    return NBSSQLiteInstrumentation.rawQuery(db, "select count(*) from hotposts", null);
                }
            }
            case THREAD_LIST: {
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("threadlist", projection, selection, selectionArgs, null,
                            null, sortOrder);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "threadlist", projection, selection,
                            selectionArgs, null, null, sortOrder);
                }
            }
            // The caller's selection is placed after WHERE and its arguments are bound by
            // rawQuery. Example: selection group_id = ? with args {"42"} runs select count(*) from
            // threadlist where group_id = ? with 42 bound; an empty selection counts every row.
            case THREAD_LIST_COUNT: {
                String sql = new StringBuilder().append("select count(*)").append(" from ").append("threadlist")
                        .append(TextUtils.isEmpty(selection) ? "" : " where " + selection).toString();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.rawQuery(sql, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
                }
            }
            // The SQL text is joined from pieces: select * from search_history, then WHERE and the
            // caller's selection if there is one, then the caller's sortOrder exactly as given.
            // sortOrder is therefore raw trailing SQL rather than an order-by argument and must
            // carry the ORDER BY keyword itself, for example " order by time desc". projection is
            // ignored and every column is returned.
            case SEARCH_HISTORY: {
                String sql = new StringBuilder().append("select *")
                        .append(" from ").append("search_history").append(TextUtils.isEmpty(selection) ? " " : " where " + selection)
                        .append(TextUtils.isEmpty(sortOrder) ? " " : sortOrder)
                        .toString();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.rawQuery(sql, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
                }
            }
            // Built the same way as the search history query, so the same raw sortOrder rule
            // applies and projection is not used.
            case EMOJIS: {
                String sql = new StringBuilder().append("select *")
                        .append(" from ").append("emojis").append(TextUtils.isEmpty(selection) ? " " : " where " + selection)
                        .append(TextUtils.isEmpty(sortOrder) ? " " : sortOrder)
                        .toString();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.rawQuery(sql, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
                }
            }
            // Counts every emoji row across all package versions, ignoring selection.
            case EMOJIS_COUNT: {
                if(!(db instanceof SQLiteDatabase)) {
                    return db.rawQuery("select count(* )from emojis", null);
                }else {
                    return NBSSQLiteInstrumentation.rawQuery(db, "select count(* )from emojis", null);
                }
            }
            // Same joined-SQL pattern as search history: selection after WHERE, sortOrder appended
            // raw with its own ORDER BY keyword, and all columns returned.
            case SHOPPINGCAR: {
                String sql = new StringBuilder().append("select *")
                        .append(" from ").append("shopping_car").append(TextUtils.isEmpty(selection) ? " " : " where " + selection)
                        .append(TextUtils.isEmpty(sortOrder) ? " " : sortOrder)
                        .toString();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.rawQuery(sql, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
                }
            }
            // Returns the total item quantity, the sum of item_count over all rows, not the number
            // of rows. On an empty cart SQLite's sum gives NULL rather than 0, so the single value
            // needs a null check when read. Example: rows with item_count 2 and 3 give 5.
            case SHOPPINGCAR_COUNT: {
                if(!(db instanceof SQLiteDatabase)) {
                    return db.rawQuery("select sum(item_count)from shopping_car", null);
                }else {
                    return NBSSQLiteInstrumentation.rawQuery(db, "select sum(item_count)from shopping_car", null);
                }
            }
            // Returns the number of rows in the cart, one per item_code. Example: the same two
            // rows as above give 2.
            case SHOPPINGCAR_TOTAL_PRICE_COUNT: {
                if(!(db instanceof SQLiteDatabase)) {
                    return db.rawQuery("select count(* )from shopping_car", null);
                }else {
                    return NBSSQLiteInstrumentation.rawQuery(db, "select count(* )from shopping_car", null);
                }
            }
            // Same joined-SQL pattern as search history, so sortOrder must be a full ORDER BY
            // clause and projection is ignored.
            case MALL_ADDRESS: {
                String sql = new StringBuilder().append("select *")
                        .append(" from ").append("mall_address").append(TextUtils.isEmpty(selection) ? " " : " where " + selection)
                        .append(TextUtils.isEmpty(sortOrder) ? " " : sortOrder)
                        .toString();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.rawQuery(sql, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
                }
            }
            // Same joined-SQL pattern again, reading the chat room emoji table.
            case EMOJIS_FOR_CHAT_ROOM: {
                String sql = new StringBuilder().append("select *")
                        .append(" from ").append("emojis_for_chat_room").append(TextUtils.isEmpty(selection) ? " " : " where " + selection)
                        .append(TextUtils.isEmpty(sortOrder) ? " " : sortOrder)
                        .toString();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.rawQuery(sql, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
                }
            }
            // Plain pass-through; sortOrder goes to query as an order-by argument here, so it must
            // not contain the ORDER BY keyword, unlike the joined-SQL branches above.
            case EMOJI_PACKAGE_INFO: {
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("emoji_package_info", projection, selection, selectionArgs, null, null, sortOrder);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "emoji_package_info", projection, selection,
                            selectionArgs, null, null, sortOrder);
                }
            }
            case EMOJI_INFO: {
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("emoji_info", projection, selection, selectionArgs, null, null, sortOrder);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "emoji_info", projection, selection,
                            selectionArgs, null, null, sortOrder);
                }
            }
            // Same null-only fallback to ind as TABS.
            case MATCH_TABS: {
                if (sortOrder == null) {
                    orderBy = "ind ASC";
                } else {
                    orderBy = sortOrder;
                }
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("match_tabs", projection, selection, selectionArgs, null, null,
                            orderBy);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "match_tabs", projection, selection,
                            selectionArgs, null, null, orderBy);
                }
            }
            case VIDEO_TABS: {
                if (sortOrder == null) {
                    orderBy = "ind ASC";
                } else {
                    orderBy = sortOrder;
                }
                if(!(db instanceof SQLiteDatabase)) {
                    return db.query("video_tabs", projection, selection, selectionArgs, null, null,
                            orderBy);
                }else {
                    return NBSSQLiteInstrumentation.query(db, "video_tabs", projection, selection,
                            selectionArgs, null, null, orderBy);
                }
            }
            // Unhandled codes, including write-only ones such as NEWS_DELETE, DELETE_CACHE,
            // USER_UPDATE_FOLLOW and the emoji package update paths, give null here rather than an
            // exception.
            default:
                return null;
        }
    }

    /**
     * Each branch runs one UPDATE with the caller's values, selection and arguments and returns
     * the number of changed rows; a null selection changes every row of the table. Only some
     * branches announce the change, and unhandled codes throw UnsupportedOperationException, a
     * different exception from insert and delete.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db;
        switch (URI_MATCHER.match(uri)) {

            // new_rankings/<n> behaves exactly like new_rankings: the number is not read, so the
            // caller's selection alone decides which rows change.
            case NEW_RANKINGS:
            case NEW_RANKINGS_ID:
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.update("new_rankings", values, selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.update(db, "new_rankings", values, selection,
                            selectionArgs);
                }
            case NEWSIDS:
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.update("newsids", values, selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.update(db, "newsids", values, selection,
                            selectionArgs);
                }
            // Announces on user/update, a path the matcher does not route, after every update even
            // when no row changed. Example: an update that matches 0 rows still triggers the
            // notification and returns 0.
            case USER: {
                db = databaseHelper.getWritableDatabase();
                int ret;
                if(!(db instanceof SQLiteDatabase)) {
                    ret = db.update("user", values, selection, selectionArgs);
                }else {
                    ret = NBSSQLiteInstrumentation.update(db, "user", values, selection,
                            selectionArgs);
                }
                this.getContext().getContentResolver().notifyChange(UserColumns.UPDATE_URI, null);
                return ret;
            }
            // Same write as USER, but nothing is announced, so observers of user/update are not
            // told about changes made through this path.
            case USER_UPDATE_FOLLOW: {
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.update("user", values, selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.update(db, "user", values, selection,
                            selectionArgs);
                }
            }
            case RELATIONSHIP: {
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.update("relationship", values, selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.update(db, "relationship", values, selection,
                            selectionArgs);
                }
            }
            // Notifies coterie_list/update after every update, whatever the row count.
            case COTERIE_LIST: {
                db = databaseHelper.getWritableDatabase();
                int updateDataCount;
                if(!(db instanceof SQLiteDatabase)) {
                    updateDataCount = db.update("coterie_list", values,
                            selection, selectionArgs);
                }else {
                    updateDataCount = NBSSQLiteInstrumentation.update(db, "coterie_list", values,
                            selection, selectionArgs);
                }
                this.getContext().getContentResolver().notifyChange(CoterieListColumns.UPDATE_URI, null);
                return updateDataCount;
            }
            // Plain update with no notification; the sort and retry paths below work on the same
            // table.
            case EMOJI_PACKAGE_INFO: {
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.update("emoji_package_info", values, selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.update(db, "emoji_package_info", values, selection,
                            selectionArgs);
                }
            }
            case EMOJI_PACKAGE_INFO_RETRY_UPDATE: {
                db = databaseHelper.getWritableDatabase();
                int updateDataCount;
                if(!(db instanceof SQLiteDatabase)) {
                    updateDataCount = db.update("emoji_package_info", values,
                            selection, selectionArgs);
                }else {
                    updateDataCount = NBSSQLiteInstrumentation.update(db, "emoji_package_info", values,
                            selection, selectionArgs);
                }
                // Notification happens only when at least one row changed and the new retry value
                // is -1. Example: retry=-1 matching two rows returns 2 and notifies
                // RETRY_UPDATE_URI; retry=3 returns the count without notifying.
                if (updateDataCount > 0) {
                    if (values.containsKey("retry") &&
                            values.getAsInteger("retry") == -1) {
                        this.getContext().getContentResolver().notifyChange(EmojiPackageInfoColumns.RETRY_UPDATE_URI, null);
                    }
                }
                return updateDataCount;
            }
            // Same table and statement as the plain EMOJI_PACKAGE_INFO branch, with no
            // notification, so its separate code changes nothing in what runs.
            case EMOJI_PACKAGE_INFO_SORT_UPDATE: {
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.update("emoji_package_info", values, selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.update(db, "emoji_package_info", values, selection,
                            selectionArgs);
                }
            }
            // Notifies the base emoji_info URI after every update, even when no row matched.
            case EMOJI_INFO: {
                db = databaseHelper.getWritableDatabase();
                int updateDataCount;
                if(!(db instanceof SQLiteDatabase)) {
                    updateDataCount = db.update("emoji_info", values, selection, selectionArgs);
                }else {
                    updateDataCount = NBSSQLiteInstrumentation.update(db, "emoji_info", values, selection,
                            selectionArgs);
                }
                this.getContext().getContentResolver().notifyChange(EmojiInfoColumns.CONTENT_URI, null);
                return updateDataCount;
            }
            default:
                throw new UnsupportedOperationException("Not yet implemented");
        }
    }

    /**
     * Deletes from the table the code names and mostly returns the row count. A few branches
     * follow other rules: NEWSIDS can rewrite the selection to trim old rows, USER can take the id
     * from the URI, TOKEN clears a preference and returns 1, and the cart and address branches
     * return 0 or -1 instead of a count. A null selection removes every row of the table.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db;
        switch (URI_MATCHER.match(uri)) {
            // The caller's selection decides which news rows go; no notification is sent from
            // here, unlike DELETE_CACHE.
            case NEWS_DELETE:
                db = databaseHelper.getWritableDatabase();
                int rowsDeleted;
                if(!(db instanceof SQLiteDatabase)) {
                    rowsDeleted = db.delete("news", selection, selectionArgs);
                }else {
                    rowsDeleted = NBSSQLiteInstrumentation.delete(db, "news", selection, selectionArgs);
                }
                AppLogger.logDebug(TAG, "NEWS_DELETE:" + rowsDeleted);
                return rowsDeleted;
            // Same as NEWS_DELETE for banners: the count is logged and returned, and nothing is
            // announced.
            case BANNERS_DELETE :
                db = databaseHelper.getWritableDatabase();
                int rowsDeletedCount;
                if(!(db instanceof SQLiteDatabase)) {
                    rowsDeletedCount = db.delete("banners", selection, selectionArgs);
                }else {
                    rowsDeletedCount = NBSSQLiteInstrumentation.delete(db, "banners", selection, selectionArgs);
                }
                AppLogger.logDebug(TAG, "BANNERS_DELETE:" + rowsDeletedCount);
                return rowsDeletedCount;
            // Tabs are deleted through the base tabs URI, as there is no separate delete path for
            // them as there is for news and banners.
            case TABS :
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.delete("tabs", selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.delete(db, "tabs", selection, selectionArgs);
                }
            case NEW_RANKINGS: {
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.delete("new_rankings", selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.delete(db, "new_rankings", selection, selectionArgs);
                }
            }
            // The same selection and arguments are applied to banners and then to news, so they
            // must be valid for both tables, which share column names such as type. The return is
            // the sum of both counts. Example: 3 banners and 40 news rows removed give 43.
            case DELETE_CACHE: {
                db = databaseHelper.getWritableDatabase();
                int count = 0;
                if(!(db instanceof SQLiteDatabase)) {
                    count += db.delete("banners", selection, selectionArgs);
                }else {
                    count += NBSSQLiteInstrumentation.delete(db, "banners", selection, selectionArgs);
                }
                if(!(db instanceof SQLiteDatabase)) {
                    count += db.delete("news", selection, selectionArgs);
                }else {
                    count += NBSSQLiteInstrumentation.delete(db, "news", selection, selectionArgs);
                }
                AppLogger.logDebug(TAG, "APP_DELETE_CACHE:" + count);
                this.getContext().getContentResolver().notifyChange(DELETE_CACHE_URI, null);
                return count;
            }
            // The number in newsids/<n> is an offset into the rows sorted by _id descending, not
            // an id.
            case NEWSIDS: {
                // Keeps the newest entries: deletes every row older than the one found at the given offset.
                long clearPosition = TextUtils.isDigitsOnly(uri.getLastPathSegment()) ? ContentUris.parseId(uri) : 0;
                int clearId = 0;
                Cursor cursor = null;
                db = databaseHelper.getWritableDatabase();
                try {
                    // A zero position, from plain newsids or newsids/0, skips the lookup and falls
                    // through to an ordinary delete with the caller's selection.
                    if (clearPosition != 0) {
                        // In SQLite LIMIT a , b skips a rows and takes b, so this reads the single
                        // row at offset clearPosition. Example: newsids/50 reads the 51st-highest
                        // _id, and the delete below then removes every row with a lower _id,
                        // leaving 51 rows.
                        String testQuery = "_id DESC limit " + clearPosition + " , 1 ";
                        if(!(db instanceof SQLiteDatabase)) {
                            cursor = db.query("newsids", new String[]{"_id"}, selection,
                                    selectionArgs, null, null, testQuery);
                        }else {
                            cursor = NBSSQLiteInstrumentation.query(db, "newsids", new String[]{"_id"},
                                    selection, selectionArgs, null, null, testQuery);
                        }
                        // When the table has no row at that offset the cursor is empty and clearId
                        // stays 0.
                        if (null != cursor && cursor.moveToFirst()) {
                            clearId = cursor.getInt(0);
                        } else {
                            clearId = 0;
                        }
                    }
                } finally {
                    // The cursor is closed whether or not reading it throws.
                    if (null != cursor) {
                        cursor.close();
                    }
                }
                if (clearId > 0) {
                    // Once an anchor row is found the caller's selection is replaced, so it only
                    // limited which rows the lookup could pick and no longer filters the delete
                    // itself.
                    selection = "_id < ? ";
                    selectionArgs = new String[]{String.valueOf(clearId)};
                } else if (clearPosition != 0) {
                    // A position was given but no positive _id was found there, which happens when
                    // the table holds no more rows than the position; nothing is deleted. Example:
                    // 30 rows and newsids/50 return 0.
                    return 0;
                }
                int count;
                if(!(db instanceof SQLiteDatabase)) {
                    count = db.delete("newsids", selection, selectionArgs);
                }else {
                    count = NBSSQLiteInstrumentation.delete(db, "newsids", selection, selectionArgs);
                }
                AppLogger.logDebug(TAG, "Delete NEWSIDS:" + count + " id:" + clearId);
                return count;
            }
            // For user/<n> the caller's selection and arguments are discarded and replaced with
            // _id = n; plain user keeps the caller's selection. The user URI is announced after
            // every delete, even when nothing was removed.
            case USER: {
                db = databaseHelper.getWritableDatabase();
                if (TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
                    long id = ContentUris.parseId(uri);
                    selection = "_id = " + id;
                    selectionArgs = null;
                }
                int ret;
                if(!(db instanceof SQLiteDatabase)) {
                    ret = db.delete("user", selection, selectionArgs);
                }else {
                    ret = NBSSQLiteInstrumentation.delete(db, "user", selection, selectionArgs);
                }
                this.getContext().getContentResolver().notifyChange(UserColumns.CONTENT_URI, null);
                return ret;
            }
            // Clears the stored token and reports 1 without checking whether a token existed.
            case TOKEN: {
                AppPreferences.clearToken(getContext());
                return 1;
            }
            case RELATIONSHIP: {
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.delete("relationship", selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.delete(db, "relationship", selection, selectionArgs);
                }
            }
            // The URI number is used only to build the notification URI; rows are chosen by the
            // caller's selection. For match_favourite/123 with a selection that removes a row,
            // observers get match_favourite/delete/123; for plain match_favourite parseId throws,
            // the empty catch leaves 0, and the notification goes to match_favourite/delete/0.
            case MATCH_FAVOURITE: {
                db = databaseHelper.getWritableDatabase();
                long matchId = 0;
                try {
                    matchId = ContentUris.parseId(uri);
                } catch (Exception e) {
                }
                int rowId;
                if(!(db instanceof SQLiteDatabase)) {
                    rowId = db.delete("match_favourite", selection, selectionArgs);
                }else {
                    rowId = NBSSQLiteInstrumentation.delete(db, "match_favourite", selection, selectionArgs);
                }
                if (rowId > 0) {
                    this.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(MatchFavouriteColumns.DELETE_URI, matchId), null);
                }
                return rowId;
            }
            case COTERIE_LIST: {
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.delete("coterie_list", selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.delete(db, "coterie_list", selection, selectionArgs);
                }
            }
            case HOT_POST_LIST: {
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.delete("hotposts", selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.delete(db, "hotposts", selection, selectionArgs);
                }
            }
            case THREAD_LIST: {
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.delete("threadlist", selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.delete(db, "threadlist", selection, selectionArgs);
                }
            }
            case SEARCH_HISTORY: {
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.delete("search_history", selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.delete(db, "search_history", selection, selectionArgs);
                }
            }
            case EMOJIS: {
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.delete("emojis", selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.delete(db, "emojis", selection, selectionArgs);
                }
            }
            // Refuses to run without a selection and returns -1, so an empty selection cannot
            // clear the cart. On success it returns 0, not the number of rows removed, and any
            // exception from the delete also gives -1, so callers treat 0 as success and -1 as
            // failure.
            case SHOPPINGCAR: {
                db = databaseHelper.getWritableDatabase();
                if (TextUtils.isEmpty(selection)) {
                    return -1;
                }
                try {
                    if(!(db instanceof SQLiteDatabase)) {
                        db.delete("shopping_car", selection, selectionArgs);
                    }else {
                        NBSSQLiteInstrumentation.delete(db, "shopping_car", selection, selectionArgs);
                    }
                    this.getContext().getContentResolver().notifyChange(ShoppingCarColumns.CONTENT_URI, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
                return 0;
            }
            // Follows the same 0 or -1 result rule as the cart branch, and notifies the address
            // URI only after a delete that did not throw.
            case MALL_ADDRESS: {
                db = databaseHelper.getWritableDatabase();
                if (TextUtils.isEmpty(selection)) {
                    return -1;
                }
                try {
                    if(!(db instanceof SQLiteDatabase)) {
                        db.delete("mall_address", selection, selectionArgs);
                    }else {
                        NBSSQLiteInstrumentation.delete(db, "mall_address", selection, selectionArgs);
                    }
                    this.getContext().getContentResolver().notifyChange(MallAddressColumns.CONTENT_URI, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
                return 0;
            }
            case EMOJIS_FOR_CHAT_ROOM: {
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.delete("emojis_for_chat_room", selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.delete(db, "emojis_for_chat_room", selection, selectionArgs);
                }
            }
            case EMOJI_PACKAGE_INFO: {
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.delete("emoji_package_info", selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.delete(db, "emoji_package_info", selection, selectionArgs);
                }
            }
            // Notifies emoji_info/delete only when at least one row was removed; the local named
            // rowId holds a row count.
            case EMOJI_INFO: {
                db = databaseHelper.getWritableDatabase();
                int rowId;
                if(!(db instanceof SQLiteDatabase)) {
                    rowId = db.delete("emoji_info", selection, selectionArgs);
                }else {
                    rowId = NBSSQLiteInstrumentation.delete(db, "emoji_info", selection, selectionArgs);
                }
                if (rowId > 0) {
                    this.getContext().getContentResolver().notifyChange(EmojiInfoColumns.DELETE_URI, null);
                }
                return rowId;
            }
            case MATCH_TABS: {
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.delete("match_tabs", selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.delete(db, "match_tabs", selection, selectionArgs);
                }
            }
            case VIDEO_TABS: {
                db = databaseHelper.getWritableDatabase();
                if(!(db instanceof SQLiteDatabase)) {
                    return db.delete("video_tabs", selection, selectionArgs);
                }else {
                    return NBSSQLiteInstrumentation.delete(db, "video_tabs", selection, selectionArgs);
                }
            }
            // Codes without a delete branch, such as REGION, LANGUAGE or any count path, throw
            // here.
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
    }

    /**
     * Each branch writes the whole array inside one transaction that commits when the loop
     * finishes; an element whose replace fails is left out of the count, and the others still
     * commit. The count returned is the number of replace calls that gave a positive row ID. Null
     * or empty arrays return 0 before any write, and unhandled codes return 0 without writing,
     * unlike insert, which throws.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        SQLiteDatabase db;
        switch (URI_MATCHER.match(uri)) {
            // The type of the first element decides which slice of banners is replaced: every row
            // of that type is deleted, then each element is written. Elements of another type are
            // still written but do not cause their own type to be cleared. Example: four elements
            // of type 2 delete the old type-2 rows, write four, return 4 and notify
            // banners/bulk/2.
            case BANNERS: {
                db = databaseHelper.getWritableDatabase();
                // The transaction calls go straight to the handle, not through the wrapper, in
                // every bulk branch.
                db.beginTransaction();
                int type = 0;
                try {
                    // These early returns still pass through the finally block: the empty
                    // transaction is ended and banners/bulk/0 is notified.
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    if (values[0].containsKey("type")){
                        type = values[0].getAsInteger("type");
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.delete("banners", "type = " + type, null);
                    }else {
                        NBSSQLiteInstrumentation.delete(db, "banners", "type = " + type, null);
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("banners", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "banners", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    // setTransactionSuccessful must come after the last write; endTransaction in
                    // finally then commits. If any statement throws before this line,
                    // endTransaction rolls everything back, including the delete of the old rows.
                    db.setTransactionSuccessful();
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert BANNERS: type=" + type + " count=" + count);
                    // The notification in finally fires on success, on failure and on empty input
                    // alike, after the transaction has ended.
                    getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(BannersColumns.BANNERS_BULK_URI, type), null);
                }
            }
            // Tabs are replaced as a whole: every row is deleted before the new ones are written,
            // inside the same transaction, so a failure rolls back to the old tabs.
            case TABS: {
                db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.delete("tabs", null, null);
                    }else {
                        NBSSQLiteInstrumentation.delete(db, "tabs", null, null);
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("tabs", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "tabs", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert TABS: count=" + count);
                    getContext().getContentResolver().notifyChange(TabsColumns.CONTENT_URI, null);
                }
            }
            // Both codes share one body: NEWS_TOP_DIRTY clears the whole news table first, while
            // NEWS merges into it by (_id, type). The type of the first element is read only for
            // the log and the notification URI.
            case NEWS_TOP_DIRTY:
            case NEWS: {
                db = databaseHelper.getWritableDatabase();
                int type = 0;
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    if (values[0].containsKey("type")){
                        type = values[0].getAsInteger("type");
                    }
                    if(URI_MATCHER.match(uri) == NEWS_TOP_DIRTY) {
                        if(!(db instanceof SQLiteDatabase)) {
                            db.delete("news", null, null);
                        }else {
                            NBSSQLiteInstrumentation.delete(db, "news", null, null);
                        }
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("news", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "news", null, element);
                        }
                        if (rowId > 0) {
                            ContentUris.withAppendedId(NewsColumns.NEWS_URI, rowId);
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    return count;
                } finally {
                    db.endTransaction();
                    // NEWS announces on news/bulk and NEWS_TOP_DIRTY on news/bulk/<type of the
                    // first element>, so observers can tell the two apart. Example: a top-dirty
                    // batch of type 1 notifies news/bulk/1; both fire even for empty input, since
                    // they sit in finally.
                    if (URI_MATCHER.match(uri) == NEWS) {
                        AppLogger.logInfo(TAG, "bulkInsert NEWS:type=" + type + " count=" + count);
                        getContext().getContentResolver().notifyChange(NewsColumns.NEWS_BULK_URI, null);
                    } else {
                        AppLogger.logInfo(TAG, "bulkInsert NEWS_TOP_DIRTY:type=" + type + " count=" + count);
                        getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(NewsColumns.NEWS_BULK_URI, type), null);
                    }
                }
            }
            // Merges into newsids without clearing; rows written here can later be trimmed through
            // the NEWSIDS delete branch.
            case NEWSIDS: {
                db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("newsids", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "newsids", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    // Here the notification is sent inside the try, after setTransactionSuccessful
                    // but before endTransaction commits in finally; the relationship, favourite,
                    // coterie, thread, hot post, emoji, cart, address and emoji package branches
                    // use the same order, and because it sits in the try, empty or failed batches
                    // send nothing.
                    getContext().getContentResolver().notifyChange(NewsIdsColumns.CONTENT_URI, null);
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert CoterieList: count=" + count);
                }
            }
            // Merges into relationship by _id without clearing, so rows not in the batch stay.
            case RELATIONSHIP: {
                db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("relationship", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "relationship", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(RelationshipColumns.CONTENT_URI, null);
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert Relationship: count=" + count);
                }
            }
            // Notifies match_favourite/insert with no row id, unlike the single insert, which
            // appends one.
            case MATCH_FAVOURITE: {
                db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("match_favourite", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "match_favourite", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(MatchFavouriteColumns.INSERT_URI, null);
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert Relationship: count=" + count);
                }
            }
            // Merges by (_id, groups_id) without clearing and notifies the base coterie_list URI.
            case COTERIE_LIST: {
                db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("coterie_list", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "coterie_list", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(CoterieListColumns.CONTENT_URI, null);
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert CoterieList: count=" + count);
                }
            }
            // Clears and refills region; as the notification sits in finally, it fires even for an
            // empty array.
            case REGION: {
                db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.delete("region", null, null);
                    }else {
                        NBSSQLiteInstrumentation.delete(db, "region", null, null);
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("region", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "region", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert Region: count=" + count);
                    getContext().getContentResolver().notifyChange(RegionColumns.CONTENT_URI, null);
                }
            }
            // Clears and refills new_rankings, with the notification in finally like region.
            case NEW_RANKINGS: {
                db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.delete("new_rankings", null, null);
                    }else {
                        NBSSQLiteInstrumentation.delete(db, "new_rankings", null, null);
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("new_rankings", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "new_rankings", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert Rankings: count=" + count);
                    getContext().getContentResolver().notifyChange(NewRankingsColumns.CONTENT_URI, null);
                }
            }
            case THREAD_LIST: {
                db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    // -10000 marks that no group_id has been seen yet; the first element carrying
                    // group_id sets it and later ones are not read. The batch is not cleared
                    // first, so older posts of the group stay.
                    int groupId = -10000;
                    for (ContentValues element : values) {
                        if (groupId == -10000 && element != null && element.containsKey("group_id")) {
                            groupId = element.getAsInteger("group_id");
                        }
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("threadlist", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "threadlist", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    // Observers listen per group: a batch whose first group_id is 42 notifies
                    // threadlist/42, and a batch with no group_id at all notifies
                    // threadlist/-10000.
                    getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(ThreadlistColumns.CONTENT_URI, groupId), null);
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert threadlist: count=" + count);
                }
            }
            // Merges hot posts by _id without clearing and notifies the base hotposts URI.
            case HOT_POST_LIST: {
                db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("hotposts", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "hotposts", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(HotpostsColumns.CONTENT_URI, null);
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert HostPosts: count=" + count);
                }
            }
            // Merges emojis by (pkg_version, filename), so a new package version adds rows rather
            // than replacing the old version's rows.
            case EMOJIS: {
                db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("emojis", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "emojis", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(EmojisColumns.CONTENT_URI, null);
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert Emojis: count=" + count);
                }
            }
            // Merges by item_code; an item already present is overwritten, so its item_count
            // becomes the new value rather than growing. Example: an item stored with item_count 2
            // and written again with 1 ends at 1.
            case SHOPPINGCAR: {
                db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("shopping_car", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "shopping_car", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(ShoppingCarColumns.CONTENT_URI, null);
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert shopping car: count=" + count);
                }
            }
            // Merges addresses by id without clearing and notifies the address URI.
            case MALL_ADDRESS: {
                db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("mall_address", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "mall_address", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(MallAddressColumns.CONTENT_URI, null);
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert mall_address: count=" + count);
                }
            }
            // Merges into the chat room emoji table by (pkg_version, filename).
            case EMOJIS_FOR_CHAT_ROOM: {
                db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("emojis_for_chat_room", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db,
                                    "emojis_for_chat_room", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(EmojisForChatRoomColumns.CONTENT_URI, null);
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert Emojis: count=" + count);
                }
            }
            // Merges package rows by _id and notifies the base package URI.
            case EMOJI_PACKAGE_INFO: {
                db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("emoji_package_info", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "emoji_package_info", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(EmojiPackageInfoColumns.CONTENT_URI, null);
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert emoji package info: count=" + count);
                }
            }
            case EMOJI_INFO: {
                db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    int type = 0;
                    if (values[0].containsKey("type")){
                        type = values[0].getAsInteger("type");
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("emoji_info", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "emoji_info", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    // The notification goes only when something was written, and its URI is picked
                    // from the first element's type: 0 or a missing type selects emoji_info/small,
                    // anything else emoji_info/big. Example: a batch whose first type is 1
                    // notifies emoji_info/big.
                    if (count > 0) {
                        getContext().getContentResolver().notifyChange(type == 0 ? EmojiInfoColumns.SMALL_CONTENT_URI : EmojiInfoColumns.BIG_CONTENT_URI, null);
                    }
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert emoji info: count=" + count);
                }
            }
            // Clears and refills match_tabs in one transaction, with the notification in finally.
            case MATCH_TABS: {
                db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.delete("match_tabs", null, null);
                    }else {
                        NBSSQLiteInstrumentation.delete(db, "match_tabs", null, null);
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("match_tabs", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "match_tabs", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert MatchTabs: count=" + count);
                    getContext().getContentResolver().notifyChange(MatchTabsColumns.CONTENT_URI, null);
                }
            }
            // Clears and refills video_tabs in one transaction, with the notification in finally.
            case VIDEO_TABS: {
                db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null) {
                        return 0;
                    }
                    if (values.length < 1) {
                        return 0;
                    }
                    if(!(db instanceof SQLiteDatabase)) {
                        db.delete("video_tabs", null, null);
                    }else {
                        NBSSQLiteInstrumentation.delete(db, "video_tabs", null, null);
                    }
                    for (ContentValues element : values) {
                        long rowId;
                        if(!(db instanceof SQLiteDatabase)) {
                            rowId = db.replace("video_tabs", null, element);
                        }else {
                            rowId = NBSSQLiteInstrumentation.replace(db, "video_tabs", null, element);
                        }
                        if (rowId > 0) {
                            count++;
                        }
                    }
                    db.setTransactionSuccessful();
                    return count;
                } finally {
                    db.endTransaction();
                    AppLogger.logInfo(TAG, "bulkInsert TABS: count=" + count);
                    getContext().getContentResolver().notifyChange(VideoTabColumns.CONTENT_URI, null);
                }
            }
            // Codes with no branch end here and return 0 without writing; the base class's
            // insert-one-at-a-time bulkInsert is not used as a fallback.
            default:
                break;
        }
        return 0;
    }

    /**
     * Only CONTENT_URI is routed by the matcher; the small, big and delete URIs are notification
     * keys used by bulkInsert and delete, and passing them to a query or write gives null or an
     * exception.
     */
    public interface EmojiInfoColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/emoji_info");
        Uri SMALL_CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/emoji_info/small");
        Uri BIG_CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/emoji_info/big");
        Uri DELETE_URI = Uri.parse("content://com.allfootballapp.multilingual/emoji_info/delete");
    }

    /**
     * All three are routed paths; RETRY_UPDATE_URI is also the URI notified when a retry update
     * sets retry to -1.
     */
    public interface EmojiPackageInfoColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/emoji_package_info");
        Uri SORT_UPDATE_URI = Uri.parse("content://com.allfootballapp.multilingual/emoji_package_info/update/sort");
        Uri RETRY_UPDATE_URI = Uri.parse("content://com.allfootballapp.multilingual/emoji_package_info/update/retry");
    }

    /**
     * Routed for bulkInsert, query and delete; single insert has no branch for this code and
     * throws.
     */
    public interface MallAddressColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/mall_address");
    }

    /**
     * COUNT_URI returns the summed quantity and ITEM_CODE_URI the row count, as the query branches
     * show.
     */
    public interface ShoppingCarColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/shopping_car");
        Uri COUNT_URI = Uri.parse("content://com.allfootballapp.multilingual/shopping_car/count");
        Uri ITEM_CODE_URI = Uri.parse("content://com.allfootballapp.multilingual/shopping_car/itemcode");
    }

    /**
     * COUNT_URI counts every emoji row across all package versions.
     */
    public interface EmojisColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/emojis");
        Uri COUNT_URI = Uri.parse("content://com.allfootballapp.multilingual/emojis/count");
    }

    public interface EmojisForChatRoomColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/emojis_for_chat_room");
    }

    public interface SearchHistoryColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/search_history");
    }

    /**
     * bulkInsert notifies CONTENT_URI with a group id appended, so an observer for one group
     * registers on that longer URI, or on this one with notifyForDescendants.
     */
    public interface ThreadlistColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/threadlist");
        Uri COUNT_URI = Uri.parse("content://com.allfootballapp.multilingual/threadlist/count");
    }

    public interface HotpostsColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/hotposts");
        Uri COUNT_URI = Uri.parse("content://com.allfootballapp.multilingual/hotposts/count");
    }

    /**
     * UPDATE_URI is not routed by the matcher; it only serves as the key update notifies.
     */
    public interface CoterieListColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/coterie_list");
        Uri UPDATE_URI = Uri.parse("content://com.allfootballapp.multilingual/coterie_list/update");
    }

    public interface RelationshipColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/relationship");
    }

    /**
     * INSERT_URI and DELETE_URI are notification keys the matcher does not route; single-row
     * notifications append a number to them (the rowid on insert, the match id on delete), while
     * bulkInsert notifies INSERT_URI bare.
     */
    public interface MatchFavouriteColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/match_favourite");
        Uri INSERT_URI = Uri.parse("content://com.allfootballapp.multilingual/match_favourite/insert");
        Uri DELETE_URI = Uri.parse("content://com.allfootballapp.multilingual/match_favourite/delete");
    }

    public interface RegionColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/region");
    }

    /**
     * UPDATE_FOLLOW_URI is routed and reaches the follow update, which sends no notification;
     * UPDATE_URI is not routed and is only notified by USER updates.
     */
    public interface UserColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/user");
        Uri UPDATE_FOLLOW_URI = Uri.parse("content://com.allfootballapp.multilingual/user/update/follow");
        Uri UPDATE_URI = Uri.parse("content://com.allfootballapp.multilingual/user/update");
    }

    /**
     * Routed for every operation; only delete reads a number appended with
     * ContentUris.withAppendedId.
     */
    public interface NewsIdsColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/newsids");
    }

    public interface NewRankingsColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/new_rankings");
    }

    public interface VideoTabColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/video_tabs");
    }

    public interface MatchTabsColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/match_tabs");
    }

    /**
     * COUNT_URI returns one row holding the number of tabs.
     */
    public interface TabsColumns {
        Uri CONTENT_URI = Uri.parse("content://com.allfootballapp.multilingual/tabs");
        Uri COUNT_URI = Uri.parse("content://com.allfootballapp.multilingual/tabs/count");
    }

    /**
     * Extending NewsColumns makes the news URIs reachable through this interface as well.
     * BANNERS_BULK_URI is not routed; bulkInsert notifies it with the banner type appended.
     */
    public interface BannersColumns extends NewsColumns {
        Uri BANNERS_URI = Uri.parse("content://com.allfootballapp.multilingual/banners");
        Uri BANNERS_COUNT_URI = Uri.parse("content://com.allfootballapp.multilingual/banners/count");
        Uri BANNERS_DELETE_URI = Uri.parse("content://com.allfootballapp.multilingual/banners/delete");
        Uri BANNERS_BULK_URI = Uri.parse("content://com.allfootballapp.multilingual/banners/bulk");
    }

    /**
     * The news_top, news_prev_top, news_next_top and news/count URIs only match once a number is
     * appended with ContentUris.withAppendedId; NEWS_BULK_URI is not routed and serves only as a
     * notification key.
     */
    public interface NewsColumns {
        Uri NEWS_URI = Uri.parse("content://com.allfootballapp.multilingual/news");
        Uri NEWS_TOP_URI = Uri.parse("content://com.allfootballapp.multilingual/news_top");
        Uri NEWS_DELETE_URI = Uri.parse("content://com.allfootballapp.multilingual/news/delete");
        Uri NEWS_TOP_DIRTY_URI = Uri.parse("content://com.allfootballapp.multilingual/news/top_dirty");
        Uri NEWS_PREV_TOP_URI = Uri.parse("content://com.allfootballapp.multilingual/news_prev_top");
        Uri NEWS_NEXT_TOP_URI = Uri.parse("content://com.allfootballapp.multilingual/news_next_top");
        Uri NEWS_COUNT_URI = Uri.parse("content://com.allfootballapp.multilingual/news/count");
        Uri NEWS_BULK_URI = Uri.parse("content://com.allfootballapp.multilingual/news/bulk");
    }
}
