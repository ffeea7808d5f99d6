/*
 * Keeps a banner's current page index in step with manual swipes so its indicator follows the
 * user's finger. Scroll callbacks from the inherited banner base measure how much of the first
 * visible page is still on screen and move currentIndex when a page is mostly in or out of view. A
 * second check when scrolling settles catches a single fully visible page. The layout manager and
 * adapter factories supply the plain linear list and image adapter the base class drives.
 */
package com.lorlarix.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.example.library.banner.RecyclerViewBannerBase;
import com.lorlarix.adapter.banner.NormalRecyclerAdapter;

import java.util.List;

/**
 * 普通Banner，手指滑动翻到下一页
 */

public class RecyclerViewBannerNormal extends RecyclerViewBannerBase<LinearLayoutManager, NormalRecyclerAdapter> {

    public RecyclerViewBannerNormal(Context context) {
        this(context, null);
    }

    public RecyclerViewBannerNormal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewBannerNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onBannerScrolled(RecyclerView recyclerView, int dx, int dy) {
        // With fewer than two pages there is no other index to move to, so nothing is tracked.
        if (bannerSize < 2) {
            return;
        }
        //一屏
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        //View可见的第一屏
        View itemView = mLayoutManager.findViewByPosition(firstVisibleItemPosition);
        //整个控件宽度
        float width = this.getWidth();
        // A zero width would make the ratio below divide by zero, and a missing view means the
        // first position has no laid-out child yet.
        if (width == 0 || itemView == null) {
            return;
        }
        //一屏View已经划过去的百分比
        double percent = itemView.getRight() / width;
        // The right edge over the banner width is the share of the first page still visible; with
        // width 1000 and right edge 900 the ratio is 0.9, so that page counts as current, while a
        // right edge of 100 gives 0.1 and the next page takes over. Between 0.2 and 0.8 the index
        // is left as it was.
        if (percent > 0.8) {
            if (currentIndex != firstVisibleItemPosition) {
                currentIndex = firstVisibleItemPosition;
                // The indicator is refreshed only when the index actually changes, so repeated
                // scroll events inside the same band cost nothing.
                refreshIndicator();
            }
        } else if (percent < 0.2) {
            ++firstVisibleItemPosition;
            if (currentIndex != firstVisibleItemPosition) {
                currentIndex = firstVisibleItemPosition;
                refreshIndicator();
            }
        }
    }

    @Override
    protected void onBannerScrollStateChanged(RecyclerView recyclerView, int newState) {
        int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLayoutManager.findLastVisibleItemPosition();
        // Equal first and last positions mean exactly one page fills the view, which is when the
        // index can be trusted after the scroll ends.
        if (currentIndex != firstPosition && firstPosition == lastPosition) {
            currentIndex = firstPosition;
            refreshIndicator();
        }
    }

    @Override
    protected LinearLayoutManager getLayoutManager(Context context, int orientation) {
        // The third argument false keeps items in normal order, so position 0 is the leftmost or
        // topmost page.
        return new LinearLayoutManager(context, orientation, false);
    }

    @Override
    protected NormalRecyclerAdapter getAdapter(Context context, List<String> images,
                                               OnBannerItemClickListener itemClickListener) {
        return new NormalRecyclerAdapter(context, images, itemClickListener);
    }
}
