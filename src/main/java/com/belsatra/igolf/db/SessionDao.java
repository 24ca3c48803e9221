package com.belsatra.igolf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belsatra.igolf.server.Session;

/**
 * Keeps one row per conversation in table_session, keyed by the partner (fromid) and me (to).
 */
public class SessionDao {
    private static final String TABLE = "table_session";
    private static final String WHERE_PAIR = "session_fromid = ? and session_to = ?";
    private DBHelper helper;

    public SessionDao(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * @return whether a conversation between fromid and to is stored
     */
    public boolean isContent2(String fromid, String to) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select session_id from " + TABLE + " where " + WHERE_PAIR,
                new String[]{fromid, to});
        boolean exists = cursor.moveToFirst();
        cursor.close();
        db.close();
        return exists;
    }

    public void insertSession(Session session) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insert(TABLE, null, toValues(session));
        db.close();
    }

    /**
     * Writes the fields the session carries over the stored conversation of the same pair; fields
     * left unset (e.g. a display name not known when an offline message arrives) keep their value.
     */
    public void updateSession(Session session) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.update(TABLE, toValues(session), WHERE_PAIR, new String[]{session.getFromid(), session.getTo()});
        db.close();
    }

    public void deleteSession(Session session) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE, WHERE_PAIR, new String[]{session.getFromid(), session.getTo()});
        db.close();
    }

    private static ContentValues toValues(Session session) {
        ContentValues values = new ContentValues();
        putIfSet(values, "session_from", session.getFrom());
        putIfSet(values, "session_fromid", session.getFromid());
        putIfSet(values, "session_fromhead", session.getFromhead());
        putIfSet(values, "session_to", session.getTo());
        if (session.getToicon() != null) {
            values.put("session_toicon", session.getToicon());
        }
        putIfSet(values, "session_type", session.getType());
        putIfSet(values, "session_content", session.getContent());
        putIfSet(values, "session_time", session.getTime());
        putIfSet(values, "session_notreadcount", session.getNotReadCount());
        putIfSet(values, "session_isdispose", session.getIsdispose());
        return values;
    }

    private static void putIfSet(ContentValues values, String column, String value) {
        if (value != null) {
            values.put(column, value);
        }
    }
}
