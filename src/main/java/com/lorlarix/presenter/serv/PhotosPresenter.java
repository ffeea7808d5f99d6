/*
 * Uploads one photo through uploadPhoto and returns the "src" string from the response to
 * MyUploadPhotos.getSrc. postFile passes a category code and the file path. setData sends them
 * with the thumbnail size taken from Config.
 */
package com.lorlarix.presenter.serv;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.interfaces.MyUploadPhotos;
import com.lorlarix.utils.Formats;

import java.util.Map;

/**
 * 上传图片
 */

public class PhotosPresenter extends BasePresenter{
    /**
     * Category codes sent as the "type" parameter; the caller of postFile picks one of them.
     */
    public static final String HUN_YIN = "0";
    public static final String FANG_WU = "1";
    public static final String NONG_CHAN_PING = "2";
    public static final String JIA_ZHUANG = "3";
    public static final String MAI_JIA_LOGO = "4";
    public static final String UPLOADPHOTO = "uploadPhoto";

    private MyUploadPhotos activity;

    public PhotosPresenter(MyUploadPhotos activity) {
        super(activity);
        this.activity = activity;
        requestType = Config.URL_SERVICE;
    }

    public void postFile(String type, String filePath){
        // type and filePath arrive in setData as values[0] and values[1], and the path is stored
        // under the same PHOTO_FILE_KEY given here.
        postDataWithFile(UPLOADPHOTO, Config.PHOTO_FILE_KEY, type, filePath);
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> params, String[] values) {
        params.put("type", values[0]);
        // The thumbnail width and height are sent as strings built from Config.THUMB_WIDTH and
        // Config.THUMB_HEIGHT.
        params.put("width", Config.THUMB_WIDTH + "");
        params.put("height", Config.THUMB_HEIGHT + "");
        params.put(Config.PHOTO_FILE_KEY, values[1]);
        return params;
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) throws Exception {
        // The callback receives "src" converted by Formats.toStr, with nothing prepended to it.
        activity.getSrc(Formats.toStr(map.get("src")));
    }
}
