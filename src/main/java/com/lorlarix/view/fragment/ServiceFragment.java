/*
 * Shows the services page. A radio group chooses whether both service sections are shown or only
 * one of layout_wuyu and layout_bianmin, and each row opens its own screen. Rows that need an
 * account pass a MainActivity request code to isLogin, and onLoginResult opens the same screen
 * when that code comes back, so the codes sent in onClick and the codes matched there must agree.
 * The four home-service rows share ServItemActivity and differ only in the title string they pass.
 */
package com.lorlarix.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorlarix.R;
import com.lorlarix.base.BaseFragment;
import com.lorlarix.common.LoginInfo;
import com.lorlarix.view.MainActivity;
import com.lorlarix.view.main.HouseConfirmActivity;
import com.lorlarix.view.serv.BaoXiuActivity;
import com.lorlarix.view.serv.FangWuActivity;
import com.lorlarix.view.serv.HunYinActivity;
import com.lorlarix.view.serv.ServItemActivity;
import com.lorlarix.view.serv.TongZhiActivity;
import com.lorlarix.view.serv.WuyeFeiActivity;
import com.lorlarix.view.serv.YiJianFanKuiActivity;

public class ServiceFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private LinearLayout layout_wuyu;
    private LinearLayout layout_bianmin;

    private RadioButton radio_all_index;
    private RadioButton radio_wuye_index;
    private RadioButton radio_bianmin_index;

    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_service, container, false);

        RadioGroup radio_group = view.findViewById(R.id.service_radio_group);
        radio_group.setOnCheckedChangeListener(this);

        // These are the two sections that onCheckedChanged shows and hides.
        layout_wuyu = view.findViewById(R.id.service_layout_wuyu);
        layout_bianmin = view.findViewById(R.id.service_layout_bianmin);

        // These index buttons form a second set of buttons. onCheckedChanged checks the matching
        // one, so they follow whichever button is chosen in the radio group.
        radio_all_index = view.findViewById(R.id.service_radio_all_index);
        radio_wuye_index = view.findViewById(R.id.service_radio_wuye_index);
        radio_bianmin_index = view.findViewById(R.id.service_radio_bianmin_index);

        view.findViewById(R.id.serv_layout_menka).setOnClickListener(this);
        view.findViewById(R.id.serv_layout_jiaofei).setOnClickListener(this);
        view.findViewById(R.id.serv_layout_tongzhi).setOnClickListener(this);
        view.findViewById(R.id.serv_layout_baoxiu).setOnClickListener(this);
        view.findViewById(R.id.serv_layout_tousu).setOnClickListener(this);
        view.findViewById(R.id.serv_layout_tousu).setOnClickListener(this);
        view.findViewById(R.id.serv_layout_baojie).setOnClickListener(this);
        view.findViewById(R.id.serv_layout_xiaohai).setOnClickListener(this);
        view.findViewById(R.id.serv_layout_laoren).setOnClickListener(this);
        view.findViewById(R.id.serv_layout_yuesao).setOnClickListener(this);
        view.findViewById(R.id.serv_layout_hunyin).setOnClickListener(this);
        view.findViewById(R.id.serv_layout_fangwu).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.serv_layout_menka:
                showToast("此功能暂未开放，敬请期待");
                break;
            case R.id.serv_layout_jiaofei:
                // The house check comes before the login check, so a user with no verified house
                // gets the toast and no login prompt. After a login, onLoginResult opens the bill
                // screen without checking the house again.
                if (LoginInfo.house_id == 0) {
                    showToast("请先认证门牌号");
                } else if (isLogin(MainActivity.TO_JIAOFEI)) {
                    toAct(WuyeFeiActivity.class);
                }
                break;
            case R.id.serv_layout_tongzhi:
                if (isLogin(MainActivity.TO_TONGZHI))
                    toAct(TongZhiActivity.class);
                break;
            case R.id.serv_layout_baoxiu:
                if (isLogin(MainActivity.TO_BAOXIU))
                    toAct(BaoXiuActivity.class);
                break;
            case R.id.serv_layout_tousu:
                if (isLogin(MainActivity.TO_YIJIAN))
                    toAct(YiJianFanKuiActivity.class);
                break;
            case R.id.serv_layout_baojie:
                // These rows open the same ServItemActivity with a different title string: home
                // cleaning, child pickup, elderly care and maternity nanny.
                toAct(ServItemActivity.class, "家庭保洁");
                break;
            case R.id.serv_layout_xiaohai:
                toAct(ServItemActivity.class, "接送小孩");
                break;
            case R.id.serv_layout_laoren:
                toAct(ServItemActivity.class, "老人陪护");
                break;
            case R.id.serv_layout_yuesao:
                toAct(ServItemActivity.class, "月嫂保姆");
                break;
            case R.id.serv_layout_hunyin:
                // HunYinActivity and FangWuActivity open without any login check.
                toAct(HunYinActivity.class);
                break;
            case R.id.serv_layout_fangwu:
                toAct(FangWuActivity.class);
                break;
        }
    }

    @Override
    protected void onLoginResult(int requestCode, Intent data) {
        // The base handling runs before the matching screen is opened.
        super.onLoginResult(requestCode, data);
        switch (requestCode) {
            case MainActivity.TO_JIAOFEI:
                toAct(WuyeFeiActivity.class);
                break;
            case MainActivity.TO_TONGZHI:
                toAct(TongZhiActivity.class);
                break;
            case MainActivity.TO_BAOXIU:
                toAct(BaoXiuActivity.class);
                break;
            case MainActivity.TO_YIJIAN:
                toAct(YiJianFanKuiActivity.class);
                break;
            // TO_HOUSE_CONFIRM is handled, but no click here sends it.
            case MainActivity.TO_HOUSE_CONFIRM:
                toAct(HouseConfirmActivity.class);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // i is the id of the button just checked in the group. Example: checking
        // service_radio_wuye checks radio_wuye_index, shows layout_wuyu and hides layout_bianmin,
        // while service_radio_all shows both sections. Any other id changes nothing.
        switch (i) {
            case R.id.service_radio_all:
                radio_all_index.setChecked(true);
                // A visibility is set only when it differs from the target, so a section already
                // in the wanted state is left untouched.
                if (layout_wuyu.getVisibility() == View.GONE)
                    layout_wuyu.setVisibility(View.VISIBLE);
                if (layout_bianmin.getVisibility() == View.GONE)
                    layout_bianmin.setVisibility(View.VISIBLE);
                break;
            case R.id.service_radio_wuye:
                radio_wuye_index.setChecked(true);
                if (layout_wuyu.getVisibility() == View.GONE)
                    layout_wuyu.setVisibility(View.VISIBLE);
                if (layout_bianmin.getVisibility() == View.VISIBLE)
                    layout_bianmin.setVisibility(View.GONE);
                break;
            case R.id.service_radio_bianmin:
                radio_bianmin_index.setChecked(true);
                if (layout_wuyu.getVisibility() == View.VISIBLE)
                    layout_wuyu.setVisibility(View.GONE);
                if (layout_bianmin.getVisibility() == View.GONE)
                    layout_bianmin.setVisibility(View.VISIBLE);
                break;
        }
    }
}
