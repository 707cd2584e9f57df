/*
 * Turns an on-screen activity-stream item or live-statistic view into a bitmap and opens a share
 * intent for it. The two share methods take each view model emitted while the view is attached,
 * choose a render method by view model type, and each render method zips the view with two team
 * crests loaded on an IO thread. A renderer sizes an RGB_565 bitmap in its constructor from the
 * view plus a footer band. Its draw2 then paints the background, the subclass content and the
 * crest footer in that order, and some callers draw more text on top afterwards. The bitmap is
 * saved into an intent on a computation thread, and the activity starts back on the main thread.
 * The static sizes are shared by every renderer and are turned into pixels by scaleDimensions.
 */
package de.rensavo.matchday.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import de.bvb.android.R;
import de.rensavo.matchday.view.activityStream.AbstractActivityItemView;
import de.rensavo.matchday.view.activityStream.events.CardEventDrawable;
import de.rensavo.matchday.viewmodels.poelerei.AbstractActivityItemViewModel;
import de.rensavo.matchday.viewmodels.poelerei.AbstractPlaytimeActivityItemViewModel;
import de.rensavo.matchday.viewmodels.poelerei.ImageActivityItemViewModel;
import de.rensavo.matchday.viewmodels.poelerei.LiveStatisticItemViewModel;
import de.rensavo.matchday.viewmodels.poelerei.PollActivityItemViewModel;
import de.rensavo.matchday.viewmodels.poelerei.events.CardEventActivityItemViewModel;
import de.rensavo.matchday.viewmodels.poelerei.events.GoalEventActivityItemViewModel;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.activityItems.events.CardEventActivityItem;
import de.rallalor.core.logger.L;
import de.rallalor.core.rx.RxBindView;

