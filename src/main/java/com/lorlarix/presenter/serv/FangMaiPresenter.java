/*
 * Submits a house-sale entry (village name, contact name and phone) through the houseSeller
 * action, and shows a toast from FangWu_mai_Activity_2 once the response arrives.
 */
package com.lorlarix.presenter.serv;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.view.serv.FangWu_mai_Activity_2;

import java.util.Map;

/**
 * 房屋卖的第二个页面
 */
public class FangMaiPresenter extends BasePresenter {

    private FangWu_mai_Activity_2 activity;

    public FangMaiPresenter(FangWu_mai_Activity_2 activity){
        super(activity);
        this.activity = activity;
        requestType = Config.URL_SERVICE;
    }

    public void post(String... values){
        postData("houseSeller", values);
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> params, String[] values) {
        // Returns null when the user is not logged in. values must be ordered village_name, name,
        // tel on top of the login info.
        if (!activity.isLogin()) return null;
        Map<String, String> data = getLoginInfo(params);
        data.put("village_name", values[0]);
        data.put("name", values[1]);
        data.put("tel", values[2]);
        return data;
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) throws Exception {
        activity.showToast("提交成功");
    }
}
