/*
 * Fetches the logged-in user's default delivery address and passes its id, name, phone, area code
 * and address text to OrderConfirmActivity.
 */
package com.lorlarix.presenter.user;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.product.OrderConfirmActivity;

import java.util.Map;

/**
 * 获取用户默认收货地址
 */

public class DefaultShouHuoPresenter extends BasePresenter{
    private OrderConfirmActivity activity;
    public static final String RECEIVEDEFADDR="receiveDefAddr";
    public DefaultShouHuoPresenter(OrderConfirmActivity baseView) {
        super(baseView);
        this.activity=baseView;
        requestType= Config.URL_USER;
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> map, String[] strings) {
        // Every action needs login info; without a login, null is returned instead of a parameter
        // map.
        if(!activity.isLogin()){
            return null;
        }
        return getLoginInfo(map);
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) throws Exception {
        // Each reply key is converted through Formats in the same order as setAddr's arguments.
        activity.setAddr(Formats.toInt(map.get("Id")),Formats.toStr(map.get("name")),Formats.toStr(map.get("tel")),Formats.toStr(map.get("addr_code")),Formats.toStr(map.get("addr")));
    }
}
