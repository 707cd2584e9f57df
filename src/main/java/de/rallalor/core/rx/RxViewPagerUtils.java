/*
 * Turns a ViewPager's page selections into an Observable of page indexes that starts with the
 * current page.
 */
package de.rallalor.core.rx;

import androidx.viewpager.widget.ViewPager;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Methods for {@link androidx.viewpager.widget.ViewPager}
 */
public class RxViewPagerUtils {

    public static Observable<Integer> pageChanges(ViewPager viewPager) {
        // A BehaviorSubject, so any later subscriber first receives the latest selected index.
        final BehaviorSubject<Integer> subject = BehaviorSubject.create();
        final ViewPager.OnPageChangeListener l = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only selection is forwarded; scroll progress and scroll-state changes are
                // ignored.
                subject.onNext(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(l);
        // Seeds the current page so subscribers get a page at once.
        l.onPageSelected(viewPager.getCurrentItem());
        return subject;
    }
}
