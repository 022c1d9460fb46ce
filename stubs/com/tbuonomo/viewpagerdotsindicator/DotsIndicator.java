/*
 * Stand-in for the dots indicator view (com.tbuonomo.viewpagerdotsindicator), which is not served
 * by Maven Central. Written from the app's caller only (HowToUseFragment): one dot per page of a
 * ViewPager, the current page's dot highlighted, a tap on a dot moves the pager there.
 */
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class DotsIndicator extends LinearLayout {

    /**
     * Colours and the 8 dp dot size are fixed here, while the library reads them from XML
     * attributes such as dotsColor, selectedDotColor and dotsSize.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#1080D9");
    private static final int UNSELECTED_COLOR = Color.parseColor("#C7C7CC");

    private ViewPager viewPager;

    public DotsIndicator(Context context) {
        this(context, null);
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Shows a dot for each page of the pager's adapter and follows the pager's page changes. */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        buildDots();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void buildDots() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int page = i;
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setLayoutParams(params);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            dot.setOnClickListener(v -> viewPager.setCurrentItem(page, true));
            addView(dot);
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            ((GradientDrawable) dot.getBackground()).setColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
            dot.setSelected(i == position);
        }
    }
}
