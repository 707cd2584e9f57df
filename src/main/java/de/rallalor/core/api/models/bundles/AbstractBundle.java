/*
 * Wraps an Android Bundle that subclasses read and write through getBundle(); the wrapped Bundle
 * is never null.
 */
package de.rallalor.core.api.models.bundles;

import android.os.Bundle;

public abstract class AbstractBundle {

    private Bundle bundle;

    public AbstractBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public AbstractBundle() {
        bundle = new Bundle();
    }

    public Bundle getBundle() {
        return bundle;
    }

}
