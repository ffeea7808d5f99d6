/*
 * Lists, adds, edits and deletes the user's delivery addresses, and sets the default one. Every
 * request gets login info, and null is returned when the user is not logged in. The list reply
 * arrives as parallel JSON arrays keyed by Id and is turned into ShouHuoItem objects for the
 * MyShouHuo view. Add, edit and delete each show a toast and call execute with the action so the
 * view can react.
 */
package com.lorlarix.presenter.user;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.bean.ShouHuoItem;
import com.lorlarix.interfaces.MyShouHuo;
import com.lorlarix.utils.Formats;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 关于收货地址的一系列操作
 */
public class ShouHuoPresenter extends BasePresenter {
    public static final String RECEIVEADDRLIST="receiveAddrList";
    public static final String ADDRECEIVEADDR="addReceiveAddr";
    public static final String UPDATERECEIVEADDR="updateReceiveAddr";
    public static final String REMOVEREVEIVEADDR="removeReveiveAddr";
    public static final String SETDEFRECEIVEADDR="setDefReceiveAddr";
    private MyShouHuo activity;
    public ShouHuoPresenter(MyShouHuo baseView) {
        super(baseView);
        this.activity=baseView;
        requestType= Config.URL_USER;
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> map, String[] strings) {
        if(!activity.isLogin()){
            return null;
        }
        Map<String,String> m=getLoginInfo(map);
        switch (action){
            // There is no break: an update puts the Id and then falls into the add case. Both
            // therefore expect strings[1] to strings[4] to be name, phone, area code and address,
            // and add does not read strings[0].
            case UPDATERECEIVEADDR:
                m.put("Id",strings[0]);
            case ADDRECEIVEADDR:
                m.put("name",strings[1]);
                m.put("tel",strings[2]);
                m.put("addr_code",strings[3]);
                m.put("addr",strings[4]);
                break;
            case SETDEFRECEIVEADDR:
            case REMOVEREVEIVEADDR:
                m.put("Id",strings[0]);
                break;
        }
        // RECEIVEADDRLIST sends nothing beyond the login info.
        return m;
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) throws Exception {
        switch (action){
            case RECEIVEADDRLIST:
                JSONArray ids=(JSONArray)map.get("Id");
                JSONArray names=(JSONArray)map.get("name");
                JSONArray tels=(JSONArray)map.get("tel");
                JSONArray code=(JSONArray)map.get("addr_code");
                JSONArray addr=(JSONArray)map.get("addr");
                JSONArray defs=(JSONArray)map.get("def");
                // Without an Id array, setData is never called on the view.
                if(ids==null){
                    return;
                }
                List<ShouHuoItem> data=new ArrayList<>();
                // These are declared outside the loop, but every branch assigns them, so no value
                // carries over from one address to the next.
                String name_s,tel_s,code_s,addr_s;
                int id_i,def_i;
                for(int i=0;i<ids.length();i++){
                    id_i=ids.getInt(i);
                    if(names!=null&&i<names.length()){
                        name_s=Formats.toStr(names.get(i));
                    }else{
                        name_s="";
                    }
                    if(tels!=null&&i<tels.length()){
                        tel_s=Formats.toStr(tels.get(i));
                    }else{
                        tel_s="";
                    }
                    if(code!=null&&i<code.length()){
                        code_s=Formats.toStr(code.get(i));
                    }else{
                        code_s="";
                    }
                    if(addr!=null&&i<addr.length()){
                        addr_s=Formats.toStr(addr.get(i));
                    }else{
                        addr_s="";
                    }
                    // A missing def entry counts as 0; for example, Ids [3,5] with def [1] marks
                    // only address 3 with 1.
                    if(defs!=null&&i<defs.length()){
                        def_i=Formats.toInt(defs.get(i));
                    }else{
                        def_i=0;
                    }

                    data.add(new ShouHuoItem(id_i,name_s,tel_s,code_s,addr_s,def_i));
                }
                activity.setData(data);
                break;
            case UPDATERECEIVEADDR:
                activity.showToast("修改成功");
                activity.execute(action);
                break;
            case ADDRECEIVEADDR:
                activity.showToast("添加成功");
                activity.execute(action);
                break;
            case REMOVEREVEIVEADDR:
                activity.showToast("删除成功");
                activity.execute(action);
                break;
            // Setting the default shows no toast and makes no execute call.
            case SETDEFRECEIVEADDR:
                break;
        }
    }
}
