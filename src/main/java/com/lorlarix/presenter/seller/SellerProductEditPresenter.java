/*
 * Deletes or updates a seller's product on the product endpoint, using the product detail activity
 * as its view. setData checks for a seller login and then builds the request for either type, and
 * getSuccess reports which type succeeded through execute.
 */
package com.lorlarix.presenter.seller;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.view.seller.SellerProductDetailActivity;

import java.util.Map;

public class SellerProductEditPresenter extends BasePresenter {
    private SellerProductDetailActivity activity;
    public final String DELETEPRODUCT = "deleteProduct";
    public final String UPDATEPRODUCT = "updateProduct";

    public SellerProductEditPresenter(SellerProductDetailActivity view) {
        super(view);
        activity = view;
        requestType = Config.URL_PRODUCT;
    }

    @Override
    protected Map<String, String> setData(String type, Map<String, String> maps, String[] args) {
        // Returns null when there is no seller login. Otherwise the login info is added before the
        // fields for each type.
        if (!activity.isSellerLogin()) return null;

        maps = getSellerLoginInfo(maps);
        switch (type) {
            case DELETEPRODUCT:
                maps.put("product_id", args[0]);
                break;
            case UPDATEPRODUCT:
                // UPDATEPRODUCT needs nine args, in this order, from the product id through to
                // photos.
                maps.put("product_id", args[0]);
                maps.put("price", args[1]);
                maps.put("origin_price", args[2]);
                maps.put("name", args[3]);
                maps.put("standard", args[4]);
                maps.put("content", args[5]);
                maps.put("type", args[6]);
                maps.put("is_hot", args[7]);
                maps.put("photos", args[8]);
                break;
        }
        return maps;
    }

    @Override
    protected void getSuccess(String type, Map<String, Object> maps) throws Exception {
        // Both types share this callback, and the type string lets the view tell a delete from an
        // update.
        activity.execute(type);
    }
}
