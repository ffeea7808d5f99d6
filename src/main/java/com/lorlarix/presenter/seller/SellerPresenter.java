/*
 * Fetches the seller's order count and income figures without a waiting dialog and passes them to
 * the MySeller view as an array of five strings.
 */
package com.lorlarix.presenter.seller;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.interfaces.MySeller;
import com.lorlarix.utils.Formats;

import java.util.Map;

public class SellerPresenter extends BasePresenter {
    private MySeller activity;

    public SellerPresenter(MySeller view) {
        super(view);
        activity = view;
        requestType = Config.URL_SELLER;
    }

    public void post() {
        postDataNoDialog("income");
    }

    @Override
    protected Map<String, String> setData(String type, Map<String, String> maps, String[] args) {
        // Sends only the seller login info, with no login check, unlike setData in several other
        // seller presenters.
        return getSellerLoginInfo(maps);
    }

    @Override
    protected void getSuccess(String type, Map<String, Object> maps) throws Exception {
        // The order is fixed: order count, then day, week, month and total income.
        String[] res = new String[]{
                Formats.toStr(maps.get("order_count")),
                Formats.toStr(maps.get("day_income")),
                Formats.toStr(maps.get("week_income")),
                Formats.toStr(maps.get("month_income")),
                Formats.toStr(maps.get("total_income")),
        };
        activity.execute(type, res);
    }
}
