/*
 * Supplies the base stream view model with pages of activity items from the API client's selfie
 * stream, 10 items per page.
 */
package de.rensavo.matchday.viewmodels.poelerei;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.matchday.activityItems.AbstractActivityItem;
import de.rallalor.core.logger.L;

import java.util.List;

import rx.Observable;

public class HuaweiSelfieStreamViewModel extends AbstractStreamViewModel {

    @NonNull
    @Override
    Observable<List<AbstractActivityItem>> fetchActivities(@NonNull UserPreferences.Audience audience, @Nullable String pushToken, final int page) {
        // A failed request is logged and turned into one null value, so the base class receives
        // null instead of an error.
        return RallaLorAPIClient.getApi(this.getContext()).getHuaweiSelfieStream(page, 10).doOnError(e -> L.error(e, "RallaLorAPIClient getHuaweiSelfieStream failed... retry")).onErrorReturn(e -> null);
    }

    protected HuaweiSelfieStreamViewModel() {
        super(null, null);
    }
}
