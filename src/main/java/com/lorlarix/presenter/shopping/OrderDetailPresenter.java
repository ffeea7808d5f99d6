/*
 * Requests one order's details by id from the shopping URL and copies each scalar field of the
 * reply into the order view, mapping the numeric status to a name through OrderStatus. Products
 * come back as comma-separated strings, which are split and zipped into product items for the
 * view's list.
 */
package com.lorlarix.presenter.shopping;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.bean.ProductSimItem;
import com.lorlarix.enums.OrderStatus;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.my.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderDetailPresenter extends BasePresenter {
    private OrderDetailActivity activity;

    public OrderDetailPresenter(OrderDetailActivity activity) {
        super(activity);
        this.activity = activity;
        this.requestType = Config.URL_SHOPPING;
    }

    /**
     * Posts under the "orderInfo" type; setData reads only values[0], as the order id.
     */
    public void post(String... data) {
        postData("orderInfo", data);
    }

    @Override
    protected Map<String, String> setData(String type, Map<String, String> sourceData, String[] values) {
        if (!activity.isLogin()) return null;
        Map<String, String> data = getLoginInfo(sourceData);
        data.put("order_id", values[0]);
        return data;
    }



    @Override
    protected void getSuccess(String type, Map<String, Object> map) throws Exception {
        activity.setOrderNum(Formats.toStr(map.get("order_num")));
        activity.setStatus(OrderStatus.getNameByIndex(Formats.toInt(map.get("status"))));
        activity.setAddTime(Formats.toStr(map.get("addtime")));
        activity.setPaidTime(Formats.toStr(map.get("paid_time")));
        activity.setSendTime(Formats.toStr(map.get("send_time")));
        activity.setFinishTime(Formats.toStr(map.get("finish_time")));
        activity.setCancelTime(Formats.toStr(map.get("order_cancel_time")));
        activity.setCancelReason(Formats.toStr(map.get("cancel_reason")));
        activity.setBuyName(Formats.toStr(map.get("buy_name")));
        activity.setMessage(Formats.toStr(map.get("message")));
        activity.setReceiveName(Formats.toStr(map.get("receive_name")));
        activity.setReceiveAddr(Formats.toStr(map.get("receive_addr")));
        activity.setTotalPrice(Formats.toStr(map.get("total_price")));
        activity.setPaidAmount(Formats.toStr(map.get("paid_amount")));
        // Product fields arrive as comma-joined strings in matching order. For example, product_id
        // "5,9" with product_num "2" gives ids 5 and 9, with count 2 for the first and the
        // fallback for the second.
        String[] ids = Formats.toStr(map.get("product_id")).split(",");
        String[] photos = Formats.toStr(map.get("product_photos")).split(",");
        String thumb_src = Formats.toStr(map.get("thumb_src"));
        String[] names = Formats.toStr(map.get("product_name")).split(",");
        String[] prices = Formats.toStr(map.get("price")).split(",");
        String[] nums = Formats.toStr(map.get("product_num")).split(",");
        List<ProductSimItem> data = new ArrayList<>();
        // The ids set the row count, and shorter lists fall back to an empty photo, title or
        // price. A missing count becomes 1, not 0 as in the cart list, and the standard is always
        // empty here.
        for (int i = 0; i < ids.length; i++) {
            int id = Formats.toInt(ids[i]);
            String photo = photos == null || i >= photos.length ? "" : Formats.toStr(photos[i]);
            // Image URLs are built as in the cart, from host, shared prefix and file name, or left
            // empty when there is no photo.
            String img = Formats.isEmptyStr(photo) ? "" : Config.IP + thumb_src + photo;
            String title = names == null || i >= names.length ? "" : Formats.toStr(names[i]);
            String price = prices == null || i >= prices.length ? "" : Formats.toStr(prices[i]);
            int num = nums == null || i >= nums.length ? 1 : Formats.toInt(nums[i]);
            data.add(new ProductSimItem(id, img, title, "", price, num));
        }
        activity.setRecycler(data);
    }


}
