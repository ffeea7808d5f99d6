/*
 * Fetches the product category list and passes its ids and names, as two parallel String lists, to
 * MyProductType.setTypelist. The constructor gives the base presenter null, so results reach the
 * caller only through the product callback.
 */
package com.lorlarix.presenter.seller;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.common.SellerInfo;
import com.lorlarix.interfaces.MyProductType;
import com.lorlarix.utils.JsonUtils;

import java.util.Map;

import org.json.JSONArray;

public class SellerProductTypePresenter extends BasePresenter {

    private MyProductType product;

    public SellerProductTypePresenter(MyProductType product){
        super(null);
        this.product = product;
        requestType = Config.URL_PRODUCT;
    }

    public void post(String... values){
        postData("productTypeList", values);
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> params, String[] values) {
        // is_self is read from the static SellerInfo.type when the request is built, so it
        // reflects whichever seller type is set at that moment.
        params.put("is_self", SellerInfo.type + "");
        return params;
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) throws Exception {
        JSONArray idArray = (JSONArray) map.get("Id");
        JSONArray name = (JSONArray) map.get("name");
        // Both lists come from arrays of the same response, so index i of the ids matches index i
        // of the names.
        product.setTypelist(JsonUtils.toList(idArray, String.class), JsonUtils.toList(name, String.class));
    }
}
