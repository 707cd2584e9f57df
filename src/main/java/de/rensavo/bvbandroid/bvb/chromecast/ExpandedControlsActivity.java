/*
 * Cast expanded controller screen that tints its seek bar with the app's broom color and puts a
 * cast button into its options menu, on top of the Cast framework's stock controller activity.
 */
package de.rensavo.bvbandroid.bvb.chromecast;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

import de.rensavo.bvbandroid.bvb.R;

public class ExpandedControlsActivity extends com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity {
    /**
     * SRC_IN keeps each drawable's shape and alpha but replaces its colors; a null seek bar is
     * skipped entirely.
     */
    private void setSeekBarColor(@Nullable SeekBar seekBar) {
        if (seekBar != null) {
            seekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.broom), PorterDuff.Mode.SRC_IN);

            // SeekBar.getThumb exists only from API 16, so older devices keep the default thumb
            // color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                seekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.broom), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSeekBarColor(getSeekBar());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        // Must follow the inflate call, because it looks up the media route item in the menu that
        // was just filled.
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
        return true;
    }
}
