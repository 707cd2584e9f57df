/*
 * Loads one page by its id through a NetworkLoadingViewModel and republishes that page's component
 * list on components. The constructor builds the loader with a function that fetches a page from
 * the API, but nothing is fetched until loadPage passes the stored pageId to it. Views can observe
 * the loader's own state through getPageLoader.
 */
package de.rensavo.matchday.viewmodels.pages;

import android.content.Context;
import android.os.Bundle;

import de.rensavo.common.AbstractContextViewModel;
import de.rensavo.common.VisibilityChangeableViewModel;
import de.rensavo.matchday.viewmodels.NetworkLoadingViewModel;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.matchday.Page;
import de.rallalor.core.api.models.network.matchday.PageComponent;
import de.rallalor.core.logger.L;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class PageViewModel extends AbstractContextViewModel implements VisibilityChangeableViewModel {
    public BehaviorSubject<List<PageComponent>> components = BehaviorSubject.create();

    private NetworkLoadingViewModel<String, Page> pageLoader;
    private String pageId;

    public PageViewModel(Context context, String pageId) {
        super(context);

        this.pageId = pageId;

        this.pageLoader = new NetworkLoadingViewModel<>(getContext(), s -> RallaLorAPIClient.getApi(getContext()).getPage(s));

        // Each loaded page is reduced to its component list; subscribeOn(io) moves the
        // subscription work off the calling thread, and errors go to the error handler instead of
        // ending the app.
        this.pageLoader.resultSubject.map(page -> page.components).subscribeOn(Schedulers.io()).subscribe(components::onNext, e -> L.error(e, "onSubscribe"));
    }

    @Override
    public void onViewCreated(Bundle state) {

    }

    @Override
    public void onSaveState(Bundle state) {

    }

    public void onVisible() {

    }

    public void onHidden() {

    }

    public NetworkLoadingViewModel<String, Page> getPageLoader() {
        return pageLoader;
    }

    public void loadPage() {
        pageLoader.load(this.pageId);
    }
}
