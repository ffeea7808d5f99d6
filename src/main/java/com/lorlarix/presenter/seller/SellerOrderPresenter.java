/*
 * Lists a seller's orders by status and page, and confirms shipment of an order. setData adds the
 * seller login info and the fields for each type, and stores the requested status in flag.
 * getSuccess rebuilds orders from parallel JSON arrays, splits each order's comma-joined product
 * fields into ProductSimItem entries, and passes the list to the activity tagged with flag.
 */
package com.lorlarix.presenter.seller;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.bean.OrderItem;
import com.lorlarix.bean.ProductSimItem;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.seller.SellerOrderActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SellerOrderPresenter extends BasePresenter {
    private SellerOrderActivity activity;
    /**
     * These are instance constants rather than static ones, so they are read through a presenter
     * instance.
     */
    public final String ORDERLIST = "orderList";
    public final String CONFIRMSEND = "confirmSend";
    /**
     * Holds the status from the latest ORDERLIST setData call and is read when the list reply
     * arrives.
     */
    private String flag;

    public SellerOrderPresenter(SellerOrderActivity view) {
        super(view);
        activity = view;
        requestType = Config.URL_SELLER;
    }

    @Override
    protected Map<String, String> setData(String type, Map<String, String> maps, String[] args) {
        if (!activity.isSellerLogin()) return null;

        maps = getSellerLoginInfo(maps);
        switch (type) {
            case ORDERLIST:
                maps.put("status", args[0]);
                maps.put("page", args[1]);
                maps.put("num", Config.PER_PAGE + "");
                // args[0] is the status filter and args[1] the page number.
                flag = args[0];
                break;
            case CONFIRMSEND:
                maps.put("order_id", args[0]);
                break;
        }
        return maps;
    }

    @Override
    protected void getSuccess(String type, Map<String, Object> maps) throws Exception {
        switch (type) {
            case ORDERLIST:

                JSONArray Id = (JSONArray) maps.get("Id");
                JSONArray status = (JSONArray) maps.get("status");
                JSONArray is_comment = (JSONArray) maps.get("is_comment");
                JSONArray addtime = (JSONArray) maps.get("addtime");
                JSONArray total_price = (JSONArray) maps.get("total_price");
                JSONArray product_id = (JSONArray) maps.get("product_id");
                JSONArray product_photos = (JSONArray) maps.get("product_photos");
                String thumb_src = Formats.toStr(maps.get("thumb_src"));
                JSONArray product_name = (JSONArray) maps.get("product_name");
                JSONArray price = (JSONArray) maps.get("price");
                JSONArray product_num = (JSONArray) maps.get("product_num");

                // A missing Id array is replaced with an empty one, so the activity's setData is
                // still called, with an empty list.
                if (Id == null) Id = new JSONArray();
                List<OrderItem> list = new ArrayList<>();
                for (int i = 0; i < Id.length(); i++) {

                    int id = Id.getInt(i);
                    int sta = status != null && i < status.length() ? Formats.toInt(status.get(i)) : 0;
                    // is_comment is read only when the entry is an Integer. Anything else, or a
                    // missing entry, counts as 1.
                    int is_com = is_comment != null && i < is_comment.length() && (is_comment.get(i) instanceof Integer) ? Formats.toInt(is_comment.get(i)) : 1;
                    String time = addtime != null && i < addtime.length() ? Formats.toStr(addtime.get(i)) : "";
                    String total = total_price != null && i < total_price.length() ? Formats.toStr(total_price.get(i)) : "";

                    // Each order's product fields arrive as comma-joined strings. Position j in
                    // each split array describes the j-th product, and the product ids drive the
                    // inner loop.
                    String[] pids = (product_id != null && i < product_id.length() ? Formats.toStr(product_id.get(i)) : "").split(",");
                    String[] photos = (product_photos != null && i < product_photos.length() ? Formats.toStr(product_photos.get(i)) : "").split(",");
                    String[] names = (product_name != null && i < product_name.length() ? Formats.toStr(product_name.get(i)) : "").split(",");
                    String[] pris = (price != null && i < price.length() ? Formats.toStr(price.get(i)) : "").split(",");
                    String[] nums = (product_num != null && i < product_num.length() ? Formats.toStr(product_num.get(i)) : "").split(",");

                    List<ProductSimItem> productSimItems = new ArrayList<>();
                    // A missing product_id entry becomes "".split(","), which is one empty string,
                    // so the order still gets one product item built from empty values.
                    for (int j = 0; j < pids.length; j++) {
                        int pid = Formats.toInt(pids[j]);
                        String photo = (j >= photos.length ? "" : Formats.toStr(photos[j]));
                        // Only non-empty photo names get the Config.IP + thumb_src prefix. For
                        // example, "a.jpg" with thumb_src "/t/" becomes Config.IP + "/t/a.jpg".
                        photo = Formats.isEmptyStr(photo) ? "" : Config.IP + thumb_src + photo;
                        String n = (j >= names.length ? "" : Formats.toStr(names[j]));
                        String p = (j >= pris.length ? "" : Formats.toStr(pris[j]));
                        // Missing quantities default to 1, and missing names and prices to empty
                        // strings.
                        int nu = j >= nums.length ? 1 : Formats.toInt(nums[j]);

                        productSimItems.add(new ProductSimItem(pid, photo, n, p, nu));
                    }

                    list.add(new OrderItem(id, sta, is_com, time, total, productSimItems));
                }

                activity.setData(flag, list);
                break;
            case CONFIRMSEND:
                activity.sendSuc();
                break;
        }
    }
}
