/*
 * Stacks a jersey over the player's display name. Inflation and binding happen in the constructor,
 * and bind always treats the match position as current and turns on goalkeeper colouring.
 */
package de.rensavo.bvbandroid.bvb.views.lineUp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rallalor.core.api.models.network.Player;
import de.rallalor.core.utils.PlayerUtils;

public class PlayerView extends LinearLayout {

    @BindView(R.id.playerJersey)
    JerseyView mJersey;
    @BindView(R.id.playerNameTextView)
    TextView mName;

    public PlayerView(Context context) {
        this(context, null, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.view_player, this);
        ButterKnife.bind(this);
    }

    public void bind(Player player, boolean isHome) {
        // isLive and showGkColor are fixed to true, so the keeper jersey follows positionMatch.
        mJersey.setPlayer(player, isHome, true, true);
        mName.setText(PlayerUtils.getDisplayName(player));
    }

}
