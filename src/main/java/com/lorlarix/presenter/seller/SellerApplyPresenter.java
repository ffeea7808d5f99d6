/*
 * Submits a seller application. The activity calls postFile with seven strings, setData maps them
 * onto request fields next to the seller login info, and getSuccess notifies the activity.
 * Requests go to the seller endpoint set in the constructor.
 */
package com.lorlarix.presenter.seller;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.view.seller.SellerApplyActivity;

import java.util.Map;

public class SellerApplyPresenter extends BasePresenter {
    private SellerApplyActivity activity;

    public SellerApplyPresenter(SellerApplyActivity view) {
        super(view);
        activity = view;
        requestType = Config.URL_SELLER;
    }

    public void postFile(String... args) {
        // The three names given as file fields are the same keys that setData fills from args[4]
        // to args[6].
        postDataWithFile("sellerData", new String[]{"logo[]", "id_card_face[]", "id_card_back[]"}, args);
    }

    @Override
    protected Map<String, String> setData(String type, Map<String, String> maps, String[] args) {
        // Returns null instead of a map when the activity reports no seller login. Otherwise args
        // needs at least seven entries, in this order: company name, contact tel, address code,
        // address, logo and the two ID card images.
        if (!activity.isSellerLogin()) return null;

        maps = getSellerLoginInfo(maps);
        maps.put("company_name", args[0]);
        maps.put("contact_tel", args[1]);
        maps.put("addr_code", args[2]);
        maps.put("addr", args[3]);
        maps.put("logo[]", args[4]);
        maps.put("id_card_face[]", args[5]);
        maps.put("id_card_back[]", args[6]);
        return maps;
    }

    @Override
    protected void getSuccess(String type, Map<String, Object> maps) throws Exception {
        activity.succ();
    }
}
