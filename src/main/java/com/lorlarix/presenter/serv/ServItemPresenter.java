/*
 * Backs a service item screen: each request goes to the service URL with the caller's parameters
 * passed through untouched. A successful reply fills the view's phone and content fields, and a
 * failed one runs the base error handling before telling the view.
 */
package com.lorlarix.presenter.serv;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.serv.ServItemActivity;

import java.util.Map;

public class ServItemPresenter extends BasePresenter {
    public static final String BABYSISTER = "babysister";
    public static final String PICKCHILD = "pickchild";
    public static final String CLEANING = "cleaning";
    public static final String TAKECAREOLD = "takecareOld";
    private ServItemActivity activity;

    public ServItemPresenter(ServItemActivity activity) {
        super(activity);
        this.activity = activity;
        this.requestType = Config.URL_SERVICE;
    }

    /**
     * Adds no login fields and does no login check, unlike the other presenters here, so the map
     * goes out exactly as given.
     */
    @Override
    protected Map<String, String> setData(String type, Map<String, String> sourceData, String[] values) {
        return sourceData;
    }



    @Override
    protected void getSuccess(String type, Map<String, Object> map) {
        activity.setTel(Formats.toStr(map.get("tel")));
        activity.setContent(Formats.toStr(map.get("content")));
    }

    @Override
    public void onRequestError(String type, String errMsg) {
        super.onRequestError(type, errMsg);
        activity.requestError();
    }
}
