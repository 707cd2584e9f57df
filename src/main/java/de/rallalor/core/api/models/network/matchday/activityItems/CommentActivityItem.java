/*
 * Feed item type that adds nothing to its base class.
 */
package de.rallalor.core.api.models.network.matchday.activityItems;

import de.rallalor.core.lib.network.models.AbstractPlayTimeActivityItem;

public class CommentActivityItem extends AbstractPlayTimeActivityItem {
}
