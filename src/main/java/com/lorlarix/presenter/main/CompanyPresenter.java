/*
 * Loads the about-us text for AboutUsActivity. post sends the action company to Config.URL_MAIN
 * with no extra parameters, since setData returns the map unchanged. A successful reply's content
 * field goes to setContent as a string. On a request error the base handling runs first, then the
 * activity's requestError.
 */
package com.lorlarix.presenter.main;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.my.AboutUsActivity;

import java.util.Map;

public class CompanyPresenter extends BasePresenter {
    private AboutUsActivity activity;
    public CompanyPresenter(AboutUsActivity context) {
        super(context);
        activity = context;
        requestType = Config.URL_MAIN;
    }

    public void post() {
        postData("company");
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> data) throws Exception {
        activity.setContent(Formats.toStr(data.get("content")));
    }

    @Override
    public void onRequestError(String action, String e) {
        super.onRequestError(action, e);
        activity.requestError();
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> map, String[] data) {
        return map;
    }
}
