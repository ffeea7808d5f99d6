/*
 * Fetches the shop banner for any MyProductList view. post sends the action shopBanner with no
 * extra parameters. A successful reply's src and link arrays become a list of full image URLs
 * (prefixed with Config.IP) and a list of links for setBanner. It uses the same conversion as
 * MainPresenter's BANNERLIST branch.
 */
package com.lorlarix.presenter.main;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.interfaces.MyProductList;
import com.lorlarix.utils.Formats;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ShopBannerPresenter extends BasePresenter {
    private MyProductList product;
    public ShopBannerPresenter(MyProductList context) {
        super(context);
        product = context;
        requestType = Config.URL_MAIN;
    }

    public void post() {
        postData("shopBanner");
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> data) throws Exception {
        JSONArray src = (JSONArray) data.get("src");
        JSONArray link = (JSONArray) data.get("link");
        List<String> srcList = new ArrayList<>();
        List<String> linkList = new ArrayList<>();
        // If either array is missing, setBanner is not called and the current banner is kept.
        if (src == null || link == null)
            return;
        // The loop runs over src, so link needs at least as many entries as src or JSONArray.get
        // throws JSONException.
        for (int i = 0; i < src.length(); i++) {
            srcList.add(Config.IP + Formats.toStr(src.get(i)));
            linkList.add(Formats.toStr(link.get(i)));
        }
        product.setBanner(srcList, linkList);
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> map, String[] data) {
        return map;
    }
}
