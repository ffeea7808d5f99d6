/*
 * A PopupWindow built through Builder: create() inflates the layout and hands the view to the
 * ViewInterface at once. A background level dims the host Activity's window on each show, and
 * dismiss always sets it back to full brightness.
 */
package com.lorlarix.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 通用弹出框
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * Kept only to reach the host window; when it is not an Activity, setWindowAlpha does nothing,
     * so popups still show but never dim.
     */
    private Context context;
    /**
     * 1.0f leaves the window as it is when shown.
     */
    private float backGroundLevel;

    /**
     * The true argument makes the popup focusable; level is stored unchecked, and any value of
     * 1.0f or more means no dimming.
     */
    private CommonPopupWindow(Context context, View view, int width, int height, float level) {
        super(view, width, height, true);
        this.context = context;
        this.backGroundLevel = level;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims before the popup is attached: a level of 0.5f sets the Activity window's alpha to
        // 0.5 for as long as the popup is up.
        if (backGroundLevel < 1.0f) {
            setWindowAlpha(backGroundLevel);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Same rule as showAtLocation; levels of 1.0f or more skip the window write entirely.
        if (backGroundLevel < 1.0f) {
            setWindowAlpha(backGroundLevel);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void dismiss() {
        // Restores full alpha unconditionally, even when no dimming was applied, so dismiss never
        // leaves the Activity darkened.
        super.dismiss();
        setWindowAlpha(1.0f);
    }

    private void setWindowAlpha(float level) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        // The attributes are changed in place and written back; only setAttributes applies the new
        // alpha.
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = level;
        window.setAttributes(params);
    }

    /**
     * Lets the caller find child views in the freshly inflated layout and attach handlers;
     * layoutResId tells which layout arrived.
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private Context context;
        private int layoutResId;
        /**
         * Defaults: wrap-content size, animation style 0, not outside-touchable, no dimming.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int animationStyle;
        private ViewInterface listener;
        private boolean outsideTouchable;
        private float backGroundLevel = 1.0f;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        /**
         * 取值范围0.0f-1.0f，值越小越暗
         */
        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        /**
         * Calls getChildView with the inflated view before returning.
         */
        public CommonPopupWindow create() {
            // Inflated with no parent, so layout params on the layout's root are not applied; the
            // popup size comes from width and height.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            CommonPopupWindow popupWindow = new CommonPopupWindow(context, view, width, height, backGroundLevel);
            popupWindow.setAnimationStyle(animationStyle);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(outsideTouchable);
            // Runs before create returns and before any show, so views can be set up while the
            // popup is still hidden.
            listener.getChildView(view, layoutResId);
            return popupWindow;
        }
    }
}
