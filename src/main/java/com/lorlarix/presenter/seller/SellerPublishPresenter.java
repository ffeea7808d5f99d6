/*
 * Submits a new seller product through the addProduct action and calls
 * SellerPublishActivity.success when the response arrives. Callers must pass post eight strings in
 * the fixed order that setData reads them.
 */
package com.lorlarix.presenter.seller;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.common.SellerInfo;
import com.lorlarix.view.seller.SellerPublishActivity;

import java.util.Map;

public class SellerPublishPresenter extends BasePresenter{

    private SellerPublishActivity activity;

    public SellerPublishPresenter(SellerPublishActivity activity) {
        super(activity);
        this.activity = activity;
        requestType = Config.URL_PRODUCT;
    }

    public void post(String... values){
        postData("addProduct", values);
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> params, String[] values) {
        // There is no login check here, unlike the list presenter. values must hold at least eight
        // entries, in the order photos, type, name, origin_price, price, standard, content,
        // is_hot. Fewer entries throw ArrayIndexOutOfBoundsException.
        params = getSellerLoginInfo(params);
        params.put("is_self", SellerInfo.type + "");
        params.put("photos", values[0]);
        params.put("type", values[1]);
        params.put("name", values[2]);
        params.put("origin_price", values[3]);
        params.put("price", values[4]);
        params.put("standard", values[5]);
        params.put("content", values[6]);
        params.put("is_hot", values[7]);
        return params;
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) throws Exception {
        activity.success();
    }
}
