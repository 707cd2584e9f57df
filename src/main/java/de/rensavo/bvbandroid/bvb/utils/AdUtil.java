package de.rensavo.bvbandroid.bvb.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rallalor.core.logger.L;
import de.rallalor.core.utils.DeviceUtils;

import java.util.Locale;

public class AdUtil {
    public interface AdLoadListener {
        void onAdLoaded();

        void onAdFailed();
    }

    /**
     * Interface to cleanly retrieve sas ad views from regarding holders.
     */
    public interface AdViewHolder {
        @Nullable
        SASInterstitialView getInterstitialView();

        @Nullable
        SASBannerView getBannerView();
    }

    /**
     * Ad pages with their German and English page ids.
     */
    public enum Type {
        // ###########
        // On Start
        // ###########
        NONE(0, 0),
        MENU(533320, 730313),
        SPLASH_SCREEN(534038, 730315),
        INDEX(533320, 730328),
        APP_START(1174699, 1174699),

        // ###########
        // Home
        // ###########
        HOME_NEWS(770836, 730423),
        HOME_SOCIAL(656351, 730425),
        HOME_VIDEOS(875855, 730430),
        HOME_KABINE(875853, 730426),
        HOME_BVBERLEBEN(607587, 607587),


        // ###########
        // Matchcenter (Bundesliga)
        // ###########
        MATCH_CENTER_BUNDESLIGA_STATISTICS(534043, 730334),
        MATCH_CENTER_BUNDESLIGA_MATCH_DAY(534068, 730344),
        MATCH_CENTER_BUNDESLIGA_LIVE_TICKER(534069, 730347),
        MATCH_CENTER_BUNDESLIGA_LINE_UP_HOME(534071, 730349),
        MATCH_CENTER_BUNDESLIGA_LINE_UP_AWAY(534072, 730350),
        MATCH_CENTER_BUNDESLIGA_STANDINGS(534073, 730345),
        MATCH_CENTER_BUNDESLIGA_MATCH_STATISTICS(534074, 730352),
        MATCH_CENTER_BUNDESLIGA_SCHEDULE(534075, 730342),
        MATCH_CENTER_BUNDESLIGA_GOAL_GETTER(872023, 730342),

        // ###########
        // Matchcenter (DFB Cup)
        // ###########
        MATCH_CENTER_DFB_CUP_STATISTICS(534077, 730381),
        MATCH_CENTER_DFB_CUP_MATCH_DAY(534075, 730386),
        MATCH_CENTER_DFB_CUP_LIVE_TICKER(534079, 730387),
        MATCH_CENTER_DFB_CUP_LINE_UP_HOME(534077, 730389),
        MATCH_CENTER_DFB_CUP_LINE_UP_AWAY(534077, 730390),
        MATCH_CENTER_DFB_CUP_MATCH_STATISTICS(534077, 730391),
        MATCH_CENTER_DFB_CUP_SCHEDULE(534068, 730385),

        // ###########
        // Matchcenter (CL)
        // ###########
        MATCH_CENTER_CL_STATISTICS(534119, 730393),
        MATCH_CENTER_CL_MATCH_DAY(534080, 730399),
        MATCH_CENTER_CL_LIVE_TICKER(534114, 730400),
        MATCH_CENTER_CL_LINE_UP_HOME(534114, 730401),
        MATCH_CENTER_CL_LINE_UP_AWAY(534116, 730402),
        MATCH_CENTER_CL_STANDINGS(534084, 730398),
        MATCH_CENTER_CL_MATCH_STATISTICS(534119, 730403),
        MATCH_CENTER_CL_SCHEDULE(534088, 730397),

        // ###########
        // Matchcenter (EL)
        // ###########
        MATCH_CENTER_EL_STATISTICS(534129, 730410),
        MATCH_CENTER_EL_MATCH_DAY(534116, 730416),
        MATCH_CENTER_EL_LIVE_TICKER(534140, 730417),
        MATCH_CENTER_EL_LINE_UP_HOME(534132, 730418),
        MATCH_CENTER_EL_LINE_UP_AWAY(534134, 730419),
        MATCH_CENTER_EL_STANDINGS(534118, 730415),
        MATCH_CENTER_EL_MATCH_STATISTICS(534129, 730420),
        MATCH_CENTER_EL_SCHEDULE(534124, 730414),

        // ###########
        // News Detail
        // ###########
        NEWS_DETAIL(534149, 730423),

        // ###########
        // Radio
        // ###########
        RADIO(534160),

