/*
 * Builds a province, city and district wheel picker for an activity and fills it from the bundled
 * address.txt asset, which Gson parses into AddressModel. init stores the activity first because
 * both helpers use it, then attaches the change listener and loads the data. Each wheel change
 * writes the joined names into the address field and into the given TextView, so getAddress
 * returns null until the first change fires.
 */
package com.lorlarix.utils;

import android.app.Activity;
import android.widget.TextView;

import fule.com.mywheelview.bean.AddressDetailsEntity;
import fule.com.mywheelview.bean.AddressModel;
import fule.com.mywheelview.weight.wheel.ChooseAddressWheel;
import fule.com.mywheelview.weight.wheel.OnAddressChangeListener;

/**
 * 描述：地址选择器的工具类
 */
public class AddressUtils {

    private Activity activity;
    private String address;

    /**
     * The wheel is returned without being shown; the caller decides when to display it.
     */
    public ChooseAddressWheel init(Activity activity, final TextView tv) {
        this.activity = activity;
        ChooseAddressWheel wheel = initWheel(tv);
        initData(wheel);
        return wheel;
    }

    public String getAddress() {
        return address;
    }

    private ChooseAddressWheel initWheel(final TextView tv) {
        ChooseAddressWheel chooseAddressWheel = new ChooseAddressWheel(activity);
        chooseAddressWheel
                .setOnAddressChangeListener(new OnAddressChangeListener() {
                    @Override
                    public void onAddressChange(String province, String city, String district) {
                        // Names are joined with no separator between province, city and district.
                        address = province + city + district;
                        tv.setText(address);
                    }
                });
        return chooseAddressWheel;
    }

    /**
     * Returns silently when the model cannot be parsed, Result is missing or no province list is
     * present, leaving the wheel without data.
     */
    private void initData(ChooseAddressWheel wheel) {
        if (wheel == null) {
            return;
        }
        String json = AssetUtils.readAsset(activity, "address.txt");
        AddressModel model = GsonUtil.parseJson(json, AddressModel.class);
        if (model == null) {
            return;
        }
        AddressDetailsEntity result = model.Result;
        if (result == null) {
            return;
        }
        if (result.ProvinceItems != null && result.ProvinceItems.Province != null) {
            wheel.setProvince(result.ProvinceItems.Province);  //设置地址
            wheel.defaultValue(result.Province, result.City, result.Area);  //设置默认地址
        }
    }
}
