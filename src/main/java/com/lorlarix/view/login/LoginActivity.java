/*
 * Hosts login and registration on one screen, switching between the two forms with a RadioGroup.
 * Each action goes through LoginPresenter with a request mode string, and the presenter answers
 * through execute() on success or fail() on error with that same mode. The login and register
 * buttons stay disabled while their request is pending and are re-enabled in either callback.
 * Getting a registration code is chained: "telCheck" first, then "sendRegCode" with a 60-second
 * resend countdown for an unregistered number.
 */
package com.lorlarix.view.login;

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
import com.lorlarix.interfaces.MyLogin;
import com.lorlarix.presenter.user.LoginPresenter;
import com.lorlarix.utils.BtnEnableUtils;
import com.lorlarix.utils.Formats;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        MyLogin {

    /**
     * Seconds left before the code button can be pressed again; reset to 60 when a countdown ends.
     */
    private int recLen = 60;
    private Timer timer;

    private RadioButton radio_login_index, radio_register_index;
    private LinearLayout layout_login, layout_register;
    private EditText edit_account, edit_password, edit_num, edit_yanzheng, edit_mima, edit_queren;
    private TextView text_login, text_zhuce, text_yanzheng;

    private LoginPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // This class handles all of its own clicks, including the back button, without calling a
        // base-class onClick.
        findViewById(R.id.login_layout_back).setOnClickListener(this);

        radio_login_index = findViewById(R.id.login_radio_login_index);
        radio_register_index = findViewById(R.id.login_radio_register_index);
        layout_login = findViewById(R.id.login_layout_login);
        layout_register = findViewById(R.id.login_layout_register);

        RadioGroup radio_group = findViewById(R.id.login_radio_group);
        radio_group.setOnCheckedChangeListener(this);

        edit_account = findViewById(R.id.login_edit_account);
        edit_password = findViewById(R.id.login_edit_password);
        findViewById(R.id.login_layout_account_delete).setOnClickListener(this);
        findViewById(R.id.login_layout_password_delete).setOnClickListener(this);
        text_login = findViewById(R.id.login_text_login);
        text_login.setOnClickListener(this);
        findViewById(R.id.login_text_forget).setOnClickListener(this);

        edit_num = findViewById(R.id.login_edit_num);
        edit_yanzheng = findViewById(R.id.login_edit_yanzheng);
        edit_mima = findViewById(R.id.login_edit_mima);
        edit_queren = findViewById(R.id.login_edit_queren);
        findViewById(R.id.login_layout_num_delete).setOnClickListener(this);
        text_yanzheng = findViewById(R.id.login_text_yanzheng);
        text_yanzheng.setOnClickListener(this);
        findViewById(R.id.login_layout_mima_delete).setOnClickListener(this);
        findViewById(R.id.login_layout_queren_delete).setOnClickListener(this);
        text_zhuce = findViewById(R.id.login_text_zhuce);
        text_zhuce.setOnClickListener(this);

        // Each submit button is paired with the fields of its own form: two for login, four for
        // registration.
        BtnEnableUtils btnEnableUtils = new BtnEnableUtils(text_login);
        btnEnableUtils.setTextWatcher(edit_account, edit_password);
        BtnEnableUtils btnEnableUtils1 = new BtnEnableUtils(text_zhuce);
        btnEnableUtils1.setTextWatcher(edit_num, edit_yanzheng, edit_mima, edit_queren);

        presenter = new LoginPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_layout_back:
                finish();
                break;
            case R.id.login_layout_account_delete:
                edit_account.setText("");
                break;
            case R.id.login_layout_password_delete:
                edit_password.setText("");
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
            case R.id.login_text_yanzheng:
                // Only emptiness is checked here; whether the number is already registered comes
                // back in the "telCheck" reply.
                if (Formats.isEmptyStr(edit_num.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                presenter.getData("telCheck", Formats.toStr(edit_num.getText()));
                break;
            case R.id.login_text_login:
                // Disabling the button after posting keeps a second tap from sending another login
                // while one is pending; execute() or fail() enables it again.
                presenter.postData("login", Formats.toStr(edit_account.getText()), Formats.toStr(edit_password.getText()));
                text_login.setEnabled(false);
                break;
            case R.id.login_text_zhuce:
                // Only the password pair is validated locally; phone and code are sent as typed,
                // and the server reply decides whether they are accepted.
                if (Formats.isEmptyStr(edit_mima.getText())) {
                    showToast("请输入密码");
                    return;
                }
                if (!Formats.toStr(edit_mima.getText()).equals(Formats.toStr(edit_queren.getText()))) {
                    showToast("两次输入密码不一致");
                    return;
                }
                presenter.postData("regist", Formats.toStr(edit_num.getText()), Formats.toStr(edit_yanzheng.getText()), Formats.toStr(edit_mima.getText()));
                text_zhuce.setEnabled(false);
                break;
            case R.id.login_text_forget:
                toAct(FindPasswordActivity.class, "找回密码");
                break;
        }
    }

    @Override
    public void execute(String requestMode, String data) {
        switch (requestMode) {
            case "login":
                text_login.setEnabled(true);
                // The caller receives BASE_RESULT_OK only on this path; leaving through the back
                // button finishes without setting it.
                setResult(BASE_RESULT_OK);
                finish();
                break;
            case "regist":
                // A successful registration only re-enables the button; the screen stays on the
                // registration form and no login follows.
                text_zhuce.setEnabled(true);
                break;
            case "telCheck":
                // "1" means the number is already registered
                if (data.equals("1")) {
                    showToast("该手机号已注册");
                } else {
                    runTimerTask();
                    text_yanzheng.setEnabled(false);
                    presenter.getData("sendRegCode", Formats.toStr(edit_num.getText()));
                }
                break;
        }
    }

    @Override
    public void fail(String requestMode) {
        // "telCheck" and "sendRegCode" have no case here, so their failures change nothing on
        // screen.
        switch (requestMode) {
            case "login":
                text_login.setEnabled(true);
                break;
            case "regist":
                text_zhuce.setEnabled(true);
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The index radio buttons are checked to mirror the selected tab, and visibility is only
        // switched when the target form is not already showing.
        if (checkedId == R.id.login_radio_login) {
            radio_login_index.setChecked(true);
            if (layout_login.getVisibility() != View.VISIBLE) {
                layout_register.setVisibility(View.GONE);
                layout_login.setVisibility(View.VISIBLE);
            }
        } else if (checkedId == R.id.login_radio_register) {
            radio_register_index.setChecked(true);
            if (layout_register.getVisibility() != View.VISIBLE) {
                layout_login.setVisibility(View.GONE);
                layout_register.setVisibility(View.VISIBLE);
            }
        }
    }

    private void runTimerTask() {
        // Each call creates its own Timer, stopping the one before so that only one runs on recLen;
        // ticks run on its background thread and move to the UI thread before touching recLen or
        // the label.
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
                        // Trace: the first tick runs at once and shows 59; the tick at about 60
                        // seconds takes recLen to -1, restores the label and 60, cancels this
                        // Timer and re-enables the button.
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
