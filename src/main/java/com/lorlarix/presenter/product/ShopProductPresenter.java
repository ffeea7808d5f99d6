/*
 * Loads one seller's products page by page into a SellerProductActivity. post and postNoDialog
 * both send the single SELLERPRODUCTLIST type with a page and a shop id; they differ only in which
 * base-class call they use. setData maps these arguments to page, num and Seller_id. getSuccess
 * zips the response's parallel arrays into ProductItem objects, each carrying its category, and
 * hands the whole page to addList in one call.
 */
package com.lorlarix.presenter.product;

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

public class ShopProductPresenter extends BasePresenter implements MyShopProduct {

    private SellerProductActivity activity;

    private final String SELLERPRODUCTLIST = "SellerProductList";

    public ShopProductPresenter(SellerProductActivity activity) {
        super(activity);
        this.activity = activity;
        requestType = Config.URL_PRODUCT;
    }

    @Override
    public void post(String page, String shopId) {
        // Argument order matters: setData reads data[0] as the page and data[1] as the shop id.
        postData(SELLERPRODUCTLIST, page, shopId);
    }

    @Override
    public void postNoDialog(String page, String shopId) {
        postDataNoDialog(SELLERPRODUCTLIST, page, shopId);
    }

    @Override
    protected Map<String, String> setData(String type, Map<String, String> map, String[] data) {
        map.put("page", data[0]);
        map.put("num", Config.PER_PAGE + "");
        map.put("Seller_id", data[1]);
        return map;
    }

    @Override
    protected void getSuccess(String type, Map<String, Object> map) throws Exception {
        JSONArray productTypes = (JSONArray) map.get("type");
        JSONArray productIds = (JSONArray) map.get("Id");
        String productPhotos = Formats.toStr(map.get("photos"));
        // photos here is one comma-separated string matched by position, so the i-th name belongs
        // to the i-th product; if there are fewer names than ids, later products get an empty
        // photo.
        String[] photoList = productPhotos.split(",");
        String productPath = Formats.toStr(map.get("thumb_src"));
        JSONArray productNames = (JSONArray) map.get("name");
        JSONArray productPrices = (JSONArray) map.get("price");
        JSONArray productOriPrices = (JSONArray) map.get("origin_price");
        JSONArray productSoldNums = (JSONArray) map.get("sold_num");

        // Only a missing Id array counts as the end, and addList then receives null; an empty
        // array instead produces an empty list.
        if (productIds == null) {
            //一页到底了
            activity.addList(null);
            return;
        }
        List<ProductItem> products = new ArrayList<>();
        for (int i = 0; i < productIds.length(); i++) {
            int id = productIds.getInt(i);

            String productPhoto = "";
            if (i < photoList.length) {
                productPhoto = Formats.toStr(photoList[i]);
            }
            // An empty name gives "", otherwise IP + thumb_src + name.
            if (Formats.isEmptyStr(productPhoto)) {
                productPhoto = "";
            } else {
                productPhoto = Config.IP + productPath + productPhoto;
            }
            String name = "";
            if (productNames != null && i < productNames.length()) {
                name = Formats.toStr(productNames.get(i));
            }
            String price = "";
            if (productPrices != null && i < productPrices.length()) {
                price = Formats.toStr(productPrices.get(i));
            }
            String oriPrice = "";
            if (productOriPrices != null && i < productOriPrices.length()) {
                oriPrice = Formats.toStr(productOriPrices.get(i));
            }
            int soldNum = 0;
            if (productSoldNums != null && i < productSoldNums.length()) {
                soldNum = Formats.toInt(productSoldNums.get(i));
            }

            //获取种类
            String productType = "100"; //设置一个广义的，不认识的种类
            if (productTypes != null && i < productTypes.length()) {
                productType = Formats.toStr(productTypes.get(i));
            }

            // Unlike the seller fields elsewhere, the category goes straight into the constructor
            // here, defaulting to "100" when the type array is absent or too short.
            products.add(new ProductItem(id, productPhoto, name, productType, price, oriPrice, soldNum));
        }
        // The whole page is delivered in a single call after every item has been built.
        activity.addList(products);

    }
}
