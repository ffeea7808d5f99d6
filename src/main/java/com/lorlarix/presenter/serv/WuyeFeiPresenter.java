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
    protected Map<String, String> setData(String type, Map<String, String> sourceData, String[] subString) {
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
                JSONArray array1 = (JSONArray) map.get("paid_amount");
                JSONArray array2 = (JSONArray) map.get("paid_time");
                if (array1 == null) return;
                List<WuyeFeiItem> data = new ArrayList<>();
                for (int i = 0; i < array1.length(); i++) {
                    String price = i >= array1.length() ? " " : Formats.toStr(array1.get(i));
                    String date = array2 == null || i >= array2.length() ? "" : Formats.toStr(array2.get(i));
                    data.add(new WuyeFeiItem(price, "", date));
                }
                activity.setData(data);
                break;
        }
    }


}
