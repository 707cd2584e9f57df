/*
 * Builds the navigation drawer list and tracks which row is highlighted and where clicks go.
 * Enabled items become header rows and disabled items become sub item rows. rebuildItems
 * regenerates the whole list whenever live state, the tournament list, expansion or the highlight
 * changes. Tournaments arrive asynchronously from the offline API, live state arrives through the
 * LiveStateUtil callback, and highlight changes arrive as EventBus events. The highlighted header
 * and sub item are static list positions shared by every adapter instance. Clicks are forwarded to
 * the hosting context as a NavigationSelectionListener or start the match day screen, and
 * positions are persisted to the "nav_position" preferences only while match day is live.
 */
package de.rensavo.bvbandroid.bvb.adapter.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.BvbApplication;
import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.events.ChangeDrawerHighlightPosEvent;
import de.rensavo.bvbandroid.bvb.utils.LanguageUtils;
import de.rensavo.bvbandroid.bvb.utils.LiveStateUtil;
import de.rensavo.bvbandroid.bvb.utils.MatchDayIsLiveStateChangeUtil;
import de.rensavo.bvbandroid.bvb.views.NavigationItemView;
import de.rensavo.bvbandroid.bvb.views.NavigationSubItemView;
import de.rensavo.matchday.activities.MatchDayActivity;
import de.rensavo.matchday.models.preferences.UserPreferences;
import de.rensavo.matchday.utils.MatchDayLauncher;
import de.rallalor.core.api.RallaLorAPIClient;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.SeasonTournament;
import de.rallalor.core.logger.L;
import de.rallalor.core.utils.preferences.MatchCenterPreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LiveStateUtil.OnLiveStateFetchListener {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Static, so the live flag, both highlight positions, the preferences and the live match are
     * shared by every adapter instance and outlive a single drawer.
     */
    private static boolean isMatchDayLive;
    /**
     * headerPosition and itemPosition are indices into items, not item ids, so they stay
     * meaningful only while rebuildItems keeps producing the same order; itemPosition is -1 when
     * no sub item is highlighted.
     */
    private static int headerPosition;
    private static int itemPosition;
    private static UserPreferences userPreferences;
    private static Match liveMatch;

    private List<NavigationItem> items = new ArrayList<>();

    private List<SeasonTournament> tournaments = new ArrayList<>();

    private Context context;

    private NavigationSelectionListener selectionListener;

    private Resources resources;
    private DisplayMetrics displayMetrics;
    private SharedPreferences navPreferences;
    /**
     * expanded shows the match center sub items while match day is live; expandedPosition is the
     * list position of the header that last expanded them, -1 after a collapse, and starts at 0.
     */
    private boolean expanded;
    private int expandedPosition;
    private boolean isGermanLanguage;

    /**
     * Linear scan returning the list position of the first item whose id matches, or -1 if the
     * current list has no such item.
     */
    public int indexOfItemId(int itemId) {
        int i = 0;
        for (NavigationItem item : items) {
            if (item.getItemId() == itemId) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Keeps only tournaments whose id is one of the eight listed; a later tournament with the same
     * id overwrites an earlier one in the SparseArray.
     */
    private static void putRelevantTournaments(SparseArray array, List<SeasonTournament> tournaments) {
        for (SeasonTournament tournament : tournaments) {
            int id = tournament.getTournamentId();

            if (id == 1 ||
                    id == 2 || id == 9 ||
                    id == 3 || id == 4 ||
                    id == 15 || id == 5 || id == 25) {

                array.put(id, tournament);
            }
        }
    }

    public interface NavigationSelectionListener {

        void onTournamentSelected(SeasonTournament tournament);

        void onItemSelected(int itemId);
    }

    /**
     * The context must implement NavigationSelectionListener or the cast throws
     * ClassCastException.
     */
    public NavigationDrawerAdapter(Context context) {
        this.context = context;
        NavigationDrawerAdapter.this.setSelectionListener((NavigationSelectionListener) context);
        isGermanLanguage = LanguageUtils.isGermanPreferred(this.context);
        LiveStateUtil.getInstance(this.context).fetchLiveState(this);
        fetchTournaments();
        // resources must be assigned before loadSavedPositions, because that call ends in
        // rebuildItems, which reads string resources.
        resources = this.context.getResources();
        displayMetrics = resources.getDisplayMetrics();
        loadSavedPositions();

        userPreferences = new UserPreferences(context);
        if (liveMatch != null) {
            L.d("audience saved pos: " + userPreferences.getAudience(liveMatch).name());
        }

        // The guard keeps this instance from registering twice, which EventBus would otherwise
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Adds the match center sub items in group 1 in a fixed order: item ids 2, 3, 4, 6, 5, then at
     * most one of 25, 26 or 27; a tournament that was not loaded simply has no row.
     */
    private void addTournamentItems() {
        SparseArray undSource = new SparseArray<>();
        if (tournaments != null) {
            putRelevantTournaments(undSource, tournaments);
        }
        SeasonTournament tournamentBundesliga = (SeasonTournament) undSource.get(1);
        if (tournamentBundesliga != null) {
            items.add(new NavigationItem(tournamentBundesliga.getTournamentName(context), R.drawable.nav_bar_match_center_bundesliga_icon, 2, 1));
        }

        SeasonTournament tournament2Bundesliga = (SeasonTournament) undSource.get(9);
        if (tournament2Bundesliga != null) {
            items.add(new NavigationItem(tournament2Bundesliga.getTournamentName(context), R.drawable.nav_bar_match_center_bundesliga_icon, 3, 1));
        }

        SeasonTournament tournamentDfb = (SeasonTournament) undSource.get(3);
        if (tournamentDfb != null) {
            items.add(new NavigationItem(tournamentDfb.getTournamentName(context), R.drawable.nav_bar_match_center_dfb_icon, 4, 1));
        }

        SeasonTournament tournamentEuroLeague = (SeasonTournament) undSource.get(4);
        if (tournamentEuroLeague != null) {
            items.add(new NavigationItem(tournamentEuroLeague.getTournamentName(context), R.drawable.nav_bar_match_center_euro_icon, 6, 1));
        }

        SeasonTournament tournamentChampionsLeague = (SeasonTournament) undSource.get(2);
        if (tournamentChampionsLeague != null) {
            items.add(new NavigationItem(tournamentChampionsLeague.getTournamentName(context), R.drawable.nav_bar_match_center_cl_icon, 5, 1));
        }

        // Only the first present of tournament ids 15, 5 and 25 gets a row; with tournaments 5 and
        // 25 but not 15, only item 26 is added.
        SeasonTournament tournamentFriendlies = (SeasonTournament) undSource.get(15);
        SeasonTournament tournamentFriendlies2 = (SeasonTournament) undSource.get(5);
        SeasonTournament tournamentFriendlies3 = (SeasonTournament) undSource.get(25);

        if (tournamentFriendlies != null) {
            items.add(new NavigationItem(tournamentFriendlies.getTournamentName(context), R.drawable.nav_bar_match_center_friendly_icon, 25, 1));
        } else if (tournamentFriendlies2 != null) {
            items.add(new NavigationItem(tournamentFriendlies2.getTournamentName(context), R.drawable.nav_bar_match_center_friendly_icon, 26, 1));
        } else if (tournamentFriendlies3 != null) {
            items.add(new NavigationItem(tournamentFriendlies3.getTournamentName(context), R.drawable.nav_bar_match_center_friendly_icon, 27, 1));
        }
    }

    /**
     * Header with id 14; rebuildItems calls this in two mutually exclusive branches, so it appears
     * at most once per rebuild.
     */
    private void addFanShopItem() {
        items.add(new NavigationItem(resources.getString(R.string.general_fan_shop_fragment_title), R.drawable.shop_grey, true, 14));
    }

    /**
     * Persists the list to MatchCenterPreferences, then replaces the contents of the existing
     * tournaments list instead of swapping the list object.
     */
    private void setTournaments(List<SeasonTournament> tournaments) {
        MatchCenterPreferences preferences = new MatchCenterPreferences(context);
        preferences.setCurrentTournaments(tournaments);

        this.tournaments.clear();
        this.tournaments.addAll(tournaments);
    }

    /**
     * Empties the whole "nav_position" file and resets headerPosition to 0, leaving itemPosition
     * as it was.
     */
    public static void resetNavigationPosition() {
        SharedPreferences pref = BvbApplication.getAppContext().getSharedPreferences(
                "nav_position", Context.MODE_PRIVATE);

        pref.edit().remove("header_position").apply();
        pref.edit().remove("item_position").apply();
        pref.edit().clear().apply();

        NavigationDrawerAdapter.headerPosition = 0;
    }

    /**
     * The view's enabled state is separate from NavigationItem.isEnabled, which only picks the row
     * type: the match center header (1) is disabled when not live, and the match day header (100)
     * is disabled when live.
     */
    private static void updateHeaderEnabled(NavigationItem item, ViewHolderHeader holder) {
        if (!isMatchDayLive && item.getItemId() == 1) {
            holder.navigationView.setEnabled(false);
        } else if (isMatchDayLive && item.getItemId() == 100) {
            holder.navigationView.setEnabled(false);
        } else {
            holder.navigationView.setEnabled(true);
        }
    }

    /**
     * Uses the same values that selectDefaultHeader assigns to headerPosition.
     */
    public static int getDefaultPosition() {
        if (isMatchDayLive) {
            return 6;
        }
        return 1;
    }

    public static void resetPositions() {
        setPositions(0, -1);
    }

    private static void setPositions(int header, int item) {
        NavigationDrawerAdapter.itemPosition = item;
        NavigationDrawerAdapter.headerPosition = header;
    }

    private void updateArrowIcon(NavigationItemView navigationView) {
        if (expanded) {
            navigationView.setTitleImage(R.drawable.ic_arrow_up, true);
        } else {
            navigationView.setTitleImage(R.drawable.ic_arrow_down, true);
        }
    }

    /**
     * The match day header (100) always gets colour 0; any other header is broom when it is at
     * headerPosition and suva_grey otherwise.
     */
    private void updateHeaderIconColor(int position, NavigationItem item, ViewHolderHeader holder) {
        if (item.getItemId() != 100) {
            if (position == headerPosition) {
                holder.navigationView.setIconColor(context.getResources().getColor(R.color.broom));
            } else {
                holder.navigationView.setIconColor(context.getResources().getColor(R.color.suva_grey));
            }
        } else {
            holder.navigationView.setIconColor(0);
        }
    }

    private void updateHeaderTextColor(int position, ViewHolderHeader holder) {
        if (position == headerPosition) {
            holder.navigationView.setTextColor(context.getResources().getColor(R.color.broom));
            holder.navigationView.setActivated(true);
        } else {
            holder.navigationView.setTextColor(context.getResources().getColor(R.color.suva_grey_light));
            holder.navigationView.setActivated(false);
        }
    }

    private void updateItemTextColor(int position, ViewHolderItem holder) {
        if (position == itemPosition) {
            holder.subItemView.setTextColor(context.getResources().getColor(R.color.broom));
            holder.subItemView.setActivated(true);
        } else {
            holder.subItemView.setTextColor(context.getResources().getColor(R.color.suva_grey_light));
            holder.subItemView.setActivated(false);
        }
    }

    /**
     * Each bind installs a new listener, so a recycled view always captures the position and item
     * it currently shows.
     */
    private void setItemClickListener(final int position, View itemView, final NavigationItem item) {
        itemView.setOnClickListener(v -> {

            NavigationSelectionListener selectionListeners = selectionListener;

            // This branch handles the match center header and its sub items; selectDefaultHeader
            // first moves the header highlight to the default header.
            if (1 == item.getItemId() || 1 == item.getGroupId()) {
                selectDefaultHeader();

                switch (item.getItemId()) {
                    case 1:
                        // The click toggles the header: with expandedPosition 0 and the header at
                        // 5, the first click sets expandedPosition to 5 and expanded to true, and
                        // a second click sets them back to -1 and false; this overrides the
                        // expanded flag that selectDefaultHeader may have set.
                        boolean collapse = position == expandedPosition;
                        expandedPosition = collapse ? -1 : position;
                        expanded = !collapse;
                        rebuildItems();
                        break;
                    case 2:
                        // findTournamentById returns null for a tournament that has not loaded
                        // yet, and that null is passed to the listener.
                        selectionListeners.onTournamentSelected(findTournamentById(1));
                        break;
                    case 3:
                        selectionListeners.onTournamentSelected(findTournamentById(9));
                        break;
                    case 4:
                        selectionListeners.onTournamentSelected(findTournamentById(3));
                        break;
                    case 5:
                        selectionListeners.onTournamentSelected(findTournamentById(2));
                        break;
                    case 6:
                        selectionListeners.onTournamentSelected(findTournamentById(4));
                        break;
                    case 7:
                        selectionListeners.onItemSelected(item.getItemId());
                        break;
                    case 25:
                        selectionListeners.onTournamentSelected(findTournamentById(15));
                        break;
                    case 26:
                        selectionListeners.onTournamentSelected(findTournamentById(5));
                        break;
                    case 27:
                        selectionListeners.onTournamentSelected(findTournamentById(25));
                        break;
                }
                // Also set when the header itself was clicked, so the header's position becomes
                // the highlighted sub item position.
                itemPosition = position;

            } else if (isMatchDayLive && (100 == item.getItemId()
                    || 100 == item.getGroupId())) {
                headerPosition = 1;
                itemPosition = position;

                switch (item.getItemId()) {
                    case 101:
                        // Item ids 101, 102 and 103 map to the three audiences passed to
                        // openMatchDay.
                        openMatchDay(UserPreferences.Audience.STADIUM);
                        break;
                    case 102:
                        openMatchDay(UserPreferences.Audience.ON_SCREEN);
                        break;
                    case 103:
                        openMatchDay(UserPreferences.Audience.ON_THE_GO);
                        break;
                }
            } else {
                // Any other header takes the highlight by position, clears the sub item highlight
                // and forwards its id.
                headerPosition = position;
                itemPosition = -1;
                selectionListener.onItemSelected(item.getItemId());
            }
            // Rebinds every row so the colours reflect the new positions.
            notifyDataSetChanged();
        });
    }

    /**
     * Acts only when the adapter's own context is a MatchDayActivity; the parameter is used only
     * to build UserPreferences.
     */
    private void loadAudiencePreference(Context context) {
        int audienceOrdinal;

        if ((NavigationDrawerAdapter.this.context instanceof MatchDayActivity)) {
            headerPosition = 1;
            userPreferences = new UserPreferences(context);
            itemPosition = 0;
            audienceOrdinal = userPreferences.getAudienceOrdinal();

            L.d("audience set new " + audienceOrdinal);
            // A stored ordinal of 2 or 3 highlights the sub item at that same position, any other
            // positive ordinal the one at 0, and an ordinal of 0 or below clears the selection to
            // header 0 with no sub item; for example, ordinal 2 gives header 1 and item 2.
            if (audienceOrdinal > 0) {
                switch (audienceOrdinal) {
                    case 2:
                        itemPosition = 2;
                        break;
                    case 3:
                        itemPosition = 3;
                        break;
                }
            } else {
                headerPosition = 0;
                itemPosition = -1;
            }
        }
    }


    /**
     * Only ever sets expanded to true and never collapses it.
     */
    private void selectDefaultHeader() {
        headerPosition = isMatchDayLive ? 6 : 1;
        if (headerPosition == 6) {
            expanded = true;
        }

    }

    /**
     * Only rows in group 1 are matched, so a header with the same id elsewhere is ignored; returns
     * a list position or -1.
     */
    private int indexOfSubItem(int itemId) {
        int i = 0;
        for (NavigationItem item : items) {
            if (item.getGroupId() == 1) {
                if (item.getItemId() == itemId) {
                    return i;
                }
            }

            i++;
        }

        return -1;
    }

    // maps a tournament id to the position of its match center sub item
    private int indexForTournament(SeasonTournament tournament) {
        // Returns -1 for an unknown id, or when the matching sub item is not currently in the
        // list, for example while collapsed.
        int index = -1;
        if (tournament != null) {
            if (tournament.getTournamentId() == 1) {
                index = indexOfSubItem(2);
            } else if (tournament.getTournamentId() == 9) {
                index = indexOfSubItem(3);
            } else if (tournament.getTournamentId() == 3) {
                index = indexOfSubItem(4);
            } else if (tournament.getTournamentId() == 2 || tournament.getTournamentId() == Integer.MAX_VALUE) {
                index = indexOfSubItem(5);
            } else if (tournament.getTournamentId() == 4 || tournament.getTournamentId() == 19) {
                index = indexOfSubItem(6);
            } else if (tournament.getTournamentId() == 15) {
                index = indexOfSubItem(25);
            } else if (tournament.getTournamentId() == 5) {
                index = indexOfSubItem(26);
            } else if (tournament.getTournamentId() == 25) {
                index = indexOfSubItem(27);
            }
        } else {
            // A null tournament selects the row with item id 7.
            index = indexOfSubItem(7);
        }
        return index;
    }

    /**
     * Restores positions only while live, and isMatchDayLive is static, so this sees whatever
     * value an earlier callback or adapter left; saved values default to 0.
     */
    private void loadSavedPositions() {
        if (isMatchDayLive) {
            navPreferences = context.getApplicationContext().getSharedPreferences(
                    "nav_position", Context.MODE_PRIVATE);

            headerPosition = navPreferences.getInt("header_position", 0);
            itemPosition = navPreferences.getInt("item_position", 0);

            if (headerPosition == 6) {
                expanded = true;
            }
            // Runs after the saved values are read, so inside a MatchDayActivity the audience
            // preference overrides them.
            loadAudiencePreference(context);
        }
        L.d("audience selection: " + headerPosition + " sub " + itemPosition);
        rebuildItems();
    }

    /**
     * The audience is stored only when a live match is known.
     */
    private void openMatchDay(UserPreferences.Audience audience) {
        MatchDayLauncher matchDayLauncher = new MatchDayLauncher(context.getApplicationContext());
        if (liveMatch != null) {
            userPreferences.setAudience(audience, liveMatch);
        }
        // MainActivity loads the next match day itself, while a MatchDayActivity finishes and
        // starts a fresh launch intent for the live match if one can be built; any other context
        // only gets the stored preference.
        if (context instanceof MainActivity) {
            ((MainActivity) context).loadNextMatchDay();
        } else if (context instanceof MatchDayActivity) {
            ((MatchDayActivity) this.context).finish();
            Intent launchIntent = matchDayLauncher.createLaunchIntent(liveMatch);
            if (launchIntent != null) context.startActivity(launchIntent);
        }
    }

    private void fetchTournaments() {
        NavigationDrawerAdapter adapter = this;
        // flatMap with Observable::from followed by toList flattens the returned seasons into one
        // list; subscribeOn and observeOn move the request to the io scheduler and the result to
        // the main thread.
        RallaLorAPIClient.getOfflineApi(context)
                .getCurrentSeasons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(Observable::from)
                .toList()
                .doOnCompleted(adapter::rebuildItems)
                .subscribe(tournaments -> adapter.setTournaments(tournaments), e -> L.errorWithCaller(e.getLocalizedMessage()));
    }

    /**
     * Writes both positions to the same "nav_position" file that loadSavedPositions and
     * resetNavigationPosition use.
     */
    private void savePositions(int headerPosition, int itemPosition) {
        navPreferences = BvbApplication.getAppContext().getSharedPreferences(
                "nav_position", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = navPreferences.edit();
        edit.putInt("header_position", headerPosition);
        edit.putInt("item_position", itemPosition);
        edit.apply();
        edit.commit();
    }

    /**
     * The order of additions defines every list position: when not live, the match center header
     * sits at 1, the value getDefaultPosition returns; when live in German, the match day header
     * is at 1 with its sub items at 2 and 3, the positions loadAudiencePreference assigns.
     */
    private void rebuildItems() {
        items.clear();

        items.add(new NavigationItem(resources.getString(R.string.general_top_news_fragment_title), R.drawable.nav_bar_home, true, 0));

        if (isMatchDayLive && isGermanLanguage) {
            // add matchday section

            items.add(new NavigationItem(resources.getString(R.string.nav_drawer_matchday_header), R.drawable.selector_nav_drawer_matchday_header, true, 100));
            items.add(new NavigationItem(resources.getString(R.string.nav_drawer_matchday_tv_radio), R.drawable.nav_bar_match_day_tv_radio, 102, 100));
            items.add(new NavigationItem(resources.getString(R.string.nav_drawer_matchday_on_the_way), R.drawable.nav_bar_match_day_on_the_way, 103, 100));
            addFanShopItem();
        }

        items.add(new NavigationItem(resources.getString(R.string.match_center_fragment_title), R.drawable.nav_bar_match_center, true, 1));

        // Sub items are shown whenever match day is not live or not in German; otherwise they
        // appear only while expanded.
        if (!isMatchDayLive || !isGermanLanguage || expanded) {
            addTournamentItems();
            items.add(new NavigationItem(resources.getString(R.string.nav_drawer_alle_spiele_text), R.drawable.nav_bar_match_center_alle_spiele, 7, 1));
        }

        if (!isMatchDayLive) {
            addFanShopItem();
            items.add(new NavigationItem(resources.getString(R.string.netradio_fragment_title), R.drawable.nav_bar_radio, true, 9));
        }

        items.add(new NavigationItem(resources.getString(R.string.selfie_navigation_item_name), R.drawable.nav_bar_selfie, true, 29));
        items.add(new NavigationItem(resources.getString(R.string.squad_fragment_title), R.drawable.nav_bar_kader, true, 12));
        items.add(new NavigationItem(resources.getString(R.string.calendar_fragment_title), R.drawable.nav_bar_kalender, true, 13));
        items.add(new NavigationItem(resources.getString(R.string.general_stadiondeckel_fragment_title), R.drawable.nav_bar_stadiondeckel_icon, true, 15));
        items.add(new NavigationItem(resources.getString(R.string.general_bvb_account_fragment_title), R.drawable.nav_bar_stadiondeckel_icon, true, 16));
        items.add(new NavigationItem(resources.getString(R.string.general_bvbtotal_media_fragment_title), R.drawable.selector_nav_drawer_bvb_total, true, 24));
        items.add(new NavigationItem(resources.getString(R.string.md_tab_bar_map_title), R.drawable.nav_bar_fanmap_icon, true, 17));
        items.add(new NavigationItem(resources.getString(R.string.general_tickets_fragment_title), R.drawable.nav_bar_ticket, true, 10));
        if (isGermanLanguage) {
            items.add(new NavigationItem(resources.getString(R.string.general_betting_fragment_title), R.drawable.nav_bar_nobby_icon, true, 18));
            items.add(new NavigationItem(resources.getString(R.string.barrierefreiheit_fragment_title), R.drawable.nav_bar_barrierefreiheit, true, 28));
        }
        items.add(new NavigationItem(resources.getString(R.string.settings_fragment_title), R.drawable.nav_bar_settings, true, 21));
        items.add(new NavigationItem(resources.getString(R.string.general_data_privacy_fragment_title), R.drawable.nav_bar_privacy, true, 22));
        items.add(new NavigationItem(resources.getString(R.string.general_impressum_fragment_title), R.drawable.nav_bar_impressum, true, 23));

        if (items.size() != 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the item id of the first row whose lowercased title contains one of the listed
     * substrings, or getDefaultPosition when none matches; toLowerCase uses the default locale.
     */
    public int findInitialSelection() {
        for (NavigationItem item : items) {
            if (item.getTitle().toLowerCase().contains("bundesliga") ||
                    item.getTitle().toLowerCase().contains("dfb") ||
                    item.getTitle().toLowerCase().contains("champions") ||
                    item.getTitle().toLowerCase().contains("freund") ||
                    item.getTitle().toLowerCase().contains("alle")) {
                return item.getItemId();
            }
        }
        return getDefaultPosition();
    }

    public SeasonTournament findTournamentById(int tournamentId) {
        for (SeasonTournament t : tournaments) {
            if (t.getTournamentId() == tournamentId) {
                return t;
            }
        }
        return  null;
    }

    /**
     * When not live, this wipes the stored positions instead of saving them.
     */
    public void saveSelection() {
        if (!isMatchDayLive) {
            NavigationDrawerAdapter.resetNavigationPosition();
            return;
        }

        savePositions(headerPosition, itemPosition);
    }

    @Override
    public void onLiveStateFetched(boolean isLive) {
        if (isLive) {
            // Live requires both German as the preferred language and the live flag from
            // MatchDayIsLiveStateChangeUtil.
            isMatchDayLive = isGermanLanguage && MatchDayIsLiveStateChangeUtil.getInstance().isLive();
            liveMatch = MatchDayIsLiveStateChangeUtil.getInstance().getLiveMatch();

            if (isMatchDayLive) {
                rebuildItems();
            }
        }
    }

    public void selectTournament(SeasonTournament tournament) {
        int newHeaderPos = 0;
        int newItemPos = 0;
        // newHeaderPos ends at the last header with id 1; newItemPos ends as
        // indexForTournament(tournament) when items is non-empty and stays 0 otherwise.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEnabled() && items.get(i).getItemId() == 1) {
                newHeaderPos = i;
            }
            newItemPos = indexForTournament(tournament);
        }

        headerPosition = newHeaderPos;
        itemPosition = newItemPos;

        if (isMatchDayLive) {
            navPreferences = context.getApplicationContext().getSharedPreferences(
                    "nav_position", Context.MODE_PRIVATE);

            if (headerPosition == 6) {
                expanded = true;
            }
            // Inside a MatchDayActivity this can replace the tournament positions with the
            // audience selection.
            loadAudiencePreference(context);
        }

        rebuildItems();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void setSelectionListener(NavigationSelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public int getItemViewType(int position) {

        // Disabled items, built by the group constructor, render as sub items, and enabled ones
        // render as headers.
        if (!items.get(position).isEnabled()) {
            return VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_HEADER;
        }
    }

    @Subscribe
    public void onChangeDrawerHighlightPositionEvent(@NonNull ChangeDrawerHighlightPosEvent event) {
        L.d("type  pos: "+ event.getPosition());
        headerPosition = event.getPosition();
        rebuildItems();
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        NavigationItem item = items.get(position);
        int type = getItemViewType(position);

        switch (type) {
            case VIEW_TYPE_HEADER:
                ViewHolderHeader viewHolderHeader = ((ViewHolderHeader) holder);

                // Item 24 keeps its title's casing; every other header is shown in capitals.
                if (item.getItemId() == 24) {
                    viewHolderHeader.navigationView.setAllCaps(false);
                } else {
                    viewHolderHeader.navigationView.setAllCaps(true);
                }

                viewHolderHeader.navigationView.setTitle(item.getTitle());
                viewHolderHeader.navigationView.setIcon(resources.getDrawable(item.getIconRes()));
                updateHeaderEnabled(item, viewHolderHeader);
                updateHeaderTextColor(position, viewHolderHeader);
                updateHeaderIconColor(position, item, viewHolderHeader);

                // The expand arrow appears only on the match center header while live; otherwise
                // the title image is cleared.
                if (isMatchDayLive && item.getItemId() == 1) {
                    updateArrowIcon(viewHolderHeader.navigationView);
                } else {
                    viewHolderHeader.navigationView.setTitleImage(0, false);
                }

                // Depending on the resolutions headers have to be aligned in a different way
                if (displayMetrics.density <= 2.0) {
                    // setPadding takes raw pixels, so this adds 8 pixels above and below the title
                    // on screens with a density of 2.0 or less.
                    viewHolderHeader.navigationView.getTitleTextView().setPadding(0, 8, 0, 8);
                }

                setItemClickListener(position, viewHolderHeader.navigationView, item);
                break;
            case VIEW_TYPE_ITEM:
                ViewHolderItem subItemHolder = ((ViewHolderItem) holder);

                if (item.getTitle() != null) {
                    subItemHolder.subItemView.setTitle(item.getTitle());
                }
                subItemHolder.subItemView.setIcon(item.getIconRes());
                // The zero colour is overwritten just below by the highlight or default colour.
                subItemHolder.subItemView.setIconColor(0);
                updateItemTextColor(position, subItemHolder);

                if (position == itemPosition) {
                    subItemHolder.subItemView.setIconColor(context.getResources().getColor(R.color.broom));
                } else {
                    subItemHolder.subItemView.setIconColor(context.getResources().getColor(R.color.suva_grey_light));
                }

                // Match center sub items get FIT_CENTER icons on screens with a density of 2.0 or
                // less.
                if ((item.getGroupId() == 1) && (displayMetrics.density <= 2.0)) {
                    subItemHolder.subItemView.getIconImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
                }

                setItemClickListener(position, subItemHolder.subItemView, item);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder = null;

        // getItemViewType returns only 0 or 1, so one of these two cases always builds the holder.
        switch (type) {
            case VIEW_TYPE_HEADER:
                NavigationItemView navigationItemView = new NavigationItemView(viewGroup.getContext());
                viewHolder = new ViewHolderHeader(navigationItemView);
                break;
            case VIEW_TYPE_ITEM:
                NavigationSubItemView subItemView = new NavigationSubItemView(viewGroup.getContext());
                viewHolder = new ViewHolderItem(subItemView);
                break;
            default:
                break;
        }
        return viewHolder;
    }


}
