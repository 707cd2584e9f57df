/*
 * Shows a selfie filter's overlay image, a location badge with the distance in kilometres to a
 * fixed point, and a teaser match's emblems and score, then paints those same layers onto a
 * captured bitmap with drawOnto. setFilter must run first, because isReady, drawOnto, updateSizes
 * and the location handler all read the filter field. Image loading moves through LoadingState
 * from INIT to LOADING to LOADED or FAILED, and a load starts only from INIT. Location arrives as
 * sticky EventBus events between startListening and stopListening, and tapping the badge posts a
 * RequestLocationEvent.
 */
package de.rensavo.bvbandroid.bvb.views.selfie;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.events.LocationChangedEvent;
import de.rensavo.bvbandroid.bvb.events.RequestLocationEvent;
import de.rensavo.bvbandroid.bvb.utils.StringUtils;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.api.models.network.selfie.SelfieFilter;
import de.rallalor.core.logger.L;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfieFilterView extends FrameLayout {
    @BindView(R.id.teaserGameContainer)
    ViewGroup teaserGameContainer;
    @BindView(R.id.heartImage)
    ImageView heartImage;
    @BindView(R.id.locationFilterTopRight)
    ViewGroup locationFilterTopRight;
    @BindView(R.id.distanceText)
    TextView distanceText;
    @BindView(R.id.locationSubTitleText)
    TextView locationSubTitleText;
    @BindView(R.id.distanceMeasureText)
    TextView distanceMeasureText;
    @BindView(R.id.errorView)
    TextView errorView;

    @BindView(R.id.overlayImage)
    ImageView imageLayer;
    @BindView(R.id.awayTeamImageView)
    ImageView mAwayTeamImageView;
    @BindView(R.id.homeTeamImageView)
    ImageView mHomeTeamImageView;
    @BindView(R.id.scoreTextView)
    TextView scoreTextView;

    /**
     * Null until a LocationChangedEvent arrives for a location-type filter. While null, the badge
     * shows ∞.
     */
    private Location location;
    SelfieFilter filter;
    @NonNull
    private LoadingState loadingState = LoadingState.INIT;

    public SelfieFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The overlay is hidden when the type has no image, or when it needs location and fine
     * location permission is not granted. An empty URL uses the fallback resource if there is one,
     * and otherwise marks failure.
     */
    private void updateFilterImage(SelfieFilter filter) {
        boolean hasImage = filter.getType().hasImage();
        boolean hasLocation = filter.getType().hasLocation();
        final boolean hasFineLocationPermission = ContextCompat.checkSelfPermission(getContext(), permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (!hasImage || (hasLocation && !hasFineLocationPermission)) {
            imageLayer.setVisibility(GONE);
            return;
        }

        imageLayer.setVisibility(VISIBLE);

        final String filterUrl = filter.getUrl();
        if (TextUtils.isEmpty(filterUrl)) {
            if (filter.hasFallbackImageRes()) {
                Integer filterFallbackImage = filter.getFallbackImageRes();
                imageLayer.setImageResource(filterFallbackImage);
            } else {
                markImageFailed();
            }
        } else if (loadingState == LoadingState.INIT) {
            loadingState = LoadingState.LOADING;

            RequestOptions opts = RequestOptions.priorityOf(Priority.HIGH);
            RequestBuilder<Drawable> request = Glide.with(this)
                    .load(filterUrl)
                    .apply(filter.hasFallbackImageRes() ? opts.placeholder(filter.getFallbackImageRes()) : opts);

            request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                    markImageFailed();
                    // Returning false lets Glide carry on with its default handling of the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    markImageLoaded();
                    return false;
                }
            });

            request.into(imageLayer);
        }
    }

    /**
     * The distance is truncated to whole kilometres. For example, 12,750 m becomes 12.75, which
     * shows as "12".
     */
    private void updateDistance() {
        if (location != null) {
            final Location stadiumLocation = new Location("");
            stadiumLocation.setLatitude(51.492600);
            stadiumLocation.setLongitude(7.453340);

            distanceText.setText("" + (int) (location.distanceTo(stadiumLocation) / 1000.0d));
        } else {
            distanceText.setText("∞");
        }

        // Sizes are reapplied after each distance update so the badge matches the filter size.
        updateSizes();
    }

    /**
     * Non-location filters leave the badge untouched. This method only ever makes it visible,
     * never hides it.
     */
    private void updateLocationFilter(SelfieFilter filter) {
        if (!filter.getType().hasLocation()) {
            return;
        }

        updateDistance();

        locationFilterTopRight.setVisibility(VISIBLE);
    }

    private void showTeaserMatch(@NonNull Match nextMatch) {
        setTeamIconsAndScore(nextMatch);
    }

    /**
     * The error text is shown only without a fallback, since the fallback or placeholder already
     * fills the overlay.
     */
    private void markImageFailed() {
        loadingState = LoadingState.FAILED;
        if (!filter.hasFallbackImageRes()) {
            errorView.setVisibility(VISIBLE);
        }
    }

    private void markImageLoaded() {
        loadingState = LoadingState.LOADED;
        errorView.setVisibility(GONE);
    }

    /**
     * Nothing is set when either team is null. Each emblem loads only when that team has a club,
     * and the two final scores, which may be null, are formatted by StringUtils.formatScore.
     */
    private void setTeamIconsAndScore(Match match) {
        Team homeTeam = match.getHomeTeam();
        Team awayTeam = match.getAwayTeam();

        if (homeTeam == null || awayTeam == null) {
            return;
        }

        if (homeTeam.club != null) {
            final String homeEmblemUrl = homeTeam.club.emblem.mediumImageUrl;
            Glide.with(mHomeTeamImageView).load(homeEmblemUrl).into(mHomeTeamImageView);
        }

        if (awayTeam.club != null) {
            final String awayEmblemUrl = awayTeam.club.emblem.mediumImageUrl;
            Glide.with(mAwayTeamImageView).load(awayEmblemUrl).into(mAwayTeamImageView);
        }

        Integer score1 = homeTeam.score.finalScore;
        Integer score2 = awayTeam.score.finalScore;
        scoreTextView.setText(StringUtils.formatScore(score1, score2));
    }

    /**
     * The filter is stored before the updates, because markImageFailed and updateSizes read the
     * field rather than the parameter.
     */
    public void setFilter(@NonNull SelfieFilter filter) {
        this.filter = filter;

        updateFilterImage(filter);
        updateLocationFilter(filter);

        if (filter.getTeaserMatch() != null) {
            showTeaserMatch(filter.getTeaserMatch());
        }
    }

    /**
     * Image-less types are always ready. Otherwise the filter is ready when the image LOADED or a
     * fallback exists, so a fallback filter counts as ready even while loading or after failure.
     */
    public boolean isReady() {
        if (!filter.getType().hasImage()) {
            return true;
        } else {
            return loadingState == LoadingState.LOADED || filter.hasFallbackImageRes();
        }
    }

    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The subscription is sticky, so registering delivers the last LocationChangedEvent at once.
     * setFilter must have been called by then.
     */
    public void startListening() {
        EventBus.getDefault().register(this);
    }

    /**
     * Layers are painted in order: overlay image, location badge, then teaser match, each scaled
     * from view coordinates to the bitmap's size.
     */
    public void drawOnto(@NonNull Bitmap targetBitmap) {
        if (!isReady()) {
            L.log(this, "Filter not ready. Not rendering filter.");
            return;
        }

        final Canvas targetCanvas = new Canvas(targetBitmap);

        // Only a BitmapDrawable can be painted. A drawable of any other kind in the overlay is
        // skipped.
        if (filter.getType().hasImage() && imageLayer.getDrawable() instanceof BitmapDrawable) {
            final Bitmap overlayBitmap = ((BitmapDrawable) imageLayer.getDrawable()).getBitmap();

            // The view's aspect ratio is fitted centred inside the target. For a 1080x1920 view
            // (0.5625) on a 3000x4000 bitmap (0.75), the else branch gives a width of
            // 4000*0.5625=2250 and a destination of (375,0,2625,4000).
            final float overlayAspectRatio = (float) imageLayer.getWidth() / (float) imageLayer.getHeight();
            final float bitmapAspectRatio = (float) targetCanvas.getWidth() / (float) targetCanvas.getHeight();

            RectF renderDestination;

            if (overlayAspectRatio >= bitmapAspectRatio) {
                final float height = (float) targetCanvas.getWidth() / overlayAspectRatio;
                renderDestination = new RectF(0f, (targetCanvas.getHeight() - height) / 2f, targetCanvas.getWidth(), (targetCanvas.getHeight() - height) / 2f + height);
            } else {
                final float width = (float) targetCanvas.getHeight() * overlayAspectRatio;
                renderDestination = new RectF((targetCanvas.getWidth() - width) / 2f, 0, (targetCanvas.getWidth() - width) / 2f + width, targetCanvas.getHeight());
            }

            // The bitmap's own ratio is fitted to that area, overflowing on one axis. A 1000x1000
            // bitmap (ratio 1 ≥ 0.5625) gets width 4000 and rect (-500,0,3500,4000), and the
            // canvas clips whatever falls outside it. A null source rect draws the whole bitmap.
            final float overlayAspectRatio2 = (float) overlayBitmap.getWidth() / (float) overlayBitmap.getHeight();
            RectF renderSource;

            if (overlayAspectRatio2 >= overlayAspectRatio) {
                final float width = renderDestination.height() * overlayAspectRatio2;
                renderSource = new RectF(renderDestination.left + (renderDestination.width() - width) / 2f, renderDestination.top, renderDestination.left + (renderDestination.width() - width) / 2f + width, renderDestination.top + renderDestination.height());
            } else {
                final float height = renderDestination.width() / overlayAspectRatio2;
                renderSource = new RectF(renderDestination.left, renderDestination.top + (renderDestination.height() - height) / 2f, renderDestination.right, renderDestination.top + (renderDestination.height() - height) / 2f + height);
            }

            targetCanvas.drawBitmap(overlayBitmap, null, renderSource, null);
        }

        if (filter.getType().hasLocation()) {
            // The factor is the smaller of the two axis ratios; Math.max(…,1) avoids dividing by
            // zero before layout. In the example above it is min(3000/1080, 4000/1920) ≈ 2.083.
            final float scaleFactor = Math.min((float) targetCanvas.getWidth() / (float) Math.max(getWidth(), 1), (float) targetCanvas.getHeight() / (float) Math.max(getHeight(), 1));

            // save and restore undo the translate and scale, so the teaser layer starts from an
            // untransformed canvas.
            targetCanvas.save();
            targetCanvas.translate(locationFilterTopRight.getLeft() * scaleFactor, locationFilterTopRight.getTop() * scaleFactor);
            targetCanvas.scale(scaleFactor, scaleFactor);
            locationFilterTopRight.draw(targetCanvas);
            targetCanvas.restore();
        }

        // There is no save or restore here; this is the last layer drawn on this canvas.
        if (filter.getTeaserMatch() != null) {
            final float scaleFactor = Math.min((float) targetCanvas.getWidth() / (float) Math.max(getWidth(), 1), (float) targetCanvas.getHeight() / (float) Math.max(getHeight(), 1));
            targetCanvas.translate(teaserGameContainer.getLeft() * scaleFactor, teaserGameContainer.getTop() * scaleFactor);
            targetCanvas.scale(scaleFactor, scaleFactor);
            teaserGameContainer.draw(targetCanvas);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until inflation finishes, because the children do not exist earlier. The
        // bound fields stay null until then.
        ButterKnife.bind(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLocationChanged(LocationChangedEvent event) {
        if (filter.getType().hasLocation()) {
            location = event.location;
            updateDistance();
        }
    }

    @OnClick(R.id.locationFilterTopRight)
    void onLocationViewClicked() {
        // Asks for a location by posting an event. The view's distance updates only when a
        // LocationChangedEvent comes back.
        EventBus.getDefault().post(new RequestLocationEvent());
    }

    /**
     * A null filter size, or a size outside the three cases, leaves the badge as it is. Otherwise
     * the badge width and the square heart size come from dimensions, and the text sizes are set
     * in pixels.
     */
    private void updateSizes() {
        if (filter.getFilterSize() == null) {
            return;
        }

        int scoreFilterSize;
        int mainDistanceFontSize, subFontSize;
        switch (filter.getFilterSize()) {
            case FILTER_SIZE_LARGE:
                scoreFilterSize = getResources().getDimensionPixelSize(R.dimen.selfieLocationLargeSize);
                mainDistanceFontSize = R.dimen.selfieLocationLargeTextSize;
                subFontSize = R.dimen.selfieLocationLargeSubTextSize;
                break;

            case FILTER_SIZE_MEDIUM:
                scoreFilterSize = getResources().getDimensionPixelSize(R.dimen.selfieLocationMediumSize);
                mainDistanceFontSize = R.dimen.selfieLocationMediumTextSize;
                subFontSize = R.dimen.selfieLocationMediumSubTextSize;
                break;

            case FILTER_SIZE_SMALL:
                scoreFilterSize = getResources().getDimensionPixelSize(R.dimen.selfieLocationSmallSize);
                mainDistanceFontSize = R.dimen.selfieLocationSmallTextSize;
                subFontSize = R.dimen.selfieLocationSmallSubTextSize;
                break;

            default:
                return;
        }

        locationFilterTopRight.getLayoutParams().width = scoreFilterSize;
        ViewGroup.LayoutParams layoutParams = heartImage.getLayoutParams();
        layoutParams.height = scoreFilterSize;
        layoutParams.width = scoreFilterSize;
        heartImage.setLayoutParams(layoutParams);
        distanceText.setTextSize(COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(mainDistanceFontSize));
        distanceMeasureText.setTextSize(COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(subFontSize));
        locationSubTitleText.setTextSize(COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(subFontSize));
        // The badge's layout params were changed in place without setLayoutParams, so a relayout
        // must be requested explicitly.
        locationFilterTopRight.requestLayout();
    }

    private enum LoadingState {
        INIT,
        LOADING,
        LOADED,
        FAILED
    }
}
