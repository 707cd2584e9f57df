package de.rensavo.bvbandroid.bvb.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;

/**
 * A {@link DialogFragment} that showing the subscription chooser for highlights
 */
public class HighlightSubscriptionChooser extends DialogFragment {

    /* Views */

    /**
     * Button to close the dialog
     */
    @BindView(R.id.buttonClose)
    View btnClose;

    @BindView(R.id.subscription_chooser_login)
    View loginButton;

    @BindView(R.id.subscription_chooser_subscribe)
    View subscribeButton;

    /* Vars */

    private HighlightSubscriptionListener listener;

    /**
     * The listener and subscriptionId are plain fields, not arguments, so a dialog recreated by
     * the system has a null listener. In that case the login and subscribe buttons do nothing.
     */
    private Long subscriptionId;

    /* Vars END */

    public interface HighlightSubscriptionListener {
        /**
         * Called on login click
         */
        void onLogin(long subscriptionId);

        /**
         * Called on subscription click
         */
        void onSubscribe(long subscriptionId);
    }

    /* Creator */

    public static HighlightSubscriptionChooser
    newInstance(@NonNull HighlightSubscriptionListener listener,
                Long subscriptionId) {

        HighlightSubscriptionChooser subscriptionChooserDialog = new HighlightSubscriptionChooser();
        subscriptionChooserDialog.listener = listener;
        // subscriptionId may be passed as null here, but the click handlers unbox it to long.
        subscriptionChooserDialog.subscriptionId = subscriptionId;
        return subscriptionChooserDialog;
    }


    @Override
    public final View g1(@NonNull LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // The result of the super call is discarded; this dialog's own layout is returned instead.
        super.g1(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_subscription_chooser, container, false);

        // View injection with Butterknife
        ButterKnife.bind(this, view);

        // The close button works even without a listener.
        btnClose.setOnClickListener((view1) -> C2());

        loginButton.setOnClickListener((view1) -> {
            if(null != listener) {
                C2();
                // subscriptionId must be non-null at this point, because unboxing it to long
                // throws NullPointerException.
                listener.onLogin(subscriptionId);
            }
        });

        subscribeButton.setOnClickListener((view2) -> {
            if(null != listener) {
                C2();
                listener.onSubscribe(subscriptionId);
            }
        });

        return view;
    }

    @Override
    public void z1() {
        super.z1();

        // Without a window, neither the full-screen size nor the translucent backdrop is applied.
        if(null != E2().getWindow()) {
            E2().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            E2().getWindow().setBackgroundDrawable(new ColorDrawable(
                    ContextCompat.d(X(), R.color.transparent_black)));
        }
    }
}
