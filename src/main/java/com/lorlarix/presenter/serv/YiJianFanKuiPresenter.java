/*
 * Sends one text submission to the service URL under the "suggestion" type and tells the view when
 * the server accepts it.
 */
package com.lorlarix.presenter.serv;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.view.serv.YiJianFanKuiActivity;

import java.util.Map;

public class YiJianFanKuiPresenter extends BasePresenter {
    private YiJianFanKuiActivity activity;

    public YiJianFanKuiPresenter(YiJianFanKuiActivity activity) {
        super(activity);
        this.activity = activity;
        this.requestType = Config.URL_SERVICE;
    }

    public void post(String... data) {
        postData("suggestion", data);
    }

    @Override
    protected Map<String, String> setData(String type, Map<String, String> sourceData, String[] values) {
        if (!activity.isLogin()) return null;
        Map<String, String> data = getLoginInfo(sourceData);
        // Only values[0] is read, as the content, so at least one value is needed.
        data.put("content", values[0]);
        return data;
    }



    @Override
    protected void getSuccess(String type, Map<String, Object> map) {
        activity.onSuccess();
    }


}
