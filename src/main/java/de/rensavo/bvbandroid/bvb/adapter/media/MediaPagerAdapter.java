package de.rensavo.bvbandroid.bvb.adapter.media;

import androidx.fragment.app.Fragment;

import de.rensavo.bvbandroid.bvb.adapter.EnteredFragmentStatePagerAdapter;
import de.rensavo.bvbandroid.bvb.fragments.WebFragment;
import de.rensavo.bvbandroid.bvb.fragments.media.VideosMediaFragment;

public class MediaPagerAdapter extends EnteredFragmentStatePagerAdapter {

    private String[] titles;

    @Override
    public int getCount() {
        // The page count and the page titles both come from titles, so it must hold one entry per
        // page.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Page 1 is a web page and page 2 the video list.
        switch (position) {
            case 1:
                String url = "https://www.instagram.com/exampleclub/";
                return WebFragment.newInstance(url, "/medien/instagram");
            case 2:
                return new VideosMediaFragment();
            default:
                return null;
        }
    }
}
