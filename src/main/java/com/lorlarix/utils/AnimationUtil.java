package com.lorlarix.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 描述：控件显示动画
 */
public class AnimationUtil {

    /**
     * Fades the view in; its visibility is left as the caller set it.
     */
    public void setShowAnimation(View view, int duration) {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
