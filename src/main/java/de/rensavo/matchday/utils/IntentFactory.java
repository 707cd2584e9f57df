/*
 * Builds Intents for the app's screens and for sharing. Activity intents fill an extras object and
 * attach its bundle; the check-in, match-day and stadium intents are also flagged to clear
 * activities above an existing instance. The share helpers wrap a send intent in a chooser.
 * createShareChooserIntent also queries the package manager to build one labeled intent per
 * matching app, and saveBitmapAndCreateShareIntent first writes a PNG to the public Downloads
 * folder and shares it through a FileProvider URI.
 */
package de.rensavo.matchday.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.activities.SelfieActivity;
import de.rensavo.matchday.activities.CheckInActivity;
import de.rensavo.matchday.activities.GalleryDetailsActivity;
import de.rensavo.matchday.activities.MatchDayActivity;
import de.rensavo.matchday.activities.NewsDetailsActivity;
import de.rensavo.matchday.activities.StadiumInterstitialActivity;
import de.rensavo.matchday.activities.WebActivity;
import de.rensavo.matchday.models.extras.CheckInActivityExtras;
import de.rensavo.matchday.models.extras.GalleryDetailsActivityExtras;
import de.rensavo.matchday.models.extras.MatchDayActivityExtras;
import de.rensavo.matchday.models.extras.NewsDetailsActivityExtras;
import de.rensavo.matchday.models.extras.WebActivityExtras;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.matchday.GalleryImage;
import de.rallalor.core.api.models.network.matchday.activityItems.ImageActivityItem;
import de.rallalor.core.api.models.network.matchday.activityItems.NewsActivityItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IntentFactory {
    /**
     * Activities
     */

    public static Intent createSelfieIntent(@NonNull Context pContext) {
        return new Intent(pContext, SelfieActivity.class);
    }

    /**
     * handleIgnore and isClosable come straight from the arguments; MatchDayLauncher passes true
     * for both when no audience has been chosen.
     */
    public static Intent createCheckInIntent(Context pContext, Match pMatch, boolean pHandleIgnore, boolean pAllowSkip) {
        CheckInActivityExtras extras = new CheckInActivityExtras();
        extras.match = pMatch;
        extras.handleIgnore = pHandleIgnore;
        extras.isClosable = pAllowSkip;

        Intent intent = new Intent(pContext, CheckInActivity.class);
        // CLEAR_TOP closes the activities above an existing check-in screen and delivers the
        // intent to it instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(extras.toBundle());

        return intent;
    }

    /**
     * Wraps one activity item into a one-element gallery list, with its image URL and comment
     * becoming the image URL and title, opened at position 0.
     */
    public static Intent createGalleryIntentForImage(@NonNull Context pContext, @NonNull ImageActivityItem pImageActivityItem, @NonNull UserPreferences.Audience pAudience) {
        GalleryImage galleryImage = new GalleryImage();
        galleryImage.imageUrl = pImageActivityItem.getImageURL();
        galleryImage.title = pImageActivityItem.comment;
        ArrayList<GalleryImage> galleryImages = new ArrayList<>();
        galleryImages.add(galleryImage);
        return createGalleryIntent(pContext, galleryImages, pAudience, 0);
    }

    public static Intent createGalleryIntent(@NonNull Context pContext, @NonNull ArrayList<GalleryImage> pGalleryImages, @NonNull UserPreferences.Audience pAudience, Integer pCurrentPosition) {

        GalleryDetailsActivityExtras extras = new GalleryDetailsActivityExtras();
        extras.galleryImages = pGalleryImages;
        extras.currentPosition = pCurrentPosition;
        extras.audience = pAudience;

        Intent intent = new Intent(pContext, GalleryDetailsActivity.class);
        intent.putExtras(extras.toBundle());
        return intent;
    }

    public static Intent createMatchDayIntent(Context pContext, Match pMatch) {
        MatchDayActivityExtras extras = new MatchDayActivityExtras();
        extras.match = pMatch;

        Intent intent = new Intent(pContext, MatchDayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(extras.toBundle());

        return intent;
    }

    public static Intent createNewsDetailsIntent(Context pContext, NewsActivityItem pNewsActivityItem) {
        NewsDetailsActivityExtras extras = new NewsDetailsActivityExtras();
        extras.item = pNewsActivityItem;

        Intent intent = new Intent(pContext, NewsDetailsActivity.class);
        intent.putExtras(extras.toBundle());

        return intent;
    }

    /**
     * Instead of a plain chooser, lists every activity that accepts text/plain sends and gives
     * each its own explicit intent, so the text can differ per app.
     */
    public static Intent createShareChooserIntent(@NonNull Context pContext, @NonNull String pShareText) {
        // Create initial share intent
        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // Initialize list
        PackageManager packageManager = pContext.getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<>();

        /**
         * Whatsapp exception -> in case we share to Whatsapp, add some text :)
         */

        // Fill list with all received resolves
        for (ResolveInfo resolveInfo:resInfo) {
            // Each entry targets one activity by package and class name, and keeps that activity's
            // label and icon for display in the chooser.
            String packageName = resolveInfo.activityInfo.packageName;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");

            // Add some text for whatsapp
            if (packageName.contains("com.whatsapp")) {
                // Apps whose package name contains the checked string get the share text inserted
                // into a localized pretext string; all others get the text alone.
                intent.putExtra(Intent.EXTRA_TEXT, pContext.getResources().getString(R.string.social_whatsapp_share_pretext, pShareText));
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, pShareText);
            }

            // Adapt intent list
            intentList.add(new LabeledIntent(intent, packageName, resolveInfo.loadLabel(packageManager), resolveInfo.icon));
        }

        // Build chooser
        Intent firstIntent = intentList.isEmpty() ? shareIntent.putExtra(Intent.EXTRA_TEXT, pShareText) : intentList.remove(0);
        // The first labeled intent becomes the chooser's main target and was removed from the list
        // so it is not offered twice. With no matching app, the bare send intent with the text
        // added is used instead.
        Intent openInChooser = Intent.createChooser(firstIntent, pContext.getResources().getString(R.string.social_share_intent_chooser_dialog_title));
        // The remaining labeled intents are passed as extra initial targets; with one or zero
        // matches this array is empty.
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
        return openInChooser;
    }

    public static Intent createStadiumInterstitialIntent(Context pContext, Match pMatch)
    {
        Intent intent = new Intent(pContext, StadiumInterstitialActivity.class);
        // setFlags replaces any flags on the intent, while the other factory methods add theirs
        // with addFlags.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The match goes in directly under this key rather than through an extras class.
        intent.putExtra("de.rensavo.matchday.parcelable.MATCH", pMatch);
        return intent;
    }

    public static Intent createWebIntent(Context pContext, String pUrl) {
        // Passes an empty title and false for showNavBar.
        return createWebIntentWithTitle(pContext, pUrl, "", false);
    }

    public static Intent createWebIntentWithTitle(Context pContext, String pUrl, String pTitle, boolean pShowNavBar) {
        WebActivityExtras extras = new WebActivityExtras();
        extras.url = pUrl;
        extras.title = pTitle;
        extras.showNavBar = pShowNavBar;

        Intent intent = new Intent(pContext, WebActivity.class);
        intent.putExtras(extras.toBundle());

        return intent;
    }

    /**
     * Helper
     */

    public static Intent createShareImageIntent(Context pContext, GalleryImage pImage){
        // Shares the image URL as text, with the title as subject, not the image data itself.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, pImage.title);
        intent.putExtra(Intent.EXTRA_TEXT, pImage.imageUrl);
        Intent chooser = Intent.createChooser(intent, pContext.getResources().getString(R.string.md_share_intent_general_chooser_dialog_title));
        return chooser;
    }

    public static Intent saveBitmapAndCreateShareIntent(Context pContext, String pTitle, Bitmap pBitmap, String pUrl){
        try {
            // Writes to the public Downloads folder as pTitle plus ".png", replacing any file of
            // that name and creating the folder when it is missing.
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS),
                    pTitle + ".png");
            if (file.exists())
            {
                file.delete();
            }
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            pBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            // The authority is the package name plus ".fileprovider", which has to match a
            // provider declared in the app manifest for getUriForFile to succeed.
            Uri uri = FileProvider.getUriForFile(pContext, pContext.getPackageName() + ".fileprovider", file);
            // The read grant lets the chosen app open the content URI without needing a storage
            // permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            return Intent.createChooser(intent, pContext.getResources().getString(R.string.social_share_intent_chooser_dialog_title));
        } catch (IOException pE) {
            pE.printStackTrace();
        }
        // Reached only after an IOException, so callers get null instead of an intent and must
        // handle that.
        return null;
    }
}
