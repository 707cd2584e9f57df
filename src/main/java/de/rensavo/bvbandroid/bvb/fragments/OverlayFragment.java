/*
 * Base class for overlay screens that share one frame, a header with a close button above a
 * content area. Subclasses fill the content area through inflateContent and cannot override
 * onCreateView. A tap on the root view or on the header's close button tells the host activity, if
 * it implements OnOverlayFragmentCloseListener; with any other host the tap does nothing.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.BundleBuilder;
import de.rensavo.bvbandroid.bvb.views.OverlayFragmentHeaderView;

public abstract class OverlayFragment extends Fragment {

    public interface OnOverlayFragmentCloseListener {
        void onOverlayClosed();
    }

    @BindView(R.id.overlayFragmentHeader)
    OverlayFragmentHeaderView mHeader;
    @BindView(R.id.overlayFragmentContent)
    FrameLayout mContent;

    private Unbinder mUnbinder;

    /**
     * Shared by the root view and the header, so a tap on either one closes the overlay in the
     * same way.
     */
    private View.OnClickListener closeClickListener = view -> {
        final FragmentActivity activity = getActivity();
        if (activity instanceof OnOverlayFragmentCloseListener) {
            ((OnOverlayFragmentCloseListener) activity).onOverlayClosed();
        }
    };

    protected int getTopMargin() {
        final Bundle arguments = getArguments();
        // Offset taken from the arguments; without arguments the header has no top margin.
        return arguments == null ? 0 : BundleBuilder.wrap(arguments).getContentOffset();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_overlay_fragment, container, false);

        mUnbinder = ButterKnife.bind(this, view);
        // The click listener on the root view also handles taps on empty overlay space around the
        // content.
        view.setOnClickListener(closeClickListener);
        mHeader.setOnCloseClickedListener(closeClickListener);

        ((ViewGroup.MarginLayoutParams) mHeader.getLayoutParams()).topMargin = getTopMargin();

        // Runs after binding and after the header margin is set, so subclasses receive a bound
        // content frame.
        inflateContent(inflater, mContent, savedInstanceState);

        return view;
    }

    protected abstract void inflateContent(LayoutInflater inflater, FrameLayout content, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes a repeated onDestroyView skip the unbind rather than unbind
        // twice.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }


}
