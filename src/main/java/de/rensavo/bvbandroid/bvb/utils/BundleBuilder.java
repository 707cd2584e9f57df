/*
 * Builds and reads Fragment argument bundles in two ways: a fluent instance API whose with-setters
 * write fixed keys into one wrapped Bundle and whose getters read the same keys back, and static
 * reflection helpers that copy every field carrying the BundleArg annotation into a new Bundle
 * (pack) or from a Bundle back into an object (restore). Both paths key each value by a string, so
 * a setter and its getter, or pack and restore, only meet when they use the same key. The
 * reflection helpers catch any exception and log it instead of throwing.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.common.BundleArg;
import de.rallalor.core.api.models.network.Match;
import de.rallalor.core.api.models.network.News;
import de.rallalor.core.api.models.network.Player;
import de.rallalor.core.api.models.network.media.Video;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A {@link Bundle} builder for type-safe {@link Fragment} parameters
 */
public class BundleBuilder {

    private static final Class<BundleArg> bundleArgClass = BundleArg.class;

    /**
     * The one Bundle every setter writes into and every getter reads from; when wrap was given a
     * bundle it is that same instance, so changes made here show up in the caller's bundle too.
     */
    private Bundle bundle;

    public BundleBuilder(@Nullable Bundle bundle) {
        // A null bundle is replaced by an empty one, so the field is never null and the getters
        // return their defaults.
        if (bundle == null)
            bundle = new Bundle();

        this.bundle = bundle;
    }

