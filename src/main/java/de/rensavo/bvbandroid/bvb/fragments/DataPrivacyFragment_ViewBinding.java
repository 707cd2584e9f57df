/*
 * Connects DataPrivacyFragment's five view fields to the inflated layout and later disconnects
 * them. The constructor runs the base binding first, then looks up each field by id and type.
 * unbind clears the fields, then the base bindings, and may run only once because target is nulled
 * first.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;

public class DataPrivacyFragment_ViewBinding extends ContentFragment_ViewBinding {
  private DataPrivacyFragment target;

  @UiThread
  public DataPrivacyFragment_ViewBinding(DataPrivacyFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has a different type.
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.dataPrivacyProgress, "field 'mProgressView'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dataPrivacyList, "field 'mRecyclerView'", RecyclerView.class);
    target.switchAnalytics = Utils.findRequiredViewAsType(source, R.id.sw_privacy_analytics, "field 'switchAnalytics'", Switch.class);
    target.switchCrashlytics = Utils.findRequiredViewAsType(source, R.id.sw_privacy_crashlytics, "field 'switchCrashlytics'", Switch.class);
    target.switchSmartAdSdk = Utils.findRequiredViewAsType(source, R.id.sw_privacy_smart_ad_sdk, "field 'switchSmartAdSdk'", Switch.class);
  }

  @Override
  public void unbind() {
    DataPrivacyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mProgressView = null;
    target.mRecyclerView = null;
    target.switchAnalytics = null;
    target.switchCrashlytics = null;
    target.switchSmartAdSdk = null;

    super.unbind();
  }
}
