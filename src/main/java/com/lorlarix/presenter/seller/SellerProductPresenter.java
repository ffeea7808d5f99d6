/*
 * Loads one page of a seller's product list and hands it to SellerProductActivity. post and
 * postNoDialog both send the productList action with the page and shop id; they differ only in
 * which base method they call. setData turns the page into request parameters on top of the seller
 * login info. getSuccess rebuilds the index-aligned response arrays into ProductItem objects and
 * passes them to activity.addList.
 */
package com.lorlarix.presenter.seller;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.bean.ProductItem;
import com.lorlarix.interfaces.MyShopProduct;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.seller.SellerProductActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 商家商品列表
 */

public class SellerProductPresenter extends BasePresenter implements MyShopProduct {
    /**
     * Action name shared by both post variants, so either one reaches the same productList
     * request.
     */
    private final String PRODUCTLIST = "productList";
    private SellerProductActivity activity;

    public SellerProductPresenter(SellerProductActivity activity) {
        super(activity);
        this.activity = activity;
        requestType = Config.URL_SELLER;
    }

    @Override
    public void post(String page, String shopId) {
        postData(PRODUCTLIST, page, shopId);
    }

    @Override
    public void postNoDialog(String page, String shopId){
        postDataNoDialog(PRODUCTLIST, page, shopId);
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> params, String[] values) {
        // Returns null instead of a parameter map when the seller is not logged in. Only
        // values[0], the page, is read here, so the shopId handed to post is not added to these
        // parameters.
        if (!activity.isSellerLogin()) return null;
        Map<String, String> data = getSellerLoginInfo(params);
        data.put("page", values[0]);
        // The page size comes from Config.PER_PAGE. The type is fixed at "100", the same value
        // getSuccess uses when an item's type is missing.
        data.put("num", Config.PER_PAGE + "");
        data.put("type", "100");
        return data;
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) throws Exception {
        JSONArray typeArray = (JSONArray) map.get("type");
        JSONArray idArray = (JSONArray) map.get("Id");
        JSONArray photosArray = (JSONArray) map.get("photos");
        String thumbSrc = Formats.toStr(map.get("thumb_src"));
        JSONArray name = (JSONArray) map.get("name");
        JSONArray price = (JSONArray) map.get("price");
        JSONArray originPrice = (JSONArray) map.get("origin_price");
        JSONArray soldNum = (JSONArray) map.get("sold_num");
        // Without an Id array, addList receives null rather than an empty list, so addList has to
        // cope with null.
        if (idArray == null){
            activity.addList(null);
            return;
        }

        List<ProductItem> productItemList = new ArrayList<>();
        // The response is column-oriented: element i of every array belongs to product i, and the
        // Id array alone sets the count. A missing or shorter array gives defaults ("" for text, 0
        // for sold, "100" for type). For example, 3 ids and 2 prices leave the third item's price
        // as "". idArray.getInt throws JSONException on a non-numeric id.
        for (int i = 0; i < idArray.length(); i++) {
            int id = idArray.getInt(i);
            String photo = "";
            if (photosArray != null && i < photosArray.length()){
                photo = Formats.toStr(photosArray.get(i));
            }
            // A non-empty file name becomes Config.IP + thumbSrc + name, so "a.jpg" is placed
            // under the thumbnail path.
            if (!Formats.isEmptyStr(photo)){
                photo = Config.IP + thumbSrc + photo;
            } else {
                photo = "";
            }
            String trueName = "";
            if (name != null && i < name.length()){
                trueName = Formats.toStr(name.get(i));
            }
            String truePrice = "";
            if (price != null && i < price.length()){
                truePrice = Formats.toStr(price.get(i));
            }
            String trueOriginPrice = "";
            if (originPrice != null && i < originPrice.length()){
                trueOriginPrice = Formats.toStr(originPrice.get(i));
            }
            int trueSoldNum = 0;
            if (soldNum != null && i < soldNum.length()){
                trueSoldNum = Formats.toInt(soldNum.get(i));
            }
            String trueType = "100";
            if (typeArray != null && i < typeArray.length()){
                trueType = Formats.toStr(typeArray.get(i));
            }
            productItemList.add(new ProductItem(id, photo, trueName, trueType, truePrice, trueOriginPrice, trueSoldNum));
        }
        activity.addList(productItemList);
    }
}
