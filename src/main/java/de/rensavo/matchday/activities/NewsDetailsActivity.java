/*
 * Shows one news item from the match day feed in a news details fragment, with match day styling
 * and the navigation drawer locked shut. onCreate restores the item from the intent extras,
 * converts it to a News and adds the fragment only on a fresh start. Drawer and tournament choices
 * finish this activity and open MainActivity with the selection as an extra.
 */
package de.rensavo.matchday.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.bvb.android.R;
import de.rensavo.bvbandroid.bvb.activities.MainActivity;
import de.rensavo.bvbandroid.bvb.fragments.NewsDetailsFragment;
import de.rensavo.bvbandroid.bvb.views.NavigationBarView;
import de.rensavo.common.BaseActivity;
import de.rensavo.matchday.models.extras.NewsDetailsActivityExtras;
import de.rallalor.core.api.models.network.News;
import de.rallalor.core.api.models.network.SeasonTournament;
import de.rallalor.core.api.models.network.matchday.activityItems.NewsActivityItem;

import icepick.Icepick;

public class NewsDetailsActivity extends BaseActivity {

  @BindView(R.id.fabShareIcon)
  FloatingActionButton mSharingFloatingActionButton;

  /**
   * Copies only the URL, teaser and components from the item; the category is set to an empty
   * string rather than left unset.
   */
  private News toNews(NewsActivityItem activityItem) {
    News news = new News();

    news.setUrl(activityItem.externalUrl);
    news.setTeaser(activityItem.teaser);
    news.setCategory("");
    news.setComponents(activityItem.components);

    return news;
  }

  public FloatingActionButton getSharingButton() {
    return mSharingFloatingActionButton;
  }

  @Override
  public void onTournamentSelected(SeasonTournament tournament) {
    Intent intent = new Intent(this, MainActivity.class);

    intent.putExtra("de.rensavo.bvbandroid.bvb.extraNavigationTournamentSelected", tournament);

    finish();

    startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The layout is set before the base onCreate, and the inherited navigation views are styled
    // only after that call.
    setContentView(R.layout.md_news_details_activity);

    super.onCreate(savedInstanceState);

    // Binds this class's own field, the share button, after the base setup.
    ButterKnife.bind(this);

    NewsDetailsActivityExtras extras = new NewsDetailsActivityExtras();

    Icepick.restoreInstanceState(extras, getIntent().getExtras());

    NewsActivityItem newsActivityItem = extras.item;

    mNavigationBarView.setStyle(NavigationBarView.Style.MATCH_DAY_NEWS);

    mDrawerNavigationBarView.setStyle(NavigationBarView.Style.MATCH_DAY_NEWS);

    mNavigationBarView.setTitle(R.string.general_news_details_title);

    mDrawerNavigationBarView.setTitle(R.string.general_news_details_title);

    if (mDrawerLayout != null) {
      // Locked closed, so the drawer cannot be opened on this screen.
      mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    // On recreation the fragment manager restores the fragment added earlier, so adding another
    // would show two copies; the styling above still runs each time.
    if (savedInstanceState != null) {
      return;
    }

    NewsDetailsFragment newsDetailsFragment = NewsDetailsFragment
        .newInstance(toNews(newsActivityItem), "", "news", true);

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

    fragmentTransaction.add(R.id.fragmentContainer, newsDetailsFragment, "");

    fragmentTransaction.commit();
  }

  @Override
  public void onItemSelected(int item) {
    super.onItemSelected(item);

    Intent intent = new Intent(this, MainActivity.class);

    intent.putExtra("de.rensavo.bvbandroid.bvb.extraNavigationItemSelected", item);

    // Finishing before starting means that back from MainActivity does not return to this screen.
    finish();

    startActivity(intent);
  }

  @Override
  protected void handleMessage(Message msg) {
  }

  @Override
  protected void onStartHook() {
  }
}
