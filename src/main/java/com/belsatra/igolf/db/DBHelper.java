/*
 * A SQLiteOpenHelper for igolf_chat.db. The constructors choose the schema version; onCreate
 * builds the message and session tables when the file is first created, and onUpgrade runs the
 * same statements again for a higher version.
 */
package com.belsatra.igolf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local chat database: table_msg holds every message (ChatMsgDao), table_session the latest
 * state of each conversation (SessionDao).
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "igolf_chat.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        // The default is version 1. The second constructor lets a caller pass another number: a
        // higher one leads to onUpgrade, and a lower one than the stored version fails in
        // SQLiteOpenHelper's default downgrade handling.
        this(context, DB_VERSION);
    }

    public DBHelper(Context context, int version) {
        super(context, DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The "if not exists" clause is what makes the call from onUpgrade harmless on existing
        // tables. It also means a changed column list here never reaches a table that already
        // exists.
        db.execSQL("create table if not exists table_msg ("
                + "msg_id integer primary key autoincrement, "
                + "msg_from text, msg_to text, msg_type text, msg_content text, "
                + "msg_iscoming integer, msg_date text, msg_isreaded text, "
                + "msg_bak1 text, msg_bak2 text, msg_bak3 text, msg_bak4 text, msg_bak5 text, msg_bak6 text, "
                + "msg_fromicon blob, msg_toicon blob, msg_video blob)");
        // The time and the unread count are stored as text, so any counting or sorting of them is
        // done outside SQL.
        db.execSQL("create table if not exists table_session ("
                + "session_id integer primary key autoincrement, "
                + "session_from text, session_fromid text, session_fromhead text, session_to text, "
                + "session_toicon blob, session_type text, session_content text, session_time text, "
                + "session_notreadcount text, session_isdispose text)");
    }

    // There has been one schema only; a newer version number keeps the stored chats.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
