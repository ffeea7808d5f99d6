/*
 * Sends a repair request, made of text content and a photo, through postDataWithFile under the
 * repair action, then notifies BaoXiuActivity.onSuccess.
 */
package com.lorlarix.presenter.serv;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.view.serv.BaoXiuActivity;

import java.util.Map;

/**
 * 报修
 */
public class BaoXiuPresenter extends BasePresenter {
    private BaoXiuActivity activity;

    public BaoXiuPresenter(BaoXiuActivity activity) {
        super(activity);
        this.activity = activity;
        requestType = Config.URL_SERVICE;
    }

    public void postFile(String... values){
        postDataWithFile("repair", Config.PHOTO_FILE_KEY, values);
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> params, String[] values) {
        // Returns null when the user is not logged in. values[0] is the content, and values[1] is
        // stored under Config.PHOTO_FILE_KEY, the same key postDataWithFile is given as the file
        // key.
        if (!activity.isLogin()) return null;
        Map<String, String> data = getLoginInfo(params);
        data.put("content", values[0]);
        data.put(Config.PHOTO_FILE_KEY, values[1]);
        return data;
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) throws Exception {
        activity.onSuccess();
    }
}
