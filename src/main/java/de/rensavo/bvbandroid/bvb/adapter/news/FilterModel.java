package de.rensavo.bvbandroid.bvb.adapter.news;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RequiresApi;

import de.rensavo.bvbandroid.bvb.BvbApplication;
import de.rensavo.bvbandroid.bvb.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Model class for bundling together newsfilter data.
 */
public class FilterModel
{
    /**
     * Each constant's name() is also the SharedPreferences key for its enabled flag, so renaming a
     * constant loses its stored flag.
     */
    public enum FilterType {
        ALL, NEWS, VIDEOS, TWITTER, FB, CABIN, TOTAL, BLANK;

        /**
         *  retrieves all filter types as a String-Array.
         *  The entry at the position of ALL stays null.
         *
         *  @return String array containing all filter types.
         */
        public static String[] names() {
            // The result keeps the enum's length and order, so index i always matches ordinal i.
            FilterType[] types = FilterType.values();
            String[]    resArray = new String[types.length];
            for (int i=0; i< types.length; i++) {
                if (types[i] != FilterType.ALL)
                resArray[i] = types[i].name();
            }
            return resArray;
        }

        /**
         *  Returns matching labels for each filter.
         *
         *  @return The name that shall be displayed for this filter item.
         */
        public String getDisplayName() {
            // BLANK yields an empty label without a resource lookup. The trailing null is reached
            // only by a constant that has no case here.
            switch (this) {
                case ALL:
                    return BvbApplication.getAppContext().getString(R.string.filter_all);
                case NEWS:
                    return BvbApplication.getAppContext().getString(R.string.filter_news);
                case VIDEOS:
                    return BvbApplication.getAppContext().getString(R.string.filter_videos);
                case TWITTER:
                    return BvbApplication.getAppContext().getString(R.string.filter_bvb_twitter);
                case FB:
                    return BvbApplication.getAppContext().getString(R.string.filter_bvb_fb);
                case CABIN:
                    return BvbApplication.getAppContext().getString(R.string.filter_kabine);
                case TOTAL:
                    return BvbApplication.getAppContext().getString(R.string.filter_total);
                case BLANK:
                    return "";
            }
            return null;
        }
    }

    /**
     * Listeners are held weakly, so registering does not keep them alive. Cleared references are
     * dropped in removeListener.
     */
    private static List<WeakReference<FilterModelListener>> listeners = new ArrayList<>();

    private FilterType  filterType;
    private boolean     enabled;
    private boolean     visible = true;
    private String      label;

    public FilterModel(FilterType filterType) {
        this.filterType = filterType;
        this.label = filterType.getDisplayName();
    }

    public static void addListener(FilterModelListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * All filter flags share one private preferences file, with one boolean per type name.
     */
    private static SharedPreferences getPreferences() {
        return BvbApplication.getAppContext().getSharedPreferences("filterpreference", Context.MODE_PRIVATE);
    }

    public static boolean isTypeEnabled(final FilterType type) {
        // A missing key reads as true, so every type counts as enabled until it is explicitly
        // switched off.
        return getPreferences().getBoolean(type.name(), true);
    }

    public static void removeListener(FilterModelListener listener) {
        // Walks backwards so that removing index i does not shift entries not yet visited. It also
        // drops entries whose referent was collected.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            FilterModelListener currentListener = listeners.get(i).get();

            if (currentListener == null || currentListener == listener) {
                listeners.remove(i);
            }
        }
    }

    /**
     * Returns true if all other filter types are enabled. ALL shall not be counted for this.
     *
     * @return true if all other filter types are enabled, false otherwise.
     */
    public boolean areAllEnabled() {
        // Reads preferences on every call, so it sees flags that setFilterEnabled committed just
        // before.
        final String[] types = FilterType.names();
        for (String type : types) {
            if (!getPreferences().getBoolean(type, true)) {
                return false;
            }
        }
        return true;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns true if this filter type is enable, false otherweise.
     *
     * @return true if this filter type is enable, false otherweise.
     */
    public boolean isEnabled() {
        // The stored flag always wins. The field only caches the last read.
        enabled = getPreferences().getBoolean(filterType.name(), true);
        return enabled;
    }

    /**
     * Equality covers enabled, visible and label but not filterType. Because isEnabled reads
     * preferences, two models can stop being equal after another model writes the flag.
     */
    @Override
    @RequiresApi
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterModel)) return false;
        FilterModel that = (FilterModel) o;
        return isEnabled() == that.isEnabled() &&
                    isVisible() == that.isVisible() &&
                    Objects.equals(getLabel(), that.getLabel());
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    @RequiresApi
    public int hashCode() {
        // Uses the same three values as equals, so equal models hash alike.
        return Arrays.hashCode(new Object[] {getLabel(), isEnabled(), isVisible()});
    }

    /**
     * Sets a filter type enabled or disabled. Setting one filter type to false will always
     * set the ALL-filter to false. If every filter is enabled, ALL will be set to true.
     * If ALL is enabled, everything is enabled.
     *
     * @param filterEnabled whether this filter type shall be enabled.
     */
    public void setFilterEnabled(boolean filterEnabled) {
        // Every put is committed at once, so the later areAllEnabled check reads the new values.
        SharedPreferences.Editor editor = getPreferences().edit();
        // Enabling ALL first switches every type on. Disabling ALL writes only ALL=false and
        // leaves the other types as they are.
        if(filterType == FilterType.ALL && filterEnabled) {
            for (String type : FilterType.names()) {
                editor.putBoolean(type, true).commit();
            }
        }
        // This is written before the ALL check so that areAllEnabled counts the new value. For
        // example, re-enabling NEWS while all others are true then sets ALL to true.
        editor.putBoolean(filterType.name(), filterEnabled).commit();
        if (filterType != FilterType.ALL && filterEnabled == false) {
            editor.putBoolean(FilterType.ALL.name(), false).commit();
        } else if (filterType != FilterType.ALL && areAllEnabled() == true) {
            editor.putBoolean(FilterType.ALL.name(), true).commit();
        }
    }
}
