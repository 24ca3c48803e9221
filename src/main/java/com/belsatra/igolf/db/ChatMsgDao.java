/*
 * Stores and reads chat messages in the SQLite table table_msg, reached through the DBHelper kept
 * in the helper field. Each data method opens the writable database, runs a single insert, delete,
 * update or query, then closes it, so no connection is held between calls. Rows map column by
 * column onto Msg objects: msg_fromicon, msg_toicon and msg_video are stored as blobs and the
 * other columns as text or integers. insert hands back an id by calling queryTheLastMsgId after
 * the write has been closed.
 */
package com.belsatra.igolf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belsatra.igolf.server.Msg;

import java.util.ArrayList;

public class ChatMsgDao {
    /**
     * The only state of the object; every method below opens and closes its own database from this
     * helper.
     */
    private DBHelper helper = null;

    public ChatMsgDao(Context context) {
        if (helper == null) {
            helper = new DBHelper(context);
        }
    }

    public ChatMsgDao(Context context, int version) {
        if (helper == null) {
            helper = new DBHelper(context, version);
        }
    }

    /**
     * Returns the largest msg_id in the table once the row is written, not an id reported by the
     * insert itself, so a failed insert yields the previous largest id, or -1 on an empty table.
     */
    public int insert(Msg entity) {
        SQLiteDatabase db;
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_from", entity.getFromUser());
        values.put("msg_to", entity.getToUser());
        values.put("msg_type", entity.getType());
        values.put("msg_content", entity.getContent());
        // msg_iscoming is stored as an integer, while msg_isreaded and the msg_bak columns are put
        // as whatever the getters return.
        values.put("msg_iscoming", Integer.valueOf(entity.getIsComing()));
        values.put("msg_date", entity.getDate());
        values.put("msg_isreaded", entity.getIsReaded());
        values.put("msg_bak1", entity.getBak1());
        values.put("msg_bak2", entity.getBak2());
        values.put("msg_bak3", entity.getBak3());
        values.put("msg_bak4", entity.getBak4());
        values.put("msg_bak5", entity.getBak5());
        values.put("msg_bak6", entity.getBak6());
        values.put("msg_fromicon", entity.getFromBitmap());
        values.put("msg_toicon", entity.getToBitmap());
        values.put("msg_video", entity.getVideoBitmap());
        db.insert("table_msg", null, values);

        // 关闭数据库资源
        db.close();

        // Runs after db.close() above; queryTheLastMsgId opens its own database and closes it
        // again.
        int lastId = queryTheLastMsgId();
        return lastId;
    }

    public void deleteTableData() {
        SQLiteDatabase db;
        db = helper.getWritableDatabase();
        // A null where clause and null arguments delete every row of the table.
        db.delete("table_msg", null, null);
        db.close();
    }

    public long deleteMsgById(int msgId) {
        SQLiteDatabase db;
        db = helper.getWritableDatabase();
        String sql = "msg_id = ?";
        long result = 0L;
        // SQLiteDatabase.delete returns the number of rows removed, so the result is 0 when no row
        // has this msg_id and 1 when one matches.
        result = db.delete("table_msg", sql, new String[] { msgId + "" });

        // 关闭
        db.close();
        return result;
    }

    /**
     * Filters on msg_bak1 equal to from and msg_to equal to to; startIndex is a row offset, not a
     * page number.
     */
    public ArrayList<Msg> queryMsg(String from, String to, int startIndex) {
        ArrayList<Msg> list = new ArrayList<>();

        SQLiteDatabase db = helper.getWritableDatabase();

        // 分页查询，每页 15 条
        String sql = "select * from table_msg where msg_bak1=? and msg_to=? order by msg_id desc limit ?,?";

        // The limit clause is offset, count: startIndex 0 reads the 15 newest matching rows, and
        // startIndex 15 reads the next 15 older ones.
        Cursor cursor = db.rawQuery(sql, new String[] { from, to, String.valueOf(startIndex), "15"});
        while (cursor.moveToNext()) {
            Msg entity = new Msg();

            // 获取当前游标 下一行的 指定列的值
            int msgid = cursor.getInt(cursor.getColumnIndex("msg_id"));
            entity.setMsgId(msgid);
            String fromUser = cursor.getString(cursor.getColumnIndex("msg_from"));
            entity.setFromUser(fromUser);
            String toUser = cursor.getString(cursor.getColumnIndex("msg_to"));
            entity.setToUser(toUser);
            String type = cursor.getString(cursor.getColumnIndex("msg_type"));
            entity.setType(type);
            String content = cursor.getString(cursor.getColumnIndex("msg_content"));
            entity.setContent(content);
            int isComing = cursor.getInt(cursor.getColumnIndex("msg_iscoming"));
            entity.setIsComing(isComing);
            String date = cursor.getString(cursor.getColumnIndex("msg_date")) ;
            entity.setDate(date);
            String isReaded = cursor.getString(cursor.getColumnIndex("msg_isreaded"));
            entity.setIsReaded(isReaded);
            String bak1 = cursor.getString(cursor.getColumnIndex("msg_bak1"));
            entity.setBak1(bak1);
            String bak2 = cursor.getString(cursor.getColumnIndex("msg_bak2"));
            entity.setBak2(bak2);
            String bak3 = cursor.getString(cursor.getColumnIndex("msg_bak3"));
            entity.setBak3(bak3);
            String bak4 = cursor.getString(cursor.getColumnIndex("msg_bak4"));
            entity.setBak4(bak4);
            String bak5 = cursor.getString(cursor.getColumnIndex("msg_bak5"));
            entity.setBak5(bak5);
            String bak6 = cursor.getString(cursor.getColumnIndex("msg_bak6"));
            entity.setBak6(bak6);
            byte[] fromBitmap = cursor.getBlob(cursor.getColumnIndex("msg_fromicon"));
            entity.setFromBitmap(fromBitmap);
            byte[] toBitmap = cursor.getBlob(cursor.getColumnIndex("msg_toicon"));
            entity.setToBitmap(toBitmap);
            byte[] videoBitmap = cursor.getBlob(cursor.getColumnIndex("msg_video"));
            entity.setVideoBitmap(videoBitmap);
            // Rows arrive newest first, and inserting each at index 0 reverses them: ids 40, 39,
            // 38 are read in that order and the list ends as [38, 39, 40], oldest first.
            list.add(0, entity);
        }
        // 关闭游标
        cursor.close();
        // 关闭数据库资源
        db.close();
        // An empty list is returned when nothing matches or the offset is past the last row.
        return list;
    }

