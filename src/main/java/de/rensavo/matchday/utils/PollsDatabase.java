/*
 * Records, in a local SQLite table, which choice the user picked in each poll. One shared helper
 * comes from getInstance. saveChoice inserts a row, and getChoiceId reads the choice back,
 * returning -1 when the poll has no row.
 */
package de.rensavo.matchday.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import rx.Observable;

public class PollsDatabase extends SQLiteOpenHelper {
    protected static PollsDatabase instance;

    protected PollsDatabase(Context pContext) {
        // The database is at version 1; raising the version runs onUpgrade, which drops the stored
        // choices.
        super(pContext, "bvb_md_polls", null, 1);
    }

    public static PollsDatabase getInstance(Context pContext) {
        if (instance == null) {
            instance = new PollsDatabase(pContext);
        }
        return instance;
    }


    public Observable<Integer> getChoiceId(String pPollId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // pPollId must parse as an int, since Integer.valueOf throws NumberFormatException
        // otherwise.
        Cursor c = db.rawQuery("SELECT choice_id FROM participated_polls WHERE poll_id = "+Integer.valueOf(pPollId), null);

        int result = -1;
        if (c.getCount()>0) {
            c.moveToFirst();
            result = c.getInt(c.getColumnIndex("choice_id"));
        }
        c.close();
        // The query has already run on the calling thread; the Observable only emits the value
        // computed here.
        return Observable.just(result);
    }

    public void saveChoice(String pPollId, int pChoiceId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("poll_id", Integer.valueOf(pPollId));
        values.put("choice_id", pChoiceId);
        // Each call inserts a new row, even when the poll already has one.
        db.insert("participated_polls", null, values);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE participated_polls ( id INTEGER PRIMARY KEY AUTOINCREMENT, poll_id INTEGER, choice_id INTEGER )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // whenever an upgrade is done, just remove the table
        db.execSQL("DROP TABLE IF EXISTS participated_polls");
        // ...and then make a new one, for the new version
        onCreate(db);
    }
}
