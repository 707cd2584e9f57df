/*
 * A LinearLayout that exposes a single bound title TextView through getTitle, which its binding
 * class fills.
 */
package de.rensavo.bvbandroid.bvb.views.newsDetails;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import de.rensavo.bvbandroid.bvb.R;

public class NewsDetailsListHeaderView extends LinearLayout {

	@BindView(R.id.newsDetailsHeaderTitle) TextView mTitle;

	public TextView getTitle() {
		return mTitle;
	}

	protected NewsDetailsListHeaderView() {
		super(null);
	}
}
