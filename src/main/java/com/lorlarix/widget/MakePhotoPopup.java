/*
 * Shows a bottom sheet with camera, album and cancel choices over the given Activity. showPopup
 * builds a CommonPopupWindow once and reuses it, dimming the Activity window while it is open.
 * CommonPopupWindow calls getChildView to hand over the inflated layout, and each option's click
 * lands in onClick. That runs the matching MakePhotoUtils permission flow and then dismisses the
 * popup.
 */
package com.lorlarix.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lorlarix.R;
import com.lorlarix.utils.MakePhotoUtils;

/**
 * 拿出拍照的选择页面
 * 拍照 ： 从手机相册中选择
 */
public class MakePhotoPopup implements CommonPopupWindow.ViewInterface, View.OnClickListener {

    private CommonPopupWindow commonPopupWindow;

    private Activity activity;

    public MakePhotoPopup(Activity activity) {
        this.activity = activity;
    }

    public void showPopup(View view) {

        // Built lazily on the first call and kept, so later calls reuse the same popup and its
        // listeners.
        if (commonPopupWindow == null) {
            commonPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.popup_makephoto)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(R.style.AnimBottom)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .create();

            commonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }

        // The check stops a second tap from showing the window again while it is already open.
        // Alpha 0.4 dims the whole Activity window behind it.
        if (!commonPopupWindow.isShowing()) {
            setBackGroundLevel(0.4f);
            commonPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * Changes the alpha of the Activity's own window attributes, so it affects all of that
     * window's content, not just one view.
     */
    private void setBackGroundLevel(float level) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = level;
        window.setAttributes(params);
    }

    /**
     * Called by CommonPopupWindow with the inflated popup_makephoto view, so the button listeners
     * are attached once, when the popup is built.
     */
    @Override
    public void getChildView(View view, int layoutResId) {

        view.findViewById(R.id.makephoto_text_camera).setOnClickListener(this);
        view.findViewById(R.id.makephoto_text_album).setOnClickListener(this);
        view.findViewById(R.id.makephoto_text_cancel).setOnClickListener(this);
    }

    /**
     * 拿出拍照 ： 跳转
     */
    @Override
    public void onClick(View v) {

        // Camera and album each start a MakePhotoUtils flow with the Activity, which receives
        // whatever result it produces. Cancel does nothing extra.
        switch (v.getId()) {

            case R.id.makephoto_text_camera:
                //单独拍摄
                MakePhotoUtils.photoByCameraPermission(activity);
                break;
            case R.id.makephoto_text_album:
                //从手机相册中选取
                MakePhotoUtils.photoByReadPermission(activity);
                break;
            case R.id.makephoto_text_cancel:

                break;
        }

        // Runs for every option, so the popup always closes after any tap.
        commonPopupWindow.dismiss();
    }

}
