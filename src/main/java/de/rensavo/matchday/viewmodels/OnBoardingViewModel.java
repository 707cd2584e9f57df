/*
 * Holds a view model built with a null context and no streams.
 */
package de.rensavo.matchday.viewmodels;

import de.rallalor.core.rx.RxViewModel;

class OnBoardingViewModel extends RxViewModel {

    protected OnBoardingViewModel() {
        super(null);
    }
}
