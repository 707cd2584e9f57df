/*
 * Binds paged SocialNews items into SocialNewsListItemView rows. Each bind first clears the
 * user-specific views of a recycled row, then fills the play indicator, profile image and the
 * "posted via network" date line. The rest depends on the network. Instagram uses the account
 * username and, for videos, the thumbnail. Every other network reads user and screen names from
 * the source's social user. As a ParsingUtils.TokenHandler, the adapter also styles the text
 * ranges that onToken is given.
 */
package de.rensavo.bvbandroid.bvb.adapter.news;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.adapter.PageableRecyclerViewAdapter;
import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rensavo.bvbandroid.bvb.utils.ParsingUtils;
import de.rensavo.bvbandroid.bvb.views.news.SocialNewsListItemView;
import de.rallalor.core.api.models.network.social.AbstractSocialNewsSource;
import de.rallalor.core.api.models.network.social.ISocialUser;
import de.rallalor.core.api.models.network.social.InstagramSocialNewsSource;
import de.rallalor.core.api.models.network.social.SocialNetwork;
import de.rallalor.core.api.models.network.social.SocialNews;
import de.rallalor.core.utils.DateUtils;
import de.rallalor.core.view.ShapeImageView;

import java.util.ArrayList;

/**
 * An adapter for the {@link SocialNews} list.
 */
public class SocialNewsListAdapter extends PageableRecyclerViewAdapter<SocialNews> implements ParsingUtils.TokenHandler {
    public SocialNewsListAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    /**
     * A null URL hides the image with GONE, so it takes no space; otherwise the view is made
     * visible again, since a recycled row may have hidden it, and GlideUtils loads into it.
     */
    private void loadImage(SocialNewsListItemView itemView, String url) {
        if (url == null) {
            itemView.getImageView().setVisibility(View.GONE);
        } else {
            itemView.getImageView().setVisibility(View.VISIBLE);
            GlideUtils.loadImage(url, itemView.getImageView());
        }
    }

    private void bindDate(SocialNewsListItemView itemView, SocialNews news) {
        // Stays null for any network other than the three handled below, and null is then passed
        // into the formatted date string.
        String networkName = null;

        SocialNetwork socialNetwork = news.getNetwork();
        switch (socialNetwork)
        {
            case TWITTER:
                networkName = context.getString(R.string.social_twitter_name);
                break;

            case FACEBOOK:
                networkName = context.getString(R.string.social_facebook_name);
                break;

            case INSTAGRAM:
                networkName = context.getString(R.string.social_instagram_name);
                break;
        }

        // The relative time is computed from the publish timestamp in milliseconds.
        String timeAgo = DateUtils.formatTimeAgo(context, news.getPublishedAt().getTimeInMillis());

        itemView.getDateTextView().setText(context.getString(R.string.social_posted_at_via_network, timeAgo, networkName));
    }

    private void bindPlayIndicator(SocialNewsListItemView itemView, SocialNews news) {
        // The play overlay appears only when the post has a video URL.
        if (news.getVideoURL() == null) {
            itemView.getPlayIndicator().setVisibility(View.GONE);
        } else {
            itemView.getPlayIndicator().setVisibility(View.VISIBLE);
        }
    }

    private void bindProfileImage(SocialNewsListItemView itemView, SocialNews news) {
        // Loaded as a bitmap, and the image view is forced to a rectangular shape on every bind.
        GlideUtils.loadImageAsBitmap(news.getProfileImageURL(), itemView.getProfileImageView());
        itemView.getProfileImageView().setShape(ShapeImageView.Shape.RECTANGULAR);
    }

    private void bindScreenName(SocialNewsListItemView itemView, String screenName) {
        itemView.getScreenNameTextView().setText(screenName);
    }

    private void bindUserName(SocialNewsListItemView itemView, String userName) {
        // Visibility is set in both branches because a recycled row may still carry the state of
        // an earlier item.
        if (userName == null) {
            itemView.getUserNameTextView().setVisibility(View.GONE);
        } else {
            itemView.getUserNameTextView().setVisibility(View.VISIBLE);
            itemView.getUserNameTextView().setText(userName);
        }
    }

    @Override
    public void onToken(SpannableString string, String tag, int start, int end) {
        // Both spans cover start inclusive to end exclusive; EXCLUSIVE_EXCLUSIVE keeps text later
        // inserted at either edge unstyled.
        string.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        SocialNews news = items.get(position);
        AbstractSocialNewsSource source = news.getSource();

        SocialNewsListItemView itemView = (SocialNewsListItemView) holder.itemView;
        // Reset before binding because rows are recycled: the Instagram branch never sets the user
        // name, and the profile image loads asynchronously, so the previous item's values would
        // otherwise stay on screen.
        itemView.getProfileImageView().setImageDrawable(null);
        itemView.getUserNameTextView().setText(null);
        itemView.getScreenNameTextView().setText(null);
        itemView.bindSocialNews(news);
        itemView.setOnClickListener(view -> notifyItemSelected(position));

        bindPlayIndicator(itemView, news);
        bindProfileImage(itemView, news);
        bindDate(itemView, news);
        if (news.getNetwork() == SocialNetwork.INSTAGRAM) {
            bindScreenName(itemView, news.getAccount().username);
            // The cast relies on an INSTAGRAM network always coming with an
            // InstagramSocialNewsSource; any other source type throws here.
            InstagramSocialNewsSource instagram = (InstagramSocialNewsSource) news.getSource();
            // Video posts show their thumbnail; other media use the post's image URL.
            if (instagram.getMediaType() == InstagramSocialNewsSource.Type.VIDEO) {
                loadImage(itemView, instagram.getThumbnailUrl());
            } else {
                loadImage(itemView, news.getImageURL());
            }
        } else {
            ISocialUser socialUser = source.getSocialUser();
            loadImage(itemView, news.getImageURL());
            // The "@" prefix is added only to a non-null name, so "bvb" becomes "@bvb", while null
            // reaches bindUserName and hides the view.
            bindUserName(itemView, socialUser.getUserName() == null ? null : "@" + socialUser.getUserName());
            bindScreenName(itemView, socialUser.getScreenName());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SocialNewsListItemView itemView = new SocialNewsListItemView(context);
        // Full width, so the post text wraps at the list's edge and not at the profile image's.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GenericViewHolder(itemView);
    }
}
