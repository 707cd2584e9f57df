/*
 * Shows the privacy-level dialog fragment in an activity whose resources follow the user's stored
 * app language. showDataPrivacy swaps in the data-privacy fragment on the back stack, so Back
 * returns to the dialog fragment.
 */
package de.rensavo.bvbandroid.bvb.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.fragments.DataPrivacyFragment;
import de.rensavo.bvbandroid.bvb.fragments.PrivacyLevelDialogFragment;
import de.rensavo.bvbandroid.bvb.utils.LocaleContextWrapper;
import de.rensavo.matchday.models.preferences.UserPreferences;

public class PrivacyLevelDialogActivity extends AppCompatActivity {
    @Override
    protected final void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so every resource loaded later resolves in the
        // stored language; final stops subclasses from skipping the wrapper.
        super.attachBaseContext(LocaleContextWrapper.wrap(base, new UserPreferences(base).getApplicationLanguage()));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_level_dialog);

        // After recreation the fragment manager restores the existing fragment, and replacing it
        // again here would discard that restored state.
        if (savedInstanceState == null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.replace(R.id.contentContainer, new PrivacyLevelDialogFragment());
            ft.commit();
        }
    }

    /**
     * Uses the same container as onCreate, so the privacy text fully covers the dialog fragment
     * until Back is pressed.
     */
    public void showDataPrivacy() {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The unnamed back-stack entry lets Back reverse this replace and bring the dialog
        // fragment back.
        ft.addToBackStack(null);
        ft.replace(R.id.contentContainer, new DataPrivacyFragment());
        ft.commit();
    }
}
