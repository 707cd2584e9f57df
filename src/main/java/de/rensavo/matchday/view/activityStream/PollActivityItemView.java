/*
 * Shows a poll card in the activity stream. The constructor sets up a vertical,
 * non-nested-scrolling choice list with dividers. Each attach to a window binds the lazily created
 * view model's poll and question streams to the status label, the question text and the choices
 * adapter, registers the card for sharing, and requests a header ad whose type depends on the
 * user's audience for the match. As an AdUtil.AdViewHolder it supplies its own banner and no
 * interstitial.
 */
package de.rensavo.matchday.view.activityStream;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.utils.AdUtil;
import de.rensavo.bvbandroid.bvb.views.AdBannerView;
import de.rensavo.matchday.adapter.PollQuestionsAdapter;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.utils.ShareableImageFactory;
import de.rensavo.matchday.viewmodels.poelerei.PollActivityItemViewModel;
import de.rallalor.core.logger.AppLogger;

import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.ViewObservable;

public class PollActivityItemView extends AbstractActivityItemView<PollActivityItemViewModel> implements AdUtil.AdViewHolder {

    private PollActivityItemViewModel viewModel;

    /**
     * Field initializers run after the superclass constructor returns, so the adapter is built
     * with whatever style the superclass holds by then, and it exists before the constructor body
     * hands it to the list.
     */
    private PollQuestionsAdapter adapter = new PollQuestionsAdapter(style);

    @BindView(R.id.pollBannerView)
    AdBannerView pollBannerView;

    @BindView(R.id.pollStatusTextView)
    TextView mPollStatusTextView;

    @BindView(R.id.questionTextView)
    TextView mQuestionTextView;

    @BindView(R.id.choicesList)
    RecyclerView mChoicesRecyclerView;


    public PollActivityItemView(Context context, Style style) {
        this(context, null, 0, style);
    }

    public PollActivityItemView(Context context, AttributeSet attrs, int defStyleAttr, Style style) {
        super(context, attrs, defStyleAttr, style);

        mChoicesRecyclerView.setHasFixedSize(false);
        mChoicesRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mChoicesRecyclerView.setNestedScrollingEnabled(false);
        mChoicesRecyclerView.setAdapter(adapter);
        mChoicesRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
        pollBannerView.setLongRatioTypePoll(true);
    }

    @Override
    public PollActivityItemViewModel getItemViewModel() {
        // Built once, on the first call, from the context and match at that moment, then reused so
        // that later attaches subscribe to the same streams.
        if (viewModel == null) {
            viewModel = new PollActivityItemViewModel(getContext(), match);
        }
        return viewModel;
    }

    @Override
    @Nullable
    public SASInterstitialView getInterstitialView() {
        return null;
    }

    @Override
    @NonNull
    public SASBannerView getBannerView() {
        return pollBannerView;
    }

    @Override
    public int getContentLayoutId() {
        // Only the match-center style gets its own layout; every other style, null included, falls
        // back to the default poll layout.
        if (style == Style.WAS_PASSIERT_MATCH_CENTER) {
            return R.layout.md_poll_activity_item_view_match_center;
        }
        return R.layout.md_poll_activity_item_view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Hidden again on every attach for poll cards.
        mCommentTextView.setVisibility(GONE);

        ViewObservable.bindView(this, getItemViewModel().poll)
                .observeOn(AndroidSchedulers.mainThread())
                .map(poll -> {
                    // map is used for its side effect on the status label and passes the poll on
                    // unchanged to the adapter. "running" and "closed" show their label; any other
                    // status clears the text and uses INVISIBLE, which keeps the label's space,
                    // unlike GONE. A null status makes the String switch throw, which reaches the
                    // error handler below and is logged.
                    switch (poll.status) {
                        case "running":
                            mPollStatusTextView.setText(R.string.md_poll_in_process);
                            mPollStatusTextView.setVisibility(VISIBLE);
                            break;
                        case "closed":
                            mPollStatusTextView.setVisibility(VISIBLE);
                            mPollStatusTextView.setText(R.string.md_poll_ended);
                            break;
                        default:
                            mPollStatusTextView.setText("");
                            mPollStatusTextView.setVisibility(INVISIBLE);
                            break;
                    }
                    return poll;
                })
                .subscribe(poll -> adapter.bindPoll(getContext(), poll), throwable -> AppLogger.errorStack("Something went wrong while binding data to view", throwable));

        // Errors in the question text are logged, as are errors in the poll.
        ViewObservable.bindView(this, getItemViewModel().question)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mQuestionTextView::setText, throwable -> AppLogger.errorStack("Something went wrong while binding question to view", throwable));

        ShareableImageFactory.shareActivityItem(this, getContext(), R.string.md_poll_sharing_filename, getItemViewModel().selected);

        // The audience is read fresh from preferences on every attach. ON_SCREEN and ON_THE_GO
        // have their own header ad types; any other audience gets the stadium type, and all three
        // pass the same number.
        final UserPreferences.Audience audience = new UserPreferences(getContext()).getAudience(match);
        switch (audience) {
            case ON_SCREEN:
                AdUtil.showAd(this, AdUtil.Type.MD_ZUHAUSE_UMFRAGEN_HEADER, 82766);
                break;
            case ON_THE_GO:
                AdUtil.showAd(this, AdUtil.Type.MD_UNTERWEGS_UMFRAGEN_HEADER, 82766);
                break;
            default:
                AdUtil.showAd(this, AdUtil.Type.MD_STADIUM_UMFRAGEN_HEADER, 82766);
        }
    }

    /**
     * Lets callers hide or show the superclass's posted-at label; does nothing while that field is
     * null.
     */
    public void setPostedAtTextViewVisibility(int visibility) {
        if (mPostedAtTextView != null) {
            mPostedAtTextView.setVisibility(visibility);
        }
    }

}
