/*
 * Keeps the header's page indicator in step with the pager. On each page selection it walks every
 * indicator dot and marks only the one at the selected page's index.
 */
package com.mm.lowidget;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.mm.mmlauncher.R;

final class PicksPageChangeListener implements ViewPager.OnPageChangeListener {
    final PicksFirstView owner;

    PicksPageChangeListener(PicksFirstView picksFirstView) {
        this.owner = picksFirstView;
    }


    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Each child is cast to an image view and matched to a page by index: with 4 dots and page
        // 2 selected, dot 2 is current and the others default.
        for (int i = 0; i < this.owner.indicatorLayout.getChildCount(); i++) {
            final ImageView imageView = (ImageView) this.owner.indicatorLayout.getChildAt(i);
            if (i == position) {
                imageView.setImageResource(R.drawable.ic_pageindicator_userguide_current);
            } else {
                imageView.setImageResource(R.drawable.ic_pageindicator_userguide_default);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
