/*
 * Loads one page of the user's orders for a given status. It turns the reply's parallel JSON
 * arrays into OrderItem objects, each holding ProductSimItem entries parsed from comma-separated
 * strings. setData records the requested status in flag, and getSuccess hands the finished list to
 * the activity under that flag. Every array except Id is optional; a missing or short array gives
 * default values rather than an error.
 */
package com.lorlarix.presenter.user;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.bean.OrderItem;
import com.lorlarix.bean.ProductSimItem;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.my.OrderListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class OrderListPresenter extends BasePresenter {
    private OrderListActivity activity;
    public OrderListPresenter(OrderListActivity a) {
        super(a);
        this.requestType= Config.URL_USER;
        activity=a;
    }
    public void post(String status,String page){
        // A presenter per request, so each reply is filed under the status it was sent for.
        new OrderListPresenter(activity).postData("orderList",status,page);
    }
    /**
     * Holds the status sent with this presenter's request; getSuccess uses it to label the
     * returned list.
     */
    private String flag;
    @Override
    protected Map<String, String> setData(String action, Map<String, String> map, String[] strings) {
        if(!activity.isLogin()){
            return null;
        }
        Map<String,String > m=getLoginInfo(map);
        m.put("status",strings[0]);
        m.put("page",strings[1]);
        // The page size always comes from Config.PER_PAGE; the caller chooses only the status and
        // the page.
        m.put("num",Config.PER_PAGE + "");
        flag=strings[0];
        return m;
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) throws Exception {
        JSONArray orderids=(JSONArray)map.get("Id");
        JSONArray statuses=(JSONArray)map.get("status");
        JSONArray isComment=(JSONArray)map.get("is_comment");
        JSONArray addTimes=(JSONArray)map.get("addtime");
        JSONArray totalPrices=(JSONArray)map.get("total_price");
        JSONArray proIds=(JSONArray)map.get("product_id");
        JSONArray photos=(JSONArray)map.get("product_photos");
        String photoUrl=Formats.toStr(map.get("thumb_src"));
        JSONArray proNames=(JSONArray)map.get("product_name");
        JSONArray proPrices=(JSONArray)map.get("price");
        JSONArray proNums=(JSONArray)map.get("product_num");
        // Without an Id array nothing reaches the activity, not even an empty list.
        if(orderids==null){
            return;
        }
        List<OrderItem> data=new ArrayList<>();
        for(int i=0;i<orderids.length();i++){
            int orderid= orderids.getInt(i);
            int status=0;
            if(statuses!=null&&i<statuses.length()){
                status=Formats.toInt(statuses.get(i));
            }
            int isc=0;
            // is_comment is read only when the element is an Integer; any other type, such as a
            // string, leaves it at 0.
            if(isComment!=null&&i<isComment.length()&&isComment.get(i) instanceof Integer){
                isc=Formats.toInt(isComment.get(i));
            }
            String addTime="";
            if(addTimes!=null&&i<addTimes.length()){
                addTime=Formats.toStr( addTimes.get(i));
            }
            String priceStr="";
            if(totalPrices!=null&&i<totalPrices.length()){
                priceStr=Formats.toStr( totalPrices.get(i));
            }
            String pids="";
            if(proIds!=null&&i<proIds.length()){
                pids=Formats.toStr(proIds.get(i));
            }
            String pphotos="";
            if(photos!=null&&i<photos.length()){
                pphotos=Formats.toStr(photos.get(i));
            }
            String pnames="";
            if(proNames!=null&&i<proNames.length()){
                pnames=Formats.toStr(proNames.get(i));
            }
            String pprices="";
            if(proPrices!=null&&i<proPrices.length()){
                pprices=Formats.toStr(proPrices.get(i));
            }
            String pnums="";
            if(proNums!=null&&i<proNums.length()){
                pnums=Formats.toStr(proNums.get(i));
            }
            //开始split
            String[] pids_s=pids.split(",");
            String[] pphotos_s=pphotos.split(",");
            String[] pnames_s=pnames.split(",");
            String[] pprices_s=pprices.split(",");
            String[] pnums_s=pnums.split(",");

            List<ProductSimItem> products=new ArrayList<>();//订单的商品集合

            // The ids set how many products there are, and the other lists line up with them by
            // position. String.split keeps inner empty entries but drops trailing ones. So ids
            // '12,15' with photos 'a.jpg' give the second product an empty photo, and an empty ids
            // string still splits into one empty entry and yields one product.
            for(int j=0;j<pids_s.length;j++){
                int pid=Formats.toInt(pids_s[j]);
                String photo="";
                if(j<pphotos_s.length) {
                    photo=Formats.toStr(pphotos_s[j]);
                }
                if(!Formats.isEmptyStr(photo)){
                    // A non-empty file name becomes a full URL built from Config.IP, the reply's
                    // thumb_src folder and the name.
                    photo=Config.IP+photoUrl+photo;
                }else{
                    photo="";
                }
                String name="";
                if(j<pnames_s.length){
                    name=Formats.toStr(pnames_s[j]);
                }
                String price_s="";
                if(j<pprices_s.length){
                    price_s=Formats.toStr(pprices_s[j]);
                }
                // A missing count defaults to one item, while the other missing fields default to
                // empty.
                int num=1;
                if(j<pnums_s.length){
                    num=Formats.toInt(pnums_s[j]);
                }
                products.add(new ProductSimItem(pid,photo,name,price_s,num));
            }
            data.add(new OrderItem(orderid,status,isc,addTime,priceStr,products));
        }
        activity.setData(flag,data);
    }
}
