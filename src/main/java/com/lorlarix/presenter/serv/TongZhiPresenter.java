/*
 * Loads a list of notices and a single notice's detail from the service URL for a logged-in view.
 * Each outgoing request is built from the login info, with the notice id added for the detail
 * request. A list reply is unpacked from parallel JSON arrays into list items, while a detail
 * reply is passed field by field to the detail setter.
 */
package com.lorlarix.presenter.serv;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.bean.TongZhiItem;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.serv.TongZhiActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class TongZhiPresenter extends BasePresenter {
    /**
     * These instance constants still work as case labels because each is a final String set from a
     * literal.
     */
    public final String INFOLIST = "infoList";
    public final String INFODETAIL = "infoDetail";
    private TongZhiActivity activity;

    public TongZhiPresenter(TongZhiActivity activity) {
        super(activity);
        this.activity = activity;
        this.requestType = Config.URL_SERVICE;
    }

    @Override
    protected Map<String, String> setData(String type, Map<String, String> sourceData, String[] values)  {
        if (!activity.isLogin()) return null;
        Map<String, String> data = getLoginInfo(sourceData);
        switch (type) {
            case INFODETAIL:
                // Needs at least one value, the notice id; an empty array throws
                // ArrayIndexOutOfBoundsException.
                data.put("Id", values[0]);
                break;
        }
        return data;
    }

    @Override
    protected void getSuccess(String type, Map<String, Object> map) throws Exception {
        switch (type) {
            case INFOLIST:
                JSONArray ids = (JSONArray) map.get("Id");
                JSONArray titles = (JSONArray) map.get("title");
                JSONArray addtimes = (JSONArray) map.get("addtime");
                if (ids == null) return;
                List<TongZhiItem> data = new ArrayList<>();
                // The id array sets the row count, and a missing or shorter title or time array
                // gives an empty string. For example, ids [3, 4] with titles ["A"] yield titles
                // "A" and "".
                for (int i = 0; i < ids.length(); i++) {
                    int id = ids.getInt(i);
                    String title = titles == null || i >= titles.length() ? "" : Formats.toStr(titles.get(i));
                    String date = addtimes == null || i >= addtimes.length() ? "" : Formats.toStr(addtimes.get(i));
                    data.add(new TongZhiItem(id, title, date));
                }
                activity.setList(data);
                break;
            case INFODETAIL:
                activity.setTongZhi(Formats.toStr(map.get("title")), Formats.toStr(map.get("addtime")),
                        Formats.toStr(map.get("content")));
                break;
        }
    }


}