    /**
     * Reads the row with the largest msg_id across all conversations, with no filter on sender or
     * receiver.
     */
    public Msg queryTheLastMsg() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "select * from table_msg order by msg_id desc limit 1";
        Cursor cursor = db.rawQuery(sql, new String[] { });

        Msg entity = null;
        // limit 1 means the loop body runs at most once.
        while (cursor.moveToNext()) {
            entity = new Msg();

            // 获取当前游标 下一行的 指定列的值
            int msgid = cursor.getInt(cursor.getColumnIndex("msg_id"));
            entity.setMsgId(msgid);
            String fromUser = cursor.getString(cursor.getColumnIndex("msg_from"));
            entity.setFromUser(fromUser);
            String toUser = cursor.getString(cursor.getColumnIndex("msg_to"));
            entity.setToUser(toUser);
            String type = cursor.getString(cursor.getColumnIndex("msg_type"));
            entity.setType(type);
            String content = cursor.getString(cursor.getColumnIndex("msg_content"));
            entity.setContent(content);
            int isComing = cursor.getInt(cursor.getColumnIndex("msg_iscoming"));
            entity.setIsComing(isComing);
            String date = cursor.getString(cursor.getColumnIndex("msg_date"));
            entity.setDate(date);
            String isReaded = cursor.getString(cursor.getColumnIndex("msg_isreaded"));
            entity.setIsReaded(isReaded);
            String bak1 = cursor.getString(cursor.getColumnIndex("msg_bak1"));
            entity.setBak1(bak1);
            String bak2 = cursor.getString(cursor.getColumnIndex("msg_bak2"));
            entity.setBak2(bak2);
            String bak3 = cursor.getString(cursor.getColumnIndex("msg_bak3"));
            entity.setBak3(bak3);
            String bak4 = cursor.getString(cursor.getColumnIndex("msg_bak4"));
            entity.setBak4(bak4);
            String bak5 = cursor.getString(cursor.getColumnIndex("msg_bak5"));
            entity.setBak5(bak5);
            String bak6 = cursor.getString(cursor.getColumnIndex("msg_bak6"));
            entity.setBak6(bak6);
            byte[] fromBitmap = cursor.getBlob(cursor.getColumnIndex("msg_fromicon"));
            entity.setFromBitmap(fromBitmap);
            byte[] toBitmap = cursor.getBlob(cursor.getColumnIndex("msg_toicon"));
            entity.setToBitmap(toBitmap);
            byte[] videoBitmap = cursor.getBlob(cursor.getColumnIndex("msg_video"));
            entity.setVideoBitmap(videoBitmap);
        }

        // 关闭游标
        cursor.close();
        // 关闭数据库资源
        db.close();
        // Stays null when the table is empty.
        return entity;
    }

    /**
     * Reads only the msg_id column of the newest row; insert relies on this to report an id.
     */
    public int queryTheLastMsgId() {

        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "select msg_id from table_msg order by msg_id desc limit 1";
        Cursor cursor = db.rawQuery(sql, new String[] { });

        // -1 is the value returned when the table has no rows.
        int msgid = -1;
        if (cursor.moveToNext()) {
            msgid = cursor.getInt(cursor.getColumnIndex("msg_id"));
        }
        // 关闭游标
        cursor.close();
        // 关闭数据库资源
        db.close();
        return msgid;
    }

    /**
     * Sets msg_isreaded to "1" for the row whose msg_id equals id; the id is already a string, so
     * it is passed to the selection unchanged.
     */
    public void updateMsgToDisPose(String id) {
        SQLiteDatabase db;
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_isreaded", "1");

        // When no row has this id, the update changes nothing and raises no error.
        db.update("table_msg", values, "msg_id = ? ",
                new String[] { id });
        db.close();
    }

    /**
     * Marks one stored message as not delivered by setting msg_bak6 to "1".
     */
    public void updateMsgToFailed(int id) {
        SQLiteDatabase db;
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_bak6", "1");

        // The int id is turned into a string because selection arguments are bound as strings;
        // SQLite compares it with the integer msg_id column.
        db.update("table_msg", values, "msg_id = ? ",
                new String[] { id + "" });
        db.close();
    }
}
