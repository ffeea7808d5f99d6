/*
 * Posts a new house trade listing. post passes twenty strings, setData copies them into named
 * request fields in a fixed order, and getSuccess tells the activity the listing succeeded. It
 * targets the service endpoint and, unlike the seller presenters, adds no seller login info and
 * makes no login check.
 */
package com.lorlarix.presenter.seller;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.view.seller.SellerFangActivity;

import java.util.Map;

public class SellerFangPresenter extends BasePresenter {
    private SellerFangActivity activity;

    public SellerFangPresenter(SellerFangActivity view) {
        super(view);
        activity = view;
        requestType = Config.URL_SERVICE;
    }

    public void post(String... args) {
        postData("houseTradeAdd", args);
    }

    @Override
    protected Map<String, String> setData(String type, Map<String, String> maps, String[] args) {

        // args needs at least twenty entries, with title at index 0 and photos at index 19.
        // Reordering the caller's values shifts every field.
        maps.put("title", args[0]);
        maps.put("village_name", args[1]);
        maps.put("location", args[2]);
        maps.put("house_name", args[3]);
        maps.put("price", args[4]);
        maps.put("size", args[5]);
        maps.put("type", args[6]);
        maps.put("floor", args[7]);
        maps.put("direction", args[8]);
        maps.put("house_type", args[9]);
        maps.put("property", args[10]);
        maps.put("developer", args[11]);
        maps.put("green_rate", args[12]);
        maps.put("size_rate", args[13]);
        maps.put("build_time", args[14]);
        maps.put("building_type", args[15]);
        maps.put("name", args[16]);
        maps.put("tel", args[17]);
        maps.put("descri", args[18]);
        maps.put("photos", args[19]);

        return maps;
    }

    @Override
    protected void getSuccess(String type, Map<String, Object> maps) throws Exception {
        activity.success();
    }
}
