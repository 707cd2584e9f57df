/*
 * A full-screen dialog that lists subscription SkuDetails in a RecyclerView and forwards the
 * chosen item. newInstance stores the list and the listener directly on the instance. onCreateView
 * binds the views and builds the adapter with this dialog as its callback, and each selection is
 * relayed to the listener. onStart stretches the window to full size over a translucent
 * background.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.SkuDetails;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.common.SubscriptionsRecyclerViewAdapter;

import java.util.List;

public class SubscriptionListDialog extends DialogFragment implements SubscriptionsRecyclerViewAdapter.SubscriptionListListener {

    @BindView(R.id.subscription_content_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.buttonClose)
    View btnClose;

    /**
     * Both fields are held only on the instance, not in the arguments, so they are set only
     * through newInstance.
     */
    private SubscriptionListListener listener;
    private List<SkuDetails> subscriptions;

    public static SubscriptionListDialog newInstance(@NonNull SubscriptionListListener listener, List<SkuDetails> item) {
        SubscriptionListDialog instance = new SubscriptionListDialog();
        instance.subscriptions = item;
        instance.listener = listener;
        return instance;
    }

    @Override
    public void onSubscriptionSelected(SkuDetails item) {
        // The null check covers a dialog whose listener was never set.
        if (listener != null) {
            listener.onSubscriptionSelected(item);
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is ignored; the dialog's own layout is inflated below.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_subscription_list_dialog, container, false);
        ButterKnife.bind(this, view);

        // The close button only dismisses; no selection is reported.
        btnClose.setOnClickListener(v -> {
            dismiss();
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // This dialog is the adapter's listener, so a tapped item reaches onSubscriptionSelected
        // above.
        SubscriptionsRecyclerViewAdapter mAdapter = new SubscriptionsRecyclerViewAdapter(subscriptions, this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized and tinted in onStart because the dialog window exists by then.
        // MATCH_PARENT in both directions gives a full-screen overlay.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow()
                .setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow()
                .setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(),
                    R.color.transparent_black)));
        }
    }

    /**
     * Callback for the chosen subscription, supplied by the caller of newInstance.
     */
    public interface SubscriptionListListener {
        void onSubscriptionSelected(SkuDetails skuRecord);
    }

}
