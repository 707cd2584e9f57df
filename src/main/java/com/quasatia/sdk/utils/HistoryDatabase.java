/*
 * Keeps a local SQLite history of sent items, one row per HistoryItem id, in a file whose name
 * includes the group_id preference. Each public method opens the database lazily through
 * openDatabase, which creates the table and indexes and adds the historyConfig column on first
 * use; errors are logged, not thrown. saveToHistory writes only when the history_enabled
 * preference is non-empty, replaces any row with the same id, then trims the table to the 20 most
 * recently sent rows. Pressage objects are stored as serialized blobs and configs as JSON text.
 */
package com.quasatia.sdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quasatia.sdk.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HistoryDatabase {
    private static HistoryDatabase instance = new HistoryDatabase();
    
    private SQLiteDatabase database;
    private boolean initialized = false;
    
    private HistoryDatabase() {
	
    }
    
    public static HistoryDatabase getInstance() {
        return instance;
    }
    
    /**
     * listItems with no filters returns rows newest first, so indices 20 and up are the oldest;
     * with 25 rows, rows 20 to 24 are deleted, each by id.
     */
    private void cleanOldItems(Context context) {
	try {
	    List<HistoryItem> items = listItems(context, null, -1);

	    int maxCount = 20;
	    for (int i = maxCount; i < items.size(); i++) {
		deleteItem(context, items.get(i).id);
	    }
	} catch (Exception e) {
	    Logger.error("clean", e);
	}
    }

    private void openDatabase(Context context) {
	if (initialized)
	    return;

	File dir = new File(StoragePaths.basePath(context));
	if(!dir.exists())
	    dir.mkdirs();
	
	// The file name uses group_id as it is when the database is first opened; a later change
	// doesn't switch files, because initialized short-circuits this method.
	String groupId = PrefsCache.getInstance().getString2(context, "group_id", "");
	File file = new File(dir, "press_hist" + groupId);
	database = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
	
	database.execSQL("CREATE TABLE IF NOT EXISTS history (id TEXT, number TEXT, thumb BLOB, pressage BLOB, status INTEGER, sent_time INTEGER, delivered INTEGER)");
	database.execSQL("CREATE INDEX IF NOT EXISTS id_idx ON history (id);");
	database.execSQL("CREATE INDEX IF NOT EXISTS number_idx ON history (number);");
	database.execSQL("CREATE INDEX IF NOT EXISTS status_idx ON history (status);");
	database.execSQL("CREATE INDEX IF NOT EXISTS sent_time_idx ON history (sent_time);");
	// Databases created without this column gain it here; on later opens the ALTER fails because
	// the column exists, and that exception is only logged.
	try {
	    database.execSQL("ALTER TABLE history ADD COLUMN historyConfig TEXT");
	} catch (Exception e) {
	    Log.i("HistoryUtil", "historyConfig already exists");
	}

	initialized = true;
    }

    public List<HistoryItem> listItems(Context context, String number, int status) {

	List<HistoryItem> list = new ArrayList<HistoryItem>();
	try {
	    openDatabase(context);

	    List<String> params = new ArrayList<String>();
	    String where = null;
	    // A status of -1 and a null number each mean no filter; with both set the clause becomes
	    // "status=? and number=?" with params in that order.
	    if (status != -1) {
		where = "status=?";
		params.add(Integer.toString(status));
	    }

	    if (number != null) {
		where = (where != null ? (where + " and ") : "") + "number=?";
		params.add(number);
	    }

	    Cursor c = database.query("history", new String[] { "pressage",
		    "status", "thumb", "id", "delivered", "historyConfig" }, where,
		    params.toArray(new String[params.size()]), null, null,
		    "sent_time DESC");

	    try {
	    while (c.moveToNext()) {
		HistoryItem item = new HistoryItem();
		// Columns are read by position, so this order must match the projection above.
		item.pressage = (Pressage) ObjectSerializer
			.deserialize(c.getBlob(0));
		item.status = c.getInt(1);
		item.thumb = c.getBlob(2);
		item.id = c.getString(3);
		c.getInt(4);
		// A null or malformed historyConfig throws here and leaves the item's default empty
		// JSONObject, so the row is still returned.
		try {
		    String str = c.getString(5);
		    item.historyConfig = new JSONObject(str);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		list.add(item);
	    }

	    } finally {
		c.close();
	    }
	} catch (Exception e) {
	    Logger.error("listItems", e);
	}

	return list;
    }

    public void saveToHistory(Context context, HistoryItem pressage, String number) {
	try {
	    String historyEnabled = PrefsCache.getInstance().getString2(context,
		    "history_enabled", "");
	    if ("".equals(historyEnabled))
		return;

	    openDatabase(context);

	    // Deleting first makes the insert an upsert keyed by id, so saving the same item again
	    // moves it to the newest position with a fresh sent_time.
	    database.delete("history", "id=?", new String[] { pressage.id });
	    // delivered always starts at 0, and sent_time is the current wall-clock time in
	    // milliseconds.
	    database.execSQL("INSERT INTO history (`id`, `number`, `thumb`, `pressage`, `status`, `sent_time`, `delivered`, `historyConfig`) VALUES (?, ?, ?, ?, ?, ?, 0, ?)",
		    new Object[] { pressage.id, number, pressage.thumb,
			    ObjectSerializer.serialize(pressage.pressage),
			    pressage.status, System.currentTimeMillis(),
			    pressage.historyConfig.toString() });

	    cleanOldItems(context);
	} catch (Exception e) {
	    Logger.error("saveToHistory", e);
	}
    }

    public void deleteItem(Context context, String id) {
	try {
	    openDatabase(context);
	    database.execSQL("DELETE FROM history WHERE id=?", new String[] { id });
	} catch (Exception e) {
	    Logger.error("deleteHistoryItem", e);
	}
    }

    public void updateThumb(Context context, String id, byte[] thumb) {
	try {
	    openDatabase(context);
	    database.execSQL("UPDATE history SET thumb=? WHERE id=?", new Object[] { thumb, id });

	} catch (Exception e) {
	    Logger.error("updateThumb", e);
	}
    }
}
