/*
 * Loads one product's detail and its comment pages into a ProductDetailActivity. Both request
 * types send the product id as data[0]; comment requests also send a page number and the fixed
 * page size. getSuccess switches on the same type keys. A detail response drives the activity's
 * banner, price, name, standard and content setters, plus seller info when the presenter was built
 * for a third-party product. A comment response arrives as parallel JSON arrays that are zipped
 * into CommentItem objects.
 */
package com.lorlarix.presenter.product;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.bean.CommentItem;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.product.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ProductDetailPresenter extends BasePresenter {

    /**
     * These type keys are compared in both setData and getSuccess; being final fields with
     * constant initialisers, they can serve as switch case labels.
     */
    public final String PRODUCTDETAIL = "productDetail";
    public final String COMMENTLIST = "commentList";

    private ProductDetailActivity activity;

    /**
     * Fixed at construction; only when true does a detail response also fill the seller block.
     */
    private final boolean isThirdParty;

    public ProductDetailPresenter(ProductDetailActivity activity, boolean isThirdParty) {
        super(activity);
        this.activity = activity;
        requestType = Config.URL_PRODUCT;
        this.isThirdParty = isThirdParty;
    }

    @Override
    protected Map<String, String> setData(String type, Map<String, String> map, String[] data) {
        map.put("product_id", data[0]);
        if (type.equals(COMMENTLIST)) {
            // data[1] is the page; num is always Config.PER_PAGE.
            map.put("page", data[1]);
            map.put("num", Config.PER_PAGE + "");
        }
        return map;
    }

    @Override
    protected void getSuccess(String type, Map<String, Object> map) throws Exception {
        switch (type) {
            case PRODUCTDETAIL:
                String imgPath = Formats.toStr(map.get("src"));
                // photos is a comma-separated list of file names, each prefixed with Config.IP and
                // the src folder; e.g. src "a/" and photos "1.jpg,2.jpg" give IP+"a/1.jpg" and
                // IP+"a/2.jpg". An empty photos string still yields one entry, because splitting
                // "" returns one empty element.
                String[] imgs = Formats.toStr(map.get("photos")).split(",");

                List<String> picList = new ArrayList<>();
                for (String imgName : imgs) {
                    picList.add(Config.IP + imgPath + imgName);
                }
                //将路径信息设置到activity中
                activity.setBanner(picList);
                activity.setPrice(Formats.toStr(map.get("price")), Formats.toStr(map.get("origin_price")));
                activity.setName(Formats.toStr(map.get("name")), Formats.toStr(map.get("type")));
                activity.setStandard(Formats.toStr(map.get("standard")));
                activity.setContent(Formats.toStr(map.get("content")));
                if (isThirdParty)
                    activity.setCompany(Formats.toStr(map.get("seller_id")),
                            Config.IP + Formats.toStr(map.get("logo_thumb")) + Formats.toStr(map.get("seller_logo")),
                            Formats.toStr(map.get("seller_company")));
                break;
            case COMMENTLIST:
                JSONArray id = (JSONArray) map.get("Id");
                JSONArray starts = (JSONArray) map.get("starts");
                JSONArray username = (JSONArray) map.get("username");
                JSONArray addtime = (JSONArray) map.get("addtime");
                JSONArray content = (JSONArray) map.get("content");

                // A missing Id array means no comments, and the activity receives null rather than
                // an empty list.
                if (id == null) {
                    activity.setList(null);
                    return;
                }
                List<CommentItem> commentItems = new ArrayList<>();
                // Id sets the comment count, and every other array is read only where it reaches
                // index i. A missing or shorter array falls back to an empty string, or to 5 stars
                // for the rating; e.g. 3 ids with 2 usernames leave the third comment's name "".
                for (int i = 0; i < id.length(); i++) {
                    int commentId = id.getInt(i);
                    String name = "";
                    if (username != null && i < username.length()) {
                        name = Formats.toStr(username.get(i));
                    }
                    int commentStarts = 5;
                    if (starts != null && i < starts.length()) {
                        commentStarts = Formats.toInt(starts.get(i));
                    }
                    String timeString = "";
                    if (addtime != null && i < addtime.length()) {
                        timeString = Formats.toStr(addtime.get(i));
                    }
                    String com = "";
                    if (content != null && i < content.length()) {
                        com = Formats.toStr(content.get(i));
                    }
                    commentItems.add(new CommentItem(commentId, name, commentStarts, timeString, com));
                }
                activity.setList(commentItems);
                break;
        }
    }
}
