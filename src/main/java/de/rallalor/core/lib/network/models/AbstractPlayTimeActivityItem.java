/*
 * Base class for activity items that carry a play time; Gson fills minutesElapsed from the JSON
 * field minutes_elapsed.
 */
package de.rallalor.core.lib.network.models;

import com.google.gson.annotations.SerializedName;

import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;

import java.io.Serializable;

public abstract class AbstractPlayTimeActivityItem extends AbstractActivityItem implements Serializable {
	@SerializedName("minutes_elapsed")
	public int minutesElapsed;
}
