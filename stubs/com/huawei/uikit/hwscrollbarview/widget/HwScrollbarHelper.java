// Stand-in for the vendor UI kit scroll bar helper: ties a scroll view to a scroll bar view.
package com.huawei.uikit.hwscrollbarview.widget;

import android.widget.ScrollView;

import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

public final class HwScrollbarHelper {
    private HwScrollbarHelper() {
    }

    /**
     * The scroll bar redraws whenever the scroll view's tree scrolls.
     *
     * @param scrollView the scrolled view
     * @param scrollbarView the bar showing its position
     */
    public static void bindScrollView(ScrollView scrollView, HwScrollbarView scrollbarView) {
        if (scrollView == null || scrollbarView == null) {
            return;
        }
        scrollbarView.setScrollableView(scrollView);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollbarView::invalidate);
    }
}
