/*
 * Full-screen activity that shows one pressage, taken either from a cached JSON copy or from the
 * intent. Each resume waits until the keyguard is unlocked, checking again once a second, and then
 * reads the pressage. On a worker thread it downloads the full JSON when the pressage carries a
 * download URL and syncs HTML templates. Display then happens on the main thread inside a
 * FrameLayout that fills the activity, and when the overlay removes its view the activity
 * finishes.
 */
package com.quasatia.sdk;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.FrameLayout;

import com.quasatia.sdk.utils.HistoryItem;
import com.quasatia.sdk.utils.HttpUtils;
import com.quasatia.sdk.utils.KeyguardUtil;
import com.quasatia.sdk.utils.OverlayUtils;
import com.quasatia.sdk.utils.Pressage;
import com.quasatia.sdk.utils.PrefsCache;
import com.quasatia.sdk.utils.SyncManager;

import org.json.JSONObject;

public class PressageActivity extends Activity {

    /**
     * Created with the activity, so it posts to the main thread; both the keyguard retry loop and
     * the display step use it.
     */
    private Handler handler = new Handler();

    /**
     * Returns the pressage as is when it has no download URL, the downloaded and parsed one when
     * it has one, and null when the download or parsing throws.
     */
    private Pressage loadPressage(Pressage pressage) {
        try {
            if (pressage.downloadUrl != null) {
                return Pressage.fromJson(HttpUtils.getJson(pressage.downloadUrl));
            }
            return pressage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void showPressage(final Pressage source) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Network and template sync run here, off the main thread; a null result means
                // loading failed and nothing is shown.
                final Pressage pressage = loadPressage(source);
                if (pressage == null) {
                    return;
                }
                SyncManager.syncHtmlTemplatesIfNeeded(getApplicationContext(), pressage);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HistoryItem historyItem = null;
                            // An optional historyConfig extra holding JSON is parsed into a
                            // HistoryItem; without it, null is passed on.
                            if (getIntent().hasExtra("historyConfig")) {
                                historyItem = new HistoryItem();
                                historyItem.historyConfig = new JSONObject(getIntent().getStringExtra("historyConfig"));
                            }
                            // setContentView replaces whatever an earlier resume showed, so each
                            // resume starts from a fresh layout.
                            final FrameLayout layout = new FrameLayout(PressageActivity.this);
                            setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            // The ViewManager routes the overlay's add, update and remove calls
                            // into the local layout instead of a window, and a remove also closes
                            // the activity.
                            OverlayUtils.showPressage(PressageActivity.this, pressage, false, false, new ViewManager() {
                                @Override
                                public void addView(View pressageView, ViewGroup.LayoutParams layoutParams) {
                                    layout.addView(pressageView, layoutParams);
                                }

                                @Override
                                public void removeView(View pressageView) {
                                    layout.removeView(pressageView);
                                    PressageActivity.this.finish();
                                }

                                @Override
                                public void updateViewLayout(View pressageView, ViewGroup.LayoutParams layoutParams) {
                                    layout.updateViewLayout(pressageView, layoutParams);
                                }
                            }, historyItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reposted every 1000 ms while the keyguard stays locked; onPause cancels the pending retry,
     * so nothing is shown while paused.
     */
    private final Runnable resumeWhenUnlocked = new Runnable() {
        @Override
        public void run() {
            resumePressage();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        resumePressage();
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(resumeWhenUnlocked);
        super.onPause();
    }

    private void resumePressage() {
        if (KeyguardUtil.isKeyguardLocked(this)) {
            handler.postDelayed(resumeWhenUnlocked, 1000);
            return;
        }
        try {
            getWindow().getDecorView().setSystemUiVisibility(4); // hide the status bar
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A cached JSON copy under 'pressage_' plus the pressageId extra takes priority over the
        // pressage parcelled in the intent.
        String pressageCache = PrefsCache.getInstance().getString2(this, "pressage_"+getIntent().getStringExtra("pressageId"), null);
        if (pressageCache != null) {
            try {
                showPressage(Pressage.fromJson(new JSONObject(pressageCache)));
                // Clears the cache entry right after starting the show, so a later resume falls
                // back to the 'pressage' extra; if parsing throws, the entry is kept.
                PrefsCache.getInstance().putString(this, "pressage_"+getIntent().getStringExtra("pressageId"), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Reached only when there is no cached copy; a missing extra means nothing is shown.
        Pressage pressage = (Pressage) getIntent().getExtras().get("pressage");
        if (pressage == null) {
            return;
        }
        showPressage(pressage);
    }

}
