/*
 * Runs a two-step password reset for a phone number through LoginPresenter, with replies routed by
 * request mode into execute() or fail(). Tapping the code button sends "telCheck", and a positive
 * reply starts a 60-second countdown on that button and requests "sendfindPassCode". The first
 * press of the confirm button posts "findPassword" with phone and code. Its success reveals the
 * hidden password section, and from then on the same button posts "changePassword" with the new
 * password.
 */
package com.lorlarix.view.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.interfaces.MyLogin;
import com.lorlarix.presenter.user.LoginPresenter;
import com.lorlarix.utils.AnimationUtil;
import com.lorlarix.utils.BtnEnableUtils;
import com.lorlarix.utils.Formats;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 密码找回
 */
public class FindPasswordActivity extends TitleActivity implements MyLogin {

    /**
     * Seconds left on the resend countdown; runTimerTask decrements it and sets it back to 60 when
     * the countdown ends, so a later run starts full again.
     */
    private int recLen = 60;
    private Timer timer;

    private EditText edit_num, edit_yanzheng, edit_mima, edit_queren;
    private TextView text_yanzheng;
    private LinearLayout layout_mima;

    private LoginPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_find_password);

        // An empty flag falls back to the default title; any non-empty value is shown as the title
        // instead.
        String flag = getFlag();
        if (Formats.isEmptyStr(flag))
            setTitle(findViewById(R.id.title_layout), "更换密码");
        else
            setTitle(findViewById(R.id.title_layout), flag);

        edit_num = findViewById(R.id.findpw_edit_num);
        findViewById(R.id.findpw_layout_num_delete).setOnClickListener(this);
        edit_yanzheng = findViewById(R.id.findpw_edit_yanzheng);
        text_yanzheng = findViewById(R.id.findpw_text_yanzheng);
        text_yanzheng.setOnClickListener(this);

        edit_mima = findViewById(R.id.findpw_edit_mima);
        findViewById(R.id.findpw_layout_mima_delete).setOnClickListener(this);
        edit_queren = findViewById(R.id.findpw_edit_queren);
        findViewById(R.id.findpw_layout_queren_delete).setOnClickListener(this);
        layout_mima = findViewById(R.id.findpw_layout_mima);

        TextView text_sure = findViewById(R.id.findpw_text_sure);
        text_sure.setOnClickListener(this);
        // Only the phone and code fields are handed to BtnEnableUtils with the confirm button; the
        // password fields are checked in commit(), since they are hidden during the first step.
        BtnEnableUtils btnEnableUtils = new BtnEnableUtils(text_sure);
        btnEnableUtils.setTextWatcher(edit_num, edit_yanzheng);

        presenter = new LoginPresenter(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.findpw_layout_num_delete:
                edit_num.setText("");
                break;
            case R.id.findpw_layout_mima_delete:
                edit_mima.setText("");
                break;
            case R.id.findpw_layout_queren_delete:
                edit_queren.setText("");
                break;
            case R.id.findpw_text_yanzheng:
                if (Formats.isEmptyStr(edit_num.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                presenter.getData("telCheck", Formats.toStr(edit_num.getText()));
                break;
            case R.id.findpw_text_sure:
                commit();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void commit() {
        // The visibility of layout_mima is the only record of the current step: hidden means the
        // code has not been verified yet, visible means the "findPassword" reply has arrived.
        if (layout_mima.getVisibility() != View.VISIBLE) {
            presenter.postData("findPassword", Formats.toStr(edit_num.getText()), Formats.toStr(edit_yanzheng.getText()));
        } else {
            if (Formats.isEmptyStr(edit_mima.getText())) {
                showToast("请输入密码");
                return;
            }
            if (!Formats.toStr(edit_mima.getText()).equals(Formats.toStr(edit_queren.getText()))) {
                showToast("两次输入密码不一致");
                return;
            }
            presenter.postData("changePassword", Formats.toStr(edit_num.getText()), Formats.toStr(edit_mima.getText()));
        }
    }

    @Override
    public void execute(String requestMode, String data) {
        switch (requestMode) {
            case "telCheck":
                // "0" means the number is not registered
                if (!data.equals("0")) {
                    // The countdown starts and the button is disabled before the code request is
                    // sent, so repeated taps cannot send another request during the 60 seconds.
                    runTimerTask();
                    text_yanzheng.setEnabled(false);
                    presenter.getData("sendfindPassCode", Formats.toStr(edit_num.getText()));
                } else {
                    showToast("该手机号尚未注册");
                }
                break;
            case "findPassword":
                layout_mima.setVisibility(View.VISIBLE);
                new AnimationUtil().setShowAnimation(layout_mima, 500);
                break;
        }
    }

    @Override
    public void fail(String requestMode) {

    }

    private void runTimerTask() {
        // Timer ticks run on the Timer's own background thread, so each tick posts its work
        // through runOnUiThread; recLen and text_yanzheng are then only touched on the UI thread.
        // A second positive telCheck reply would otherwise run a second timer on the same recLen.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recLen--;
                        text_yanzheng.setText(recLen + "秒后重新获取");
                        // Trace: the first tick fires at once and shows 59; the tick at about 60
                        // seconds takes recLen to -1, which replaces the label with "获取验证码",
                        // restores 60, stops this Timer and re-enables the button.
                        if (recLen < 0) {
                            text_yanzheng.setText("获取验证码");
                            recLen = 60;
                            timer.cancel();
                            text_yanzheng.setEnabled(true);
                        }
                    }
                });
            }

        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen, so no tick reaches its views afterwards.
        if (timer != null)
            timer.cancel();
    }
}