import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareableImageFactory {

    /**
     * Shared by every renderer and read during measure and draw; the text sizes are sp values and
     * footerHeight and padding are dp values until scaleDimensions rewrites them as pixels.
     */
    private static int minuteTextSize = 24;
    private static int cardTextSize = 64;
    private static int footerHeight = 48;
    private static int padding = 8;
    private static boolean scaled;

    /**
     * Renders once per view model emitted while the view stays attached, then saves and shares the
     * bitmap; a null bitmap or intent is dropped, and any error is only logged.
     */
    public static void shareContent(View view, Context context, int shareTitle, Observable<? extends LiveStatisticItemViewModel> viewModelObservable) {
        RxBindView.untilViewDetachedOnMain(view, viewModelObservable)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((viewModel) -> {

                    // Captures just the shareContentContainer child when the view has one, and
                    // otherwise the whole view.
                    View liveStatisticView = view.findViewById(R.id.shareContentContainer) != null ? view.findViewById(R.id.shareContentContainer) : view;

                    return renderLiveStatistic(context, liveStatisticView, viewModel);
                })
                .observeOn(Schedulers.computation())
                .filter((bitmap) -> bitmap != null)
                .map((bitmap) -> {
                    String title = context.getString(shareTitle);
                    return IntentFactory.saveBitmapAndCreateShareIntent(context, title, bitmap, context.getString(R.string.md_generic_share_url));
                })
                .filter((intent) -> intent != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(context::startActivity, (exception) -> L.error(exception, "Error while trying to share content: "));
    }

    /**
     * Same pipeline as shareContent, but the renderer is chosen by the view model's runtime type.
     * The card check comes first, so a card view model that would also match a later type still
     * gets the card layout.
     */
    public static void shareActivityItem(AbstractActivityItemView view, Context context, int shareTitle, Observable<? extends AbstractActivityItemViewModel> viewModelObservable) {
        RxBindView.untilViewDetachedOnMain(view, viewModelObservable)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((viewModel) -> {

                    View renderTarget = view;

                    //If we are doing a card or another content type
                    if (view.findViewById(R.id.shareContentContainer) != null &&
                            !(viewModel instanceof ImageActivityItemViewModel)) {
                        renderTarget = view.findViewById(R.id.shareContentContainer);
                    }

                    if (viewModel instanceof CardEventActivityItemViewModel) {
                        return renderCardEvent(context, renderTarget, (CardEventActivityItemViewModel) viewModel);
                    } else if (viewModel instanceof AbstractPlaytimeActivityItemViewModel) {
                        return renderPlaytimeItem(context, renderTarget, (AbstractPlaytimeActivityItemViewModel) viewModel);
                    } else if (viewModel instanceof ImageActivityItemViewModel) {
                        return renderImageItem(context, renderTarget, (ImageActivityItemViewModel) viewModel);
                    } else if (viewModel instanceof PollActivityItemViewModel) {
                        // Polls use the same generic snapshot as the final else branch.
                        return renderActivityItem(context, renderTarget, viewModel);
                    } else if (viewModel == null) {
                        // Throwing sends a null view model to the error handler, so it is logged
                        // and nothing is shared.
                        throw new UnsupportedOperationException();
                    } else {
                        return renderActivityItem(context, renderTarget, viewModel);
                    }
                })
                .observeOn(Schedulers.computation())
                .filter((bitmap) -> bitmap != null)
                .map((bitmap) -> {
                    String title = context.getString(shareTitle);
                    return IntentFactory.saveBitmapAndCreateShareIntent(context, title, bitmap, context.getString(R.string.md_generic_share_url));
                })
                .filter((intent) -> intent != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(context::startActivity, (exception) -> L.error(exception, "Error while trying to share content: "));
    }

    /**
     * Emits at most one bitmap, because the crests and the view emit once each. It also waits for
     * the comment stream to emit, although the comment is not drawn; if that stream never emits,
     * nothing is rendered.
     */
    public static Observable<Bitmap> renderActivityItem(Context context, View view, AbstractActivityItemViewModel viewModel) {
        // Index 0 and 1 are the match's first and second team, drawn as the left and right crest
        // in the footer.
        Observable<Bitmap> leftCrest = loadEmblem(context, viewModel.getMatch(), 0);
        Observable<Bitmap> rightCrest = loadEmblem(context, viewModel.getMatch(), 1);

        Observable<View> contentView = Observable.just(view);

        return Observable.zip(
                leftCrest,
                rightCrest,
                contentView,
                viewModel.comment,
                (leftBitmap, rightBitmap, preRenderedView, comment) -> {

                    ShareableImageRenderer shareableImageRenderer = new ShareableImageRendererSnapshot(context, leftBitmap, rightBitmap, preRenderedView);
                    shareableImageRenderer.draw2();

                    return shareableImageRenderer.getBitmap();
                });
    }

    /**
     * The card picture, the upper-cased card title, the comment and the elapsed minute are all
     * drawn here, over a canvas that draw2 only fills with black and gives the crest footer. Emits
     * at most once, and only after both the card type and the comment streams emit.
     */
    public static Observable<Bitmap> renderCardEvent(Context context, View view, CardEventActivityItemViewModel viewModel) {

        Observable<Bitmap> leftCrest = loadEmblem(context, viewModel.getMatch(), 0);
        Observable<Bitmap> rightCrest = loadEmblem(context, viewModel.getMatch(), 1);

        Observable<CardEventActivityItemViewModel> model = Observable.just(viewModel);
        Observable<CardEventActivityItem.CardType> type = viewModel.cardType;
        Observable<String> commentObservable = viewModel.comment;

        return Observable.zip(
                leftCrest,
                rightCrest,
                model,
                type,
                commentObservable,
                (leftBitmap, rightBitmap, cardModel, cardEventType, commentString) -> {
                    // This renderer has no content of its own, so draw2 leaves the area above the
                    // footer plain black for the drawing below.
                    ShareableImageRenderer shareableImageRenderer = new ShareableImageRendererCard(context, view, leftBitmap, rightBitmap);

                    shareableImageRenderer.draw2();

                    // The drawable's bounds cover the view's area, which is the top part of the
                    // bitmap above the footer band.
                    CardEventDrawable drawable = new CardEventDrawable(context, cardEventType, new Rect(0, 0, view.getWidth(), view.getHeight()));
                    drawable.draw(shareableImageRenderer.getCanvas());

                    {
                        // The text paint is shared by the three blocks. Its size is set before
                        // each layout is built, because StaticLayout measures with the paint's
                        // current size. The colour stays black until the footer block sets white,
                        // so that block has to come last.
                        shareableImageRenderer.getTextPaint().setTextSize(cardTextSize);

                        String title = CardEventActivityItemViewModel.textForCardType(context, cardEventType).toUpperCase();

                        // Wraps at the bitmap width, which equals the view width, and centres each
                        // line.
                        StaticLayout titleLayout = new StaticLayout(
                                title,
                                shareableImageRenderer.getTextPaint(),
                                shareableImageRenderer.getWidth2(),
                                Layout.Alignment.ALIGN_CENTER,
                                1.0f,
                                0.0f,
                                false
                        );
                        // Centres within the view height, not the bitmap height, so the title sits
                        // in the middle of the card area. Example: a view 300 high and a layout 80
                        // high give a top offset of 110.
                        shareableImageRenderer.drawLayoutCentered(titleLayout, view.getHeight());
                    }

                    {
                        shareableImageRenderer.getTextPaint().setTextSize(minuteTextSize);

                        StaticLayout commentLayout = new StaticLayout(

                                commentString,
                                shareableImageRenderer.getTextPaint(),
                                shareableImageRenderer.getWidth2(),
                                Layout.Alignment.ALIGN_CENTER,
                                1.0f,
                                0.0f,
                                false
                        );
                        // Puts the comment's bottom edge padding/4 above the bottom of the card
                        // area; a padding of 16 px gives 4 px.
                        shareableImageRenderer.drawLayoutBottom(commentLayout, view.getHeight(), padding / 4);
                    }

                    {
                        shareableImageRenderer.getTextPaint().setTextSize(minuteTextSize);
                        // White shows up on the black footer band that draw2 already painted.
                        shareableImageRenderer.getTextPaint().setColor(Color.WHITE);
                        StaticLayout footerLayout = new StaticLayout(

                                String.valueOf(cardModel.getMinutesElapsed()) + "'",
                                shareableImageRenderer.getTextPaint(),
                                shareableImageRenderer.getWidth2(),
                                Layout.Alignment.ALIGN_CENTER,
                                1.0f,
                                0.0f,
                                false
                        );
                        shareableImageRenderer.drawFooterText(footerLayout);
                    }

                    return shareableImageRenderer.getBitmap();
                });
    }

    /**
     * Goal events get a renderer with a goal background image, and other playtime items get the
     * plain padded snapshot; both then get the elapsed minute centred in the footer. Unlike the
     * other render methods, this one does not wait on a comment stream.
     */
    public static Observable<Bitmap> renderPlaytimeItem(Context context, View view, AbstractPlaytimeActivityItemViewModel viewModel) {
        Observable<Bitmap> leftCrest = loadEmblem(context, viewModel.getMatch(), 0);
        Observable<Bitmap> rightCrest = loadEmblem(context, viewModel.getMatch(), 1);

        Observable<View> contentView = Observable.just(view);

        return Observable.zip(
                leftCrest,
                rightCrest,
                contentView,
                (leftBitmap, rightBitmap, preRenderedView) -> {

                    ShareableImageRenderer shareableImageRenderer;

                    if (viewModel instanceof GoalEventActivityItemViewModel) {
                        shareableImageRenderer = new ShareableImageRendererSnapshotGoalCard(context, leftBitmap, rightBitmap, preRenderedView);
                    } else {
                        shareableImageRenderer = new ShareableImageRendererSnapshot(context, leftBitmap, rightBitmap, preRenderedView);
                    }

                    shareableImageRenderer.draw2();

                    // The paint is black after initialize, so the colour must be switched to white
                    // here to stand out on the black footer.
                    shareableImageRenderer.getTextPaint().setTextSize(minuteTextSize);
                    shareableImageRenderer.getTextPaint().setColor(Color.WHITE);
                    StaticLayout footerLayout = new StaticLayout(

                            String.valueOf(viewModel.getMinutesElapsed()) + "'",
                            shareableImageRenderer.getTextPaint(),
                            shareableImageRenderer.getWidth2(),
                            Layout.Alignment.ALIGN_CENTER,
                            1.0f,
                            0.0f,
                            false
                    );
                    shareableImageRenderer.drawFooterText(footerLayout);

                    return shareableImageRenderer.getBitmap();
                });
    }

    /**
     * Emits only after the comment stream emits, although the comment string is not used; the
     * renderer draws the comment view itself.
     */
    public static Observable<Bitmap> renderImageItem(@NonNull Context context, View view, ImageActivityItemViewModel viewModel) {
        Observable<Bitmap> leftCrest = loadEmblem(context, viewModel.getMatch(), 0);
        Observable<Bitmap> rightCrest = loadEmblem(context, viewModel.getMatch(), 1);

        Observable<View> contentView = Observable.just(view);

        return Observable.zip(
                leftCrest,
                rightCrest,
                contentView,
                viewModel.comment,
                (leftBitmap, rightBitmap, preRenderedView, comment) -> {

                    // This renderer stacks the comment text view above the image container instead
                    // of snapshotting the whole item.
                    ShareableImageRenderer shareableImageRenderer = new ShareableImageRenderSnapshotImage(context, leftBitmap, rightBitmap, preRenderedView);
                    shareableImageRenderer.draw2();

                    return shareableImageRenderer.getBitmap();
                });
    }

    /**
     * Snapshot plus crest footer, with no extra text.
     */
    public static Observable<Bitmap> renderLiveStatistic(Context context, View view, LiveStatisticItemViewModel viewModel) {
        Observable<Bitmap> leftCrest = loadEmblem(context, viewModel.getMatch(), 0);
        Observable<Bitmap> rightCrest = loadEmblem(context, viewModel.getMatch(), 1);

        Observable<View> contentView = Observable.just(view);

        return Observable.zip(
                leftCrest,
                rightCrest,
                contentView,
                (leftBitmap, rightBitmap, preRenderedView) -> {

                    ShareableImageRenderer shareableImageRenderer = new ShareableImageRendererSnapshot(context, leftBitmap, rightBitmap, preRenderedView);
                    shareableImageRenderer.draw2();

                    return shareableImageRenderer.getBitmap();
                });
    }

    /**
     * Loads the team's medium emblem with Glide on an IO thread and delivers it on the main
     * thread. If the load fails, the error is logged and null is emitted; drawFooter then leaves
     * that crest slot empty.
     */
    public static Observable<Bitmap> loadEmblem(@NonNull Context context, @NonNull Match match, int index) {
        String path = match.teams.get(index).club.emblem.mediumImageUrl;
        return Observable.just(path).subscribeOn(Schedulers.io()).map((url) -> {
            try {
                RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
                builder.load(Uri.parse(url));
                // submit().get() blocks until the bitmap has been decoded, which is why this runs
                // on the IO scheduler.
                return builder.submit().get();
            } catch (ExecutionException | InterruptedException e) {
                L.errorStack(e, e);
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Converts in place, before rendering, on the first call only; later calls leave the pixel
     * values as they are. At density 2.0 a footerHeight of 48 becomes 96 px.
     */
    public static void scaleDimensions(Resources resources) {
        if (scaled) {
            return;
        }
        scaled = true;
        footerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, footerHeight, resources.getDisplayMetrics());
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, resources.getDisplayMetrics());
        // sp units follow the user's font-scale setting as well as the density, so the two text
        // sizes can grow more than footerHeight and padding.
        minuteTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minuteTextSize, resources.getDisplayMetrics());
        cardTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, cardTextSize, resources.getDisplayMetrics());
    }

    /**
     * Base renderer that owns one bitmap and its canvas. Draw with draw2 first; then callers may
     * draw more through getCanvas and getTextPaint, and finally take the result with getBitmap.
     * Subclasses change the size by overriding measure and fill the area above the footer by
     * overriding drawContent.
     */
    private static class ShareableImageRenderer {
        protected int width;
        protected int height;

        protected Bitmap background;

        protected Canvas canvas;
        protected Bitmap bitmap;

        protected View view;
        protected Bitmap leftBitmap;
        protected Bitmap rightBitmap;

        protected Paint paint;
        protected TextPaint textPaint;
        protected Typeface typeface;

        /**
         * Default size: the view plus a footer band of footerHeight + 2·padding. A 400×300 view
         * with a footer of 96 px and padding of 16 px gives 400×428.
         */
        protected void measure() {
            width = view.getWidth();
            height = view.getHeight() + footerHeight + (padding * 2);
        }

        /**
         * Empty here, so the base renderer draws only the background and the footer.
         */
        protected void drawContent() {

        }

        public Canvas getCanvas() {
            return canvas;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public TextPaint getTextPaint() {
            return textPaint;
        }

        /**
         * The bitmap width; callers use it as the wrap width for their StaticLayouts.
         */
        public int getWidth2() {
            return width;
        }

        /**
         * measure is a virtual call made from this constructor, so subclass overrides run before
         * their own constructor bodies. They can rely only on view, which is assigned just above.
         * initialize then needs the width and height that measure set.
         */
        public ShareableImageRenderer(Context context, View view, Bitmap leftBitmap, Bitmap rightBitmap) {
            this.view = view;
            this.leftBitmap = leftBitmap;
            this.rightBitmap = rightBitmap;

            measure();
            initialize(context);

            L.debugWithCaller("Initialized rendering with geometry " + width + "x" + height);
        }

        /**
         * Takes effect only if it is set before draw2 runs.
         */
        public void setBackground(Bitmap background) {
            this.background = background;
        }

        protected final void initialize(Context context) {

            // The font is loaded from assets again for every renderer instance.
            typeface = Typeface.createFromAsset(context.getAssets(), "font/din_condensed.ttf");

            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);

            textPaint = new TextPaint();
            textPaint.setColor(Color.BLACK);
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(typeface);

            // RGB_565 has no alpha channel. Bitmap.createBitmap throws when the width or height is
            // not positive, for example for a view that has not been laid out yet; the share
            // pipeline then logs the error.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            canvas = new Canvas(bitmap);
        }

        /**
         * The order matters: the background first, then the content, and the footer last so that
         * it covers the bottom of whatever the content drew. With no background the whole bitmap
         * is filled with the black paint.
         */
        public final void draw2() {

            if (background != null) {
                getCanvas().drawBitmap(background, null, getCanvas().getClipBounds(), null);
            } else {
                canvas.drawPaint(paint);
            }

            drawContent();

            drawFooter(leftBitmap, rightBitmap);
        }

        /**
         * Places the layout so that its bottom edge lies padding above viewHeight.
         */
        public void drawLayoutBottom(StaticLayout staticLayout, float viewHeight, float padding) {
            getCanvas().save();
            getCanvas().translate(0, viewHeight - (staticLayout.getHeight() + padding));
            staticLayout.draw(getCanvas());
            getCanvas().restore();
        }

        public void drawLayoutCentered(StaticLayout staticLayout, int height) {
            getCanvas().save();
            getCanvas().translate(0, (height - staticLayout.getHeight()) / 2.f);
            staticLayout.draw(getCanvas());
            getCanvas().restore();
        }

        /**
         * Paints a black band of height footerHeight + 2·padding and two square crest slots of
         * side footerHeight. Example: width 400, height 428, footer 96, padding 16 gives a band
         * from y 300 to 428. The left crest goes to (96,316)-(192,412) and the right crest to
         * (208,316)-(304,412), each with 16 px above and below.
         */
        protected final void drawFooter(Bitmap leftImage, Bitmap rightImage) {
            canvas.drawRect(new Rect(0, height - (footerHeight + (padding * 2)), width, height), paint);

            Rect leftRect = new Rect(0, height - footerHeight, footerHeight, height);
            leftRect.offset(footerHeight, -padding);
            Rect rightRect = new Rect(width - footerHeight, height - footerHeight, width, height);
            rightRect.offset(-footerHeight, -padding);

            if (leftImage != null)
                canvas.drawBitmap(leftImage, null, leftRect, null);

            if (rightImage != null)
                canvas.drawBitmap(rightImage, null, rightRect, null);
        }

        /**
         * Centres the layout inside the footer band. The two translations add up: with a band of
         * 128 and a layout 40 high, the y offset is 44 + 300 = 344. The x offset is 0 whenever the
         * layout was built with getWidth2.
         */
        public void drawFooterText(StaticLayout staticLayout) {

            int footerFullHeight = footerHeight + (padding * 2);
            float y = height - footerFullHeight;

            getCanvas().save();
            getCanvas().translate(0, (footerFullHeight - staticLayout.getHeight()) / 2.f);
            getCanvas().translate((getWidth2() - staticLayout.getWidth()) / 2.f, y);
            staticLayout.draw(getCanvas());
            getCanvas().restore();
        }
    }

    /**
     * Background is the goal image. Content is the view snapshot drawn unscaled at the top-left
     * corner, and the height uses two paddings instead of the parent's three. drawContent recycles
     * the background, so each instance can be drawn only once.
     */
    private static class ShareableImageRendererSnapshotGoalCard extends ShareableImageRendererSnapshot {

        public ShareableImageRendererSnapshotGoalCard(Context context, Bitmap leftBitmap, Bitmap rightBitmap, View view) {
            super(context, leftBitmap, rightBitmap, view);

            // Set after super returns, so measure and initialize ran without it; it is used when
            // the caller later runs draw2.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background_tor);

            setBackground(bitmap);
        }

        @Override
        protected void measure() {
            width = view.getWidth();
            height = view.getHeight() + footerHeight + (padding * 2);
        }

        @Override
        protected void drawContent() {

            Bitmap viewBitmap = ViewSnapshotter.snapshot(view, true);

            getCanvas().drawBitmap(background, null, getCanvas().getClipBounds(), null);
            // Drawn at its natural size at the origin, without the padded scaling that the parent
            // applies.
            getCanvas().drawBitmap(viewBitmap, null, new Rect(0, 0, viewBitmap.getWidth(), viewBitmap.getHeight()), null);

            viewBitmap.recycle();
            background.recycle();
        }
    }

    /**
     * Shrinks the snapshot to the bitmap width minus two paddings and insets it by one padding.
     * Example: a snapshot 400×300 with padding 16 gives a scale of 368/400 = 0.92, so it fills y
     * 16 to 292. The bitmap is 444 high and its footer starts at 316.
     */
    private static class ShareableImageRendererSnapshot extends ShareableImageRenderer {

        @Override
        protected void measure() {
            width = view.getWidth();
            height = view.getHeight() + footerHeight + (padding * 3);
        }

        @Override
        protected void drawContent() {

            Bitmap viewBitmap = ViewSnapshotter.snapshot(view, true);

            float viewScale = (float) (viewBitmap.getWidth() - (padding * 2)) / viewBitmap.getWidth();
            getCanvas().save();
            getCanvas().translate(padding, padding);
            getCanvas().scale(viewScale, viewScale);
            getCanvas().drawBitmap(viewBitmap, null, new Rect(0, 0, viewBitmap.getWidth(), viewBitmap.getHeight()), null);
            getCanvas().restore();

            // Recycled right after drawing to free its pixels; it must not be used afterwards.
            viewBitmap.recycle();
        }

        public ShareableImageRendererSnapshot(Context context, Bitmap leftBitmap, Bitmap rightBitmap, View view) {
            super(context, view, leftBitmap, rightBitmap);
        }
    }

    /**
     * Leaves drawContent empty, so renderCardEvent draws everything above the footer itself.
     */
    private static class ShareableImageRendererCard extends ShareableImageRenderer {

        public ShareableImageRendererCard(Context context, View view, Bitmap leftBitmap, Bitmap rightBitmap) {
            super(context, view, leftBitmap, rightBitmap);
        }

        @Override
        protected void measure() {
            width = view.getWidth();
            height = view.getHeight() + footerHeight + (padding * 2);
        }
    }

    /**
     * Sizes and draws from two child views only. Both commentTextView and shareContentContainer
     * must exist in the view, or the lookups return null and getHeight throws.
     */
    private static class ShareableImageRenderSnapshotImage extends ShareableImageRenderer {
        public ShareableImageRenderSnapshotImage(Context context, Bitmap leftBitmap, Bitmap rightBitmap, View view) {
            super(context, view, leftBitmap, rightBitmap);
        }

        @Override
        protected void measure() {
            width = view.getWidth();
            View text = view.findViewById(R.id.commentTextView);
            View image = view.findViewById(R.id.shareContentContainer);
            // Uses the children's unscaled heights; the width is still the whole item view's
            // width.
            height = footerHeight + (padding * 2) + text.getHeight() + image.getHeight();
        }

        @Override
        protected void drawContent() {
            View text = view.findViewById(R.id.commentTextView);
            View image = view.findViewById(R.id.shareContentContainer);

            // The text is stretched to the full canvas width. The image is fitted to the width
            // minus two paddings: with a canvas 400 wide, an image 380 wide and padding 16, the
            // image scale is 368/380 ≈ 0.968.
            float scaleText = ((float) getCanvas().getWidth()) / text.getWidth();
            float scaleImage = ((float) getCanvas().getWidth() - (padding * 2)) / image.getWidth();

            Bitmap textBitmap = ViewSnapshotter.snapshot(text, true);
            Bitmap imageBitmap = ViewSnapshotter.snapshot(image, true);

            getCanvas().save();
            getCanvas().scale(scaleText, scaleText);
            getCanvas().drawBitmap(textBitmap, null, new Rect(0, 0, textBitmap.getWidth(), textBitmap.getHeight()), null);
            getCanvas().restore();

            getCanvas().save();
            // The image starts one padding below the scaled text and is inset one padding from the
            // left.
            getCanvas().translate(padding, textBitmap.getHeight() * scaleText + padding);
            getCanvas().scale(scaleImage, scaleImage);
            getCanvas().drawBitmap(imageBitmap, null, new Rect(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight()), null);
            getCanvas().restore();

            textBitmap.recycle();
            imageBitmap.recycle();
        }
    }
}
