/*
 * Stand-in for the AutoScrollViewPager library, which no registry here serves: an androidx
 * ViewPager that moves on to the next page every interval (back to the first after the last),
 * with page changes slowed by a factor, and that stops moving when touched if asked to.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {
    private long interval = 1500;
    private double scrollDurationFactor = 1;
    private boolean stopScrollWhenTouch;

    private final Runnable scrollToNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // ViewPager takes its page-change duration from its private scroller.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(context, new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, (int) (duration * scrollDurationFactor));
                }
            });
        } catch (ReflectiveOperationException e) {
            // Page changes keep ViewPager's own duration.
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setScrollDurationFactor(double scrollDurationFactor) {
        this.scrollDurationFactor = scrollDurationFactor;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void startAutoScroll() {
        removeCallbacks(scrollToNext);
        postDelayed(scrollToNext, interval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch only stops the scroll here, and it stays stopped until startAutoScroll() is
        // called again. The library starts scrolling again on ACTION_UP.
        if (stopScrollWhenTouch && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(scrollToNext);
        }
        return super.dispatchTouchEvent(ev);
    }
}
