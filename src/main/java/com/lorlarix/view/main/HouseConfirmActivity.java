/*
 * Lets the user request a verification code for an entered number and then submit a house
 * confirmation through HouseConfirmPresenter. onCreate wires the views and creates the presenter,
 * and onClick routes the three clickable views. runTimerTask drives a 60-second countdown on the
 * code button, with recLen shared by every tick.
 */
package com.lorlarix.view.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.presenter.main.HouseConfirmPresenter;
import com.lorlarix.utils.BtnEnableUtils;
import com.lorlarix.utils.Formats;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 认证门牌号
 */
public class HouseConfirmActivity extends TitleActivity {

    // 验证码倒计时
    private int recLen = 60;
    private HouseConfirmPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_find_password);
        setTitle(findViewById(R.id.title_layout), "认证门牌号");

        edit_num = findViewById(R.id.findpw_edit_num);
        edit_yanzheng = findViewById(R.id.findpw_edit_yanzheng);
        findViewById(R.id.findpw_layout_num_delete).setOnClickListener(this);

        text_yanzheng = findViewById(R.id.findpw_text_yanzheng);
        text_yanzheng.setOnClickListener(this);
        TextView text_sure = findViewById(R.id.findpw_text_sure);
        text_sure.setOnClickListener(this);
        new BtnEnableUtils(text_sure)
                .setTextWatcher(edit_num,edit_yanzheng);

        presenter = new HouseConfirmPresenter(this);
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        int vid = v.getId();
        switch (vid){
            case R.id.findpw_layout_num_delete:
                edit_num.setText("");
                break;
            case R.id.findpw_text_yanzheng:
                // An empty number shows a toast and returns before the timer starts or the button
                // is disabled, so the user can tap again at once.
                if(Formats.isEmptyStr(edit_num.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                // The countdown starts before the request is sent, and the button stays disabled
                // until the countdown ends, whatever the request returns.
                runTimerTask();
                // 发送验证码
                text_yanzheng.setEnabled(false);
                presenter.getData("sendHouseCode",Formats.toStr(edit_num.getText()));
                break;
            case R.id.findpw_text_sure:
                // 门牌认证
                presenter.postData("houseConfirm",Formats.toStr(edit_num.getText()),Formats.toStr(edit_yanzheng.getText()));
                break;
        }

    }

    private EditText edit_num, edit_yanzheng;
    private TextView text_yanzheng;
    private void runTimerTask() {
        // Each call makes its own Timer. Its task runs on the timer's background thread, so the
        // label change is posted to the UI thread with runOnUiThread.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Decrementing first means the tick at delay 0 shows 59. On the 61st tick
                        // recLen reaches -1 and its text is replaced at once by the reset label.
                        // recLen then goes back to 60, the timer is cancelled and the button is
                        // enabled again.
                        recLen--;
                        text_yanzheng.setText(recLen + "秒后重新获取");
                        if(recLen < 0) {
                            text_yanzheng.setText("获取验证码");
                            recLen = 60;
                            timer.cancel();
                            text_yanzheng.setEnabled(true);
                        }
                    }
                });
            }
        };
        // The first run is immediate, then one runs every 1000 ms.
        timer.schedule(task, 0, 1000);
    }
}
