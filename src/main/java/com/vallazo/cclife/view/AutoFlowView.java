/*
 * Compound view that inflates a layout holding an AutoScrollViewPager and a CirclePageIndicator,
 * then links the two once an adapter is set. The caller must start and stop auto scrolling
 * explicitly through the two pass-through methods.
 */
package com.vallazo.cclife.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vallazo.cclife.R;
import com.viewpagerindicator.CirclePageIndicator;

public class AutoFlowView extends RelativeLayout {

    private AutoScrollViewPager viewPager;
    private CirclePageIndicator indicator;

    public AutoFlowView(Context context) {
        this(context, null);
    }

    public AutoFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before init, because init finds both children by id inside the
        // inflated layout.
        inflate(context, R.layout.auto_flow_view, this);
        init();
    }

    private void init() {
        viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
    }

    /**
     * Call this before startAutoScroll. It binds the indicator to the pager only after the pager
     * has an adapter, and it sets an interval of 2000 on each call.
     */
    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        viewPager.setInterval(2000);
        viewPager.setSlideBorderMode(2);
    }

    public void startAutoScroll() {
        viewPager.startAutoScroll();
    }

    public void stopAutoScroll() {
        viewPager.stopAutoScroll();
    }
}
