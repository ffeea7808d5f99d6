/*
 * Runs the seller login and registration screen: a radio group switches between a login panel and
 * a register panel, and button clicks send requests through SellerLoginPresenter. Results come
 * back through execute on success or fail on error, with a flag string naming which request they
 * belong to. The login and register buttons are disabled while a request is in flight and
 * re-enabled only by fail. A verification code is fetched in two steps: telCheck first, then, when
 * that succeeds, a 60-second countdown and a sendRegCode request. On startup, saved seller
 * credentials trigger an automatic login.
 */
package com.lorlarix.view.seller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.base.BaseActivity;
import com.lorlarix.base.MyApplication;
import com.lorlarix.interfaces.MyLogin;
import com.lorlarix.presenter.seller.SellerLoginPresenter;
import com.lorlarix.utils.BtnEnableUtils;
import com.lorlarix.utils.Formats;
import com.lorlarix.widget.CommomDialog;

import java.util.Timer;
import java.util.TimerTask;

public class SellerLoginActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyLogin {


    /**
     * All requests go through this presenter, and its replies arrive in execute or fail keyed by
     * the same flag string passed to getData or postData.
     */
    private SellerLoginPresenter presenter;
    private RadioButton radio_login_index, radio_register_index;
    private LinearLayout layout_login, layout_register;//登录页面和注册页面的父布局
    private TextView text_login, text_zhuce, text_yanzheng;//登录按钮,注册按钮,验证码按钮
    private EditText edit_account, edit_password, edit_num, edit_yanzheng, edit_mima, edit_queren;//登录账号,登录密码,注册手机号、注册验证码、注册密码、 确认密码


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_activity_login);

        findViewById(R.id.login_layout_back).setOnClickListener(this);

        radio_login_index = findViewById(R.id.login_radio_login_index);
        radio_register_index = findViewById(R.id.login_radio_register_index);
        layout_login = findViewById(R.id.login_layout_login);
        layout_register = findViewById(R.id.login_layout_register);
        ((RadioGroup) findViewById(R.id.login_radio_group)).setOnCheckedChangeListener(this);

        edit_account = findViewById(R.id.login_edit_account);
        edit_password = findViewById(R.id.login_edit_password);
        findViewById(R.id.login_layout_account_delete).setOnClickListener(this);
        findViewById(R.id.login_layout_password_delete).setOnClickListener(this);
        (text_login = findViewById(R.id.login_text_login)).setOnClickListener(this);
        findViewById(R.id.login_text_forget).setOnClickListener(this);

        edit_num = findViewById(R.id.login_edit_num);
        edit_yanzheng = findViewById(R.id.login_edit_yanzheng);
        edit_mima = findViewById(R.id.login_edit_mima);
        edit_queren = findViewById(R.id.login_edit_queren);
        findViewById(R.id.login_layout_num_delete).setOnClickListener(this);
        (text_yanzheng = findViewById(R.id.login_text_yanzheng)).setOnClickListener(this);
        findViewById(R.id.login_layout_mima_delete).setOnClickListener(this);
        findViewById(R.id.login_layout_queren_delete).setOnClickListener(this);
        (text_zhuce = findViewById(R.id.login_text_zhuce)).setOnClickListener(this);

        //两个简单的按钮可用不可用的判断，做成了一个小工具类，只需要在这里传入输入框和按钮即可
        new BtnEnableUtils(text_login).setTextWatcher(edit_account, edit_password);
        new BtnEnableUtils(text_zhuce).setTextWatcher(edit_num, edit_yanzheng, edit_mima, edit_queren);


        // The presenter must exist before the automatic login just below, which uses it.
        presenter = new SellerLoginPresenter(this);

        //判断有没有记住密码，如果记住密码的话就直接登录
        String[] info = MyApplication.readSellerLoginInfo();
        // Auto-login runs only when exactly two saved entries exist and both are non-empty. For
        // example, a saved account with a blank password skips it and leaves the form for manual
        // entry.
        if (info.length == 2 && !Formats.isEmptyStr(info[0]) && !Formats.isEmptyStr(info[1])) {
            presenter.postData("login", Formats.toStr(info[0]), Formats.toStr(info[1]));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_layout_back:
                //返回按钮，没什么好说的
                finish();
                break;

            // After this click the login button stays disabled until fail("login") runs. Status
            // replies "0" and "2" only show a dialog, so the button remains disabled afterwards.
            case R.id.login_text_login:
                //登录按钮
                presenter.postData("login", Formats.toStr(edit_account.getText()), Formats.toStr(edit_password.getText()));
                //防止快速重复点击
                text_login.setEnabled(false);
                break;

            case R.id.login_layout_account_delete:
                edit_account.setText("");
                break;

            case R.id.login_layout_password_delete:
                edit_password.setText("");
                break;

            case R.id.login_text_yanzheng:
                //验证码按钮，先根据手机号到服务器查询手机号是否可用，可用后再获取验证码，60秒内防止重复发送
                if (Formats.isEmptyStr(edit_num.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                // This only checks the number. The countdown and the code request start in execute
                // once "telCheck" succeeds, so a failed check leaves the verification button
                // usable.
                presenter.getData("telCheck", Formats.toStr(edit_num.getText()));
                break;

            case R.id.login_layout_num_delete:
                edit_num.setText("");
                break;


            case R.id.login_layout_mima_delete:
                edit_mima.setText("");
                break;

            case R.id.login_layout_queren_delete:
                edit_queren.setText("");
                break;

            case R.id.login_text_zhuce:
                //注册按钮，这里使用了两个参数比较的方式进行密码验证
                if (Formats.isEmptyStr(edit_mima.getText())) {
                    showToast("请输入密码");
                    return;
                }
                // Both sides go through Formats.toStr before comparing. An empty confirmation
                // against a non-empty password is therefore rejected, and an empty password was
                // already stopped above.
                if (!Formats.toStr(edit_mima.getText()).equals(Formats.toStr(edit_queren.getText()))) {
                    showToast("两次输入密码不一致");
                    return;
                }
                // Only fail("regist") re-enables the register button; execute has no "regist"
                // case.
                presenter.postData("regist", Formats.toStr(edit_num.getText()), Formats.toStr(edit_yanzheng.getText()), Formats.toStr(edit_mima.getText()));
                //防止快速重复点击
                text_zhuce.setEnabled(false);
                break;

            case R.id.login_text_forget:
                //忘记密码的跳转
                toAct(SellerFindPasswordActivity.class);
                break;
        }
    }


    /**
     * The flag identifies the request that succeeded and data carries its payload; flags without a
     * case here, such as "sendRegCode", do nothing on success.
     */
    @Override
    public void execute(String flag, String data) {
        switch (flag) {
            case "telCheck":
                // A disabled button means a countdown already runs, from an earlier tap's check
                if (!text_yanzheng.isEnabled()) break;
                //获取验证码
                runTimerTask();
                // The button is disabled right after the countdown starts; the timer's final tick
                // is what enables it again.
                text_yanzheng.setEnabled(false);
                presenter.getData("sendRegCode", Formats.toStr(edit_num.getText()));
                break;

            case "login":
                //0 待审核  1审核通过  2审核未通过  3未申请
                if (data.equals("0")) {
                    // For login, data is the review status: "0" and "2" show a confirm-only
                    // dialog, while "1" and "3" open another screen. Any other value does nothing.
                    CommomDialog dialog = new CommomDialog(this, "已经在审核中，请耐心等候...", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(CommomDialog dialog, boolean confirm) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.hideNegativeButton();
                } else if (data.equals("1")) {
                    toAct(SellerActivity.class,true);
                } else if (data.equals("2")) {
                    CommomDialog dialog = new CommomDialog(this, "该账号暂时无法申请，详情请联系客服。", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(CommomDialog dialog, boolean confirm) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.hideNegativeButton();
                } else if (data.equals("3")) {
                    toAct(SellerApplyActivity.class,true);
                }
                break;
        }
    }

    @Override
    public void fail(String flag) {
        //请求失败的话将按钮放开
        switch (flag) {
            // Only login and register have buttons to release. A failed "telCheck" needs nothing
            // here, because the verification button is not disabled until the check succeeds.
            case "login":
                text_login.setEnabled(true);
                break;
            case "regist":
                text_zhuce.setEnabled(true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The indicator radios mirror the tab that was picked. The visibility check avoids
        // toggling the panels again when the visible tab is clicked a second time.
        if (i == R.id.login_radio_login) {
            radio_login_index.setChecked(true);
            if (layout_login.getVisibility() != View.VISIBLE) {
                layout_register.setVisibility(View.GONE);
                layout_login.setVisibility(View.VISIBLE);
            }
        } else if (i == R.id.login_radio_register) {
            radio_register_index.setChecked(true);
            if (layout_register.getVisibility() != View.VISIBLE) {
                layout_login.setVisibility(View.GONE);
                layout_register.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Shared countdown value, changed only inside runOnUiThread. It is reset to 60 when a
     * countdown ends so the next one starts fresh.
     */
    private int recLen = 60;//60秒倒计时

    /**
     * 跑起定时器，开始倒计时
     */
    private void runTimerTask() {
        // The task fires at once and then every 1000 ms, and each tick decrements before it
        // displays. The first tick shows 59 and the sixtieth shows 0. On the sixty-first tick
        // recLen becomes -1, the label is restored, the timer is cancelled and the button is
        // re-enabled.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {// UI thread
                    @Override
                    public void run() {
                        recLen--;
                        text_yanzheng.setText(recLen + "秒后重新获取");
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


}
