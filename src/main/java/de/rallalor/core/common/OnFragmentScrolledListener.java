/*
 * Scroll direction callbacks; getContext lets FragmentItemOnScroll pick its tablet threshold.
 */
package de.rallalor.core.common;

import android.content.Context;

public interface OnFragmentScrolledListener {

    void onScrolledUp();

    void onScrolledDown();

    Context getContext();

}
