/*
 * Uploads a profile photo or saves changed profile details, always starting from getLoginInfo. An
 * upload returns the stored path to the activity through getMySrc. A profile change makes the
 * activity refresh its login info.
 */
package com.lorlarix.presenter.user;

import com.lorlarix.common.Config;

import com.lorlarix.base.BasePresenter;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.my.PersonalInfoActivity;

import java.util.Map;

public class PersonalInfoPresenter extends BasePresenter {
    /**
     * The flag expected in strings[0] for CHANGEINFO: HAVE_PHOTO adds the photo from strings[3],
     * and any other value sends only the name and sex.
     */
    public final String NONE_PHOTO="0";
    public final String HAVE_PHOTO="1";
    public final String IMGUPLOAD="imgUpload";
    public final String CHANGEINFO="changeInfo";
    private PersonalInfoActivity activity;

    public PersonalInfoPresenter(PersonalInfoActivity a) {
        super(a);
        this.activity=a;
        requestType= Config.URL_USER;
    }

    @Override
    protected Map<String, String> setData(String action, Map<String, String> map, String[] strings) {
        Map<String,String> m=getLoginInfo(map);
        switch (action){
            case IMGUPLOAD:
                m.put(Config.PHOTO_FILE_KEY,strings[0]);
                // The thumbnail size is fixed by Config and sent with every photo.
                m.put("width",Config.THUMB_WIDTH + "");
                m.put("height",Config.THUMB_HEIGHT + "");
                break;
            case CHANGEINFO:
                m.put("username",strings[1]);
                m.put("sex",strings[2]);
                // strings[0] must not be null, because equals is called on it.
                if(strings[0].equals(HAVE_PHOTO)){
                    m.put(Config.PHOTO_FILE_KEY,strings[3]);
                    m.put("width",Config.THUMB_WIDTH + "");
                    m.put("height",Config.THUMB_HEIGHT + "");
                }
                break;
        }
        return m;
    }

    @Override
    protected void getSuccess(String action, Map<String, Object> map) throws Exception {
        switch (action){
            case IMGUPLOAD:
                activity.getMySrc(Formats.toStr(map.get("src")));
                break;
            case CHANGEINFO:
                activity.refreshLoginInfo();
                break;
        }
    }
}
