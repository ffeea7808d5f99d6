/*
 * Loads one product's details and a page of its comments for the seller view. setData always sends
 * the seller login info and the product id, and adds page and size only for COMMENTLIST.
 * getSuccess either fills the banner, price, name, standard and content from a detail reply, or
 * builds CommentItem objects from parallel JSON arrays.
 */
package com.lorlarix.presenter.seller;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.bean.CommentItem;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.seller.SellerProductDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SellerProductDetailPresenter extends BasePresenter {
    private SellerProductDetailActivity activity;
    public final String PRODUCTDETAIL = "productDetail";
    public final String COMMENTLIST = "commentList";

    public SellerProductDetailPresenter(SellerProductDetailActivity view) {
        super(view);
        activity = view;
        requestType = Config.URL_SELLER;
    }

    @Override
    protected Map<String, String> setData(String type, Map<String, String> maps, String[] args) {
        // There is no seller login check here, and args[0] must be the product id for both types.
        maps = getSellerLoginInfo(maps);
        maps.put("product_id", args[0]);
        if (type.equals(COMMENTLIST)) {
            // For COMMENTLIST, args[1] is the page number, so this type needs two args.
            maps.put("page", args[1]);
            maps.put("num", Config.PER_PAGE + "");
        }
        return maps;
    }

    @Override
    protected void getSuccess(String type, Map<String, Object> maps) throws Exception {

        switch (type) {
            case PRODUCTDETAIL:
                String src = Formats.toStr(maps.get("src"));
                // photos is a comma-joined list of file names, and each name is prefixed with
                // Config.IP and src to form a banner URL. For example, "a.jpg,b.jpg" gives two
                // images.
                String[] photos = Formats.toStr(maps.get("photos")).split(",");
                List<String> imgs = new ArrayList<>();
                for (String photo : photos) {
                    // If the photos text is empty, splitting yields one empty name, so one URL
                    // made of just Config.IP and src is still added.
                    imgs.add(Config.IP + src + photo);
                }
                activity.setBanner(imgs);
                activity.setPrice(Formats.toStr(maps.get("price")), Formats.toStr(maps.get("origin_price")));
                activity.setName(Formats.toStr(maps.get("name")), Formats.toStr(maps.get("type")));
                activity.setStandard(Formats.toStr(maps.get("standard")));
                activity.setContent(Formats.toStr(maps.get("content")));
                break;
            case COMMENTLIST:
                JSONArray Id = (JSONArray) maps.get("Id");
                JSONArray starts = (JSONArray) maps.get("starts");
                JSONArray username = (JSONArray) maps.get("username");
                JSONArray addtime = (JSONArray) maps.get("addtime");
                JSONArray content = (JSONArray) maps.get("content");

                // Unlike the seller comment presenter, a missing Id array is reported as
                // setList(null) rather than skipped.
                if (Id == null) {
                    activity.setList(null);
                    return;
                }
                List<CommentItem> list = new ArrayList<>();
                for (int i = 0; i < Id.length(); i++) {

                    int id = Id.getInt(i);
                    String user = username != null && i < username.length() ? Formats.toStr(username.get(i)) : "";
                    // Missing star values default to 5 and missing text to empty, matched by index
                    // to the Id array.
                    int star = starts != null && i < starts.length() ? Formats.toInt(starts.get(i)) : 5;
                    String time = addtime != null && i < addtime.length() ? Formats.toStr(addtime.get(i)) : "";
                    String con = content != null && i < content.length() ? Formats.toStr(content.get(i)) : "";

                    list.add(new CommentItem(id, user, star, time, con));
                }

                activity.setList(list);
                break;
        }
    }
}
