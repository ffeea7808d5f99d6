/*
 * Draws a five-star rating by inflating layout_star and keeping a reference to each star view.
 * setNum clamps the rating to 0–5, paints every star full, then paints every star after the
 * rating with the empty-star drawable, so a reused view shows only its latest rating.
 */
package com.lorlarix.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorlarix.R;

/**
 * 评论 ： 5颗星评分
 */
public class CommentStarView extends LinearLayout {


    private View star_1;
    private View star_2;
    private View star_3;
    private View star_4;
    private View star_5;

    public CommentStarView(Context context) {
        super(context);
        init(context);
    }

    public CommentStarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.layout_star, this);
        star_1 = findViewById(R.id.star_1);
        star_2 = findViewById(R.id.star_2);
        star_3 = findViewById(R.id.star_3);
        star_4 = findViewById(R.id.star_4);
        star_5 = findViewById(R.id.star_5);

    }

    public void setNum(int num) {
        // The clamp keeps the switch within its cases. Any value above 5 becomes 5, which matches
        // no case, so all stars stay full.
        if (num < 0) num = 0;
        if (num > 5) num = 5;
        for (View star : new View[]{star_1, star_2, star_3, star_4, star_5}) {
            star.setBackgroundResource(R.drawable.l_star_full);
        }

        // 从第 num+1 颗星开始，后面的星都置为空星
        switch (num) {

            case 0:
                star_1.setBackgroundResource(R.drawable.l_star_empty);
            case 1:
                star_2.setBackgroundResource(R.drawable.l_star_empty);
            case 2:
                star_3.setBackgroundResource(R.drawable.l_star_empty);
            case 3:
                star_4.setBackgroundResource(R.drawable.l_star_empty);
            case 4:
                star_5.setBackgroundResource(R.drawable.l_star_empty);

        }

    }

}
