/*
 * Five star ImageViews built in code; tapping star i fills stars 0..i and reports
 * OnStarChanged(i + 1, i). All five start full.
 */
package com.lorlarix.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlarix.R;

/**
 * 评论 ： 可点击的5颗星评分
 */
public class MyRatingBar extends LinearLayout {

    /**
     * Index i is star number i + 1; the array length drives both the construction loop and the
     * refill loop.
     */
    private ImageView[] stars = new ImageView[5];
    private OnStarChangeListener onStarChangeListener;

    /**
     * The (Context, AttributeSet) constructor is the one layout inflation calls, so the bar can be
     * placed in XML.
     */
    public MyRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < stars.length; i++) {
            // A final copy per iteration, so each anonymous listener captures its own index rather
            // than the loop variable.
            final int num = i;
            stars[i] = new ImageView(context);
            stars[i].setImageResource(R.drawable.l_star_full);
            stars[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(num);
                }
            });
            addView(stars[i]);
        }
    }

    /**
     * Tapping the third star passes num 2: stars 0-2 become full, 3-4 empty, and the listener gets
     * rate 3.0 and num 2.
     */
    private void setStar(int num) {
        for (int i = 0; i < stars.length; i++) {
            stars[i].setImageResource(i <= num ? R.drawable.l_star_full : R.drawable.l_star_empty);
        }
        // Without a listener, taps still redraw the stars.
        if (onStarChangeListener != null) {
            onStarChangeListener.OnStarChanged(num + 1, num);
        }
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    public interface OnStarChangeListener {
        /**
         * @param rate 1-5
         * @param num  index of the last full star, 0-4
         */
        void OnStarChanged(float rate, int num);
    }
}
