// Stand-in for the RecyclerViewBanner library: a horizontal paging RecyclerView (one page per
// swipe) with a row of indicator dots; subclasses supply the layout manager and adapter.
package com.example.library.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The library's banner pages forward on its own timer; this stub has no timer, so after setup
 * currentIndex changes only where a subclass changes it in the scroll hooks.
 */
public abstract class RecyclerViewBannerBase<L extends RecyclerView.LayoutManager, A extends RecyclerView.Adapter>
        extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    protected int bannerSize;
    protected int currentIndex;
    protected L mLayoutManager;
    private final RecyclerView recyclerView;
    private final LinearLayout indicator;

    public RecyclerViewBannerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        mLayoutManager = getLayoutManager(context, LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                onBannerScrolled(rv, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                onBannerScrollStateChanged(rv, newState);
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int pad = dp(8);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    protected void onBannerScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    protected void onBannerScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    protected abstract L getLayoutManager(Context context, int orientation);

    protected abstract A getAdapter(Context context, List<String> list, OnBannerItemClickListener listener);

    public void initBannerImageView(List<String> imagesUrl) {
        initBannerImageView(imagesUrl, null);
    }

    public void initBannerImageView(List<String> imagesUrl, OnBannerItemClickListener listener) {
        bannerSize = imagesUrl == null ? 0 : imagesUrl.size();
        recyclerView.setAdapter(getAdapter(getContext(), imagesUrl, listener));
        // Start in the middle of the endless list on page 0, so a swipe back works too.
        currentIndex = bannerSize > 1 ? Integer.MAX_VALUE / 2 / bannerSize * bannerSize : 0;
        recyclerView.scrollToPosition(currentIndex);
        indicator.removeAllViews();
        indicator.setVisibility(bannerSize > 1 ? VISIBLE : GONE);
        for (int i = 0; i < bannerSize && bannerSize > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(dot, lp);
        }
        refreshIndicator();
    }

    protected void refreshIndicator() {
        if (bannerSize < 2) {
            return;
        }
        for (int i = 0; i < bannerSize; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == currentIndex % bannerSize ? 0xFFFFFFFF : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
