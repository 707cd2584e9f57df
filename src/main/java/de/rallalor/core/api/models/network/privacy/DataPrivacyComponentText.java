/*
 * Privacy component that also holds a Spanned rendering of its HTML, supplied by callers through
 * the setter.
 */
package de.rallalor.core.api.models.network.privacy;

import android.text.Spanned;

public class DataPrivacyComponentText extends DataPrivacyComponent {

    private Spanned mSpannedHtml;

    public Spanned getSpannedHtml() {
        return mSpannedHtml;
    }

    public void setSpannedHtml(Spanned spannedHtml) {
        mSpannedHtml = spannedHtml;
    }
}
