/*
 * Shows selectable filter previews, each row rendering one filter over a small square copy of the
 * source image. setSourceBitmap scales and center-crops the source to a thumbnailSize square.
 * setFilters fills the row list, and either call rebinds rows that already exist. Each bind
 * renders its preview bitmap on the spot, and onViewRecycled recycles that bitmap again. Tapping a
 * preview passes that row's filter to the picked listener.
 */
package de.rensavo.bvbandroid.bvb.adapter.selfie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.rensavo.bvbandroid.bvb.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class PostFiltersAdapter extends RecyclerView.Adapter<PostFiltersAdapter.FilterViewHolder> {

   public interface PostFilterPickedListener {
      void onFilterPicked(@Nullable GPUImageFilter postFilter);
   }

   @NonNull
   private List<FilterWrapper> filters = new ArrayList<FilterWrapper>();
   @Nullable
   private Bitmap sourceBitmap;
   @Nullable
   private PostFilterPickedListener pickedListener;

   private int thumbnailSize;

   public PostFiltersAdapter(Context context) {
      // thumbnailSize is the pixel side of every square preview.
      thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.selfieFilterImageSize);
   }

   /**
    * Scales the shorter side to thumbnailSize and crops the centered square. Example with
    * thumbnailSize 100 and a 400x300 source: the source scales to 133x100, the x offset is
    * (133-100)/2 = 16, and the crop covers x 16 to 116.
    */
   private Bitmap scaleAndCropBitmap(Bitmap sourceBitmap) {
      Bitmap scaledBitmap = null;
      if (sourceBitmap.getWidth() > sourceBitmap.getHeight()) {
         // orientation landscape, height is minimum
         scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) ((float) thumbnailSize * sourceBitmap.getWidth() / sourceBitmap.getHeight()),
               thumbnailSize, false);
      } else {
         // orientation portrait or square, width is minimum
         scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, thumbnailSize, (int) ((float) thumbnailSize * sourceBitmap.getHeight() / sourceBitmap.getWidth()),
               false);
      }

      int halfWidthDifference = (scaledBitmap.getWidth() - thumbnailSize) / 2;
      int halfHeightDifference = (scaledBitmap.getHeight() - thumbnailSize) / 2;
      Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap, halfWidthDifference, halfHeightDifference, thumbnailSize, thumbnailSize);
      // Android may return the same bitmap when a scale or crop covers it whole, for example with
      // a square source. The scaled copy is therefore recycled only when it is a separate, no
      // longer needed object.
      if (croppedBitmap != scaledBitmap && scaledBitmap != sourceBitmap) {
         scaledBitmap.recycle();
      }

      return croppedBitmap;
   }

   private void clearFilterImage(FilterViewHolder holder) {
      Drawable compareDrawable = holder.filterImage.getDrawable();
      if (compareDrawable != null && compareDrawable instanceof BitmapDrawable) {
         // The view lets go of the bitmap before it is recycled, so it never draws a recycled
         // bitmap.
         holder.filterImage.setImageBitmap(null);
         ((BitmapDrawable) compareDrawable).getBitmap().recycle();
      }
      // Also clears drawables that are not bitmaps.
      holder.filterImage.setImageBitmap(null);
   }

   public void setFilters(List<FilterWrapper> filters) {
      // Copies into the adapter's own list, so later changes to the caller's list do not affect
      // the rows.
      this.filters.clear();
      this.filters.addAll(filters);
      // Without a source, rows show names only until thumbnails can be rendered.
      notifyDataSetChanged();
   }

   @Override
   public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
      holder.bind(filters.get(position));
   }

   @Override
   public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.view_filter_list_item, parent, false);
      return new FilterViewHolder(view);
   }

   @Override
   public void onViewRecycled(@NonNull FilterViewHolder holder) {
      // Frees the preview bitmap before the holder is reused for another filter.
      clearFilterImage(holder);

      super.onViewRecycled(holder);
   }

   @Override
   public int getItemCount() {
      return filters.size();
   }

   public void setSourceBitmap(@Nullable Bitmap originBitmap) {
      // Null clears the source without a refresh, so rows bound after this show names only.
      if (originBitmap == null) {
         this.sourceBitmap = null;
         return;
      }

      this.sourceBitmap = scaleAndCropBitmap(originBitmap);

      //updating items if we already have some
      if (filters.size() > 0) {
         notifyDataSetChanged();
      }
   }

   public void setPostFilterPickedListener(@Nullable PostFilterPickedListener listener) {
      this.pickedListener = listener;
   }

   class FilterViewHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.filterName)
      TextView filterName;
      @BindView(R.id.filterImage)
      ImageView filterImage;
      @Nullable
      FilterWrapper filterWrapper;

      FilterViewHolder(View itemView) {
         super(itemView);
         ButterKnife.bind(this, itemView);
      }

      void bind(@NonNull FilterWrapper filterWrapper) {
         // The wrapper is kept so a later click knows which filter this row shows.
         this.filterWrapper = filterWrapper;
         filterName.setText(filterWrapper.name);
         if (sourceBitmap != null) {
            // The preview is rendered synchronously on every bind, using a new GPUImage with this
            // row's filter.
            GPUImage gpuImage = new GPUImage(filterImage.getContext());
            gpuImage.setFilter(this.filterWrapper.filter);
            Bitmap resultBitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
            filterImage.setImageBitmap(resultBitmap);
         }
      }

      @OnClick(R.id.filterImage)
      void onImageClicked() {
         // Before the first bind, or without a listener, a tap does nothing.
         if (pickedListener != null && filterWrapper != null) {
            pickedListener.onFilterPicked(filterWrapper.filter);
         }
      }
   }
}