        // ###########
        // Media
        // ###########
        MEDIA_IMAGES(534162, 730429),
        MEDIA_IMAGE_DETAIL(534163, 730429),
        MEDIA_VIDEOS(875855, 730430),
        MEDIA_VIDEOS_DETAIL(656353, 730984),

        // ###########
        // Squad
        // ###########
        SQUAD(534200, 730434),
        SQUAD_DETAIL(534202, 730435),

        // ###########
        // Calendar
        // ###########
        CALENDAR_MONTH(534155, 730437),
        CALENDAR_DATE_SELECTED(534155, 730437),

        // ###########
        // Settings
        // ###########
        SETTINGS(477501, 730989),

        // ###########
        // Matchday
        // ###########
        MD_SPLASH(625318),
        MD_CHECKIN(625319),
        MD_CHECKIN_NOBBY(625320),
        // Stadium
        MD_STADIUM_WAS_PASSIERT(534240),
        MD_STADIUM_ECHTE_LIEBE(655591),
        MD_STADIUM_SPIELTACH_HEADER(534241),
        MD_STADIUM_BLITZTABELLE_HEADER(534242),
        MD_STADIUM_LIVE_STATISTIK_HEADER(534243),
        MD_STADIUM_AUFSTELLUNG_BVB_HEADER(534244),
        MD_STADIUM_AUFSTELLUNG_GEGNER_HEADER(534245),
        MD_STADIUM_BILDER_HEADER(534246),
        MD_STADIUM_UMFRAGEN_HEADER(625321),
        MD_STADIUM_STADIONGALLERIE_HEADER(625322),
        MD_STADIUM_HIN_UND_WECH_HEADER(625323),
        MD_STADIUM_STADIONDECKEL_HEADER(589213),
        MD_STADIUM_AKTION_HEADER(625324),
        MD_STADIUM_SPERRBILDSCHIRM_HEADER(589211),
        // zuhause
        MD_ZUHAUSE_WAS_PASSIERT(534221),
        MD_ZUHAUSE_ECHTE_LIEBE(655591),
        MD_ZUHAUSE_SPIELTACH_HEADER(534222),
        MD_ZUHAUSE_BLITZTABELLE_HEADER(534223),
        MD_ZUHAUSE_LIVE_STATISTIK_HEADER(534224),
        MD_ZUHAUSE_AUFSTELLUNG_BVB_HEADER(534226),
        MD_ZUHAUSE_AUFSTELLUNG_GEGNER_HEADER(534227),
        MD_ZUHAUSE_BILDER_HEADER(534228),
        MD_ZUHAUSE_UMFRAGEN_HEADER(625325),
        MD_ZUHAUSE_HIN_UND_WECH_HEADER(625326),
        MD_ZUHAUSE_AKTION_HEADER(589215),
        // unterwegs
        MD_UNTERWEGS_WAS_PASSIERT(534231),
        MD_UNTERWEGS_ECHTE_LIEBE(655591),
        MD_UNTERWEGS_SPIELTACH_HEADER(534232),
        MD_UNTERWEGS_BLITZTABELLE_HEADER(534233),
        MD_UNTERWEGS_LIVE_STATISTIK_HEADER(534234),
        MD_UNTERWEGS_AUFSTELLUNG_BVB_HEADER(534235),
        MD_UNTERWEGS_AUFSTELLUNG_GEGNER_HEADER(534236),
        MD_UNTERWEGS_BILDER_HEADER(534237),
        MD_UNTERWEGS_UMFRAGEN_HEADER(625327),
        MD_UNTERWEGS_HIN_UND_WECH_HEADER(625625),


        // ###########
        // Bwin
        // ###########
        BWIN_BOX(841996);


        private int mPageIdDe;
        private int mPageIdEn;

        Type(int pageIdDe, int pageIdEn) {
            mPageIdDe = pageIdDe;
            mPageIdEn = pageIdEn;
        }

        Type(int pageId) {
            this(pageId, 0);
        }

        public int getPageId(Locale locale) {
            if (locale.equals(Locale.GERMANY)) {
                return mPageIdDe;
            } else {
                return mPageIdEn;
            }
        }
    }

