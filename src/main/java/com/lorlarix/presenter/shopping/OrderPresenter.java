/*
 * Creates, cancels and confirms receipt of orders through the shopping URL for a logged-in view.
 * setData maps each type's positional values to request fields. Every success, whatever its type,
 * is passed straight back to the view by type name.
 */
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
    protected Map<String, String> setData(String type, Map<String, String> sourceData, String[] values) {
        if (!activity.isLogin()) return null;
        Map<String, String> data = getLoginInfo(sourceData);
        switch (type) {
            // ADDORDER expects eight values in this fixed order, from the product id at 0 to the
            // address id at 7; fewer throw ArrayIndexOutOfBoundsException.
            case ADDORDER:
                data.put("product_id", values[0]);
                data.put("product_photos", values[1]);
                data.put("product_name", values[2]);
                data.put("price", values[3]);
                data.put("product_num", values[4]);
                data.put("total_price", values[5]);
                data.put("message", values[6]);
                data.put("addr_id", values[7]);
                break;
            // Cancel takes the order id and a reason, while confirm takes the id alone.
            case CANCELORDER:
                data.put("order_id", values[0]);
                data.put("cancel_reason", values[1]);
                break;
            case CONFIRMRECEIVE:
                data.put("order_id", values[0]);
                break;
        }
        return data;
    }



    @Override
    protected void getSuccess(String type, Map<String, Object> map) throws Exception {
        activity.execute(type);
    }


}
