/*
 * Shows one shared, centred loading dialog across callers and closes it either when every show
 * request has been matched by subTimes or after roughly ten seconds. All state is static: the
 * dialog, the activity that built it, a per-second countdown and a count of show requests.
 * showLoadingDialog counts every call, builds and shows a fresh dialog only when none is showing,
 * and starts a once-a-second timer on that activity's UI thread.
 */
package com.lorlarix.widget;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.utils.Formats;

import java.util.Timer;
import java.util.TimerTask;

public class WaitingDialog {
    private static Dialog loadingDialog;
    private static Activity context;
    /**
     * Seconds left before the timer closes the dialog; reset to 10 once it runs below zero.
     */
    private static int recLen = 10;//最长显示时间
    /**
     * Number of showLoadingDialog calls not yet matched by subTimes.
     */
    private static int times = 0;

    private WaitingDialog() {
    }

    public static boolean showLoadingDialog(Activity mContext, String showWords, boolean isUsing) {
        // The count rises on every call, even when isUsing is false or a dialog is already up, so
        // each call needs one matching subTimes.
        times++;
        Log.e("--------", "times=" + times);
        if (!isUsing) {
            return false;
        } else {
            // Returns false while a dialog is showing, so overlapping requests share the one
            // already on screen.
            if (loadingDialog != null && loadingDialog.isShowing()) {//使用中
                return false;
            } else {
                // The activity is kept so the timer can post its countdown back onto that
                // activity's UI thread.
                context = mContext;
                //创建加载框
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);
                if (!Formats.isEmptyStr(showWords)) {
                    TextView tipTextView = view.findViewById(R.id.tipTextView);
                    tipTextView.setText(showWords);// 设置提示
                }

                //对话框
                loadingDialog = new Dialog(mContext, R.style.WaitingDialogStyle);
                // 可以使用"返回键"取消
                loadingDialog.setCancelable(true);
                // 不可以点击外部取消
                loadingDialog.setCanceledOnTouchOutside(false);
                // 设置布局
                loadingDialog.setContentView(view.findViewById(R.id.dialog_loading_view), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                //旋转进度条
                ImageView loadingImage = view.findViewById(R.id.loading_image);
                //加载动画
                Animation hyperspaceJumpAnimation =
                        AnimationUtils.loadAnimation(mContext, R.anim.rotate_loading_dialog);
                // The rotation starts on the image before the dialog is shown, so the spinner is
                // already moving when it appears.
                loadingImage.startAnimation(hyperspaceJumpAnimation);
                //设置加载框的位置为居中
                Window dialogWindow = loadingDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setGravity(Gravity.CENTER);
                dialogWindow.setAttributes(lp);
                //动画样式
                dialogWindow.setWindowAnimations(R.style.PopWindowAnimStyle);

                //是否显示判断
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                    // A countdown is started only when this call actually shows the dialog.
                    runTimerTask();
                }
                return true;
            }
        }
    }

    /**
     * @return true表示0次
     */
    public static boolean subTimes() {
        times--;
        Log.e("--------", "times=" + times);
        // At zero or below the dialog is closed and the count is pinned to 0, so an extra subTimes
        // call cannot leave it negative.
        if (times <= 0) {
            closeDialog();
            times = 0;
            return true;
        }
        return false;
    }

    public static void closeDialog() {
        // Dismissing only a showing dialog makes repeated calls, and calls before any dialog
        // exists, do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();//关闭对话框
        }
    }

    /**
     * 定时关闭进度条
     */
    private static void runTimerTask() {
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {     // UI thread
                        // The first tick runs at once, so with recLen 10 the ticks take it to 9,
                        // 8, ... 0, then -1 about ten seconds in, when the timer stops and the
                        // dialog closes.
                        recLen--;
                        if (recLen < 0) {
                            recLen = 10;
                            timer.cancel();
                            closeDialog();//关闭对话框
                        }
                    }
                });
            }
        };
        // A zero delay and one-second period schedule the first tick right away and then one each
        // second.
        timer.schedule(task, 0, 1000);
    }
}
