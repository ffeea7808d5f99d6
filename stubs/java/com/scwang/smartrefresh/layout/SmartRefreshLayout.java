// Stand-in for the SmartRefreshLayout library: a vertical layout around one content view. A drag
// down while the content is at its top starts a refresh (header shown); a drag up while it is at
// its end starts a load-more, if a listener is set. finishRefresh/finishLoadMore end them later.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RefreshHeader header;
    private final int threshold;
    private int[] primaryColors;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loading, dragHandled;
    private float downX, downY;

    private final Runnable endRefresh = new Runnable() {
        @Override
        public void run() {
            refreshing = false;
            header.getView().setVisibility(GONE);
        }
    };
    private final Runnable endLoadMore = new Runnable() {
        @Override
        public void run() {
            loading = false;
        }
    };

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        threshold = (int) (40 * density);
        header = headerCreator != null ? headerCreator.createRefreshHeader(context, this)
                : new BezierRadarHeader(context);
        if (primaryColors != null) {
            header.setPrimaryColors(primaryColors);
        }
        header.getView().setVisibility(GONE);
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * density)));
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        if (refreshing) {
            handler.postDelayed(endRefresh, delayed);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        if (loading) {
            handler.postDelayed(endLoadMore, delayed);
        }
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        primaryColors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            primaryColors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        if (header != null) {
            header.setPrimaryColors(primaryColors);
        }
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The library starts a refresh only when the finger is lifted after pulling past
                // the header's trigger height; this stub starts one on the first move or lift that
                // passes 40 dp, with no release needed.
                float dy = ev.getY() - downY;
                if (!dragHandled && !refreshing && !loading
                        && Math.abs(dy) > threshold && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    onVerticalDrag(dy > 0);
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void onVerticalDrag(boolean down) {
        if (down && refreshListener != null && !canScroll(this, -1)) {
            dragHandled = true;
            refreshing = true;
            handler.removeCallbacks(endRefresh);
            header.getView().setVisibility(VISIBLE);
            refreshListener.onRefresh(this);
        } else if (!down && loadMoreListener != null && !canScroll(this, 1)) {
            dragHandled = true;
            // While the library loads more it shows a footer at the bottom; this stub shows
            // nothing and only sets the loading flag.
            loading = true;
            handler.removeCallbacks(endLoadMore);
            loadMoreListener.onLoadMore(this);
        }
    }

    /** Whether v or any shown view inside it can still scroll vertically in that direction. */
    private static boolean canScroll(View v, int direction) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c.getVisibility() == VISIBLE && canScroll(c, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
