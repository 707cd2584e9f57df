/*
 * Fills and clears the eighteen view fields of SquadDetailsPagerItem. The constructor looks up
 * each view by id in the source tree and casts it to the field's type, passing the quoted field
 * name for the error message if a view is absent or of another type. unbind reverses this by
 * nulling every field. One binder instance serves one bind and one unbind.
 */
package de.rensavo.bvbandroid.bvb.views.squad;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class SquadDetailsPagerItem_ViewBinding implements Unbinder {
  private SquadDetailsPagerItem target;

  /**
   * Runs on the UI thread. Every id must exist in source with a matching view type, since
   * findRequiredViewAsType accepts no absent view. The assignments are independent of each other,
   * so their order has no effect.
   */
  @UiThread
  public SquadDetailsPagerItem_ViewBinding(SquadDetailsPagerItem target, View source) {
    this.target = target;

    target.mScroller = Utils.findRequiredViewAsType(source, R.id.squadDetailsScroller, "field 'mScroller'", NestedScrollView.class);
    target.mSpacer = Utils.findRequiredViewAsType(source, R.id.squadDetailsSpacer, "field 'mSpacer'", Space.class);
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.squadDetailsPortrait, "field 'mPhoto'", ImageView.class);
    target.mPhotoSmall = Utils.findRequiredViewAsType(source, R.id.squadDetailsPortraitSmall, "field 'mPhotoSmall'", ImageView.class);
    target.mPositionText = Utils.findRequiredViewAsType(source, R.id.squadDetailsPosition, "field 'mPositionText'", TextView.class);
    target.mPositionImage = Utils.findRequiredViewAsType(source, R.id.squadDetailsPositionImage, "field 'mPositionImage'", ImageView.class);
    target.mBirthdayText = Utils.findRequiredViewAsType(source, R.id.squadDetailsBirthday, "field 'mBirthdayText'", TextView.class);
    target.mAgeText = Utils.findRequiredViewAsType(source, R.id.squadDetailsAge, "field 'mAgeText'", TextView.class);
    target.mSizeText = Utils.findRequiredViewAsType(source, R.id.squadDetailsSize, "field 'mSizeText'", TextView.class);
    target.mWeightText = Utils.findRequiredViewAsType(source, R.id.squadDetailsWeight, "field 'mWeightText'", TextView.class);
    target.mNationalityText = Utils.findRequiredViewAsType(source, R.id.squadDetailsNationality, "field 'mNationalityText'", TextView.class);
    target.mGoalsText = Utils.findRequiredViewAsType(source, R.id.squadDetailsGoals, "field 'mGoalsText'", TextView.class);
    target.mMatchesText = Utils.findRequiredViewAsType(source, R.id.squadDetailsMatches, "field 'mMatchesText'", TextView.class);
    target.mGoalsCareerText = Utils.findRequiredViewAsType(source, R.id.squadDetailsGoalsCareer, "field 'mGoalsCareerText'", TextView.class);
    target.mMatchesCareerText = Utils.findRequiredViewAsType(source, R.id.squadDetailsMatchesCareer, "field 'mMatchesCareerText'", TextView.class);
    target.mBioText = Utils.findRequiredViewAsType(source, R.id.squadDetailsBio, "field 'mBioText'", TextView.class);
    target.mContentFrameLayout = Utils.findRequiredViewAsType(source, R.id.contentFrameLayout, "field 'mContentFrameLayout'", FrameLayout.class);
    // The bio container is bound apart from the bio text so that bindPlayer can hide the whole
    // section.
    target.mSquadDetailsBioLayout = Utils.findRequiredViewAsType(source, R.id.squadDetailsBioLayout, "field 'mSquadDetailsBioLayout'", LinearLayout.class);
  }

  /**
   * Clears the target first, so a second call fails with IllegalStateException instead of nulling
   * the fields twice. Afterwards any use of these fields on SquadDetailsPagerItem, such as
   * bindPlayer or onMeasure, would meet null references.
   */
  @Override
  @CallSuper
  public void unbind() {
    SquadDetailsPagerItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all eighteen fields in the order they were bound, dropping the references to the
    // inflated views.
    target.mScroller = null;
    target.mSpacer = null;
    target.mPhoto = null;
    target.mPhotoSmall = null;
    target.mPositionText = null;
    target.mPositionImage = null;
    target.mBirthdayText = null;
    target.mAgeText = null;
    target.mSizeText = null;
    target.mWeightText = null;
    target.mNationalityText = null;
    target.mGoalsText = null;
    target.mMatchesText = null;
    target.mGoalsCareerText = null;
    target.mMatchesCareerText = null;
    target.mBioText = null;
    target.mContentFrameLayout = null;
    target.mSquadDetailsBioLayout = null;
  }
}
