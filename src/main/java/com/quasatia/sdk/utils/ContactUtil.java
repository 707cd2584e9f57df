/*
 * Looks up the display name for a phone number through the PhoneLookup contacts provider and
 * returns the first match. It returns the empty string when nothing matches or the query throws,
 * and the error is logged.
 */
package com.quasatia.sdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

public class ContactUtil {
    
    public static String getContactDisplayName(Context context, String number) {
	String name = "";
	try {
	    // Uri.encode escapes the number so characters such as '+' or spaces stay inside one path
	    // segment.
	    Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
	    String[] mPhoneNumberProjection = { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME };

	    Cursor cur = context.getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);
	    try {
		if (cur != null && cur.getCount() > 0) {
		    cur.moveToNext();
		    name = cur.getString(cur.getColumnIndex(PhoneLookup.DISPLAY_NAME));
		}
	    } finally {
		if (cur != null)
		    cur.close();
	    }
	} catch (Exception e) {
	    Logger.error("getContact_DISPLAY_NAME", e);
	}
	return name;
    }
}
