/*
 * Pairs a display name with the GPUImage filter that the filter list renders and hands to its
 * picked listener.
 */
package de.rensavo.bvbandroid.bvb.adapter.selfie;

import androidx.annotation.NonNull;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FilterWrapper {

    @NonNull
    String name;
    @NonNull
    public GPUImageFilter filter;

    FilterWrapper(@NonNull String name, @NonNull GPUImageFilter filter) {
        this.filter = filter;
        this.name = name;
    }
}
