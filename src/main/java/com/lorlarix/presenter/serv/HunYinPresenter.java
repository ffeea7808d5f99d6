/*
 * Loads the marriage list and passes HunYinActivity three lists: everyone, sex 0 only, and sex 1
 * only. post sends marriageList with no extra parameters. getSuccess walks the index-aligned
 * response arrays, with the Id array setting the count, fills gaps with defaults, and builds a
 * HunYinJieShaoItem for each entry.
 */
package com.lorlarix.presenter.serv;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.bean.HunYinJieShaoItem;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.serv.HunYinActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 婚恋页面请求
 */

public class HunYinPresenter extends BasePresenter {

    private HunYinActivity activity;

    public HunYinPresenter(HunYinActivity activity) {
        super(activity);
        this.activity = activity;
        requestType = Config.URL_SERVICE;
    }

    public void post(){
        postData("marriageList");
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) throws JSONException {
        // sex 0 男   1   女
        JSONArray idArray = (JSONArray) map.get("Id");
        JSONArray sexArray = (JSONArray) map.get("sex");
        JSONArray head_photos = (JSONArray) map.get("head_photo");
        String thumbSrc = Formats.toStr(map.get("thumb_src"));
        JSONArray nicknames = (JSONArray) map.get("nickname");
        JSONArray birth = (JSONArray) map.get("birth");
        JSONArray height = (JSONArray) map.get("height");
        JSONArray qualification = (JSONArray) map.get("qualification");
        JSONArray salary = (JSONArray) map.get("salary");
        JSONArray constellation = (JSONArray) map.get("constellation");
        JSONArray hobby = (JSONArray) map.get("hobby");
        JSONArray marriage_status = (JSONArray) map.get("marriage_status");
        // With no Id array, setList is never called and the current lists stay as they are.
        if (idArray == null) return;
        List<HunYinJieShaoItem> manlist = new ArrayList<>();
        List<HunYinJieShaoItem> womanlist = new ArrayList<>();
        List<HunYinJieShaoItem> list = new ArrayList<>();
        // Index i of each array belongs to profile i. Missing or shorter arrays give "" for text
        // and 0 for code fields.
        for (int i = 0; i < idArray.length(); i++) {
            int id = Formats.toInt(idArray.get(i));
            String headPhoto = "";
            if (head_photos != null && i < head_photos.length()){
                headPhoto = Formats.toStr(head_photos.get(i));
            }
            // The head photo URL is Config.IP + thumbSrc + name, or "" when there is no name.
            String photo_ = Formats.isEmptyStr(headPhoto) ? "" : Config.IP + thumbSrc + headPhoto;
            String nickName = "";
            if (nicknames != null && i < nicknames.length()){
                nickName = Formats.toStr(nicknames.get(i));
            }
            String birth_ = "";
            if (birth != null && i < birth.length()){
                birth_ = Formats.toStr(birth.get(i));
            }
            String height_ = "";
            if (height != null && i < height.length()){
                height_ = Formats.toStr(height.get(i));
            }
            int qualification_ = 0;
            if (qualification != null && i < qualification.length()){
                qualification_ = Formats.toInt(qualification.get(i));
            }
            int salary_ = 0;
            if (salary != null && i < salary.length()){
                salary_ = Formats.toInt(salary.get(i));
            }
            int constellation_ = 0;
            if (constellation != null && i < constellation.length()){
                constellation_ = Formats.toInt(constellation.get(i));
            }
            int hobby_ = 0;
            if (hobby != null && i < hobby.length()){
                hobby_ = Formats.toInt(hobby.get(i));
            }
            int marriage_status_ = 0;
            if (marriage_status != null && i < marriage_status.length()){
                marriage_status_ = Formats.toInt(marriage_status.get(i));
            }
            // The sex default is -1 so that an entry with no sex goes into neither gender list.
            int sex = -1;
            if (sexArray != null && i < sexArray.length()){
                sex = Formats.toInt(sexArray.get(i));
            }
            // Every entry goes into list, and sex 0 or 1 also adds a separate item to manlist or
            // womanlist. For example, sexes [0, 1, 2] give list 3, manlist 1 and womanlist 1.
            if (sex == 0){
                manlist.add(new HunYinJieShaoItem(id, photo_, nickName, birth_, height_, qualification_, salary_, constellation_, hobby_, marriage_status_));
            } else if (sex == 1){
                womanlist.add(new HunYinJieShaoItem(id, photo_, nickName, birth_, height_, qualification_, salary_, constellation_, hobby_, marriage_status_));
            }
            list.add(new HunYinJieShaoItem(id, photo_, nickName, birth_, height_, qualification_, salary_, constellation_, hobby_, marriage_status_));
        }
        activity.setList(list, manlist, womanlist);
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> params, String[] values) {
        // marriageList needs nothing beyond the base parameters, which are returned unchanged.
        return params;
    }
}
