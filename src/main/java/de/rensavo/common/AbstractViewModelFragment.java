package de.rensavo.common;

import android.os.Bundle;
import android.view.View;

import butterknife.Unbinder;

import de.rallalor.core.common.ScrollingHeaderFragment;

import rx.subscriptions.CompositeSubscription;

/**
 * The abstract fragment class for any fragment using a view model. It holds a reference to the view model and handles
 * it's life-cycle changes.
 */
public abstract class AbstractViewModelFragment<T extends AbstractContextViewModel> extends ScrollingHeaderFragment {

  // Private.
  private T viewModel;

  // Protected.
  protected final CompositeSubscription subscriptions = new CompositeSubscription();
  protected Unbinder unbinder;

  /**
   * viewModel is assigned only in onCreate, so onCreate must have run before this or the view model call below
   * throws.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Bind view model.
    viewModel.onViewCreated(savedInstanceState);

    // Bind subscriptions.
    bindSubscriptions(subscriptions);
  }

  /**
   * Null until onCreate has run.
   */
  public T getViewModel() {
    return viewModel;
  }

  /*
   * ----------------------------------------------------------
   * Fragment lifecycle.
   * ----------------------------------------------------------
   */

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Creates a new view model on every call, replacing the previous instance.
    super.onCreate(savedInstanceState);

    // Initialize view model.
    viewModel = createViewModel();
  }

  @Override
  public void onDestroyView() {
    // Release subscriptions bound to this view; they are bound again in onViewCreated.
    subscriptions.clear();

    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Destroy subscriptions.
    subscriptions.clear();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);

    // The view model writes into the same bundle the superclass received.
    viewModel.onSaveState(savedInstanceState);
  }

  /*
   * ----------------------------------------------------------
   * Abstract.
   * ----------------------------------------------------------
   */

  protected abstract T createViewModel();

  /**
   * Called on every view creation, after the view model has seen the saved state.
   */
  protected abstract void bindSubscriptions(CompositeSubscription subscriptions);
}
