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
    protected Map<String, String> setData(String type, Map<String, String> sourceData, String[] subString) {
        if (!cart.isLogin()) return null;
        Map<String, String> data = getLoginInfo(sourceData);
        switch (type) {
            case "addCart":
                data.put("product_id", subString[0]);
                break;
            case "removeCart":
                data.put("cart_id", subString[0]);
                break;
            case "updateCart":
                data.put("cart_id", subString[0]);
                data.put("num", subString[1]);
                break;
        }
        return data;
    }



    @Override
    protected void getSuccess(String type, Map<String, Object> map) throws Exception {
        switch (type) {
            case CARTLIST:
                JSONArray array1 = (JSONArray) map.get("Id");
                JSONArray array2 = (JSONArray) map.get("photos");
                String thumb_src = Formats.toStr(map.get("thumb_src"));
                JSONArray array3 = (JSONArray) map.get("name");
                JSONArray array4 = (JSONArray) map.get("standard");
                JSONArray array5 = (JSONArray) map.get("price");
                JSONArray array6 = (JSONArray) map.get("num");
                if (array1 == null) return;
                List<ProductSimItem> data = new ArrayList<>();
                for (int i = 0; i < array1.length(); i++) {
                    int id = Formats.toInt(array1.getInt(i));
                    String img1 = array2 == null || i >= array2.length() ? "" : Formats.toStr(array2.get(i));
                    String img = Formats.isEmptyStr(img1) ? "" : Config.IP + thumb_src + img1;
                    String title = array3 == null || i >= array3.length() ? "" : Formats.toStr(array3.get(i));
                    String subtitle = array4 == null || i >= array4.length() ? "" : Formats.toStr(array4.get(i));
                    String price = array5 == null || i >= array5.length() ? "" : Formats.toStr(array5.get(i));
                    int num1 = array6 == null || i >= array6.length() ? 0 : Formats.toInt(array6.get(i));
                    data.add(new ProductSimItem(id, img, title, subtitle, price, num1));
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
