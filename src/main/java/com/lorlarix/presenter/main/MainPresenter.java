/*
 * Turns four home-screen replies into state for MainFragment. VILLAGELIST stores village names and
 * ids in static Config lists and picks the index of LoginInfo.village_name, which HouseIdPresenter
 * later reads. BANNERLIST, HOTPRODUCT and RECSELLER replies arrive column by column, one JSON
 * array per field, where the same index across arrays forms one entry. Those are rebuilt into row
 * lists and handed to fragment setters. setData returns the map unchanged, so none of these
 * requests adds parameters.
 */
package com.lorlarix.presenter.main;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.bean.HotProductItem;
import com.lorlarix.bean.RecSellerItem;
import com.lorlarix.common.Config;
import com.lorlarix.common.LoginInfo;
import com.lorlarix.utils.Formats;
import com.lorlarix.utils.JsonUtils;
import com.lorlarix.view.fragment.MainFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MainPresenter extends BasePresenter {
    /**
     * Final instance fields set from literals are compile-time constants, which lets getSuccess
     * use them as case labels.
     */
    public final String VILLAGELIST = "villageList";
    public final String BANNERLIST = "bannerList";
    public final String HOTPRODUCT = "hotProduct";
    public final String RECSELLER = "recSeller";

    private MainFragment fragment;
    public MainPresenter(MainFragment context) {
        super(context);
        fragment = context;
        requestType = Config.URL_MAIN;
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> data) throws Exception {
        switch (action) {
            case VILLAGELIST:
                JSONArray Id = (JSONArray) data.get("Id");
                JSONArray name = (JSONArray) data.get("name");
                // Both arrays must be present; otherwise the Config lists and position keep their
                // earlier values.
                if (name == null || Id == null)
                    return;
                Config.residentialList = JsonUtils.toList(name, String.class);
                Config.residentialIdList = JsonUtils.toList(Id, String.class);
                // indexOf gives -1 when the saved village is absent, and max turns that into 0.
                // For example, with [A, B] a saved name of B gives 1, while C gives 0.
                Config.residentialListPosition = Math.max(0, Config.residentialList.indexOf(LoginInfo.village_name));
                break;
            case BANNERLIST:
                JSONArray src = (JSONArray) data.get("src");
                JSONArray link = (JSONArray) data.get("link");
                List<String> srcList = new ArrayList<>();
                List<String> linkList = new ArrayList<>();
                // If either array is missing, nothing is passed to setBanner.
                if (src == null || link == null)
                    return;
                // The loop runs over src, so link needs at least as many entries as src;
                // JSONArray.get throws JSONException otherwise, and getSuccess passes that on
                // through its throws clause.
                for (int i = 0; i < src.length(); i++) {
                    // Each source path is appended directly to Config.IP, so the server path must
                    // complete the URL.
                    srcList.add(Config.IP + Formats.toStr(src.get(i)));
                    linkList.add(Formats.toStr(link.get(i)));
                }
                fragment.setBanner(srcList, linkList);
                break;
            case HOTPRODUCT:
                JSONArray id = (JSONArray) data.get("Id");
                JSONArray photos = (JSONArray) data.get("photos");
                String thumb_src = Formats.toStr(data.get("thumb_src"));
                JSONArray product_name = (JSONArray) data.get("name");
                JSONArray price = (JSONArray) data.get("price");
                JSONArray origin_price = (JSONArray) data.get("origin_price");
                // Only the id array is required, and its length sets the number of items; a
                // missing or shorter photos, name, price or origin_price array gives empty strings
                // at those positions.
                if (id == null)
                    return;
                List<HotProductItem> lists = new ArrayList<>();
                for (int i = 0; i < id.length(); i++) {
                    // Each id must convert to an int, or getInt throws JSONException.
                    int tid = id.getInt(i);
                    String pho = photos == null || i >= photos.length() ? "" : Formats.toStr(photos.get(i));
                    // An empty photo stays an empty string instead of becoming a bare prefix;
                    // otherwise the URL is Config.IP, then thumb_src, then the photo path.
                    if (Formats.isEmptyStr(pho))
                        pho = "";
                    else
                        pho = Config.IP +  thumb_src + pho;
                    String pname = product_name == null || i >= product_name.length() ?
                            "" : Formats.toStr(product_name.get(i));
                    String tprice = price == null || i >= price.length() ?
                            "" : Formats.toStr(price.get(i));
                    String originPrice = origin_price == null || i >= origin_price.length() ?
                            "" : Formats.toStr(origin_price.get(i));
                    lists.add(new HotProductItem(tid, pho, pname, tprice, originPrice));
                }
                fragment.setHotProduct(lists);
                break;
            case RECSELLER:
                JSONArray sellerIds = (JSONArray) data.get("Id");
                JSONArray logo = (JSONArray) data.get("logo");
                String thumb = Formats.toStr(data.get("thumb_src"));
                JSONArray company_name = (JSONArray) data.get("company_name");
                // Same layout as HOTPRODUCT: only the id array is required, and missing or short
                // logo or company_name arrays give empty strings.
                if (sellerIds == null)
                    return;
                List<RecSellerItem> sellers = new ArrayList<>();
                for (int i = 0; i < sellerIds.length(); i++) {
                    int tid = sellerIds.getInt(i);
                    // Logos are built into URLs the same way as hot-product photos, using this
                    // reply's own thumb_src prefix.
                    String pho = logo == null || i >= logo.length() ? "" : Formats.toStr(logo.get(i));
                    if (Formats.isEmptyStr(pho))
                        pho = "";
                    else
                        pho = Config.IP +  thumb + pho;
                    String pname = company_name == null || i >= company_name.length() ?
                            "" : Formats.toStr(company_name.get(i));
                    sellers.add(new RecSellerItem(tid, pho, pname));
                }
                fragment.setRecSeller(sellers);
                break;
        }

    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> map, String[] data) {
        return map;
    }
}
