/*
 * Persists the onlyHighlights filter flag in its own private preferences file. The flag reads
 * false until set, and the setter uses apply(), so a read right after the call already sees the
 * new value.
 */
package de.rallalor.core.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class LiveTickerFilterPreferences
{
    private SharedPreferences preferences;

    public LiveTickerFilterPreferences(Context context)
    {
        preferences = context.getSharedPreferences("liveTickerFilter", Context.MODE_PRIVATE);
    }

    public boolean isOnlyHighlights()
    {
        return preferences.getBoolean("onlyHighlights", false);
    }

    public void setOnlyHighlights(boolean onlyHighlights)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("onlyHighlights", onlyHighlights);
        editor.apply();
    }
}
