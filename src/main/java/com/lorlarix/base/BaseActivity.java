/*
 * Base screen that other activities extend. It draws content under a transparent status bar,
 * checks the static login state held in LoginInfo and SellerInfo, opens other screens with string
 * or int extras under fixed keys, and can turn on a double back press exit. isLogin(requestCode)
 * and isSellerLogin(requestCode) launch LoginActivity for a result, and onActivityResult passes
 * only results coded BASE_RESULT_OK to the onLoginResult hook. The toAct overloads and the getFlag
 * readers share the extra keys "FLAG" and "FLAG_INT", so sender and receiver must both use these
 * methods.
 */
package com.lorlarix.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorlarix.R;
import com.lorlarix.common.LoginInfo;
import com.lorlarix.common.SellerInfo;
import com.lorlarix.interfaces.BaseInterfaces;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.login.LoginActivity;
import com.lorlarix.widget.WaitingDialog;

import java.io.Serializable;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements BaseInterfaces {
    /**
     * Request code used by toActForResult; onActivityResult does not filter by request code, so a
     * result for it that carries BASE_RESULT_OK also reaches onLoginResult.
     */
    public static final int BASE_REQUEST_CODE = 8;
    public static final int BASE_RESULT_OK = 9;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the window clears the translucent bar flags, lets content lay out behind the
        // status bar and paints that bar transparent; the light status bar flag asks for dark bar
        // icons, which the platform honours from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean isLogin() {
        return isLogin(-1);
    }

    /**
     * Reports whether both user_id and auth_token are non-empty. When they are not, a requestCode
     * of 0 or more also opens LoginActivity for a result, while -1 (used by isLogin()) only
     * checks. Example: isLogin(3) with no token returns false, and a login result coded 9 later
     * reaches onLoginResult(3, data).
     */
    public boolean isLogin(int requestCode) {
        if (Formats.isEmptyStr(LoginInfo.user_id) || Formats.isEmptyStr(LoginInfo.auth_token)) {
            if (requestCode > -1) {
                startActivityForResult(new Intent(this, LoginActivity.class), requestCode);
            }
            return false;
        }
        return true;
    }

    public boolean isSellerLogin() {
        return isSellerLogin(-1);
    }

    /**
     * Same check against the seller fields; it also opens LoginActivity, not a separate seller
     * screen.
     */
    public boolean isSellerLogin(int requestCode) {
        if (Formats.isEmptyStr(SellerInfo.seller_id) || Formats.isEmptyStr(SellerInfo.auth_token)) {
            if (requestCode > -1) {
                startActivityForResult(new Intent(this, LoginActivity.class), requestCode);
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only BASE_RESULT_OK (9) is forwarded; the platform's RESULT_OK (-1) and cancellations
        // are ignored here, whatever the request code.
        if (resultCode == BASE_RESULT_OK) {
            onLoginResult(requestCode, data);
        }
    }

    /**
     * 登录后回调操作
     *
     * @param requestCode
     * @param data
     */
    protected void onLoginResult(int requestCode, Intent data) {

    }

    /**
     * 跳页面
     *
     * @param actClass
     * @param isFinish
     */
    public void toAct(Class<?> actClass, boolean isFinish) {
        startActivity(new Intent(this, actClass));
        if (isFinish) {
            finish();
        }
    }

    public void toAct(Class<?> actClass) {
        toAct(actClass, false);
    }

    public void toAct(Class<?> actClass, String flag) {
        Intent intent = new Intent(this, actClass);
        intent.putExtra("FLAG", flag);
        startActivity(intent);
    }

    public void toActForResult(Class<?> actClass, String flage) {
        Intent intent = new Intent(this, actClass);
        intent.putExtra("FLAG", flage);
        startActivityForResult(intent, BASE_REQUEST_CODE);
    }

    /**
     * Joins the flags with commas into the single FLAG extra, e.g. "a","b" becomes "a,b"; the
     * substring cuts off the trailing comma.
     */
    public void toAct(Class<?> actClass, String... flags) {
        Intent intent = new Intent(this, actClass);
        StringBuilder builder = new StringBuilder();
        for (String flag : flags) {
            builder.append(flag);
            builder.append(",");
        }
        intent.putExtra("FLAG", builder.toString().substring(0, builder.length() - 1));
        startActivity(intent);
    }

    public void toAct(Class<?> actClass, List<Serializable> datas) {
        Intent intent = new Intent(this, actClass);
        for (int i = 0; i < datas.size(); i++) {
            Serializable object = datas.get(i);
            intent.putExtra("FLAG" + i, object);
        }
        startActivity(intent);
    }

    public String getFlag() {
        return getIntent().getStringExtra("FLAG");
    }

    /**
     * Reverses the varargs toAct by splitting FLAG on commas, so a flag that itself contains a
     * comma comes back as several parts; with no FLAG extra it returns an empty array.
     */
    public String[] getFlags() {
        String flag = getIntent().getStringExtra("FLAG");
        if (flag == null) {
            return new String[0];
        }
        return flag.split(",");
    }

    public void toAct(Class<?> actClass, int flag) {
        Intent intent = new Intent(this, actClass);
        intent.putExtra("FLAG_INT", flag);
        startActivity(intent);
    }

    /**
     * Returns 0 when FLAG_INT was never set, which cannot be told apart from a sent 0.
     */
    public int getIntFlag() {
        return getIntent().getIntExtra("FLAG_INT", 0);
    }

    @Override
    public void showLoading(boolean show) {
        WaitingDialog.showLoadingDialog(this, "", show);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Set by backToExit; only then does onKeyDown intercept the back key.
     */
    private boolean isLastActivity = false;

    /**
     * 双击退出
     */
    protected void backToExit() {
        isLastActivity = true;
    }

    private long exitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isLastActivity && keyCode == KeyEvent.KEYCODE_BACK) {
            // exitTime starts at 0, so the first press always shows the hint and records the time.
            // A second press within 2000 ms ends the process: presses at t and t+1500 exit, while
            // presses at t and t+2500 show the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再次点击，退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected String getStringRes(int res) {
        return getResources().getString(res);
    }

    protected String priceFormat(String price) {
        return String.format(getStringRes(R.string.price), price);
    }

    protected String stringFormat(int res, Object value) {
        return String.format(getStringRes(res), value);
    }


}
