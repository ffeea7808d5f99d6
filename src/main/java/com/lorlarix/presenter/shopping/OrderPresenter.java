package com.lorlarix.presenter.shopping;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.interfaces.MyOrder;

import java.util.Map;

public class OrderPresenter extends BasePresenter {
    public static final String ADDORDER = "addOrder";
    public static final String CONFIRMRECEIVE = "confirmReceive";
    public static final String CANCELORDER = "cancelOrder";
    private MyOrder activity;

    public OrderPresenter(MyOrder activity) {
        super(activity);
        this.activity = activity;
        this.requestType = Config.URL_SHOPPING;
    }

    @Override
    protected Map<String, String> setData(String type, Map<String, String> sourceData, String[] subString) {
        if (!activity.isLogin()) return null;
        Map<String, String> data = getLoginInfo(sourceData);
        switch (type) {
            case ADDORDER:
                data.put("product_id", subString[0]);
                data.put("product_photos", subString[1]);
                data.put("product_name", subString[2]);
                data.put("price", subString[3]);
                data.put("product_num", subString[4]);
                data.put("total_price", subString[5]);
                data.put("message", subString[6]);
                data.put("addr_id", subString[7]);
                break;
            case CANCELORDER:
                data.put("order_id", subString[0]);
                data.put("cancel_reason", subString[1]);
                break;
            case CONFIRMRECEIVE:
                data.put("order_id", subString[0]);
                break;
        }
        return data;
    }



    @Override
    protected void getSuccess(String type, Map<String, Object> map) throws Exception {
        activity.execute(type);
    }


}
