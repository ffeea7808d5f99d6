/*
 * Fetches product categories and paged product lists for a MyProductList view. setData builds the
 * parameters for each request type, and both types carry the is_self value given at construction.
 * getSuccess turns the category response into title bar entries, headed by an all-categories item.
 * It turns the product response's parallel arrays into ProductItem objects, passing them one by
 * one to addItem with their category and then calling notifyChanged once. A missing or empty page
 * is reported through failed(PRODUCTLIST) instead.
 */
package com.lorlarix.presenter.product;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.bean.ProductItem;
import com.lorlarix.bean.TitleBarItem;
import com.lorlarix.interfaces.MyProductList;
import com.lorlarix.utils.Formats;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ProductPresenter extends BasePresenter {

    public static final String AGRICULTURE = "0";
    public static final String DECORATION = "1";

    public final String PRODUCTTYPELIST = "productTypeList";
    public final String PRODUCTLIST = "productList";

    private MyProductList product;
    /**
     * Sent as is_self on both request types built in setData.
     */
    private String productType;

    public ProductPresenter(MyProductList product, String productType) {
        super(product);
        this.product = product;
        this.productType = productType;
        this.requestType = Config.URL_PRODUCT;
    }

    /**
     * 设置请求数据
     */
    @Override
    protected Map<String, String> setData(String type, Map<String, String> map, String[] args) {
        switch (type) {
            case PRODUCTLIST:
                // PRODUCTLIST has no break and falls through, so a product-list request carries
                // type (args[0]), page (args[1]), num and is_self, while a type-list request
                // carries only is_self.
                map.put("type", args[0]);
                map.put("page", args[1]);
                map.put("num", Config.PER_PAGE + "");
            case PRODUCTTYPELIST:
                map.put("is_self", productType);
                break;
        }
        return map;
    }

    /**
     * 获取商品信息
     */
    @Override
    protected void getSuccess(String type, Map<String, Object> map) throws Exception {
        switch (type) {
            case PRODUCTTYPELIST:
                JSONArray typeIds = (JSONArray) map.get("Id");
                JSONArray typeNames = (JSONArray) map.get("name");
                // Both arrays are required; if either is absent the title bar is left unchanged.
                if (typeIds == null || typeNames == null) {
                    return;
                }
                List<TitleBarItem> titles = new ArrayList<>();
                //首先增加一个全部种类的选项
                titles.add(new TitleBarItem("100", "全部分类"));
                for (int i = 0; i < typeIds.length(); i++) {
                    // Ids are read as ints and turned back into strings; a non-numeric entry makes
                    // getInt throw JSONException out of getSuccess.
                    String typeId = Formats.toStr(typeIds.getInt(i));
                    String typeName = " ";
                    // When the name array is shorter than the id array, the title falls back to a
                    // single space.
                    if (i < typeNames.length()) {
                        typeName = Formats.toStr(typeNames.get(i));
                    }
                    titles.add(new TitleBarItem(typeId, typeName));
                }
                product.setTitleBar(titles);
                break;
            case PRODUCTLIST:
                JSONArray productTypes = (JSONArray) map.get("type");
                JSONArray productIds = (JSONArray) map.get("Id");
                JSONArray productPhotos = (JSONArray) map.get("photos");
                String productPath = Formats.toStr(map.get("thumb_src"));
                JSONArray productNames = (JSONArray) map.get("name");
                JSONArray productPrices = (JSONArray) map.get("price");
                JSONArray productOriPrices = (JSONArray) map.get("origin_price");
                JSONArray productSoldNums = (JSONArray) map.get("sold_num");
                JSONArray sellerLogos = (JSONArray) map.get("seller_logo");
                String selleLogoPath = Formats.toStr(map.get("logo_thumb"));
                JSONArray sellerCompanies = (JSONArray) map.get("seller_company");

                // A missing or empty Id array marks the end of paging: the view gets failed with
                // the list type, and notifyChanged is not called.
                if (productIds == null || productIds.length() == 0) {
                    //一页到底了
                    product.failed(PRODUCTLIST);
                    return;
                }
                for (int i = 0; i < productIds.length(); i++) {
                    int id = productIds.getInt(i);

                    String productPhoto = "";
                    if (productPhotos != null && i < productPhotos.length()) {
                        productPhoto = Formats.toStr(productPhotos.get(i));
                    }
                    // An empty photo name stays "" instead of becoming a bare folder URL;
                    // otherwise the URL is IP + thumb_src + name, e.g. "t/" and "p.jpg" give
                    // IP+"t/p.jpg".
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
                    // This local shadows the productType field, so inside the loop the name means
                    // the item's category, not the is_self value.
                    if (productTypes != null && i < productTypes.length()) {
                        productType = Formats.toStr(productTypes.get(i));
                    }

                    ProductItem item = new ProductItem(id, productPhoto, name, price, oriPrice, soldNum);

                    String logo = "";
                    if (sellerLogos != null && i < sellerLogos.length()) {
                        logo = Formats.toStr(sellerLogos.get(i));
                    }
                    // Same rule as the photo: no logo name gives "", otherwise the URL is IP +
                    // logo_thumb folder + name.
                    if (Formats.isEmptyStr(logo)) {
                        logo = "";
                    } else {
                        logo = Config.IP + selleLogoPath + logo;
                    }

                    String companyName = "";
                    if (sellerCompanies != null && i < sellerCompanies.length()) {
                        companyName = Formats.toStr(sellerCompanies.get(i));
                    }

                    // Seller logo and company are attached through setters after the item is
                    // built.
                    item.setCompanyPhoto(logo);
                    item.setCompanyName(companyName);

                    product.addItem(productType, item);
                }
                // Called once after the whole page has been added.
                product.notifyChanged();
                break;
        }
    }
}
