/*
 * Lets code read the Match at a given index from an adapter.
 */
package de.rensavo.bvbandroid.bvb.adapter;

import de.rallalor.core.api.models.network.Match;

public interface HasMatchAdapter {
	
	Match getItem(int i);
	
}
