/*
 * Base presenter that turns screen requests into network calls and routes the replies back. Each
 * request clears and refills the shared requestMap through the subclass's setData, shows the
 * loading dialog through the BaseInterfaces view, then hands the map, requestType and action to
 * OkHttpModel with this object as the ComResponse callback. The model answers through one of four
 * callbacks. Success passes the second element of the reply to getSuccess, failure shows the msg
 * field as a toast, and every callback ends with WaitingDialog.subTimes.
 */
package com.lorlarix.base;

import android.util.Log;

import com.lorlarix.common.Config;
import com.lorlarix.common.LoginInfo;
import com.lorlarix.common.SellerInfo;
import com.lorlarix.communication.OkHttpModel;
import com.lorlarix.interfaces.BaseInterfaces;
import com.lorlarix.interfaces.ComResponse;
import com.lorlarix.utils.Formats;
import com.lorlarix.widget.WaitingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * presenter基类
 * 实现ComResponse接口信息，处理网路请求回调
 */

public abstract class BasePresenter implements ComResponse {
    /**
     * One model per presenter; every request of this presenter goes through it.
     */
    private OkHttpModel model = new OkHttpModel();
    /**
     * Reused for every request; each request method clears it before setData fills it, so
     * parameters from an earlier call do not carry over.
     */
    private Map<String, String> requestMap = new HashMap<String, String>();
    private Map<String, String> fileMap = new HashMap<>();
    /**
     * Set by subclasses and passed unchanged to every model call.
     */
    protected String requestType;
    private BaseInterfaces loader;

    public BasePresenter(BaseInterfaces loader) {
        this.loader = loader;
    }


    /**
     * 请求网络数据
     *
     * @param action
     * @param requests
     */
    public void postData(String action, String... requests) {
        postData(action, true, requests);
    }

    /**
     * 请求网络数据，无加载窗
     *
     * @param action
     * @param requests
     */
    public void postDataNoDialog(String action, String... requests) {
        postData(action, false, requests);
    }

    /**
     * When setData returns null the request is dropped before the dialog or the model is touched,
     * so a subclass can cancel a call. showLoading receives showDialog even when it is false, so
     * the NoDialog variants still call the view.
     */
    private void postData(String action, boolean showDialog, String... requests) {
        requestMap.clear();
        Map<String, String> map = setData(action, requestMap, requests);
        if (map == null) {
            return;
        }
        if (loader != null) {
            loader.showLoading(showDialog);
        }
        model.postByString(this, requestType, action, map);
    }

    /**
     * get请求网络数据
     *
     * @param action 请求的action
     * @param requests 参数
     */
    public void getData(String action, String... requests) {
        getData(action, true, requests);
    }

    /**
     * 请求网络数据，无加载窗
     *
     * @param action
     * @param requests
     */
    public void getDataNoDialog(String action, String... requests) {
        getData(action, false, requests);
    }

    private void getData(String action, boolean showDialog, String... requests) {
        requestMap.clear();
        Map<String, String> map = setData(action, requestMap, requests);
        if (map == null) {
            return;
        }
        if (loader != null) {
            loader.showLoading(showDialog);
        }
        model.getByString(this, requestType, action, map);
    }

    /**
     * 请求网络数据
     * 文件以src[]为key发送
     *
     * @param action
     * @param requests
     */
    public void postPhotoKeyFile(String action, String... requests) {
        postDataWithFile(action, Config.PHOTO_FILE_KEY, requests);
    }

    /**
     * 提交文件
     *
     * @param action 请求的action
     * @param fileKey  文件key
     * @param requests 参数
     */
    public void postDataWithFile(String action, String fileKey, String... requests) {
        // Always shows the loading dialog; fileKey names the form field given to the model for the
        // files, such as src[] from postPhotoKeyFile.
        requestMap.clear();
        fileMap.clear();
        Map<String, String> map = setData(action, requestMap, requests);
        if (map == null) {
            return;
        }
        if (loader != null) {
            loader.showLoading(true);
        }
        model.postByFile(this, requestType, action, map, fileKey);
    }

    public void postDataWithFile(String action, String[] files, String... requests) {
        requestMap.clear();
        fileMap.clear();
        Map<String, String> map = setData(action, requestMap, requests);
        if (map == null) {
            return;
        }
        if (loader != null) {
            loader.showLoading(true);
        }
        model.postByFile(this, requestType, action, map, files);
    }

    /**
     * 获取登录用户信息
     *
     * @param map
     */
    protected Map<String, String> getLoginInfo(Map<String, String> map) {
        map.put("user_id", LoginInfo.user_id);
        map.put("auth_token", LoginInfo.auth_token);
        return map;
    }

    /**
     * 获取商家登录用户信息
     *
     * @param map
     * @return
     */
    protected Map<String, String> getSellerLoginInfo(Map<String, String> map) {
        map.put("seller_id", SellerInfo.seller_id);
        map.put("auth_token", SellerInfo.auth_token);
        return map;
    }

    /**
     * 设置请求参数
     *
     * @param action 请求的action
     * @param map      参数map
     * @param requests 参数
     * @return
     */
    protected abstract Map<String, String> setData(String action, Map<String, String> map,
                                                   String[] requests);

    /**
     * 请求成功回调
     *
     * @param action 请求的action
     * @param data   返回数据
     */
    protected abstract void getSuccess(String action, Map<String, Object> data) throws Exception;

    @Override
    public void onRequestSuccess(String action, List<Map<String, Object>> data) {
        try {
            // Index 1 of the reply list is taken as the payload. An exception from getSuccess is
            // printed and swallowed, and the finally block still calls subTimes.
            getSuccess(action, data.get(1));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            WaitingDialog.subTimes();
        }
    }

    @Override
    public void onRequestFailed(String action, Map<String, Object> data) {
        // The msg field is logged, then shown to the user as a toast when a view was supplied.
        Log.e("BasePresenter", "onRequestFailed= " + Formats.toStr(data.get("msg")));
        if (loader != null) {
            loader.showToast(Formats.toStr(data.get("msg")));
        }
        WaitingDialog.subTimes();
    }

    @Override
    public void onRequestException(String action, String exception) {
        Log.e("BasePresenter", "onRequestException= " + exception);
        WaitingDialog.subTimes();
    }

    @Override
    public void onRequestError(String action, String error) {
        Log.e("BasePresenter", "onRequestError= " + error);
        WaitingDialog.subTimes();
    }
}
