/*
 * Full-screen dialog that offers login or subscription for a highlight and reports the chosen
 * action with the subscription id to a listener. newInstance stores the listener and id in plain
 * fields, and onCreateView binds the three buttons and wires their clicks. onStart stretches the
 * window and gives it a tinted background. Every button closes the dialog; login and subscribe
 * then call back the listener.
 */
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
     * Boxed so null can be passed in, but the callbacks take a primitive long, so a null id throws
     * NullPointerException when login or subscribe is clicked.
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

        // Listener and id are kept in fields rather than in the arguments Bundle. A copy the
        // system recreates through the no-argument constructor therefore has a null listener, and
        // its login and subscribe buttons do nothing.
        HighlightSubscriptionChooser subscriptionChooserDialog = new HighlightSubscriptionChooser();
        subscriptionChooserDialog.listener = listener;
        subscriptionChooserDialog.subscriptionId = subscriptionId;
        return subscriptionChooserDialog;
    }


    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_subscription_chooser, container, false);

        // View injection with Butterknife
        ButterKnife.bind(this, view);

        btnClose.setOnClickListener((view1) -> dismissAllowingStateLoss());

        loginButton.setOnClickListener((view1) -> {
            // dismissAllowingStateLoss closes the dialog even after the state has been saved; it
            // runs before the callback, so the chooser is already being dismissed when the
            // listener acts.
            if(null != listener) {
                dismissAllowingStateLoss();
                listener.onLogin(subscriptionId);
            }
        });

        subscribeButton.setOnClickListener((view2) -> {
            if(null != listener) {
                dismissAllowingStateLoss();
                listener.onSubscribe(subscriptionId);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without a window, the size and background steps are skipped and the dialog keeps its
        // default look.
        if(null != getDialog().getWindow()) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                    ContextCompat.getColor(getActivity(), R.color.transparent_black)));
        }
    }
}
