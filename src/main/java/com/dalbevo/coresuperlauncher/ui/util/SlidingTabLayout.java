/*
 * Draws a horizontally scrolling row of text tabs, one for each page of a ViewPager, and keeps the
 * row in step with the pager. setViewPager builds the tabs from the adapter's titles. It also
 * registers a page listener that redraws the strip, scrolls the selected tab to the left edge and
 * passes the position on to the optional ViewPagerListener. Tapping a tab sets the pager's current
 * item, and the change comes back through that same listener. The inner TabStrip holds the tab
 * views and paints an underline under the pager's current tab, in the colorizer's colour or the
 * accent colour.
 */
package com.dalbevo.coresuperlauncher.ui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevo.coresuperlauncher.R;

/**
 * Tab strip over a ViewPager: one tab per page title, a tap selects its page, and the selected
 * tab is underlined in the colorizer's colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Told of each page selection.
     */
    public interface ViewPagerListener {
        void onPageSelected(int position);
    }

    /**
     * Gives the colour of the selected tab's indicator.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * These sizes are in dip and dip() turns them into pixels when they are used, so they scale
     * with density. At density 2.0, the 3 dip indicator is 6 pixels tall.
     */
    private static final int INDICATOR_HEIGHT_DIP = 3;
    private static final int TAB_PADDING_DIP = 16;

    /**
     * This is the scroll view's only child, added once in the constructor.
     */
    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPagerListener mViewPagerListener;
    private TabColorizer mTabColorizer;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to at least the view's width, so when there are only a
        // few tabs their weights share the whole width.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setViewPager(ViewPager viewPager) {
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        // The pager calls this when a new page becomes selected, whether by a swipe or by a tab
        // tap.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabStrip.invalidate();
                // This puts the selected tab's left edge at the view's left edge.
                // HorizontalScrollView clamps the value, so the last tabs stop where the strip
                // ends.
                scrollTo(mTabStrip.getChildAt(position).getLeft(), 0);
                if (mViewPagerListener != null) {
                    mViewPagerListener.onPageSelected(position);
                }
            }
        });

        PagerAdapter adapter = viewPager.getAdapter();
        int padding = dip(TAB_PADDING_DIP);
        // The pager must already have its adapter. The tab count and titles are read only here, so
        // a later change to the adapter needs another setViewPager call.
        for (int i = 0; i < adapter.getCount(); i++) {
            // The click listener below can only capture a final local, so i is copied into one.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColor(R.color.tab_text));
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the strip, whatever the
            // length of its title.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setViewPagerListener(ViewPagerListener viewPagerListener) {
        mViewPagerListener = viewPagerListener;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
        // The redraw makes the new colour show on the current tab straight away.
        mTabStrip.invalidate();
    }

    private int dip(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class TabStrip extends LinearLayout {

        private final Paint mIndicatorPaint = new Paint();

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this call the indicator would never be
            // painted.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // There is nothing to underline before setViewPager runs, or when the adapter has no
            // pages.
            if (mViewPager == null || getChildCount() == 0) {
                return;
            }
            int position = mViewPager.getCurrentItem();
            View selectedTab = getChildAt(position);
            mIndicatorPaint.setColor(mTabColorizer != null
                    ? mTabColorizer.getIndicatorColor(position)
                    : getResources().getColor(R.color.accent));
            // The bar spans the selected tab from its left edge to its right edge and sits in the
            // strip's bottom INDICATOR_HEIGHT_DIP. It moves only when a page is selected, not
            // while a swipe is in progress.
            canvas.drawRect(selectedTab.getLeft(), getHeight() - dip(INDICATOR_HEIGHT_DIP),
                    selectedTab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
