/*
 * Lets the user pick a privacy level inside PrivacyLevelDialogActivity before the main screen
 * opens. onCreateView builds the view and reads the app language; onViewCreated then uses that
 * locale to pick the policy page and loads it, with the list and spinner following the view
 * model's streams. Accepting all or applying the selection stores the permissions and replaces the
 * host activity with MainActivity. The link opens the full privacy notice through the host.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.activities.PrivacyLevelDialogActivity;
import de.rensavo.bvbandroid.bvb.adapter.privacy.PrivacyLevelAdapter;
import de.rensavo.bvbandroid.bvb.utils.PrivacyUtils;
import de.rensavo.matchday.models.preferences.PrivacyPermission;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.viewmodels.pages.PageViewModel;

import java.util.EnumSet;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PrivacyLevelDialogFragment extends Fragment {
    private Unbinder unbinder;

    @BindView(R.id.scroll_content)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.accept_all)
    Button buttonAcceptAll;

    @BindView(R.id.apply_selection)
    Button buttonApplySelection;

    @BindView(R.id.link_to_privacy_page)
    TextView linkToPrivacyPage;

    @BindView(R.id.checkbox_all)
    CheckBox checkboxAll;

    private PageViewModel pageViewModel;

    /**
     * Holds the page subscriptions; cleared on every refresh and on destroy so no stream stays
     * attached to old views.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private Locale locale;

    private Context context;
    private PrivacyUtils privacyUtils;
    private PrivacyLevelDialogActivity activity;

    /**
     * Requires pageViewModel, so it may run only after loadPrivacyPage. Clearing first drops the
     * subscriptions from the previous refresh, so each swipe leaves one pair attached instead of
     * stacking duplicates.
     */
    private void refreshPage() {
        subscriptions.clear();
        pageViewModel.loadPage();

        subscriptions.add(pageViewModel.getPageLoader().loadingSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSwipeRefreshLayout::setRefreshing));

        subscriptions.add(pageViewModel.components
                .map(v -> new PrivacyLevelAdapter(context, v))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((adapter) -> mRecyclerView.setAdapter(adapter)));
    }

    private void acceptAll() {
        privacyUtils.setPermissions(PrivacyPermission.ALL, true);
        navigateToMain();
    }

    private void applySelection() {
        // The single checkbox decides between the two sets: checked stores every permission,
        // unchecked only the minimum set.
        EnumSet<PrivacyPermission> permissions = checkboxAll.isChecked() ? PrivacyPermission.ALL : PrivacyPermission.MINIMUM;
        privacyUtils.setPermissions(permissions, true);
        navigateToMain();
    }

    private void navigateToMain() {
        // Opens the main screen and finishes the hosting activity, so it is removed from the back
        // stack.
        startActivity(new Intent(context, MainActivity.class));
        activity.finish();
    }

    private void loadPrivacyPage() {
        // Compares only the country of the app language. A locale with country DE gets the first
        // key; anything else gets the second, including a language with no country, whose country
        // is the empty string.
        final String pageKey = locale.getCountry().equals(Locale.GERMANY.getCountry())
                ? "ds_hinweis_d"
                : "ds_hinweis_e";

        this.pageViewModel = new PageViewModel(context, pageKey);
    }

    private void openPrivacyPolicy() {
        activity.showDataPrivacy();
    }

    private void underlinePolicyLink() {
        String text = getString(R.string.text_link_to_privacy_policy);
        String textUnderlined = getString(R.string.text_link_to_privacy_policy_underlined);
        SpannableString spannableString = new SpannableString(text);

        // The underlined text must occur inside the full text. Example: full text "Read our
        // privacy policy" with underlined part "privacy policy" gives index 9, so the span covers
        // 9 to 23.
        int indexStart = text.indexOf(textUnderlined);

        // underline from the link part to the end of the text
        spannableString.setSpan(new UnderlineSpan(), indexStart, spannableString.length(), 0);

        linkToPrivacyPage.setText(spannableString);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // locale is set in onCreateView, which runs before this, so the page key can be chosen
        // here; the view model must exist before refreshPage subscribes to it.
        loadPrivacyPage();
        refreshPage();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is cast and later used for finish and showDataPrivacy, so any other activity
        // type is rejected at once.
        if (!(getActivity() instanceof PrivacyLevelDialogActivity)) {
            throw new IllegalStateException("Activity must be of type" + PrivacyLevelDialogActivity.class.getName());
        }

        activity = (PrivacyLevelDialogActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for the view model, adapter and intent created after the fragment is attached.
        this.context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_level_dialog, container, false);
        privacyUtils = new PrivacyUtils(getContext());
        unbinder = ButterKnife.bind(this, view);

        final UserPreferences userPreferences = new UserPreferences(context);
        // Read here because onViewCreated needs it to pick the page key.
        locale = userPreferences.getApplicationLanguage();

        mSwipeRefreshLayout.setOnRefreshListener(this::refreshPage);

        buttonAcceptAll.setOnClickListener(v -> acceptAll());
        buttonApplySelection.setOnClickListener(v -> applySelection());

        linkToPrivacyPage.setOnClickListener(v -> openPrivacyPolicy());

        underlinePolicyLink();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops stream delivery before the bound views are released.
        subscriptions.clear();
        unbinder.unbind();
    }
}
