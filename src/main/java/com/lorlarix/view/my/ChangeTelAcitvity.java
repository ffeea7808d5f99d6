/*
 * Changes the account phone number in two steps. A code-button tap posts "telCheck" with the
 * current number saved from LoginInfo.tel. yanZheng then starts a 60-second countdown and requests
 * "sendChangeTelCode", still for the current number. The confirm button sends the new number and
 * the code with "changeTel", unless the new number equals the current one. recLen is shared by
 * every timer tick and reset to 60 when the countdown ends.
 */
package com.lorlarix.view.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.common.LoginInfo;
import com.lorlarix.presenter.user.ChangeTelPresenter;
import com.lorlarix.utils.BtnEnableUtils;
import com.lorlarix.utils.Formats;

import java.util.Timer;
import java.util.TimerTask;

public class ChangeTelAcitvity extends TitleActivity {

    private EditText edit_newtel, edit_yanzheng;
    private TextView text_yanzheng,text_sure;

    private ChangeTelPresenter presenter;
    private String oriTel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_change_tel);
        setTitle(findViewById(R.id.title_layout), "更换手机");

        // The current number is captured once on create, so later changes to LoginInfo.tel are not
        // seen here.
        oriTel = LoginInfo.tel;
        edit_yanzheng = findViewById(R.id.changetel_edit_yanzheng);
        text_yanzheng = findViewById(R.id.changetel_text_yanzheng);
        text_yanzheng.setOnClickListener(this);
        edit_newtel = findViewById(R.id.changetel_edit_newtel);
        findViewById(R.id.changetel_layout_newtel_delete).setOnClickListener(this);

        text_sure = findViewById(R.id.changetel_text_sure);
        text_sure.setOnClickListener(this);

        new BtnEnableUtils(text_sure)
                .setTextWatcher(edit_yanzheng,edit_newtel);
        presenter = new ChangeTelPresenter(this);
    }

    /**
     * 点击事件处理方法
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vid = v.getId();
        switch (vid) {
            case R.id.changetel_layout_newtel_delete:
                edit_newtel.setText("");
                break;
            // 验证码
            case R.id.changetel_text_yanzheng:
                // Only the check is sent here; the countdown and the code request start in
                // yanZheng.
                presenter.postData("telCheck",oriTel);
                break;
            // 确定
            case R.id.changetel_text_sure:
                // Compares against the number captured at creation, with Formats.toStr turning the
                // Editable into a String.
                if(oriTel.equals(Formats.toStr(edit_newtel.getText()))){
                    showToast("新号码与原号码相同");
                    return;
                }
                // The new number goes first, then the code.
                presenter.postData("changeTel",Formats.toStr(edit_newtel.getText()), Formats.toStr(edit_yanzheng.getText()));
                break;
        }
    }

    /******************************************************************************/

    /**
     * 运行验证码
     */
    public void yanZheng(){
        // The countdown starts and the button is disabled before the request, so taps during the
        // 60 seconds are blocked.
        runTimerTask();
        text_yanzheng.setEnabled(false);
        // 发送验证码
        presenter.getData("sendChangeTelCode",oriTel);
    }


    private int recLen = 60;
    private Timer timer;
    private void runTimerTask() {
        // Timer ticks run off the UI thread, so each tick posts its text change with
        // runOnUiThread.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Decrementing before showing means the first tick displays 59. On the
                        // 61st tick recLen hits -1, the label resets and recLen returns to 60. The
                        // timer then stops and the button is enabled again.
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
        // The first tick runs immediately, then one runs every second.
        timer.schedule(task, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen, so no tick reaches its views afterwards.
        if (timer != null)
            timer.cancel();
    }
}
