/*
 * Loads one page of comments for the logged-in seller and turns the parallel JSON arrays in the
 * reply into CommentItem objects for the activity. post picks postData or postDataNoDialog from
 * its refresh flag, setData adds the page number and the page size, and getSuccess rebuilds the
 * list by index.
 */
package com.lorlarix.presenter.seller;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.bean.CommentItem;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.seller.SellerCommentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SellerCommentPresenter extends BasePresenter {
    private SellerCommentActivity activity;

    public SellerCommentPresenter(SellerCommentActivity view) {
        super(view);
        activity = view;
        requestType = Config.URL_SELLER;
    }

    public void post(boolean isRefresh, String... args) {
        // A refresh uses postData and any other load uses postDataNoDialog. Both use the same
        // request type, so setData and getSuccess treat them alike.
        if (isRefresh) postData("commentList", args);
        else postDataNoDialog("commentList", args);
    }

    @Override
    protected Map<String, String> setData(String type, Map<String, String> maps, String[] args) {
        if (!activity.isSellerLogin()) return null;

        maps = getSellerLoginInfo(maps);
        // args[0] is the page number, and num is always Config.PER_PAGE.
        maps.put("page", args[0]);
        maps.put("num", Config.PER_PAGE + "");
        return maps;
    }

    @Override
    protected void getSuccess(String type, Map<String, Object> maps) throws Exception {

        // The reply holds one array per field. Entry i of each array belongs to the same comment,
        // and the Id array drives the loop.
        JSONArray Id = (JSONArray) maps.get("Id");
        JSONArray username = (JSONArray) maps.get("username");
        JSONArray starts = (JSONArray) maps.get("starts");
        JSONArray addtime = (JSONArray) maps.get("addtime");
        JSONArray content = (JSONArray) maps.get("content");

        // With no Id array the method returns before calling seList, so the activity receives no
        // list at all, not even an empty one.
        if (Id == null) return;
        List<CommentItem> list = new ArrayList<>();
        for (int i = 0; i < Id.length(); i++) {

            int id = Id.getInt(i);
            // A missing or shorter field array falls back for each entry: 5 stars, or empty text
            // for the other fields. For example, three Ids with only two star values give the
            // third comment 5 stars.
            int star = starts != null && i < starts.length() ? Formats.toInt(starts.get(i)) : 5;
            String user = username != null && i < username.length() ? Formats.toStr(username.get(i)) : "";
            String date = addtime != null && i < addtime.length() ? Formats.toStr(addtime.get(i)) : "";
            String con = content != null && i < content.length() ? Formats.toStr(content.get(i)) : "";


            list.add(new CommentItem(id, user, star, date, con));
        }

        activity.seList(list);
    }
}
