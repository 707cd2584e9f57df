/*
 * Imprint text component that stores a Spanned form of the html next to the raw html it inherits.
 */
package de.rallalor.core.api.models.network.imprint;

import android.text.Spanned;

public class ImprintComponentText extends ImprintComponent {
    /**
     * Has no JSON key; it is filled only through setSpannedHtml.
     */
    private Spanned mSpannedHtml;

    public Spanned getSpannedHtml() {
        return mSpannedHtml;
    }

    public void setSpannedHtml(Spanned spannedHtml) {
        mSpannedHtml = spannedHtml;
    }
}
