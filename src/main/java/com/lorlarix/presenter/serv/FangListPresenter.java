/*
 * Loads the house-trade list and passes it to FangWuActivity.setList as FangItem objects. post
 * sends the houseTradeList action with no extra parameters. getSuccess walks the index-aligned
 * response arrays, taking the Id array as the count and filling gaps with empty strings.
 */
package com.lorlarix.presenter.serv;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.bean.FangItem;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.serv.FangWuActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class FangListPresenter extends BasePresenter {

    private FangWuActivity activity;

    public FangListPresenter(FangWuActivity activity){
        super(activity);
        this.activity = activity;
        requestType = Config.URL_SERVICE;
    }

    public void post(){
        postData("houseTradeList");
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) throws Exception {
        JSONArray idArray = (JSONArray) map.get("Id");
        JSONArray photosArray = (JSONArray) map.get("photos");
        String thumbSrc = Formats.toStr(map.get("thumb_src"));
        JSONArray titleArray = (JSONArray) map.get("title");
        JSONArray villageArray = (JSONArray) map.get("village_name");
        JSONArray typeArray = (JSONArray) map.get("type");
        JSONArray sizeArray = (JSONArray) map.get("size");
        JSONArray priceArray = (JSONArray) map.get("price");
        // With no Id array, setList is never called and the screen keeps its current list.
        if (idArray == null) return;
        List<FangItem> list = new ArrayList<>();
        // Index i of each array belongs to listing i. A missing or shorter array yields "" for
        // that field, so a short title array does not break the loop.
        for (int i = 0; i < idArray.length(); i++) {
            // The id is converted with Formats.toInt rather than JSONArray.getInt.
            int id = Formats.toInt(idArray.get(i));
            String photos = "";
            if (photosArray != null && i < photosArray.length()){
                photos = Formats.toStr(photosArray.get(i));
            }
            // Only the first name in the comma list becomes the thumbnail. For example,
            // "a.jpg,b.jpg" gives Config.IP + thumbSrc + "a.jpg", and an empty entry gives "".
            String photo = Formats.isEmptyStr(photos) ? "" : Config.IP + thumbSrc + photos.split(",")[0];
            String title = "";
            if (titleArray != null && i < titleArray.length()){
                title = Formats.toStr(titleArray.get(i));
            }
            String village = "";
            if (villageArray != null && i < villageArray.length()){
                village = Formats.toStr(villageArray.get(i));
            }
            String type = "";
            if (typeArray != null && i < typeArray.length()){
                type = Formats.toStr(typeArray.get(i));
            }
            String size = "";
            if (sizeArray != null && i < sizeArray.length()){
                size = Formats.toStr(sizeArray.get(i));
            }
            String price = "";
            if (priceArray != null && i < priceArray.length()){
                price = Formats.toStr(priceArray.get(i));
            }
            list.add(new FangItem(id, photo, title, village, type, size, price));
        }
        activity.setList(list);
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> params, String[] values) {
        // houseTradeList needs nothing beyond the base parameters, so they are returned unchanged.
        return params;
    }
}
