package de.rensavo.common;

import android.content.Context;
import android.os.Bundle;

/**
 * The abstract context view model class for any view model implementation.
 */
public abstract class AbstractContextViewModel {

  private final Context context;

  public AbstractContextViewModel(Context context) {
    // Stored as passed in, so subclasses get exactly this context from getContext.
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  /**
   * Gets the fragment's saved state, which is null on first creation.
   */
  public abstract void onViewCreated(Bundle savedInstanceState);

  public abstract void onSaveState(Bundle outState);
}
