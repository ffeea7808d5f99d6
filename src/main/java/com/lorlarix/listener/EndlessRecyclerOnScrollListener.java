/*
 * Triggers loading more rows for a RecyclerView with a LinearLayoutManager. When a drag the user
 * started comes to rest with one of the last two rows fully shown, it measures the gap below that
 * row and starts a corrective smooth scroll. In every case except a small gap with the first row
 * hidden, it then calls the abstract onLoadMore. The isDragging flag links the DRAGGING state to
 * the IDLE state that follows it, while onScrolled only records the scroll direction.
 */
package com.lorlarix.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorlarix.base.MyApplication;
import com.lorlarix.utils.DensityUtil;

/**
 * listener for load more in recycle view
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    //ascending or not
    private boolean isSlidingUpward = false;
    //dragging or not
    private boolean isDragging = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Only an IDLE state that follows a touch drag is handled; idle states after flings or
            // programmatic scrolls that never passed through DRAGGING are ignored.
            isDragging = true;
        }

        if(newState == RecyclerView.SCROLL_STATE_IDLE && isDragging){
            // Cleared before scrolling, so the IDLE that ends this listener's own smoothScrollBy
            // below does not run the check a second time.
            isDragging = false;
            // The cast requires a LinearLayoutManager; any other layout manager fails with
            // ClassCastException.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int totalItemCount = manager.getItemCount();
            int lastVisibleItemPositionBefore = manager.findLastCompletelyVisibleItemPosition();
            // 判断是否滚动到倒数第二项; NO_POSITION (-1) means no row is fully shown, so there is
            // no last row to measure.
            if (lastVisibleItemPositionBefore != RecyclerView.NO_POSITION
                    && lastVisibleItemPositionBefore >= totalItemCount-2) {
                View lastChild = manager.findViewByPosition(lastVisibleItemPositionBefore);
                // Height of the list minus its bottom padding gives the content bottom in the
                // list's own coordinates, the same space as the child's getBottom. So dis is the
                // empty gap under the last fully visible row, and it is zero when that row sits
                // flush.
                int fakeBottom = recyclerView.getBottom() - recyclerView.getTop() -  recyclerView.getPaddingBottom();
                int dis = fakeBottom - lastChild.getBottom();
                // A threshold of 65dp in pixels, about 130 px at density 2, which separates a
                // small gap from a large one.
                int increment = DensityUtil.dip2px(MyApplication.myApplication, 65);
                int firstChildPos = manager.findFirstCompletelyVisibleItemPosition();
                // With 130 px as the threshold: a gap of 100 px with the first row hidden scrolls
                // toward the start by 100, closing the gap, and loads nothing. A 100 px gap with
                // row 0 fully visible falls to the else branch, scrolls by +30 and loads. A 200 px
                // gap scrolls by -70, leaving a 130 px gap, and loads.
                if (dis > 0 && dis <= increment && firstChildPos != 0) {
                    recyclerView.smoothScrollBy(0, -dis);
                } else {
                    if (dis > 0) {
                        recyclerView.smoothScrollBy(0, -dis + increment);
                    } else {
                        // A gap of zero or less scrolls toward the start by 235dp in pixels (about
                        // 470 px at density 2) before loading.
                        int heightVI = DensityUtil.dip2px(MyApplication.myApplication, 235);
                        recyclerView.smoothScrollBy(0, -heightVI);
                    }
                    // Runs right after the smooth scroll starts, without waiting for it to finish.
                    onLoadMore();
                }
            }
        }
    }
    /**
     * 滚动的方法，当滚动一点时，这个方法就会回调一次
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A positive dy, moving toward the end of the list, sets the flag; a zero or negative dy
        // clears it, so the flag reflects only the latest scroll callback.
        if (dy > 0) {
            isSlidingUpward = true;
        } else {
            isSlidingUpward = false;
        }
    }

    /**
     * Called only from onScrollStateChanged, in the branches described above; subclasses supply
     * what happens there.
     */
    public abstract void onLoadMore();
}
