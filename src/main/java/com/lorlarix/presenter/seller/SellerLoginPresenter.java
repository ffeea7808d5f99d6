/*
 * Handles the seller account flows, keyed by the request type constants: phone check, registration
 * code, registration, login, password-reset code, password reset and password change. setData
 * fills tel and related fields for each type and, for register, login and change password, stores
 * tel and password in fields. getSuccess uses those fields to log in right after registering and
 * to fill the static SellerInfo after a login. onRequestFailed reports some failures to the
 * MyLogin view.
 */
package com.lorlarix.presenter.seller;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.common.SellerInfo;
import com.lorlarix.interfaces.MyLogin;
import com.lorlarix.utils.Formats;
import com.lorlarix.widget.WaitingDialog;

import java.util.Map;

public class SellerLoginPresenter extends BasePresenter {
    private MyLogin activity;

    public static final String TELCHECK = "telCheck";//检测手机号是否存在
    public static final String SENDREGCODE = "sendRegCode";//发送注册手机验证码
    public static final String REGIST = "regist";//注册
    public static final String LOGIN = "login";//登录
    public static final String SENDFINDPASSCODE = "sendfindPassCode";//找回密码短信发送
    public static final String FINDPASSWORD = "findPassword";//找回密码
    public static final String CHANGEPASSWORD = "changePassword";//更改密码

    public SellerLoginPresenter(MyLogin view) {
        super(view);
        activity = view;
        requestType = Config.URL_SELLER;
    }

    /**
     * Set in setData for REGIST, LOGIN and CHANGEPASSWORD and read in getSuccess, so they hold the
     * values from the latest such request.
     */
    private String tel;
    private String password;

    @Override
    protected Map<String, String> setData(String type, Map<String, String> maps, String[] args) {
        // A type not listed here returns the map unchanged, with no fields added.
        switch (type) {
            case TELCHECK:
            case SENDREGCODE:
            case SENDFINDPASSCODE:
                maps.put("tel", args[0]);
                break;
            case REGIST:
                maps.put("tel", args[0]);
                maps.put("code", args[1]);
                maps.put("password", args[2]);

                // Kept so that a successful registration can log in with the same credentials.
                tel = args[0];
                password = args[2];
                break;
            case LOGIN:
            case CHANGEPASSWORD:
                maps.put("tel", args[0]);
                maps.put("password", args[1]);

                tel = args[0];
                password = args[1];
                break;
            case FINDPASSWORD:
                maps.put("tel", args[0]);
                maps.put("code", args[1]);
                break;
        }
        return maps;
    }

    @Override
    protected void getSuccess(String type, Map<String, Object> maps) throws Exception {

        switch (type) {
            case TELCHECK:
                activity.execute(type, "");
                break;
            case SENDREGCODE:
                activity.showToast("验证码发送成功");
                break;
            case REGIST:
                activity.showToast("注册成功");
                // Chains a LOGIN request. setData runs again for it and overwrites tel and
                // password with the same values, and its reply reaches the LOGIN branch below.
                postData(LOGIN, tel, password);
                break;
            case LOGIN:
                SellerInfo.seller_id = Formats.toStr(maps.get("seller_id"));
                // auth_token is computed here rather than received: it is the MD5 of seller_id, a
                // plus sign and safe_code. For example, seller_id "7" and safe_code "x" hash the
                // text "7+x".
                SellerInfo.auth_token = Formats.md5(SellerInfo.seller_id + "+" + Formats.toStr(maps.get("safe_code")));
                SellerInfo.tel = tel;
                SellerInfo.pw = password;
                SellerInfo.type = Formats.toInt(maps.get("type"));
                SellerInfo.company_name = Formats.toStr(maps.get("company_name"));
                SellerInfo.addr_code = Formats.toStr(maps.get("addr_code"));
                SellerInfo.addr = Formats.toStr(maps.get("addr"));
                // The full and thumbnail logo URLs each join Config.IP, their own path (src or
                // thumb_src) and the same logo file name.
                SellerInfo.logo = Config.IP + Formats.toStr(maps.get("src")) + Formats.toStr(maps.get("logo"));
                SellerInfo.thumb_logo = Config.IP + Formats.toStr(maps.get("thumb_src")) + Formats.toStr(maps.get("logo"));
                String status = Formats.toStr(maps.get("status"));
                // An empty status is passed to the view as "3". Any other value is passed on as
                // the server sent it.
                activity.execute(type, Formats.isEmptyStr(status) ? "3" : status);
                break;
            case FINDPASSWORD:
                activity.execute(type, "");
                activity.showToast("验证码发送成功");
                break;
            case CHANGEPASSWORD:
                activity.showToast("修改成功");
                break;
        }
    }

    @Override
    public void onRequestFailed(String type, Map<String, Object> maps) {
        // REGIST and LOGIN tell the view which step failed before running the base handling. Other
        // types, apart from TELCHECK, get only the base handling.
        switch (type) {
            case TELCHECK:
                // A code of 1 shows the already-registered toast. TELCHECK failures skip
                // super.onRequestFailed and only call WaitingDialog.subTimes.
                int code = Formats.toInt(maps.get("code"));
                if (code == 1) {
                    activity.showToast("该手机号已注册");
                }
                WaitingDialog.subTimes();
                break;
            case REGIST:
                activity.fail(REGIST);
                super.onRequestFailed(type, maps);
                break;
            case LOGIN:
                activity.fail(LOGIN);
                super.onRequestFailed(type, maps);
                break;
            default:
                super.onRequestFailed(type, maps);
                break;
        }
    }


}
