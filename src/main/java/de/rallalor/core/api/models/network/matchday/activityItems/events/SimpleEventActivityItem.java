/*
 * Gson model for a play-time feed event that carries only its type, as the raw string from
 * event_type.
 */
package de.rallalor.core.api.models.network.matchday.activityItems.events;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.lib.network.models.AbstractPlayTimeActivityItem;

public class SimpleEventActivityItem extends AbstractPlayTimeActivityItem {

    @SerializedName("event_type")
    public String eventType;
}
