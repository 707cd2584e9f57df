/*
 * Looks up each view the profile screen needs in an inflated layout and stores it in the matching
 * field of a ProfileFragment, then sets those fields back to null on teardown. The constructor
 * does all the lookups in one pass, and unbind() reverses it. The binding keeps its own reference
 * to the fragment, and that reference decides whether unbind() may still run. The constructor must
 * run first, and unbind() may run only once per instance.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;
import de.rensavo.bvbandroid.bvb.R;

/**
 * Implements Unbinder so the fragment can keep this object and release every bound view through
 * one call.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind(). A null value means the bindings were already cleared.
   */
  private ProfileFragment target;

  /**
   * Must run on the UI thread. Views without a type argument are stored as plain View, while typed
   * lookups also check the view's class. A missing id or a view of the wrong class makes the
   * ButterKnife lookup throw, so a layout change that drops or retypes any of these ids fails
   * here, at bind time.
   */
  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.btnClose = Utils.findRequiredView(source, R.id.buttonClose, "field 'btnClose'");
    target.forgottenPasswordText = Utils.findRequiredViewAsType(source, R.id.passwordForgottenText, "field 'forgottenPasswordText'", TextView.class);
    target.newRegistrationText = Utils.findRequiredViewAsType(source, R.id.newRegistrationText, "field 'newRegistrationText'", TextView.class);
    target.bvbTvText = Utils.findRequiredViewAsType(source, R.id.bvbTvText, "field 'bvbTvText'", TextView.class);
    // The id profile_webview is kept as a plain View container, separate from the WebView found
    // under the id webview. Both must exist in the same layout.
    target.webViewContainer = Utils.findRequiredView(source, R.id.profile_webview, "field 'webViewContainer'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'progressBar'", ProgressBar.class);
    target.loadingErrorTextView = Utils.findRequiredViewAsType(source, R.id.loadingErrorTextView, "field 'loadingErrorTextView'", TextView.class);
    target.profileInfoContainer = Utils.findRequiredView(source, R.id.profileInfoView, "field 'profileInfoContainer'");
    target.profileLoginContainer = Utils.findRequiredView(source, R.id.profileLoginView, "field 'profileLoginContainer'");
    target.infoButton = Utils.findRequiredView(source, R.id.profileInfoButton, "field 'infoButton'");
    target.emailButton = Utils.findRequiredView(source, R.id.profileEmailButton, "field 'emailButton'");
    target.membershipButton = Utils.findRequiredView(source, R.id.profileMembershipButton, "field 'membershipButton'");
    target.seasonTicketWaitingListButton = Utils.findRequiredView(source, R.id.profileSeasonTicketWaitingListButton, "field 'seasonTicketWaitingListButton'");
    target.profileMail = Utils.findRequiredViewAsType(source, R.id.profileMail, "field 'profileMail'", TextView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.profile_fragment_email_et, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.profile_fragment_password_et, "field 'passwordEditText'", EditText.class);
    target.loginButton = Utils.findRequiredView(source, R.id.profile_fragment_login_button, "field 'loginButton'");
    target.logoutButton = Utils.findRequiredView(source, R.id.profile_logout_button, "field 'logoutButton'");
    target.mChangeProfileImageButton = Utils.findRequiredView(source, R.id.profileChangePhotoButton, "field 'mChangeProfileImageButton'");
    // The profile photo comes from the circleimageview library, so the layout element must be that
    // class and not a plain ImageView.
    target.profilePhotoImageView = Utils.findRequiredViewAsType(source, R.id.profilePhoto, "field 'profilePhotoImageView'", CircleImageView.class);
    target.mProfileSubscriptionInfoContainer = Utils.findRequiredView(source, R.id.profileSubscriptionInfoContainer, "field 'mProfileSubscriptionInfoContainer'");
    target.mProfileSubscriptionInfoTitleTextView = Utils.findRequiredViewAsType(source, R.id.profileSubscriptionInfoTitle, "field 'mProfileSubscriptionInfoTitleTextView'", TextView.class);
    target.mProfileSubscriptionInfoSubitleTextView = Utils.findRequiredViewAsType(source, R.id.profileSubscriptionInfoSubTitle, "field 'mProfileSubscriptionInfoSubitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second call finds target already null and throws, so the fields are never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the fragment fields, so a repeated call is rejected even though
    // the local copy still refers to the fragment.
    this.target = null;

    target.btnClose = null;
    target.forgottenPasswordText = null;
    target.newRegistrationText = null;
    target.bvbTvText = null;
    target.webViewContainer = null;
    target.webView = null;
    target.progressBar = null;
    target.loadingErrorTextView = null;
    target.profileInfoContainer = null;
    target.profileLoginContainer = null;
    target.infoButton = null;
    target.emailButton = null;
    target.membershipButton = null;
    target.seasonTicketWaitingListButton = null;
    target.profileMail = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.loginButton = null;
    target.logoutButton = null;
    target.mChangeProfileImageButton = null;
    target.profilePhotoImageView = null;
    target.mProfileSubscriptionInfoContainer = null;
    target.mProfileSubscriptionInfoTitleTextView = null;
    target.mProfileSubscriptionInfoSubitleTextView = null;
  }
}
