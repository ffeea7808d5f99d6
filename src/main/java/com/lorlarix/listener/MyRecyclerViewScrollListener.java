/*
 * Fades a given view in and out as a RecyclerView is dragged and comes to rest. Any drag fades a
 * visible view out and sets it GONE. It fades back in only when scrolling stops with row 0 fully
 * visible and the last scroll step was not toward the end. onScrolled keeps the direction flag
 * that onScrollStateChanged reads, and both one-second fades are built once in the constructor and
 * reused.
 */
package com.lorlarix.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**放回顶部按钮栏动画
 */
public class MyRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private View view;
    private AlphaAnimation mShowAnim, mHiddenAmin;
    private boolean isSlidingUpward = false;

    /**
     * Both animations last 1000 ms; the show fade runs from alpha 0 to 1 and the hide fade from 1
     * to 0.
     */
    public MyRecyclerViewScrollListener(View view) {
        this.view = view;
        mShowAnim = new AlphaAnimation(0.0f, 1.0f);
        mShowAnim.setDuration(1000);
        mHiddenAmin = new AlphaAnimation(1.0f, 0.0f);
        mHiddenAmin.setDuration(1000);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The cast requires a LinearLayoutManager when one is set.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItemVisible = 0;
        // With no layout manager the index stays 0, so idle is treated as being at the top;
        // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully shown, which
        // never matches 0.
        if (manager != null)
            firstItemVisible = manager.findFirstCompletelyVisibleItemPosition();
        Log.e("newState", newState + "");
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The GONE check keeps the show fade from restarting on every idle while the view is
            // already shown.
            if (firstItemVisible == 0 && view.getVisibility() == View.GONE && !isSlidingUpward) {
                view.startAnimation(mShowAnim);
                view.setVisibility(View.VISIBLE);
            }
        } else if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
            // The visibility check makes repeated drags replay the hide fade only once per show.
            if (view.getVisibility() == View.VISIBLE) {
                view.startAnimation(mHiddenAmin);
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A positive dy sets the flag and zero or negative clears it, so an idle reached after
        // scrolling toward the end keeps the view hidden.
        if (dy > 0) {
            isSlidingUpward = true;
        } else {
            isSlidingUpward = false;
        }
    }
}
