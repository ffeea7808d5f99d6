/*
 * Fragment counterpart of BaseActivity, with the same login check, screen launching helpers and
 * FLAG/FLAG_INT extra keys. The host activity is cached in onAttach and returned by getContext,
 * which otherwise returns the application instance. The flag readers read the host activity's
 * intent, so a flag sent to an activity is seen by every BaseFragment it hosts. Login results
 * return through the fragment's own onActivityResult and reach onLoginResult when coded
 * BASE_RESULT_OK.
 */
package com.lorlarix.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lorlarix.R;
import com.lorlarix.common.LoginInfo;
import com.lorlarix.interfaces.BaseInterfaces;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.login.LoginActivity;
import com.lorlarix.widget.WaitingDialog;

public class BaseFragment extends Fragment implements BaseInterfaces {
    public static final int BASE_RESULT_OK = 9;

    /**
     * Set in onAttach from getActivity and returned by getContext in place of the framework's
     * value.
     */
    private Activity activity;

    @Override
    public Context getContext() {
        // Before onAttach has run, the application object is returned instead, so context-only
        // calls such as Toast still work.
        if (activity == null) {
            return MyApplication.getInstance();
        }
        return activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public boolean isLogin() {
        return isLogin(-1);
    }

    public boolean isLogin(int requestCode) {
        if (Formats.isEmptyStr(LoginInfo.user_id) || Formats.isEmptyStr(LoginInfo.auth_token)) {
            if (requestCode > -1) {
                // Started from the fragment, so the result returns to this fragment's
                // onActivityResult with the same requestCode.
                startActivityForResult(new Intent(getContext(), LoginActivity.class), requestCode);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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

    protected void toAct(Class<?> actClass) {
        startActivity(new Intent(getContext(), actClass));
    }

    public void toAct(Class<?> actClass, String flag) {
        Intent intent = new Intent(getContext(), actClass);
        intent.putExtra("FLAG", flag);
        startActivity(intent);
    }

    /**
     * Builds the same comma-joined FLAG string as BaseActivity, so getFlags on the target screen
     * splits it back.
     */
    public void toAct(Class<?> actClass, String... flags) {
        Intent intent = new Intent(getContext(), actClass);
        StringBuilder builder = new StringBuilder();
        for (String flag : flags) {
            builder.append(flag);
            builder.append(",");
        }
        intent.putExtra("FLAG", builder.toString().substring(0, builder.length() - 1));
        startActivity(intent);
    }

    public String getFlag() {
        Activity activity = (Activity) getContext();
        if (activity != null) {
            return activity.getIntent().getStringExtra("FLAG");
        }
        return "";
    }

    public String[] getFlags() {
        Activity activity = (Activity) getContext();
        if (activity != null) {
            String flag = activity.getIntent().getStringExtra("FLAG");
            if (flag != null) {
                return flag.split(",");
            }
        }
        return new String[0];
    }

    public void toAct(Class<?> actClass, int flag) {
        Intent intent = new Intent(getContext(), actClass);
        intent.putExtra("FLAG_INT", flag);
        startActivity(intent);
    }

    /**
     * Reads the host activity's intent, so the value is the one that activity was launched with,
     * or 0 when it was never set.
     */
    public int getIntFlag() {
        Activity activity = (Activity) getContext();
        if (activity != null) {
            return activity.getIntent().getIntExtra("FLAG_INT", 0);
        }
        return -1;
    }

    @Override
    public void showLoading(boolean show) {
        // The loading dialog is given getContext cast to an Activity, so this call expects the
        // fragment to be attached.
        WaitingDialog.showLoadingDialog((Activity) getContext(), "", show);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    protected String getStringRes(int res) {
        return getResources().getString(res);
    }

    protected String priceFormat(String price) {
        return String.format(getStringRes(R.string.price), price);
    }

    protected String stringFormat(int res, String value) {
        return String.format(getStringRes(res), value);
    }

    protected String forInt(int res, int d) {
        return String.format(getStringRes(res), d);
    }
}
