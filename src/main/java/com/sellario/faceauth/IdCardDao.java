/*
 * Stores ID card records in a local SQLite table through SQLiteOpenHelper and maps rows to and
 * from IDCard objects. Each of queryPage, updateCard, insertCard and deleteCard opens the database
 * on demand and closes the helper in its finally block, so no connection stays open between calls.
 * Failures are logged under the IDCardDAO tag rather than thrown. onUpgrade drops id_card and
 * recreates it, discarding stored rows.
 */
package com.sellario.faceauth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sellario.cloud.model.IDCard;

import java.util.ArrayList;

public class IdCardDao extends SQLiteOpenHelper {
    final String logTag = "IDCardDAO";

    public IdCardDao(Context context) {
        // Version 12 of idcard.db; raising this number makes the platform call onUpgrade, which
        // empties the table.
        super(context, "idcard.db", null, 12);
    }

    /**
     * Used in finally blocks so an exception from closing cannot escape the method.
     */
    private void closeQuietly() {
        try {
            close();
        } catch (Exception e) {
        }
    }

    private void createTable(SQLiteDatabase db) {
        // if not exists makes creation repeatable; id is the primary key, while cardnum, the
        // column update and delete match on, has no uniqueness constraint.
        db.execSQL("create table if not exists id_card(id integer primary key,name varchar(200),cardnum varchar(50),localname varchar(200),localphone varchar(50),createtime numeric,face text,content text,status integer)");
        Log.v("IDCardDAO", "IDCardDAO create sucess");
    }

    /**
     * Returns one page of cards, newest createtime first; status -1 means no status filter. On an
     * error the list holds only the rows read before it, possibly none.
     */
    public ArrayList queryPage(int status, int page, int pageSize) {
        Cursor cursor = null;
        ArrayList list = new ArrayList();
        // Pages start at 1: page 3 with pageSize 10 gives offset 20, while page 0 gives -10,
        // clamped to 0, so it returns the first page.
        int offset = (page - 1) * pageSize;
        if (offset < 0) {
            offset = 0;
        }
        try {
            String sql;
            if (status != -1) {
                sql = "select * from id_card where status=" + status;
            } else {
                sql = "select * from id_card";
            }
            // SQLite's limit offset,count form: limit 20,10 skips 20 rows and returns up to 10.
            sql = sql + " order by createtime desc limit " + offset + "," + pageSize;
            cursor = getReadableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                IDCard idCard = new IDCard();
                idCard.setId(cursor.getInt(cursor.getColumnIndex("id")));
                idCard.setCradnum(cursor.getString(cursor.getColumnIndex("cardnum")));
                idCard.setName(cursor.getString(cursor.getColumnIndex("name")));
                idCard.setCreatetime(cursor.getLong(cursor.getColumnIndex("createtime")));
                idCard.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                idCard.setLocalName(cursor.getString(cursor.getColumnIndex("localname")));
                idCard.setLocalPhone(cursor.getString(cursor.getColumnIndex("localphone")));
                idCard.setFace(cursor.getString(cursor.getColumnIndex("face")));
                idCard.setContent(cursor.getString(cursor.getColumnIndex("content")));
                list.add(idCard);
            }
        } catch (Error e) {
            Log.e("IDCardDAO", e.getMessage(), e);
        } catch (Exception e2) {
            Log.e("IDCardDAO", e2.getMessage(), e2);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeQuietly();
        }
        return list;
    }

    /**
     * Rows are matched by cardnum, so every row with that number gets the new values; id and
     * cardnum are not changed.
     */
    public void updateCard(IDCard idCard) {
        ContentValues contentValues;
        try {
            contentValues = new ContentValues();
            contentValues.put("name", idCard.getName());
            contentValues.put("localname", idCard.getLocalName());
            contentValues.put("localphone", idCard.getLocalPhone());
            contentValues.put("createtime", Long.valueOf(idCard.getCreatetime()));
            contentValues.put("status", Integer.valueOf(idCard.getStatus()));
            contentValues.put("face", idCard.getFace());
            contentValues.put("content", idCard.getContent());
            getWritableDatabase().update("id_card", contentValues, "cardnum=?", new String[]{idCard.getCradnum()});
        } catch (Error e) {
            Log.e("IDCardDAO", e.getMessage(), e);
        } catch (Exception e2) {
            Log.e("IDCardDAO", e2.getMessage(), e2);
        } finally {
            closeQuietly();
        }
    }

    /**
     * Catches only Exception, so an Error propagates, and close() is called directly, so an
     * exception while closing is not swallowed.
     */
    public void deleteCard(String cradNum) {
        try {
            getWritableDatabase().delete("id_card", "cardnum=?", new String[]{cradNum});
        } catch (Exception ex) {
            Log.e("IDCardDAO", ex.getMessage(), ex);
        } finally {
            close();
        }
    }

    public void insertCard(IDCard card) {
        ContentValues contentValues;
        try {
            contentValues = new ContentValues();
            contentValues.put("name", card.getName());
            contentValues.put("cardnum", card.getCradnum());
            contentValues.put("localname", card.getLocalName());
            contentValues.put("localphone", card.getLocalPhone());
            contentValues.put("createtime", Long.valueOf(card.getCreatetime()));
            contentValues.put("status", Integer.valueOf(card.getStatus()));
            contentValues.put("face", card.getFace());
            contentValues.put("content", card.getContent());
            // There is no duplicate check, so inserting a card number already stored adds a second
            // row with it.
            getWritableDatabase().insert("id_card", "id", contentValues);
        } catch (Error e) {
            Log.e("IDCardDAO", e.getMessage(), e);
        } catch (Exception e2) {
            Log.e("IDCardDAO", e2.getMessage(), e2);
        } finally {
            closeQuietly();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v("IDCardDAO", "IDCardDAO onCreate");
        // An exception from createTable is swallowed here, so it only shows up later as logged
        // query errors.
        try {
            createTable(db);
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS id_card");
        createTable(db);
    }
}
