package de.rallalor.core.rx;

/**
 * Implemented by the views the adapter binds; getItemViewModel may return null, which skips
 * pushing the model.
 */
public interface RxItemView<TViewModel extends RxItemViewModel<?>> {

    /**
     * @return the ViewModel bound to this item view
     */
    TViewModel getItemViewModel();
}
