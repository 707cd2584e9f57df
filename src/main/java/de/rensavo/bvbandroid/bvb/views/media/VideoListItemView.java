package de.rensavo.bvbandroid.bvb.views.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rallalor.core.api.models.network.media.Video;
import de.rallalor.core.utils.DateUtils;

/**
 * List row for one video, showing its large preview image, its title and how long ago it was
 * published.
 */
public class VideoListItemView extends LinearLayout {
    @BindView(R.id.videoListItemImageView)
    ImageView mImageView;

    @BindView(R.id.videoListItemHeadlineTextView)
    TextView mHeadlineTextView;

    @BindView(R.id.videoListItemDateTextView)
    TextView mDateTextView;

    /**
     * Creates a new instance.
     *
     * @param context The Android context.
     */
    public VideoListItemView(Context context) {
        this(context, null, 0);
    }

    /**
     * Preview images and publish date are read without null checks, so a video lacking either
     * throws here.
     */
    public void bindVideo(Video video) {
        GlideUtils.loadImage(video.getPreviewImages().getLarge(), mImageView);
        mHeadlineTextView.setText(video.getTitle());
        mDateTextView.setText(DateUtils.formatTimeAgo(getContext(), video.getPublishedAt().getTimeInMillis()));
    }

    /**
     * Creates a new instance.
     *
     * @param context      The Android context.
     * @param attrs        The XML attributes that are specified in the corresponding layout file.
     * @param defStyleAttr The default style that is specified in the theme that is used at this point.
     */
    public VideoListItemView(Context context,
                             AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the layout into this view itself; this must run before ButterKnife.bind, which
        // looks up the child ids inside the inflated content.
        inflate(getContext(), R.layout.view_video_list_item, this);
        ButterKnife.bind(this);

        // Lays the image and text children out side by side.
        setOrientation(LinearLayout.HORIZONTAL);
    }
}
