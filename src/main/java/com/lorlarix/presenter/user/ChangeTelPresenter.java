/*
 * Drives a phone-number change against the Config.URL_USER endpoint through three actions.
 * telCheck and sendChangeTelCode send only the new number, while changeTel also adds login info
 * and the verification code. Replies become toasts on ChangeTelAcitvity, and a telCheck failure
 * that carries code 1 hands control back to the activity through yanZheng.
 */
package com.lorlarix.presenter.user;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.my.ChangeTelAcitvity;
import com.lorlarix.widget.WaitingDialog;

import java.util.Map;

public class ChangeTelPresenter extends BasePresenter {
    public final String telCheck = "telCheck";
    public final String sendChangeTelCode = "sendChangeTelCode";
    public final String changeTel = "changeTel";
    private ChangeTelAcitvity activity;

    public ChangeTelPresenter(ChangeTelAcitvity baseView) {
        super(baseView);
        this.activity=baseView;
        requestType= Config.URL_USER;
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> map, String[] strings) {
        switch (action) {
            // Both actions expect the new number in strings[0]; changeTel also expects the code in
            // strings[1].
            case telCheck:
            case sendChangeTelCode:
                map.put("tel", strings[0]);
                return map;
            case changeTel:
                // Only changeTel checks login, and without one it returns null instead of a
                // parameter map.
                if(!activity.isLogin()){
                    return null;
                }
                Map<String,String> m =getLoginInfo(map);
                m.put("tel",strings[0]);
                m.put("code",strings[1]);
                return m;
            default:
                return map;
        }
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) throws Exception {
        switch (action){
            case telCheck:
                activity.showToast("该手机号尚未注册");
                break;
            case sendChangeTelCode:
                activity.showToast("验证码发送成功");
                break;
            case changeTel:
                activity.showToast("手机更换成功");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(String action, Map<String, Object> map) {
        switch (action){
            case telCheck:
                // For telCheck, a code other than 1 shows nothing and skips the base failure
                // handling.
                if(Formats.toInt(map.get("code"))==1){
                    activity.yanZheng();
                }
                break;
            default:
                super.onRequestFailed(action,map);
                break;
        }
        // Runs after every failure branch, including after the base handling in the default case.
        WaitingDialog.subTimes();
    }
}
