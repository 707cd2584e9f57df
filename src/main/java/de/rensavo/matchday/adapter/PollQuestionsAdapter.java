/*
 * Shows the choices of one poll and sends a single vote from a tapped choice. bindPoll reads the
 * stored choice, and that choice together with the poll status decides whether rows show
 * percentages or take taps. vote captures the bound poll, posts on the io scheduler and handles
 * the reply on the main thread. The reply is applied to that captured poll even if another poll
 * was bound meanwhile. votingPoll blocks a second vote for the same poll while one is pending.
 */
package de.rensavo.matchday.adapter;

import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.bvb.android.R;
import de.rensavo.matchday.utils.PollsDatabase;
import de.rensavo.matchday.view.activityStream.AbstractActivityItemView;
import de.rallalor.core.adapter.RecyclerViewArrayAdapter.GenericViewHolder;
import de.rallalor.core.api.EndpointConfiguration;
import de.rallalor.core.api.MatchDayAPIFactory;
import de.rallalor.core.api.PollUtils;
import de.rallalor.core.api.models.network.polls.ChoicesEntity;
import de.rallalor.core.api.models.network.polls.PollActivityItem;
import de.rallalor.core.logger.L;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Choices of one poll. While the poll runs and this device has not voted, a tap on a choice votes
 * (signed by PollUtils, posted to MatchDayAPI, remembered in PollsDatabase); after voting, or
 * once the poll is closed, every choice shows its share and the own choice is marked.
 */
public class PollQuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * context stays null until bindPoll, so no binding or vote may happen before it.
     */
    private Context context;
    private PollActivityItem poll;
    /**
     * -1 means this device has no stored vote for the bound poll.
     */
    private int chosenId = -1;
    /**
     * The poll whose vote request is in flight, compared by reference, or null when none is.
     */
    private PollActivityItem votingPoll;

    /** Every style's choice rows share one dark fill, so the caller's style changes nothing here. */
    public PollQuestionsAdapter(AbstractActivityItemView.Style style) {
    }

    public void bindPoll(Context context, PollActivityItem poll) {
        this.context = context;
        this.poll = poll;
        // toBlocking().single() waits on the calling thread and fails unless the observable emits
        // exactly one value.
        chosenId = PollsDatabase.getInstance(context).getChoiceId(poll.sourceId).toBlocking().single();
        notifyDataSetChanged();
    }

    private boolean showsResults() {
        // Results show after a vote or for any status other than "running", including a null
        // status. For example, a closed poll with no vote still shows its percentages.
        return chosenId != -1 || !"running".equals(poll.status);
    }

    private void vote(ChoicesEntity choice) {
        // A second tap on the same poll while its request is pending is dropped. A tap on another
        // poll's choice after rebinding still goes through.
        if (votingPoll == poll) {
            return;
        }
        String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Captured so that the reply updates the poll that was voted on, even if bindPoll has
        // swapped poll in the meantime.
        PollActivityItem votedPoll = poll;
        votingPoll = votedPoll;
        // defer builds the request when it is subscribed, on the io thread. A
        // NumberFormatException from a non-numeric sourceId then reaches the error handler instead
        // of the caller.
        Observable.defer(() -> MatchDayAPIFactory.getApi(context).postVote(Integer.parseInt(votedPoll.sourceId),
                PollUtils.createVoteRequest(uuid, choice.id, EndpointConfiguration.clientSecret)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updated -> {
                    // Only clears the guard if it still refers to this poll, so a newer pending
                    // vote stays protected.
                    if (votingPoll == votedPoll) {
                        votingPoll = null;
                    }
                    // The choice is stored even when the adapter has moved on, so rebinding this
                    // poll later shows it as voted.
                    PollsDatabase.getInstance(context).saveChoice(votedPoll.sourceId, choice.id);
                    // Takes the server's choices, with their new percentages, only when the reply
                    // carries them; otherwise the old choices stay.
                    if (updated != null && updated.choices != null) {
                        votedPoll.choices = updated.choices;
                    }
                    // The screen only changes if the voted poll is still the bound one.
                    if (votedPoll == poll) {
                        chosenId = choice.id;
                        notifyDataSetChanged();
                    }
                }, e -> {
                    // On failure the guard is released and nothing is stored, so the user can tap
                    // again.
                    if (votingPoll == votedPoll) {
                        votingPoll = null;
                    }
                    L.errorStack("vote", e);
                });
    }

    @Override
    public int getItemCount() {
        // Zero until a poll with choices is bound, which keeps onBindViewHolder from reading a
        // null poll.
        return poll == null || poll.choices == null ? 0 : poll.choices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenericViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.md_poll_choice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChoicesEntity choice = poll.choices.get(position);
        boolean results = showsResults();
        TextView text = holder.itemView.findViewById(R.id.choiceTextView);
        TextView percentage = holder.itemView.findViewById(R.id.choicePercentageTextView);
        text.setText(choice.text);
        // The percentage is rounded for display, so 33.5 shows as "34%". The text is always set
        // but only visible in results mode.
        percentage.setText(Math.round(choice.percentage) + "%");
        percentage.setVisibility(results ? View.VISIBLE : View.GONE);
        // The device's own choice is drawn in broom and all others in white, in both voting and
        // results mode.
        int color = choice.id == chosenId ? R.color.broom : R.color.white;
        text.setTextColor(context.getResources().getColor(color));
        percentage.setTextColor(context.getResources().getColor(color));
        holder.itemView.setSelected(choice.id == chosenId);
        // In results mode the click listener is removed and the row made non-clickable, so a
        // recycled row cannot vote again.
        holder.itemView.setOnClickListener(results ? null : v -> vote(choice));
        holder.itemView.setClickable(!results);
    }
}