    /**
     * Populates fields with {@link BundleArg} annotation from passed {@link Bundle}
     *
     * @param bundle source of data
     * @param object target object to populate fields
     */
    private static void restoreFields(Bundle bundle, Object object) throws IllegalAccessException {
        // getDeclaredFields covers only fields declared on the object's own class, so annotated
        // fields inherited from a superclass are neither restored nor packed.
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(bundleArgClass)) {
                // Needed for private fields; without it Field.get and Field.set throw
                // IllegalAccessException.
                field.setAccessible(true);
                String bundleKey = getBundleKey(field);
                // A key missing from the bundle gives null; for a primitive field Field.set then
                // throws IllegalArgumentException, which restore catches and logs, so fields later
                // in the scan stay unset.
                field.set(object, bundle.get(bundleKey));
            }
        }
    }

    /**
     * Packs annotated fields
     *
     * @param bundle where annotated fields will be packed
     * @param object Object associated with bundle
     * @return a {@link Bundle} containing all annotated fields
     */
    private static Bundle packFields(Bundle bundle, Object object) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // Maps a field type to the Bundle putter used when the value is neither Serializable nor
        // Parcelable; the map is rebuilt on every call.
        HashMap<Class, String> typesMethods = new HashMap<>();
        typesMethods.put(int.class, "putInt");
        typesMethods.put(boolean.class, "putBoolean");
        typesMethods.put(float.class, "putFloat");
        typesMethods.put(long.class, "putLong");
        typesMethods.put(double.class, "putDouble");
        typesMethods.put(String.class, "putString");

        // pack always passes null here, so it always starts from a new Bundle.
        if (bundle == null)
            bundle = new Bundle();

        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(bundleArgClass)) {
                field.setAccessible(true);
                String bundleKey = getBundleKey(field);
                Class type = field.getType();
                Object value = field.get(object);
                // Field.get boxes primitive values, and the boxes and String implement
                // Serializable, so an int field holding 7 is stored with putSerializable and comes
                // back from bundle.get as Integer 7. Serializable is tested first, so a value that
                // is both is stored as Serializable.
                if (value instanceof Serializable) {
                    bundle.putSerializable(bundleKey, (Serializable) value);
                } else if (value instanceof Parcelable) {
                    bundle.putParcelable(bundleKey, (Parcelable) value);
                } else if (value == null) {
                    // A null value still writes the key with a null entry, so restore sets the
                    // field back to null.
                    bundle.putSerializable(bundleKey, null);
                } else {
                    // Looks up, for example, putInt(String, int) by name and parameter types on
                    // the Bundle class and calls it reflectively.
                    Method method = bundle.getClass()
                            .getMethod(typesMethods.get(type), String.class, type);
                    method.invoke(bundle, bundleKey, field.get(object));
                }
            }
        }
        return bundle;
    }

    /**
     * Fills the object's annotated fields from the bundle; a reflective failure is logged with
     * Log.wtf and not rethrown, so callers cannot tell a partial restore from a full one.
     */
    public static void restore(Bundle bundle, Object object) {
        try {
            restoreFields(bundle, object);
        } catch (Exception e) {
            Log.wtf("BundleBuilder", e.getMessage());
        }
    }

    /**
     * Returns the object's annotated fields as a new Bundle; on any failure it logs and returns an
     * empty Bundle, dropping fields already packed.
     */
    public static Bundle pack(Object object) {
        try {
            return packFields(null, object);
        } catch (Exception e) {
            Log.wtf("BundleBuilder", e.getMessage());
        }

        return new Bundle();
    }

    private static String getBundleKey(Field field) {
        String bundleKey = field.getAnnotation(bundleArgClass).value();

        // An empty annotation value falls back to the field name, so an annotated field named
        // title with an empty value is stored under "title".
        if (bundleKey == null || bundleKey.length() == 0)
            bundleKey = field.getName();
        return bundleKey;
    }

    // region BundleBuilder
    @NonNull
    public static BundleBuilder create() {
        return wrap(new Bundle());
    }

    @NonNull
    public static BundleBuilder wrap(@Nullable Bundle bundle) {
        return new BundleBuilder(bundle);
    }
    // endregion

    // region Setters
    public BundleBuilder withMatch(Match match) {
        bundle.putSerializable("match", match);
        return this;
    }

    public BundleBuilder withNews(News news) {
        bundle.putSerializable("news", news);
        return this;
    }

    public BundleBuilder withPlayers(ArrayList<Player> playerList) {
        // The list is stored as one Serializable, so each Player in it must be serializable for
        // the bundle to be written out.
        bundle.putSerializable("playersList", playerList);
        return this;
    }

    public BundleBuilder withPosition(int position) {
        bundle.putInt("position", position);
        return this;
    }

    public BundleBuilder withReferer(String referer) {
        bundle.putString("referer", referer);
        return this;
    }

    public BundleBuilder withRoundIndex(int roundIndex) {
        bundle.putInt("roundIndex", roundIndex);
        return this;
    }

    public BundleBuilder withSeasonId(int seasonId) {
        bundle.putInt("seasonId", seasonId);
        return this;
    }

    public BundleBuilder withStyle(ViewStyle viewStyle) {
        bundle.putSerializable("style", viewStyle);
        return this;
    }

    public BundleBuilder withTitle(String title) {
        bundle.putString("title", title);
        return this;
    }

    public BundleBuilder withTournamentId(int tournamentId) {
        bundle.putInt("tournamentId", tournamentId);
        return this;
    }

    public BundleBuilder withTournamentName(String tournamentName) {
        bundle.putString("tournamentName", tournamentName);
        return this;
    }

    public BundleBuilder withUrl(String url) {
        bundle.putString("url", url);
        return this;
    }

    public BundleBuilder withNavigationPadding(boolean applyOffset) {
        // Stored under useNavigationPadding, the key getUseNavigationPadding reads, not under the
        // parameter's name.
        bundle.putBoolean("useNavigationPadding", applyOffset);
        return this;
    }

    public BundleBuilder withVideo(Video video) {
        bundle.putSerializable("video", video);
        return this;
    }

    public BundleBuilder withJumpToLiveTicker(boolean jumpToLiveTicker) {
        bundle.putBoolean("jumpToLiveTicker", jumpToLiveTicker);
        return this;
    }

    /**
     * Hands this builder's bundle to the fragment as its arguments and returns the same fragment
     * so the call can end a creation chain; the builder keeps its reference to the bundle.
     */
    public <T extends Fragment> T applyTo(T fragment) {
        fragment.setArguments(bundle);
        return fragment;
    }
    // endregion

    // region Getters
    public Bundle getBundle() {
        return bundle;
    }

    public int getContentOffset() {
        // Bundle.getInt returns 0 for an absent key, and the other int getters below do the same.
        return bundle.getInt("contentOffset");
    }

    public Match getMatch() {
        // An absent key gives null; a value of another type stored under match makes the cast
        // throw ClassCastException.
        return (Match) bundle.getSerializable("match");
    }

    public News getNews() {
        return (News) bundle.getSerializable("news");
    }

    public List<Player> getPlayers() {
        // Unchecked cast: the element type is not verified, so a wrongly typed list fails only
        // when an element is used.
        return (List<Player>) bundle.getSerializable("playersList");
    }

    public int getPosition() {
        return bundle.getInt("position");
    }

    public String getReferer() {
        return bundle.getString("referer");
    }

    public int getRoundIndex() {
        return bundle.getInt("roundIndex");
    }

    public int getSeasonId() {
        return bundle.getInt("seasonId");
    }

    public ViewStyle getStyle() {
        return (ViewStyle) bundle.getSerializable("style");
    }

    public String getTitle() {
        return bundle.getString("title");
    }

    public int getTournamentId() {
        return bundle.getInt("tournamentId");
    }

    public String getTournamentName() {
        return bundle.getString("tournamentName");
    }

    public String getUrl() {
        return bundle.getString("url");
    }

    public boolean getUseNavigationPadding() {
        // getBoolean returns false when the key is absent.
        return bundle.getBoolean("useNavigationPadding");
    }

    public Video getVideo() {
        return (Video) bundle.getSerializable("video");
    }

    // endregion
}
