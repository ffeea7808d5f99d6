/*
 * Submits a comment on one product of an order. post passes the product id, star rating and text
 * under the "addComment" type. setData turns them into request fields, adding the login info and
 * the order id fixed at construction. getSuccess then tells the CommentActivity which product was
 * commented.
 */
package com.lorlarix.presenter.product;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.view.my.CommentActivity;

import java.util.Map;

public class OrderCommentPresenter extends BasePresenter {

    private CommentActivity activity;
    private String orderId;
    private String productId;

    public OrderCommentPresenter(CommentActivity activity, String orderId) {
        super(activity);
        this.activity = activity;
        this.requestType = Config.URL_PRODUCT;
        this.orderId = orderId;
    }

    public void post(String ... args) {
        postData("addComment", args);
    }

    @Override
    protected Map<String, String> setData(String type, Map<String, String> map, String[] data) {
        // A logged-out activity yields no request map; otherwise data must hold at least three
        // entries (product id, starts, content) or indexing fails.
        if (!activity.isLogin()) {
            return null;
        }
        map = getLoginInfo(map);
        map.put("order_id", orderId);
        map.put("product_id", data[0]);
        // Stored because getSuccess receives no request data, so it reports the product from the
        // most recent setData call.
        productId = data[0];
        map.put("starts", data[1]);
        map.put("content", data[2]);
        return map;
    }

    @Override
    protected void getSuccess(String type, Map<String, Object> map) throws Exception {
        activity.success(productId);
    }

}
