/*
 * Lists the houses of the selected village and confirms one for HouseIdActivity. When building a
 * HOUSELIST request, setData remembers the village name at Config.residentialListPosition; when
 * building a HOUSECONFIRM request, it remembers the house id and name. getSuccess for HOUSECONFIRM
 * passes these remembered values to commitSuccess. So village_name stays null unless a HOUSELIST
 * request was built through this presenter first.
 */
package com.lorlarix.presenter.main;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.utils.JsonUtils;
import com.lorlarix.view.main.HouseIdActivity;

import java.util.Map;

import org.json.JSONArray;

public class HouseIdPresenter extends BasePresenter {
    public final String HOUSELIST = "houseList";
    public final String HOUSECONFIRM = "houseConfirm";
    /**
     * Filled in by setData and read back only in the HOUSECONFIRM success branch; each new request
     * overwrites them.
     */
    private String village_name, house_id, house_name;
    private HouseIdActivity activity;
    public HouseIdPresenter(HouseIdActivity context) {
        super(context);
        activity = context;
        requestType = Config.URL_MAIN;
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> map, String[] data) {
        switch (action) {
            case HOUSELIST:
                map.put("village_id", data[0]);
                // MainPresenter fills Config.residentialList and residentialListPosition from the
                // villageList reply; get throws IndexOutOfBoundsException if that list is empty or
                // was never filled.
                village_name = Config.residentialList.get(Config.residentialListPosition);
                return map;
            case HOUSECONFIRM:
                // Without a login, null is returned before house_id and house_name are recorded.
                if (!activity.isLogin())
                    return null;
                map = getLoginInfo(map);
                map.put("house_id", data[0]);
                house_id = data[0];
                house_name = data[1];
                return map;
        }
        return map;
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> data) throws Exception {
        switch (action) {
            case HOUSELIST:
                JSONArray Id = (JSONArray) data.get("Id");
                JSONArray name = (JSONArray) data.get("name");
                // Both arrays must be present; otherwise the activity's house list is left as it
                // was.
                if (name == null || Id == null)
                    return;
                // Each JSON array is converted to a list of strings, and the ids list and names
                // list are passed side by side.
                activity.setHouseList(JsonUtils.toList(Id, String.class), JsonUtils.toList(name, String.class));
                break;
            case HOUSECONFIRM:
                activity.commitSuccess(village_name, house_id, house_name);
                break;
        }
    }
}
