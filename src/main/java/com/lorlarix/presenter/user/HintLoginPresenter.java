/*
 * Logs in again without user input, using credentials stored by MyApplication, then fills the
 * static LoginInfo fields from the reply and notifies the MyLogin view. login() must run first. It
 * loads tel and password into the fields that getSuccess later saves back, and it skips the
 * request when either value is empty.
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

public class HintLoginPresenter extends BasePresenter{
    public static final String LOGIN="login";
    private MyLogin activity;
    private String tel;
    private String password;
    public HintLoginPresenter(MyLogin baseView) {
        super(baseView);
        this.activity=baseView;
        requestType= Config.URL_USER;
    }
    public void login(){
        String[] infos= MyApplication.readLoginInfo();
        tel=infos[0];
        password=infos[1];
        // When nothing is stored, no request is posted and the view gets no callback.
        if (Formats.isEmptyStr(tel)||Formats.isEmptyStr(password)){
            return;
        }
        postData(LOGIN,tel,password);
    }
    @Override
    protected Map<String, String> setData(String action, Map<String, String> map, String[] strings) {
        map.put("tel",strings[0]);
        map.put("password",strings[1]);
        return map;
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) throws Exception {
        MyApplication.saveLoginInfo(tel,password);
        LoginInfo.user_id = Formats.toStr(map.get("user_id"));
        // The token is the MD5 of user_id, a plus sign and safe_code; for example, user_id 7 and
        // safe_code abc hash the string 7+abc.
        LoginInfo.auth_token = Formats.md5(LoginInfo.user_id +"+"+Formats.toStr(map.get("safe_code")));
        LoginInfo.tel = Formats.toStr(map.get("tel"));
        LoginInfo.username = Formats.toStr(map.get("username"));
        LoginInfo.sex = Formats.toInt(map.get("sex"));
        LoginInfo.score = Formats.toInt(map.get("score"));
        LoginInfo.village_name = Formats.toStr(map.get("village_name"));
        LoginInfo.house_name = Formats.toStr(map.get("house_name"));
        LoginInfo.house_id = Formats.toInt(map.get("house_id"));
        // Both photo URLs use the same photo file name and differ only in the src or thumb_src
        // folder prefix.
        LoginInfo.photo = Config.IP + Formats.toStr(map.get("src")) + Formats.toStr(map.get("photo"));
        LoginInfo.thumb_photo=Config.IP + Formats.toStr(map.get("thumb_src")) + Formats.toStr(map.get("photo"));
        LoginInfo.isLogin=true;
        Config.isResidentialChange=true;
        activity.execute(action,"");
    }

    @Override
    public void onRequestFailed(String action, Map<String, Object> map) {
        // A failure only releases the waiting dialog; the view is not told and the base failure
        // handling is skipped.
        WaitingDialog.subTimes();
    }
}
