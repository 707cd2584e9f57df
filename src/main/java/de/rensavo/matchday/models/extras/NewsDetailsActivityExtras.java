/*
 * Carries one news activity item, persisted through its @State field.
 */
package de.rensavo.matchday.models.extras;

import de.rallalor.core.api.models.network.matchday.activityItems.NewsActivityItem;
import de.rallalor.core.common.IcicleIntentExtras;

import icepick.State;

public class NewsDetailsActivityExtras extends IcicleIntentExtras {
    @State
    public NewsActivityItem item;
}
