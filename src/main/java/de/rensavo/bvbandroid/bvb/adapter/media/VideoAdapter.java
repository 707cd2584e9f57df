/*
 * Shows videos in a RecyclerView as a flat list of rows: an optional header, one row per video and
 * an optional loading row at the end. setVideos rebuilds that row list and reports a full data
 * change. getItemViewType returns each row type's enum ordinal, and onCreateViewHolder maps it
 * back to the type and builds the view with the factory that type holds. Each holder acts as its
 * own click listener and passes clicks on video rows to the listener given at construction.
 */
package de.rensavo.bvbandroid.bvb.adapter.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.views.media.VideoListItemView;
import de.rallalor.core.api.models.network.media.Video;
import de.rallalor.core.logger.L;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * Distinguishes between the different types of list rows.
     */
    private enum RowViewType {

        /**
         * The header of the first list-item.
         */
        HEADER(
                (Context context, ViewGroup parent) ->
                        LayoutInflater.from(context).inflate(R.layout.view_video_list_header, parent, false)
        ),

        /**
         * List-items representing a video.
         */
        VIDEO(
                (context, parent) -> new VideoListItemView(context)
        ),

        /**
         * The "Loading..." indicator.
         */
        LOADING_MORE(
                (context, parent) -> LayoutInflater.from(context).inflate(R.layout.loading_row, parent, false)
        );

        /**
         * onCreateViewHolder uses this factory, one per row type, to build every view of that
         * type.
         */
        final IViewFactory viewFactory;

        RowViewType(IViewFactory viewFactory) {
            this.viewFactory = viewFactory;
        }
    }

    /**
     * Creates a view, given an injected {@code context} and {@code parent}.
     */
    private interface IViewFactory {

        /**
         * onCreateViewHolder calls hasOnClickListeners on the result right away, so the factory
         * has to return a view.
         */
        @NonNull
        View createView(Context context, ViewGroup parent);
    }

    /**
     * Represents a row in the list, with its params.
     * For instance, has all the information required for the {@link RecyclerView.ViewHolder} to bind.
     */
    private static class Row {

        /**
         * The {@link RowViewType} of this row.
         */
        final @NonNull
        RowViewType type;

        /**
         * Set if {@link #type} represents {@link RowViewType#VIDEO}, otherwise {@code null}.
         */
        final @Nullable
        Video video;

        /**
         * The constructor does not check its arguments; setVideos passes a video only for VIDEO
         * rows and null for the other types.
         */
        Row(@NonNull RowViewType type, @Nullable Video video) {
            this.type = type;
            this.video = video;
        }
    }

    public interface IVideoRowClickListener {

        void onRowClick(Video video);
    }

    @NonNull
    private final Context context;

    /**
     * All rows to be displayed.
     */
    private final @NonNull
    List<Row> rows = new ArrayList<>();

    private final @NonNull IVideoRowClickListener clickListener;

    private final boolean showHeader;

    public VideoAdapter(@NonNull Context context, @NonNull IVideoRowClickListener clickListener, boolean showHeader) {
        this.context = context;
        this.clickListener = clickListener;
        this.showHeader = showHeader;

        // With stable IDs off, each notifyDataSetChanged from setVideos makes the RecyclerView
        // rebind every visible row.
        setHasStableIds(false);
    }

    /**
     * Holds a row to be displayed in the {@link RecyclerView}.
     *
     * @see #onCreateViewHolder(ViewGroup, int)
     */
    class VideoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * This is null until the first bind and is replaced on each bind, because holders are
         * reused across positions.
         */
        private Row row;

        VideoViewHolder(View view) {
            super(view);
        }

        void setRow(Row row) {
            this.row = row;
        }

        @Override
        public void onClick(View view) {
            // Header and loading rows also use the holder as their click listener, but clicks on
            // them are ignored here.
            if (row.type == RowViewType.VIDEO) {
                clickListener.onRowClick(row.video);
            }
        }
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        var row = rows.get(position);
        // The row is stored before anything else so that a later click reads the row now at this
        // position, not one from an earlier use of the holder.
        holder.setRow(row);

        // Header and loading rows are plain inflated layouts and need no data.
        if (row.type == RowViewType.VIDEO) {
            ((VideoListItemView) holder.itemView).bindVideo(row.video);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal from getItemViewType, so values()[viewType] gives back the type;
        // for example, ordinal 2 gives LOADING_MORE.
        var type = RowViewType.values()[viewType];
        var view = type.viewFactory.createView(context, parent);
        var holder = new VideoViewHolder(view);

        // A root click listener that the inflated layout already has is kept, so clickListener is
        // never called for rows of that type.
        if (view.hasOnClickListeners()) {
            L.warnWithCaller("Rows of type " + type
                    + " have root level click-listeners. The adapter's onClickItem listener will NOT be called");
        } else {
            view.setOnClickListener(holder);
        }

        return holder;
    }

    public void setVideos(List<Video> videos, boolean loadingMore) {
        // The rows are rebuilt from scratch; the videos list is not kept, so later changes to it
        // show only after the next call.
        rows.clear();

        if (showHeader)
            rows.add(new Row(RowViewType.HEADER, null));

        for (var video : videos) {
            rows.add(new Row(RowViewType.VIDEO, video));
        }

        // With showHeader true, three videos and loadingMore true, there are five rows: the header
        // at 0, the videos at 1 to 3 and the loading row at 4.
        if (loadingMore) {
            rows.add(new Row(RowViewType.LOADING_MORE, null));
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This must stay the ordinal, because onCreateViewHolder indexes RowViewType.values() with
        // it.
        return rows.get(position).type.ordinal();
    }
}
