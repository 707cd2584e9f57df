/*
 * Event carrying a list of billing Purchase objects; the list reference is stored and returned
 * exactly as given, without copying.
 */
package de.rensavo.bvbandroid.bvb.events;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class SubscriptionUpdateEvent {

    private final List<Purchase> purchases;

    public SubscriptionUpdateEvent(List<Purchase> purchases) {
        this.purchases = purchases;
    }

    public List<Purchase> getPurchases() {
        return purchases;
    }

}
