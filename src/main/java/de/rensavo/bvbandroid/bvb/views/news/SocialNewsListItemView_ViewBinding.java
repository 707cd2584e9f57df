/*
 * Connects SocialNewsListItemView to its inflated layout. The constructor looks up each child by
 * id, assigns it to the target's package-private fields and fails if any view is absent or has the
 * wrong type. It also installs debounced click listeners that call onIndicatorContainerClicked and
 * onSocialActionClicked, and keeps those two clicked views so that unbind can detach them. unbind
 * nulls every field and listener, and only one unbind is allowed.
 */
package de.rensavo.bvbandroid.bvb.views.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.rensavo.bvbandroid.bvb.R;
import de.rallalor.core.view.ShapeImageView;

public class SocialNewsListItemView_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which marks the bindings as cleared.
     */
    private SocialNewsListItemView target;

    /**
     * This view and socialActionView are kept only so that unbind can remove their click
     * listeners.
     */
    private View indicatorContainerView;

    private View socialActionView;

    @UiThread
    public SocialNewsListItemView_ViewBinding(SocialNewsListItemView target, View view) {
        this.target = target;

        // Each lookup passes a description string, which appears in the exception thrown when the
        // id is missing or the view has an unexpected class.
        target.mBubbleContainer =
            Utils.findRequiredViewAsType(view, R.id.bubbleContainer, "field 'mBubbleContainer'",
                ViewGroup.class);
        target.mProfileImageView = Utils.findRequiredViewAsType(view,
            R.id.socialNewsListItemViewProfileImageView, "field 'mProfileImageView'",
            ShapeImageView.class);
        target.mContentTextView =
            Utils.findRequiredViewAsType(view, R.id.socialNewsListItemViewContentTextView,
                "field 'mContentTextView'", TextView.class);
        target.mScreenNameTextView =
            Utils.findRequiredViewAsType(view, R.id.socialNewsListItemViewScreenNameTextView,
                "field 'mScreenNameTextView'", TextView.class);
        target.mUserNameTextView =
            Utils.findRequiredViewAsType(view, R.id.socialNewsListItemViewUserNameTextView,
                "field 'mUserNameTextView'", TextView.class);
        target.mDateTextView =
            Utils.findRequiredViewAsType(view, R.id.socialNewsListItemViewDateTextView,
                "field 'mDateTextView'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(view, R.id.socialNewsListItemViewImageView,
            "field 'mImageView'", ImageView.class);
        target.mActionViewIcon =
            Utils.findRequiredViewAsType(view, R.id.socialNewsListItemViewSocialActionIcon,
                "field 'mActionViewIcon'", ImageView.class);
        target.mActionView = Utils.findRequiredViewAsType(view,
            R.id.socialNewsListItemViewSocialActionLabel, "field 'mActionView'", TextView.class);
        target.mPlayIndicator =
            Utils.findRequiredViewAsType(view, R.id.socialNewsListItemViewVideoPlayIndicator,
                "field 'mPlayIndicator'", ImageView.class);

        // The indicator container is looked up once and serves both as the mPlayIndicatorContainer
        // field and as a click target, so its description names both.
        View view1 = Utils.findRequiredView(view,
            R.id.socialNewsListItemViewVideoPlayIndicatorContainer,
            "field 'mPlayIndicatorContainer' and method 'onIndicatorContainerClicked'");

        target.mPlayIndicatorContainer =
            Utils.castView(view1, R.id.socialNewsListItemViewVideoPlayIndicatorContainer,
                "field 'mPlayIndicatorContainer'", FrameLayout.class);
        indicatorContainerView = view1;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so one quick double tap
        // triggers only one handler call.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onIndicatorContainerClicked();
            }
        });
        // The social action view is used only as a click target and has no field on the target.
        view1 = Utils.findRequiredView(view, R.id.socialNewsListItemViewSocialAction,
            "method 'onSocialActionClicked'");
        socialActionView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSocialActionClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SocialNewsListItemView target = this.target;
        // A second unbind throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBubbleContainer = null;
        target.mProfileImageView = null;
        target.mContentTextView = null;
        target.mScreenNameTextView = null;
        target.mUserNameTextView = null;
        target.mDateTextView = null;
        target.mImageView = null;
        target.mActionViewIcon = null;
        target.mActionView = null;
        target.mPlayIndicator = null;
        target.mPlayIndicatorContainer = null;

        // Removing the listeners means the views no longer reach the target through them.
        indicatorContainerView.setOnClickListener(null);
        indicatorContainerView = null;
        socialActionView.setOnClickListener(null);
        socialActionView = null;
    }
}
