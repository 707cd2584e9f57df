/*
 * Backs a fragment pager whose page titles and page count come from the array passed in. getItem
 * builds a new fragment each time it is called: a WebFragment for position 0, a
 * VideosMediaFragment for position 1.
 */
package de.rensavo.bvbandroid.bvb.adapter.media;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.rensavo.bvbandroid.bvb.adapter.EnteredFragmentStatePagerAdapter;
import de.rensavo.bvbandroid.bvb.fragments.WebFragment;
import de.rensavo.bvbandroid.bvb.fragments.media.VideosMediaFragment;

public class MediaPagerAdapter extends EnteredFragmentStatePagerAdapter {

    private String[] titles;

    public MediaPagerAdapter(FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The page count is the length of the titles array, while getItem builds fragments only
        // for positions 0 and 1 and returns null for any other position.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // The first page is a web page and the second the video list.
        switch (position) {
            case 0:
                String url = "https://www.instagram.com/exampleclub/";
                return WebFragment.newInstance(url, "/medien/instagram");
            case 1:
                return new VideosMediaFragment();
            default:
                return null;
        }
    }
}
