/*
 * Lists SocialNews items in SocialNewsListItemView rows from its own list, which addNews appends
 * to and clearNews empties, each followed by a full refresh. Each bind sets the play indicator,
 * image, user name, profile image and screen name from the post and its source's social user.
 * Binding the last row calls the ReachedEndListener, if one is set, so more items can be
 * requested.
 */
package de.rensavo.bvbandroid.bvb.adapter.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rensavo.bvbandroid.bvb.views.news.SocialNewsListItemView;
import de.rallalor.core.api.models.network.social.AbstractSocialNewsSource;
import de.rallalor.core.api.models.network.social.ISocialUser;
import de.rallalor.core.api.models.network.social.SocialNews;
import de.rallalor.core.view.ShapeImageView;

import java.util.ArrayList;
import java.util.List;

public class SocialNewsRecyclerAdapter extends RecyclerView.Adapter<SocialNewsRecyclerAdapter.ViewHolder> {

    private final Context context;
    /**
     * Null until the first addNews call; getItemCount reports 0 until then.
     */
    private List<SocialNews> news;
    private ReachedEndListener reachedEndListener;

    public SocialNewsRecyclerAdapter(Context context) {
        this.context = context;
    }

    private void bindImage(SocialNewsListItemView itemView, SocialNews news) {
        // Visibility is set in both branches so a recycled row does not keep the previous item's
        // state.
        if (news.getImageURL() == null) {
            itemView.getImageView().setVisibility(View.GONE);
        } else {
            itemView.getImageView().setVisibility(View.VISIBLE);
            GlideUtils.loadImage(news.getImageURL(), itemView.getImageView());
        }
    }

    private void bindPlayIndicator(SocialNewsListItemView itemView, SocialNews news) {
        if(news.getVideoURL() == null) {
            itemView.getPlayIndicator().setVisibility(View.GONE);
        } else {
            itemView.getPlayIndicator().setVisibility(View.VISIBLE);
        }
    }

    private void bindProfileImage(SocialNewsListItemView itemView, SocialNews news) {
        // Unlike SocialNewsListAdapter, this loads through GlideUtils.loadImage, not as a bitmap.
        GlideUtils.loadImage(news.getProfileImageURL(), itemView.getProfileImageView());
        itemView.getProfileImageView().setShape(ShapeImageView.Shape.RECTANGULAR);
    }

    private void bindScreenName(SocialNewsListItemView itemView, ISocialUser socialUser) {
        itemView.getScreenNameTextView().setText(socialUser.getScreenName());
    }

    @SuppressLint("SetTextI18n")
    private void bindUserName(SocialNewsListItemView itemView, ISocialUser socialUser) {
        String userName = socialUser.getUserName();
        if (userName == null) {
            itemView.getUserNameTextView().setVisibility(View.GONE);
        } else {
            itemView.getUserNameTextView().setVisibility(View.VISIBLE);
            itemView.getUserNameTextView().setText("@" + userName);
        }
    }

    /**
     * Appends rather than replaces, so repeated calls grow the list; the list is created on first
     * use.
     */
    public void addNews(List<SocialNews> allNews) {
        if (news == null) {
            news = new ArrayList<>();
        }

        news.addAll(allNews);

        notifyDataSetChanged();
    }

    /**
     * Works before any addNews: the list stays null, and the refresh still runs.
     */
    public void clearNews() {
        if (news != null) {
            news.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SocialNews socialNews = news.get(position);
        AbstractSocialNewsSource socialNewsSource = socialNews.getSource();

        SocialNewsListItemView view = (SocialNewsListItemView) holder.itemView;
        ISocialUser socialUser = socialNewsSource.getSocialUser();

        view.bindSocialNews(socialNews);

        bindPlayIndicator(view, socialNews);
        bindImage(view, socialNews);
        bindUserName(view, socialUser);
        bindProfileImage(view, socialNews);
        bindScreenName(view, socialUser);

        // Asks for a new layout pass so the row is measured again with its new content.
        view.requestLayout();

        // Fires whenever the last row is bound, for example position 19 of 20 items, and fires
        // again if that row is bound again after a refresh.
        if (reachedEndListener != null && getItemCount() - 1 == position) {
            reachedEndListener.onReachedEnd();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SocialNewsListItemView view = new SocialNewsListItemView(context);
        return new ViewHolder(view);
    }

    public void setReachedEndListener(ReachedEndListener reachedEndListener) {
        this.reachedEndListener = reachedEndListener;
    }

    @Override
    public int getItemCount() {
        return news == null ? 0 : news.size();
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callback for the adapter's reached-end signal.
     */
    public interface ReachedEndListener  {

        void onReachedEnd();
    }
}