    /**
     * Hide the ads of an AdViewHolder
     *
     * @param viewHolder the AdViewHolder
     */
    public static void hideAds(@Nullable AdViewHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }
        if (viewHolder.getInterstitialView() != null) {
            viewHolder.getInterstitialView().setVisibility(View.GONE);
        }
        if (viewHolder.getBannerView() != null) {
            viewHolder.getBannerView().setVisibility(View.GONE);
        }
    }

    /**
     * Ads for the pages that have no ad page of their own (imprint, privacy), which are opened from
     * the settings: they show the settings page's ads.
     */
    public static void updateAds(@NonNull AdViewHolder viewHolder) {
        showAdForSection(viewHolder, Type.SETTINGS, true);
    }

    /**
     * Hide the banner ad of an AdViewHolder
     *
     * @param viewHolder the AdViewHolder
     */
    public static void hideBannerAd(@Nullable AdViewHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }
        if (viewHolder.getBannerView() != null) {
            viewHolder.getBannerView().setVisibility(View.GONE);
        }
    }

    /*
     * Selects and loads an ad for the correspond page id (language dependent) and format id
     */
    public static void showAd(@NonNull final AdViewHolder adHolder, @Nullable final Type type,
                              final int formatId) {
        if (type == null || adHolder.getBannerView() == null) {
            // without a page type or a banner view no ad is loaded
            return;
        }

        // If we are on a tablet, return
        if (DeviceUtils.isTablet(adHolder.getBannerView().getContext())) {
            return;
        }

        final int pageId = type.getPageId(new UserPreferences(adHolder.getBannerView().getContext()).getApplicationLanguage());

        // -1 means no format id: load the interstitial instead of the banner
        if (formatId != -1) {
            loadAd(adHolder.getBannerView(), formatId, pageId, false, null);
        } else if (adHolder.getInterstitialView() != null) {
            adHolder.getInterstitialView().setClickable(false);
            loadAd(adHolder.getInterstitialView(), 26095, pageId, true, null);
        }
    }

    /**
     * Displays an ad for a match day section.
     *
     * @param viewHolder       depicts the ad views
     * @param type             of AE
     * @param showBlockerImage whether to load the blocker image banner instead of the interstitial
     */
    public static void showAdForSection(@NonNull AdViewHolder viewHolder, @Nullable Type type, boolean showBlockerImage) {
        if (type == Type.MD_STADIUM_UMFRAGEN_HEADER || type == Type.MD_UNTERWEGS_UMFRAGEN_HEADER || type == Type.MD_ZUHAUSE_UMFRAGEN_HEADER) {
            int format = 82766;
            showAd(viewHolder, type, format);
        } else {
            int format = showBlockerImage ? 23370 : -1;
            showAd(viewHolder, type, format);
        }
    }

    /**
     * Load ad for a page
     *
     * @param adView the output view
     * @param page   the page type
     */
    public static void loadPageAd(SASAdView adView, Type page, int formatID, AdLoadListener adLoadListener) {
        int pageId = page.getPageId(new UserPreferences(adView.getContext()).getApplicationLanguage());
        loadAd(adView, formatID, pageId, false, adLoadListener);
    }

    /**
     * Load Ad In View with given pageId and Format
     *
     * @param sasAdView        hte ad view
     * @param format           the format id
     * @param pageId           the page id
     * @param transparent      flag passed on to the ad request (set for interstitial ads)
     * @param adLoadingHandler callback
     */
    private static void loadAd(final SASAdView sasAdView, final int format, final int pageId,
                               final boolean transparent, final AdLoadListener adLoadingHandler) {
        sasAdView.reset();

        // 70120 is the site id
        sasAdView.post(() ->
                sasAdView.loadAd(70120, String.valueOf(pageId), format, transparent, "", new SASAdView.AdResponseHandler() {
                    @Override
                    public void adLoadingCompleted(final SASAdElement sasAdElement) {
                        sasAdView.executeOnUIThread(() -> {
                            L.debugWithCaller("Ad loading succeed with pageId = " + pageId + " formatId = " + format);

                            sasAdView.setVisibility(View.VISIBLE);
                            sasAdView.setClickable(true);

                            if (adLoadingHandler != null) {
                                adLoadingHandler.onAdLoaded();
                            }
                        });
                    }

                    @Override
                    public void adLoadingFailed(Exception e) {
                        L.debugWithCaller("Ad loading failed with pageId = " + pageId + " formatId = " + format + ": " + e.getLocalizedMessage());
                        sasAdView.executeOnUIThread(() -> {
                            sasAdView.setVisibility(View.GONE);
                            if (adLoadingHandler != null) {
                                adLoadingHandler.onAdFailed();
                            }
                        });
                    }
                }));
    }
}
