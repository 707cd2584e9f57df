/*
 * Holds one drawer row's title, icon resource, item id, group id and enabled flag. The enabled
 * flag decides whether the adapter renders the row as a header or a sub item. The boolean
 * constructor builds headers, leaving groupId at 0, while the group constructor builds sub items
 * that always start disabled.
 */
package de.rensavo.bvbandroid.bvb.adapter.navigation;

import androidx.annotation.DrawableRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NavigationItem {

    private String title;
    private int iconRes;
    private int itemId;
    private boolean enabled;
    private int groupId;

    /**
     * Source-retention marker with no members, discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    NavigationItem(String title, @DrawableRes int iconRes, boolean enabled, int itemId) {
        this.title = title;
        this.iconRes = iconRes;
        this.enabled = enabled;
        this.itemId = itemId;
    }

    /**
     * Sub item constructor: groupId ties the row to its header's item id, as in group 1 for the
     * match center or group 100 for match day.
     */
    NavigationItem(String title, @DrawableRes int iconRes, int itemId, int groupId) {
        this.title = title;
        this.iconRes = iconRes;
        this.setEnabled(false);
        this.itemId = itemId;
        this.groupId = groupId;
    }

    public int getIconRes() {
        return iconRes;
    }


    int getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public int getItemId() {
        return itemId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
