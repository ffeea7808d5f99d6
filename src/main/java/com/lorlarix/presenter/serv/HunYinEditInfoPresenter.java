/*
 * Submits the user's marriage profile through the marriageAdd action and calls
 * HunYinEditInfoActivity.success once the response arrives. setData maps the strings given to
 * post, strictly by position, onto eighteen request keys on top of the login info.
 */
package com.lorlarix.presenter.serv;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.view.serv.HunYinEditInfoActivity;

import java.util.Map;

/**
 * 婚姻信息编辑请求
 */

public class HunYinEditInfoPresenter extends BasePresenter{
    /**
     * Public, so other code can recognise this action by name.
     */
    public static final String MARRIAGEADD = "marriageAdd";
    private HunYinEditInfoActivity activity;

    public HunYinEditInfoPresenter(HunYinEditInfoActivity activity) {
        super(activity);
        this.activity = activity;
        requestType = Config.URL_SERVICE;
    }

    public void post(String... values){
        postData(MARRIAGEADD, values);
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> params, String[] values) {
        // Returns null when the user is not logged in.
        if (!activity.isLogin()) return null;
        Map<String, String> data = getLoginInfo(params);
        // The running index i reads values in order, so values must hold 18 strings in exactly
        // this key order. Inserting a field shifts every later key, and fewer than 18 entries
        // throw ArrayIndexOutOfBoundsException.
        int i = 0;
        data.put("head_photo", values[i++]);
        data.put("photos", values[i++]);
        data.put("nickname", values[i++]);
        data.put("occupation", values[i++]);
        data.put("addr", values[i++]);
        data.put("native_place", values[i++]);
        data.put("tel", values[i++]);
        data.put("sex", values[i++]);
        data.put("birth", values[i++]);
        data.put("height", values[i++]);
        data.put("qualification", values[i++]);
        data.put("salary", values[i++]);
        data.put("marriage_status", values[i++]);
        data.put("hobby", values[i++]);
        data.put("sx", values[i++]);
        data.put("constellation", values[i++]);
        data.put("blood", values[i++]);
        data.put("more_request", values[i++]);
        return data;
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) throws Exception {
        activity.success();
    }
}
