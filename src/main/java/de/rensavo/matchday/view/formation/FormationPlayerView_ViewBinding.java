/*
 * Assigns the player view's seven fields from views found by id in the source view, and clears
 * them on unbind. unbind can succeed only once; the instance cannot be reused after that.
 */
package de.rensavo.matchday.view.formation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.bvb.android.R;

public class FormationPlayerView_ViewBinding implements Unbinder {

    private FormationPlayerView target;

    @UiThread
    public FormationPlayerView_ViewBinding(FormationPlayerView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if md_player_view lacks the id or the view has a different
        // type, so every id here must exist in that layout.
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.playerNameTextView, "field 'mNameTextView'", TextView.class);
        target.mPlayerNumberTextView = Utils.findRequiredViewAsType(source, R.id.playerNumberTextView, "field 'mPlayerNumberTextView'", TextView.class);
        target.mCircleImageView = Utils.findRequiredViewAsType(source, R.id.playerCircleView, "field 'mCircleImageView'", ImageView.class);
        target.mCardIcon = Utils.findRequiredViewAsType(source, R.id.cardIcon, "field 'mCardIcon'", ImageView.class);
        target.mSubstitutionIcon = Utils.findRequiredViewAsType(source, R.id.substitutionIcon, "field 'mSubstitutionIcon'", ImageView.class);
        target.mGoalIcon = Utils.findRequiredViewAsType(source, R.id.goalIcon, "field 'mGoalIcon'", ImageView.class);
        target.mNumberOfGoalsTextView = Utils.findRequiredViewAsType(source, R.id.numberOfGoals, "field 'mNumberOfGoalsTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FormationPlayerView target = this.target;

        // target is nulled before the fields are cleared, so a repeated unbind reaches this check
        // and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mNameTextView = null;
            target.mPlayerNumberTextView = null;
            target.mCircleImageView = null;
            target.mCardIcon = null;
            target.mSubstitutionIcon = null;
            target.mGoalIcon = null;
            target.mNumberOfGoalsTextView = null;
        }
    }
}
