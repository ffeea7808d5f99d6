/*
 * Drives the shopping cart through the shopping URL as a logged-in user: listing, adding, removing
 * and changing quantity. setData turns each type's positional values into request fields.
 * getSuccess rebuilds the cart list from parallel JSON arrays, shows a toast after an add, or
 * hands the type back to the cart view for a remove or an update.
 */
package com.lorlarix.presenter.shopping;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.bean.ProductSimItem;
import com.lorlarix.interfaces.MyCart;
import com.lorlarix.utils.Formats;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CartPresenter extends BasePresenter {
    public static final String CARTLIST = "cartList";
    public static final String ADDCART = "addCart";
    public static final String REMOVECART = "removeCart";
    public static final String UPDATECART = "updateCart";
    private MyCart cart;

    public CartPresenter(MyCart cart) {
        super(cart);
        this.cart = cart;
        this.requestType = Config.URL_SHOPPING;
    }

    @Override
    protected Map<String, String> setData(String type, Map<String, String> sourceData, String[] values) {
        if (!cart.isLogin()) return null;
        Map<String, String> data = getLoginInfo(sourceData);
        // Value positions per type: ADDCART needs a product id at 0, REMOVECART a cart id at 0,
        // and UPDATECART a cart id at 0 and the new count at 1. CARTLIST adds nothing beyond the
        // login info.
        switch (type) {
            case ADDCART:
                data.put("product_id", values[0]);
                break;
            case REMOVECART:
                data.put("cart_id", values[0]);
                break;
            case UPDATECART:
                data.put("cart_id", values[0]);
                data.put("num", values[1]);
                break;
        }
        return data;
    }



    @Override
    protected void getSuccess(String type, Map<String, Object> map) throws Exception {
        switch (type) {
            case CARTLIST:
                JSONArray ids = (JSONArray) map.get("Id");
                JSONArray photos = (JSONArray) map.get("photos");
                // One shared thumbnail path prefix applies to every row, unlike the per-row
                // arrays.
                String thumb_src = Formats.toStr(map.get("thumb_src"));
                JSONArray names = (JSONArray) map.get("name");
                JSONArray standards = (JSONArray) map.get("standard");
                JSONArray prices = (JSONArray) map.get("price");
                JSONArray nums = (JSONArray) map.get("num");
                if (ids == null) return;
                List<ProductSimItem> data = new ArrayList<>();
                // The id array sets the row count, and any shorter or missing array falls back to
                // an empty string, or to 0 for the quantity.
                for (int i = 0; i < ids.length(); i++) {
                    int id = ids.getInt(i);
                    String photo = photos == null || i >= photos.length() ? "" : Formats.toStr(photos.get(i));
                    // Rows without a photo keep an empty image; otherwise the URL is host, then
                    // prefix, then file name. For example, prefix "/thumb/" and photo "a.jpg" give
                    // Config.IP + "/thumb/a.jpg".
                    String img = Formats.isEmptyStr(photo) ? "" : Config.IP + thumb_src + photo;
                    String title = names == null || i >= names.length() ? "" : Formats.toStr(names.get(i));
                    String standard = standards == null || i >= standards.length() ? "" : Formats.toStr(standards.get(i));
                    String price = prices == null || i >= prices.length() ? "" : Formats.toStr(prices.get(i));
                    int num = nums == null || i >= nums.length() ? 0 : Formats.toInt(nums.get(i));
                    data.add(new ProductSimItem(id, img, title, standard, price, num));
                }
                cart.setCartList(data);
                break;
            case ADDCART:
                cart.showToast("添加成功");
                break;
            case REMOVECART:
                cart.execute(type);
                break;
            case UPDATECART:
                cart.execute(type);
                break;
        }
    }


}
