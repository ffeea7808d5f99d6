/*
 * Handles registration, login, verification codes, and password recovery or change against
 * Config.URL_USER. setData builds each action's parameters, and getSuccess or onRequestFailed
 * routes its reply. setData remembers tel and password for REGIST, LOGIN and CHANGEPASSWORD. This
 * lets a successful registration post LOGIN with them at once and lets a successful login save
 * them through MyApplication. A successful login fills the static LoginInfo fields, sets
 * Config.isResidentialChange and tells the MyLogin view through execute.
 */
package com.lorlarix.presenter.user;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.base.MyApplication;
import com.lorlarix.common.Config;
import com.lorlarix.common.LoginInfo;
import com.lorlarix.interfaces.MyLogin;
import com.lorlarix.utils.Formats;
import com.lorlarix.widget.WaitingDialog;

import java.util.Map;

/**
 * 登录逻辑处理类
 */

public class LoginPresenter extends BasePresenter{
    public static final String REGIST="regist";//注册
    public static final String LOGIN="login";//登录
    public static final String SENDREGCODE="sendRegCode";//发送验证码
    public static final String TELCHECK="telCheck";//检测手机号是否已被注册
    public static final String SENDFINDPASSCODE="sendfindPassCode";
    public static final String FINDPASSWORD="findPassword";
    public static final String CHANGEPASSWORD="changePassword";
    /**
     * These values go to the view with TELCHECK: unregistered on success, and registered on a
     * failure that carries code 1.
     */
    public final String unregistered ="0";//该手机号尚未注册
    public final String registered ="1";//该手机号已注册

    private MyLogin activity;

    private String tel;
    private String password;

    public LoginPresenter(MyLogin baseView) {
        super(baseView);
        this.activity=baseView;
        requestType= Config.URL_USER;
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> map, String[] strings) {
        switch (action){
            case REGIST:
                map.put("tel",strings[0]);
                map.put("code",strings[1]);
                map.put("password",strings[2]);
                tel=strings[0];
                // For REGIST the password is at index 2, after tel and code.
                password=strings[2];
                break;
            case LOGIN:
            // CHANGEPASSWORD uses the same parameter layout as LOGIN and also overwrites the
            // remembered tel and password.
            case CHANGEPASSWORD:
                map.put("tel",strings[0]);
                map.put("password",strings[1]);
                tel=strings[0];
                password=strings[1];
                break;
            case SENDREGCODE:
            case SENDFINDPASSCODE:
            case TELCHECK:
                map.put("tel",strings[0]);
                break;
            case FINDPASSWORD:
                map.put("tel",strings[0]);
                map.put("code",strings[1]);
                break;
        }
        // Actions not listed return the incoming map unchanged.
        return map;
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) throws Exception {
        switch (action){
            case TELCHECK:
                activity.execute(action,unregistered);
                break;
            case REGIST:
                activity.showToast("注册成功");
                // Goes straight on to LOGIN with the credentials remembered when the REGIST
                // parameters were built.
                postData(LOGIN,tel,password);
                break;
            case LOGIN:
                MyApplication.saveLoginInfo(tel,password);
                LoginInfo.user_id = Formats.toStr(map.get("user_id"));
                // The token is the MD5 of user_id, '+' and safe_code, built the same way as in
                // HintLoginPresenter.
                LoginInfo.auth_token = Formats.md5(LoginInfo.user_id +"+"+Formats.toStr(map.get("safe_code")));
                LoginInfo.tel = Formats.toStr(map.get("tel"));
                LoginInfo.username = Formats.toStr(map.get("username"));
                LoginInfo.sex = Formats.toInt(map.get("sex"));
                LoginInfo.score = Formats.toInt(map.get("score"));
                LoginInfo.village_name = Formats.toStr(map.get("village_name"));
                LoginInfo.house_name = Formats.toStr(map.get("house_name"));
                LoginInfo.house_id = Formats.toInt(map.get("house_id"));
                LoginInfo.photo = Config.IP + Formats.toStr(map.get("src")) + Formats.toStr(map.get("photo"));
                LoginInfo.thumb_photo=Config.IP + Formats.toStr(map.get("thumb_src")) + Formats.toStr(map.get("photo"));
                LoginInfo.isLogin=true;
                Config.isResidentialChange=true;
                activity.execute(action,"");
                activity.showToast("登录成功");
                break;
            case SENDREGCODE:
                activity.showToast("验证码发送成功");
                break;


            case SENDFINDPASSCODE:
                activity.showToast("验证码发送成功");
                break;
            case FINDPASSWORD:
                activity.execute(action,"");
                break;
            case CHANGEPASSWORD:
                activity.showToast("修改成功");
                break;
        }
    }
    @Override
    public void onRequestFailed(String action, Map<String, Object> map) {
        switch (action){
            case TELCHECK:
                if(Formats.toInt(map.get("code"))==1){
                    activity.execute(action,registered);
                }
                // A TELCHECK failure, whatever its code, only releases the waiting dialog and
                // skips the base handling.
                WaitingDialog.subTimes();
                break;
            case LOGIN:
                activity.fail(LOGIN);
                super.onRequestFailed(action,map);
                break;
            // There is no break, so after telling the view, REGIST falls through to the base
            // failure handling like every action not listed.
            case REGIST:
                activity.fail(REGIST);
            default:
                super.onRequestFailed(action,map);
        }
    }
}
