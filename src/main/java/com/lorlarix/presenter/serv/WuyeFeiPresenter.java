/*
 * Fetches an amount to pay and a history of past payments from the service URL for a logged-in
 * view, sending only the login info for both request types. The payment history arrives as
 * parallel arrays of amounts and times, which are zipped into list items.
 */
package com.lorlarix.presenter.serv;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.bean.WuyeFeiItem;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.serv.WuyeFeiActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class WuyeFeiPresenter extends BasePresenter {
    public final String WYPAY = "wyPay";
    public final String WYLIST = "wyList";
    private WuyeFeiActivity activity;

    public WuyeFeiPresenter(WuyeFeiActivity activity) {
        super(activity);
        this.activity = activity;
        this.requestType = Config.URL_SERVICE;
    }

    @Override
    protected Map<String, String> setData(String type, Map<String, String> sourceData, String[] values) {
        // A view that reports no login gets null instead of a parameter map.
        if (!activity.isLogin()) return null;
        return getLoginInfo(sourceData);
    }



    @Override
    protected void getSuccess(String type, Map<String, Object> map) throws Exception {
        switch (type) {
            case WYPAY:
                activity.setPrice(Formats.toStr(map.get("amount")));
                break;
            case WYLIST:
                JSONArray paidAmounts = (JSONArray) map.get("paid_amount");
                JSONArray paidTimes = (JSONArray) map.get("paid_time");
                if (paidAmounts == null) return;
                List<WuyeFeiItem> data = new ArrayList<>();
                // The amounts set the row count, and a missing or shorter time array leaves the
                // date empty. Each item gets an empty middle field.
                for (int i = 0; i < paidAmounts.length(); i++) {
                    String price = i >= paidAmounts.length() ? " " : Formats.toStr(paidAmounts.get(i));
                    String date = paidTimes == null || i >= paidTimes.length() ? "" : Formats.toStr(paidTimes.get(i));
                    data.add(new WuyeFeiItem(price, "", date));
                }
                activity.setData(data);
                break;
        }
    }


}
