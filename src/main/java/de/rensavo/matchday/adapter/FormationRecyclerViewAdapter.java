/*
 * Feeds a RecyclerView with one team's substitutions and bench players from a MatchFacts object,
 * styled by home or away side and by ViewStyle. Rows are an optional substitutions header and its
 * entries, then an optional bench header and the bench players, and getItemCount and
 * getItemViewType must agree on that layout. setMatchFacts must run before any row shows: it
 * stores the facts, picks the bench of the team whose club id matches the constructor's team, and
 * refreshes the list. getItemViewType also writes benchOffset, which onBindViewHolder reads right
 * after to index bench players. Bench portraits load through Glide, with a greyed club emblem
 * shown instead when a 1x1 bitmap arrives.
 */
package de.rensavo.matchday.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.enums.ViewStyle;
import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rallalor.core.api.models.network.MatchFacts;
import de.rallalor.core.api.models.network.Player;
import de.rallalor.core.api.models.network.Team;
import de.rallalor.core.api.models.network.formation.Substitution;
import de.rallalor.core.logger.L;
import de.rallalor.core.utils.TeamUtils;
import de.rallalor.core.view.ShapeImageView;

import java.util.List;

public class FormationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static int TYPE_HEADER = 0;
    private static int TYPE_BENCH_HEADER = 1;
    private static int TYPE_SUBSTITUTION = 2;
    private static int TYPE_BENCH_ITEM = 3;
    /**
     * Chooses the home or away colour scheme and which bench title is shown.
     */
    private boolean isHomeTeam;
    /**
     * Null until setMatchFacts runs; getItemCount reports no rows while it is null.
     */
    private MatchFacts matchFacts;
    /**
     * Bench of the matching team; stays null if no team in the match facts shares the club id.
     */
    private List<Player> benchPlayers;
    /**
     * Adapter position of the first bench player. Every getItemViewType call rewrites it, and the
     * bench branch of onBindViewHolder reads it right after such a call.
     */
    private int benchOffset;
    private final Context context;
    private ViewStyle viewStyle;
    /**
     * Its club id picks the bench in setMatchFacts, and its medium emblem URL is the portrait
     * fallback.
     */
    private Team team;

    public FormationRecyclerViewAdapter(Context context, boolean isHomeTeam, Team team, ViewStyle viewStyle) {
        this.context = context;
        this.isHomeTeam = isHomeTeam;
        this.viewStyle = viewStyle;
        this.team = team;
    }

    /**
     * Maps the match position to a squad string resource. Callers pass only non-null values, since
     * a switch on a null enum throws NullPointerException.
     */
    private String getPositionMatchLabel(Player.PositionMatch positionMatch) {
        int label = 0;
        switch (positionMatch) {
            case GOALIE:
                label = R.string.squad_goalie;
                break;
            case DEFENSEMAN:
                label = R.string.squad_defenseman;
                break;
            case MID_FIELDER:
                label = R.string.squad_midfielder;
                break;
            case STRIKER:
                label = R.string.squad_striker;
                break;
        }
        return getContext().getString(label);
    }

    /**
     * Same mapping as getPositionMatchLabel, applied to the regular position when the match
     * position is missing.
     */
    private String getPositionRegularLabel(Player.PositionRegular positionRegular) {
        int label = 0;
        switch (positionRegular) {
            case GOALIE:
                label = R.string.squad_goalie;
                break;
            case DEFENSEMAN:
                label = R.string.squad_defenseman;
                break;
            case MID_FIELDER:
                label = R.string.squad_midfielder;
                break;
            case STRIKER:
                label = R.string.squad_striker;
                break;
        }
        return getContext().getString(label);
    }


    /**
     * Loads a player portrait as a bitmap and shows either the portrait or, for a 1x1 bitmap, the
     * club emblem at clubUrl, each through a deferred GlideUtils load.
     */
    private void loadImageInto(String url, ImageView imageView, String clubUrl) {
        if (isHomeTeam) {
            L.debugWithCaller("loadImageInto bitmap for home team...");
        } else {
            L.debugWithCaller("loadImageInto bitmap for away team...");
        }
        // A fresh token stored under the playerImage tag marks the newest request for this view.
        // The next bind of a recycled view stores a new token, so callbacks from the older request
        // see a different tag and skip their follow-up load.
        final Object loadToken = new Object();
        imageView.setTag(R.id.playerImage, loadToken);
        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(imageView).asBitmap();
        bitmapRequestBuilder.load(url);
        // Both callbacks return true, which tells Glide the listener handled the result, so Glide
        // passes neither the bitmap nor the failure to the target; the image is set only by the
        // posted loads below.
        bitmapRequestBuilder.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                L.debugWithCaller("Bitmap loading failed");
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if(isHomeTeam) {
                    L.debugWithCaller("Loading bitmap for home team...");
                } else {
                    L.debugWithCaller("Loading bitmap for away team..." );
                }
                int width = resource.getWidth();
                int height = resource.getHeight();

                // A 1x1 bitmap is a placeholder: show the club emblem greyed out instead
                if(width == 1 && height == 1) {
                    L.debugWithCaller("Clubplatform placeholder bitmap received: " + resource.toString());
                    // Saturation 0 turns the emblem grey, and alpha 128 of 255 leaves it about
                    // half transparent.
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);
                    ColorMatrixColorFilter grayscaleFilter = new ColorMatrixColorFilter(cm);
                    imageView.setColorFilter(grayscaleFilter);
                    if(Build.VERSION.SDK_INT >= 16) {
                        imageView.setImageAlpha(128);
                    } else {
                        imageView.setAlpha(128);
                    }

                    // Posting defers the emblem load until after this Glide callback returns. The
                    // tag check drops it if loadImageInto has run again for this view since, as
                    // after the row was rebound to another player.
                    new Handler().post(() -> {
                        if (imageView.getTag(R.id.playerImage) == loadToken) {
                            GlideUtils.loadImage(clubUrl, imageView);
                        }
                    });
                } else {
                    // Saturation 1 leaves colours unchanged and alpha 255 is fully opaque, which
                    // undoes the grey styling that a recycled view may carry from a placeholder.
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(1);
                    ColorMatrixColorFilter grayscaleFilter = new ColorMatrixColorFilter(cm);
                    imageView.setColorFilter(grayscaleFilter);
                    if(Build.VERSION.SDK_INT >= 16) {
                        imageView.setImageAlpha(255);
                    } else {
                        imageView.setAlpha(255);
                    }
                    L.debugWithCaller("Setting bitmap image: " + resource.toString());
                    // Loads the same URL again through GlideUtils, guarded by the same token check
                    // as the emblem load.
                    new Handler().post(() -> {
                        if (imageView.getTag(R.id.playerImage) == loadToken) {
                            GlideUtils.loadImage(url, imageView);
                        }
                    });
                }

                return true;
            }
        });

        bitmapRequestBuilder.into(imageView);
    }

    /**
     * Uses setBackground on API 16 and above and the deprecated setBackgroundDrawable below that,
     * resolving the drawable through ContextCompat.
     */
    private void setDrawableBackground(View view, @DrawableRes int drawableId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(ContextCompat.getDrawable(context, drawableId));
        } else //noinspection deprecation
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, drawableId));
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public int getItemCount() {
        if (matchFacts == null) {
            return 0;
        }
        // Each non-empty section adds one header row plus its entries. For example, 3
        // substitutions and 5 bench players give 1+3+1+5 = 10 rows, and with no substitutions the
        // bench alone gives 1+5 = 6.
        int size = 0;
        if (matchFacts.substitutions.size() > 0) {
            size = size + 1 + matchFacts.substitutions.size();
        }
        if (benchPlayers != null && benchPlayers.size() > 0) {
            size = size + 1 + benchPlayers.size();
        }
        return size;
    }

    /**
     * Looks up, by club id, the team matching the constructor's team and extracts its bench. If no
     * team matches, benchPlayers keeps its earlier value. notifyDataSetChanged then rebinds every
     * row.
     */
    public void setMatchFacts(MatchFacts mMatchFacts) {
        matchFacts =  mMatchFacts;
        for(Team t : matchFacts.teams) {
            if(t.club.id.equals(team.club.id)) {
                benchPlayers = TeamUtils.getBenchPlayers(t.players);
                break;
            }
        }
        notifyDataSetChanged();
    }



    /**
     * Resolves a position against the layout that getItemCount counts and, as a side effect, sets
     * benchOffset. With 3 substitutions, 0 is the header, 1 to 3 are substitutions, benchOffset
     * becomes 1+3+1 = 5, 4 is the bench header and 5 onward are bench players. With no
     * substitutions benchOffset is 1, so the bench header sits at 0.
     */
    @Override
    public int getItemViewType(int position) {
        benchOffset = 0;
        if (matchFacts.substitutions.size() > 0) {
            // Header entry
            if (position == 0) {
                return TYPE_HEADER;
            }
            // Substitution entries
            if (position <= matchFacts.substitutions.size()) {
                return TYPE_SUBSTITUTION;
            }
            benchOffset = 1 + matchFacts.substitutions.size() + 1;
        } else {
            benchOffset = 1;
        }

        // bench header entry
        if (benchPlayers.size() > 0) {
            if (position == (benchOffset - 1)) {
                return TYPE_BENCH_HEADER;
            }

            // bench entries
            if (position <= (benchPlayers.size() + benchOffset)) {
                return TYPE_BENCH_ITEM;
            }
        }

        // 0 is the value of TYPE_HEADER, so every return is one of the four row types.
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each branch calls getItemViewType again, which also refreshes benchOffset for this
        // position before the bench branch reads it. Each cast matches the holder that
        // onCreateViewHolder builds for the same type.
        if (getItemViewType(position) == TYPE_HEADER) {
            SectionHeaderViewHolder headerHolder = (SectionHeaderViewHolder) holder;
            headerHolder.itemView.setVisibility(View.VISIBLE);
            headerHolder.titleView.setText(context.getText(R.string.formation_substitutions_section_title));
            if (viewStyle == ViewStyle.MATCH_DAY) {
                headerHolder.titleView.setTextColor(Color.BLACK);
                headerHolder.separatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.substitutions_match_day_player_in_name));
            }
        } else if (getItemViewType(position) == TYPE_BENCH_HEADER) {
            SectionHeaderViewHolder headerHolder = (SectionHeaderViewHolder) holder;
            if (benchPlayers != null && benchPlayers.size() > 0) {
                headerHolder.itemView.setVisibility(View.VISIBLE);
                // Home and away sides get different bench titles.
                if (isHomeTeam) {
                    headerHolder.titleView.setText(context.getText(R.string.formation_bench_bvb_section_title));
                } else {
                    headerHolder.titleView.setText(context.getText(R.string.formation_bench_opponent_section_title));
                }
                if (viewStyle == ViewStyle.MATCH_DAY) {
                    headerHolder.titleView.setTextColor(Color.BLACK);
                    headerHolder.separatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.substitutions_match_day_player_in_name));
                }
            } else {
                headerHolder.itemView.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == TYPE_SUBSTITUTION) {
            SubstitutionViewHolder substituteHolder = (SubstitutionViewHolder) holder;
            // Substitution rows start at position 1, after the header, so position 3 binds
            // substitutions.get(2).
            Substitution substitution = matchFacts.substitutions.get(position - 1);
            // Minutes get an apostrophe suffix, so 67 shows as 67'.
            substituteHolder.elapsedMinutes.setText(substitution.minutesElapsed + "'");
            Integer jerseyNumberIn = substitution.replacingPlayer.uniformNumber;
            // A missing number sets empty text rather than leaving the field alone, so a recycled
            // row drops the previous player's number.
            if (jerseyNumberIn != null) {
                substituteHolder.jerseyNumberIn.setText(String.valueOf(jerseyNumberIn));
            } else {
                substituteHolder.jerseyNumberIn.setText("");
            }
            substituteHolder.playerNameIn.setText(substitution.replacingPlayer.name);
            Integer jerseyNumberOut = substitution.originalPlayer.uniformNumber;
            if (jerseyNumberOut != null) {
                substituteHolder.jerseyNumberOut.setText(String.valueOf(jerseyNumberOut));
            } else {
                substituteHolder.jerseyNumberOut.setText("");
            }
            substituteHolder.playerNameOut.setText(substitution.originalPlayer.name);

            // isHomeTeam and viewStyle are set only in the constructor, so every row of this
            // adapter takes the same branch. Match-day style restyles both jerseys, both names and
            // the minutes. The other style changes only the incoming jersey background and name
            // colour.
            if (isHomeTeam) {
                if (viewStyle == ViewStyle.MATCH_DAY) {
                    setDrawableBackground(substituteHolder.jerseyNumberIn, R.drawable.substitutions_jersey_background_black);
                    setDrawableBackground(substituteHolder.jerseyNumberOut, R.drawable.substitutions_jersey_background_brown);
                    substituteHolder.jerseyNumberIn.setTextColor(ContextCompat.getColor(context, R.color.broom));
                    substituteHolder.jerseyNumberOut.setTextColor(ContextCompat.getColor(context, R.color.broom));
                    substituteHolder.playerNameIn.setTextColor(ContextCompat.getColor(context, R.color.black));
                    substituteHolder.playerNameOut.setTextColor(ContextCompat.getColor(context, R.color.substitutions_match_day_player_in_name));
                    substituteHolder.elapsedMinutes.setTextColor(Color.BLACK);
                } else {
                    setDrawableBackground(substituteHolder.jerseyNumberIn, R.drawable.substitutions_jersey_background_yellow);
                    substituteHolder.playerNameIn.setTextColor(ContextCompat.getColor(context, R.color.broom));
                }
            } else {
                if (viewStyle == ViewStyle.MATCH_DAY) {
                    setDrawableBackground(substituteHolder.jerseyNumberIn, R.drawable.substitutions_jersey_background_dark_yellow);
                    setDrawableBackground(substituteHolder.jerseyNumberOut, R.drawable.substitutions_jersey_background_yellow_with_border);
                    substituteHolder.playerNameIn.setTextColor(ContextCompat.getColor(context, R.color.substitutions_match_day_player_in_name));
                    substituteHolder.playerNameOut.setTextColor(ContextCompat.getColor(context, R.color.substitutions_match_day_player_out_name));
                    substituteHolder.elapsedMinutes.setTextColor(Color.BLACK);
                } else {
                    setDrawableBackground(substituteHolder.jerseyNumberIn, R.drawable.substitutions_jersey_background_white);
                    substituteHolder.playerNameIn.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        } else if (getItemViewType(position) == TYPE_BENCH_ITEM) {
            BenchItemViewHolder benchItemViewHolder = (BenchItemViewHolder) holder;
            // benchOffset was set by the getItemViewType call in this if-chain; with offset 5,
            // position 7 binds benchPlayers.get(2).
            Player player = benchPlayers.get(position - benchOffset);

            // The team emblem is the fallback, shown greyed when the portrait comes back as a 1x1
            // bitmap.
            loadImageInto(player.portraitImageUrl, benchItemViewHolder.image, team.club.emblem.mediumImageUrl);
            benchItemViewHolder.image.setShape(ShapeImageView.Shape.CIRCLE);

            Integer jerseyNumber = player.uniformNumber;
            if (jerseyNumber != null) {
                benchItemViewHolder.jerseyNumber.setText(String.valueOf(jerseyNumber));
            } else {
                benchItemViewHolder.jerseyNumber.setText("");
            }

            if (isHomeTeam) {
                if (viewStyle == ViewStyle.MATCH_DAY) {
                    setDrawableBackground(benchItemViewHolder.jerseyNumber, R.drawable.substitutions_jersey_background_black);
                    benchItemViewHolder.jerseyNumber.setTextColor(ContextCompat.getColor(context, R.color.broom));
                } else {
                    setDrawableBackground(benchItemViewHolder.jerseyNumber, R.drawable.substitutions_jersey_background_yellow);
                }
            } else {
                if (viewStyle == ViewStyle.MATCH_DAY) {
                    setDrawableBackground(benchItemViewHolder.jerseyNumber, R.drawable.substitutions_jersey_background_dark_yellow);
                } else {
                    setDrawableBackground(benchItemViewHolder.jerseyNumber, R.drawable.substitutions_jersey_background_gray);
                }
            }

            if (viewStyle == ViewStyle.MATCH_DAY) {
                benchItemViewHolder.firstName.setTextColor(ContextCompat.getColor(context, R.color.substitutions_match_day_player_in_name));
                benchItemViewHolder.lastName.setTextColor(ContextCompat.getColor(context, R.color.substitutions_match_day_player_in_name));
                benchItemViewHolder.position.setTextColor(ContextCompat.getColor(context, R.color.substitutions_match_day_player_in_name));
            }
            benchItemViewHolder.firstName.setText(player.firstname);
            benchItemViewHolder.lastName.setText(player.lastname);
            // Prefers the match position, falls back to the regular one, and clears the text when
            // neither is set.
            if (player.positionMatch != null) {
                benchItemViewHolder.position.setText(getPositionMatchLabel(player.positionMatch));
            } else if (player.positionRegular != null) {
                benchItemViewHolder.position.setText(getPositionRegularLabel(player.positionRegular));
            } else {
                benchItemViewHolder.position.setText("");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate a section header view for both header types.
        if (viewType == TYPE_HEADER || viewType == TYPE_BENCH_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.formations_header_item, parent, false);
            return new SectionHeaderViewHolder(v);
        } else if (viewType == TYPE_SUBSTITUTION) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.formations_substitution_item, parent, false);
            return new SubstitutionViewHolder(v);
        } else if (viewType == TYPE_BENCH_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.formations_bench_item, parent, false);
            return new BenchItemViewHolder(v);
        }

        // Not reached for types from getItemViewType, which returns only the four constants.
        return null;
    }

    /**
     * Holds the title and separator of formations_header_item, used for both the substitutions
     * header and the bench header.
     */
    public static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

        public View separatorView;

        TextView titleView;

        SectionHeaderViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.sectionHeaderTitle);
            separatorView = v.findViewById(R.id.separator);
        }

    }

    /**
     * Caches the five text views of a substitution row so that binding needs no view lookups.
     */
    public static class SubstitutionViewHolder extends RecyclerView.ViewHolder {
        TextView jerseyNumberIn;
        TextView jerseyNumberOut;
        TextView playerNameIn;
        TextView playerNameOut;
        TextView elapsedMinutes;

        SubstitutionViewHolder(View v) {
            super(v);
            jerseyNumberIn = (TextView) v.findViewById(R.id.jerseyNumberIn);
            jerseyNumberOut = (TextView) v.findViewById(R.id.jerseyNumberOut);
            playerNameIn = (TextView) v.findViewById(R.id.playerNameIn);
            playerNameOut = (TextView) v.findViewById(R.id.playerNameOut);
            elapsedMinutes = (TextView) v.findViewById(R.id.elapsedMinutes);
        }
    }

    /**
     * Caches a bench row's views. The image is cast to ShapeImageView so that binding can set a
     * circle shape.
     */
    public static class BenchItemViewHolder extends RecyclerView.ViewHolder {
        ShapeImageView image;
        TextView jerseyNumber;
        TextView firstName;
        TextView lastName;
        TextView position;

        BenchItemViewHolder(View v) {
            super(v);
            image = (ShapeImageView) v.findViewById(R.id.playerImage);
            jerseyNumber = (TextView) v.findViewById(R.id.jerseyNumber);
            firstName = (TextView) v.findViewById(R.id.playerFirstName);
            lastName = (TextView) v.findViewById(R.id.playerLastName);
            position = (TextView) v.findViewById(R.id.playerPosition);
        }
    }
}
