/*
 * Requests the detail of one house listing by id and fills FangWuDetailActivity from the response.
 * setData sends only the id. getSuccess turns the comma-separated photo names into full URLs for
 * the banner, then pushes each text field to its matching setter, converting it with Formats.toStr
 * first.
 */
package com.lorlarix.presenter.serv;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.serv.FangWuDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FangDetailPresenter extends BasePresenter {

    private FangWuDetailActivity activity;

    public FangDetailPresenter(FangWuDetailActivity activity){
        super(activity);
        this.activity = activity;
        requestType = Config.URL_SERVICE;
    }

    public void post(String... values){
        postData("houseTradeDetail", values);
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> params, String[] values) {
        // The only request parameter is the listing id, taken from values[0].
        params.put("Id", values[0]);
        return params;
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) throws Exception {
        String photos = Formats.toStr(map.get("photos"));
        // The banner is set only when photos is non-empty, so a listing without photos leaves the
        // banner as it was.
        if (!Formats.isEmptyStr(photos)){
            String src = Formats.toStr(map.get("src"));
            String thumbSrc = Formats.toStr(map.get("thumb_src"));
            // Each comma-separated name gets Config.IP + src prepended, which is the full-size
            // path rather than the thumbnail path. For example, "a.jpg,b.jpg" gives two banner
            // URLs.
            String[] photoArray = photos.split(",");
            List<String> list = new ArrayList<>();
            for (String s : photoArray) {
                list.add(Config.IP + src + s);
            }
            activity.setBanner(list);
        }
        // Response keys and setter names do not always match: green_rate goes to setGreen,
        // size_rate to setRate, and descri to setDescri.
        activity.setVillage(Formats.toStr(map.get("village_name")));
        activity.setHouseName(Formats.toStr(map.get("house_name")));
        activity.setTitle(Formats.toStr(map.get("title")));
        activity.setPrice(Formats.toStr(map.get("price")));
        activity.setSize(Formats.toStr(map.get("size")));
        activity.setType(Formats.toStr(map.get("type")));
        activity.setFloor(Formats.toStr(map.get("floor")));
        activity.setDirection(Formats.toStr(map.get("direction")));
        activity.setHouseType(Formats.toStr(map.get("house_type")));
        activity.setProperty(Formats.toStr(map.get("property")));
        activity.setDeveloper(Formats.toStr(map.get("developer")));
        activity.setGreen(Formats.toStr(map.get("green_rate")));
        activity.setBuildTime(Formats.toStr(map.get("build_time")));
        activity.setRate(Formats.toStr(map.get("size_rate")));
        activity.setBuildingType(Formats.toStr(map.get("building_type")));
        activity.setName(Formats.toStr(map.get("name")));
        activity.setTel(Formats.toStr(map.get("tel")));
        activity.setDescri(Formats.toStr(map.get("descri")));
        activity.setLocation(Formats.toStr(map.get("location")));
    }
}
