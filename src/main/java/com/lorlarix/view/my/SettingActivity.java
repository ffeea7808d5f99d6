/*
 * Shows the account settings: the formatted phone number, entries for changing the phone and the
 * password, and a logout button whose label reflects the login state when the screen opens. Every
 * action first checks isLogin and only shows a toast when logged out. Logging out clears LoginInfo
 * and closes the screen.
 */
package com.lorlarix.view.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.common.LoginInfo;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.login.FindPasswordActivity;

public class SettingActivity extends TitleActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);

        setTitle(findViewById(R.id.title_layout), "我的设置");

        ((TextView) findViewById(R.id.setting_text_tel)).setText(Formats.toTel(LoginInfo.tel));

        findViewById(R.id.setting_layout_tel).setOnClickListener(this);
        findViewById(R.id.setting_layout_password).setOnClickListener(this);

        TextView text_logout = (TextView) findViewById(R.id.setting_text_logout);
        // The label is set once here and does not change while the screen stays open.
        if (isLogin()) {
            text_logout.setText("退 出 登 录");
        } else {
            text_logout.setText("未 登 录");
        }
        text_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.setting_layout_tel:
                if (!isLogin()) {
                    showToast("尚未登录");
                    return;
                }
                toAct(ChangeTelAcitvity.class);
                break;
            case R.id.setting_layout_password:
                if (!isLogin()) {
                    showToast("尚未登录");
                    return;
                }
                // Opens FindPasswordActivity with the flag "修改密码" to reuse it for changing the
                // password.
                toAct(FindPasswordActivity.class, "修改密码");
                break;
            case R.id.setting_text_logout:
                if (!isLogin()) {
                    showToast("尚未登录");
                    return;
                }
                // Clears the shared login state before finish, so screens shown after this one see
                // a logged-out user.
                LoginInfo.clear();
                finish();
                break;
        }
    }
}
