/*
 * Base for preference stores: the constructor opens the SharedPreferences file whose name and mode
 * come from the subclass, and edit groups writes into one editor that is applied asynchronously.
 */
package de.rensavo.common;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public abstract class AbstractPreferences {

  @NonNull
  private final Context appContext;

  protected SharedPreferences preferences;

  public AbstractPreferences(@NonNull Context context) {
    // Holds the application context rather than the one passed in.
    this.appContext = context.getApplicationContext();
    // The abstract getters run inside the super constructor, before subclass fields are assigned,
    // so their results must not come from subclass instance fields.
    preferences = appContext.getSharedPreferences(getPreferencesName(), getPreferencesMode());
  }

  /*
   * ----------------------------------------------------------
   * Preferences specific.
   * ----------------------------------------------------------
   */

  public abstract String getPreferencesName();

  public abstract int getPreferencesMode();

  /*
   * ----------------------------------------------------------
   * Utils.
   * ----------------------------------------------------------
   */

  protected void edit(PreferencesWriter writer) {
    SharedPreferences.Editor editor = preferences.edit();
    writer.write(editor);
    editor.apply();
  }

  /*
   * ----------------------------------------------------------
   * Inner classes.
   * ----------------------------------------------------------
   */

  public interface PreferencesWriter {

    void write(SharedPreferences.Editor writer);
  }
}
