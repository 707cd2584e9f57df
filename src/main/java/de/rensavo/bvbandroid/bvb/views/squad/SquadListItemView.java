/*
 * A list row that shows a person's name on two lines and, for players only, the jersey number and
 * a circular portrait. It implements IViewReusing, so a container calls bindItem to fill the row
 * and recycle to clear it before reuse.
 */
package de.rensavo.bvbandroid.bvb.views.squad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.utils.GlideUtils;
import de.rensavo.bvbandroid.bvb.views.IViewReusing;
import de.rallalor.core.api.models.network.Person;
import de.rallalor.core.api.models.network.Player;

public class SquadListItemView extends RelativeLayout implements IViewReusing<Person> {
    @BindView(R.id.squadListItemImageView) ImageView playerImageView;
    @BindView(R.id.squadListItemNameTextView) TextView playerNameTextView;
    @BindView(R.id.squadListItemJerseyNumber) AppCompatButton playerJerseyNumber;
    
    public SquadListItemView(Context context) {
        this(context, null, 0);
    }

    public SquadListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.squad_list_item_view, this);
        
        ButterKnife.bind(this);
    }

    @Override
    public void recycle() {
        // Only the image and name are cleared; the jersey number text and the image scale type
        // keep their last values.
        playerImageView.setImageDrawable(null);
        playerNameTextView.setText(null);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void bindItem(Person model) {
        // First and last name are joined with a line break; a null part appears as the text null.
        playerNameTextView.setText(String.format("%s", model.firstname + "\n" + model.lastname));
        
        if (model instanceof Player) {
            playerJerseyNumber.setText(String.format("%d", ((Player) model).uniformNumber));
            // CENTER_CROP is set only for the placeholder and is not reset in the other branch, so
            // a reused row keeps it.
            if (((Player) model).portraitImageUrl.contains("missing")) {
                GlideUtils.loadCircularImage(null, playerImageView, R.drawable.player_no_image);
                playerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                GlideUtils.loadCircularImage(((Player) model).portraitImageUrl, playerImageView, R.drawable.player_no_image);
            }
    
            // The bold font is looked up again on every bind of a Player.
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.din_bold);
    
            playerJerseyNumber.setTypeface(typeface);
        }
    }
}
