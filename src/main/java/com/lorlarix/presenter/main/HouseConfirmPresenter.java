/*
 * Runs a two-step confirmation for HouseConfirmActivity. SENDHOUSECODE sends the phone number and
 * toasts on success. HOUSECONFIRM sends the login fields plus the phone number and code, then
 * closes the activity and toasts on success. setData reads the caller's array by position: tel at
 * index 0 and code at index 1.
 */
package com.lorlarix.presenter.main;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.view.main.HouseConfirmActivity;

import java.util.Map;

public class HouseConfirmPresenter extends BasePresenter {
    private HouseConfirmActivity activity;
    /**
     * Both action names are instance fields, but because they are final and set from literals they
     * stay compile-time constants, which the switch case labels require.
     */
    public final String SENDHOUSECODE = "sendHouseCode";
    public final String HOUSECONFIRM = "houseConfirm";
    public HouseConfirmPresenter(HouseConfirmActivity context) {
        super(context);
        activity = context;
        requestType = Config.URL_MAIN;
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> map, String[] data) {
        switch (action) {
            case SENDHOUSECODE:
                map.put("tel", data[0]);
                return map;
            case HOUSECONFIRM:
                // A view that reports no login gets null instead of a parameter map, so the
                // confirm parameters are built only for a logged-in user.
                if (!activity.isLogin())
                    return null;
                // getLoginInfo's returned map replaces the argument, and tel and code are added to
                // that returned map.
                map = getLoginInfo(map);
                map.put("tel", data[0]);
                map.put("code", data[1]);
                return map;
        }
        // Any other action passes the map through unchanged.
        return map;
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> data) throws Exception {
        switch (action) {
            case SENDHOUSECODE:
                activity.showToast("验证码发送成功");
                break;
            case HOUSECONFIRM:
                activity.finish();
                activity.showToast("认证成功");
                break;
        }
    }
}
