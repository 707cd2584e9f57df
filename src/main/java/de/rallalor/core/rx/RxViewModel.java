/*
 * Base view model holding a non-null Context, passed in once at construction and read through
 * getContext.
 */
package de.rallalor.core.rx;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class RxViewModel {

    @NonNull // the context should never be null
    private final Context context;

    public RxViewModel(@NonNull Context context) {
        this.context = context;
    }

    public @NonNull Context getContext() {
        return context;
    }
}
