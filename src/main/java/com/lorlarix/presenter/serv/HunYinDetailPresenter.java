/*
 * Requests one marriage profile by id and fills HunYinDetailActivity from the response. Photo
 * names are expanded into both thumbnail URLs (thumb_src) and full-size URLs (src). Integer codes
 * such as sex, salary or blood are turned into display names through the matching enum's
 * getNameByIndex before they reach the setters.
 */
package com.lorlarix.presenter.serv;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.enums.Blood;
import com.lorlarix.enums.Hobby;
import com.lorlarix.enums.MarriageStatus;
import com.lorlarix.enums.Salary;
import com.lorlarix.enums.Sex;
import com.lorlarix.enums.ShengXiao;
import com.lorlarix.enums.XingZhu;
import com.lorlarix.enums.XueLi;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.serv.HunYinDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 婚姻信息详情的请求
 */
public class HunYinDetailPresenter extends BasePresenter {
    private HunYinDetailActivity activity;

    public HunYinDetailPresenter(HunYinDetailActivity activity){
        super(activity);
        this.activity = activity;
        requestType = Config.URL_SERVICE;
    }

    public void post(String... values){
        postData("marriageDetail", values);
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> params, String[] values) {
        // The only request parameter is the profile id from values[0].
        params.put("Id", values[0]);
        return params;
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) {
        String headPhoto = Formats.toStr(map.get("head_photo"));
        String thumbSrc = Formats.toStr(map.get("thumb_src"));
        String src = Formats.toStr(map.get("src"));
        // Both head-photo URLs are set only when head_photo is non-empty: the thumbnail under
        // thumb_src and the large one under src.
        if (!Formats.isEmptyStr(headPhoto)) {
            activity.setHeadPhoto(Config.IP + thumbSrc + headPhoto);
            activity.setBigHeadPhoto(Config.IP + src + headPhoto);
        }
        String photos = Formats.toStr(map.get("photos"));
        // split always returns at least one element, so an empty photos string gives [""], and
        // setPhotos then gets two lists that each hold one "".
        String[] photos_ = photos.split(",");

        List<String> photoList = new ArrayList<>();
        List<String> bigPhotoList = new ArrayList<>();
        for (int i = 0; i < photos_.length; i++) {
            // An empty name is kept as "" rather than skipped, so the thumbnail list and the large
            // list stay the same length and index-aligned.
            if (!Formats.isEmptyStr(photos_[i])){
                photoList.add(Config.IP + thumbSrc + photos_[i]);
                bigPhotoList.add(Config.IP + src + photos_[i]);
            } else {
                photoList.add("");
                bigPhotoList.add("");
            }
        }

        activity.setPhotos(photoList, bigPhotoList);

        activity.setNickName(Formats.toStr(map.get("nickname")));
        // The detail line joins the sex name and the birth string with "/".
        activity.setDetail(Sex.getNameByIndex(Formats.toInt(map.get("sex"))) + "/" + Formats.toStr(map.get("birth")));
        activity.setHeight(Formats.toStr(map.get("height")));
        // Code fields go through the matching enum's getNameByIndex, and plain text fields go
        // through Formats.toStr.
        activity.setStatus(MarriageStatus.getNameByIndex(Formats.toInt(map.get("marriage_status"))));
        activity.setOcc(Formats.toStr(map.get("occupation")));
        activity.setXueLi(XueLi.getNameByIndex(Formats.toInt(map.get("qualification"))));
        activity.setSalary(Salary.getNameByIndex(Formats.toInt(map.get("salary"))));
        activity.setAddr(Formats.toStr(map.get("addr")));
        activity.setJiGuan(Formats.toStr(map.get("native_place")));
        activity.setHobby(Hobby.getNameByIndex(Formats.toInt(map.get("hobby"))));
        activity.setShengXiao(ShengXiao.getNameByIndex(Formats.toInt(map.get("sx"))));
        activity.setXingZuo(XingZhu.getNameByIndex(Formats.toInt(map.get("constellation"))));
        activity.setBlood(Blood.getNameByIndex(Formats.toInt(map.get("blood"))));
        activity.setTel(Formats.toStr(map.get("tel")));
        // The preference is the opposite sex code: 0 becomes 1, and any other value, including 1
        // or a missing sex, becomes 0.
        activity.setQuXiang(Sex.getNameByIndex(Formats.toInt(map.get("sex")) == 0 ? 1 : 0));
        activity.setOther(Formats.toStr(map.get("more_request")));

    }
}
