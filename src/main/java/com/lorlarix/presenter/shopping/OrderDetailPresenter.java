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

    public void post(String... data) {
        postData("orderInfo", data);
    }

    @Override
    protected Map<String, String> setData(String type, Map<String, String> sourceData, String[] subString) {
        if (!activity.isLogin()) return null;
        Map<String, String> data = getLoginInfo(sourceData);
        data.put("order_id", subString[0]);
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
        String[] array1 = Formats.toStr(map.get("product_id")).split(",");
        String[] array2 = Formats.toStr(map.get("product_photos")).split(",");
        String thumb_src = Formats.toStr(map.get("thumb_src"));
        String[] array3 = Formats.toStr(map.get("product_name")).split(",");
        String[] array5 = Formats.toStr(map.get("price")).split(",");
        String[] array6 = Formats.toStr(map.get("product_num")).split(",");
        List<ProductSimItem> data = new ArrayList<>();
        for (int i = 0; i < array1.length; i++) {
            int id = Formats.toInt(array1[i]);
            String img1 = array2 == null || i >= array2.length ? "" : Formats.toStr(array2[i]);
            String img = Formats.isEmptyStr(img1) ? "" : Config.IP + thumb_src + img1;
            String title = array3 == null || i >= array3.length ? "" : Formats.toStr(array3[i]);
            String price = array5 == null || i >= array5.length ? "" : Formats.toStr(array5[i]);
            int num1 = array6 == null || i >= array6.length ? 1 : Formats.toInt(array6[i]);
            data.add(new ProductSimItem(id, img, title, "", price, num1));
        }
        activity.setRecycler(data);
    }


}
