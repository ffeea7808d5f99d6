/*
 * Shows the user's profile page. onResume fills the avatar, name, sex badge, score and house from
 * the static LoginInfo fields, and onClick sends each row to its screen. Because onResume reads
 * LoginInfo every time the page comes back, changes made on other screens show when the user
 * returns. Rows that need an account call isLogin with one of this class's request codes or with
 * MainActivity.TO_HOUSE_CONFIRM, and onLoginResult opens the same screen when that code returns.
 */
package com.lorlarix.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlarix.R;
import com.lorlarix.base.BaseFragment;
import com.lorlarix.common.LoginInfo;
import com.lorlarix.utils.CallUtils;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.MainActivity;
import com.lorlarix.view.login.LoginActivity;
import com.lorlarix.view.main.HouseConfirmActivity;
import com.lorlarix.view.my.AboutUsActivity;
import com.lorlarix.view.my.CartActivity;
import com.lorlarix.view.my.OrderListActivity;
import com.lorlarix.view.my.PersonalInfoActivity;
import com.lorlarix.view.my.SettingActivity;
import com.lorlarix.view.my.ShouhuoDizhiActivity;
import com.lorlarix.view.serv.YiJianFanKuiActivity;
import com.lorlarix.widget.PhotoDialog;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These request codes are passed to isLogin and matched again in onLoginResult. Every label in
     * that switch, MainActivity.TO_HOUSE_CONFIRM included, must have a different value, or the
     * switch will not compile.
     */
    public final static int TO_ORDER = 20;
    public final static int TO_CART = 21;
    public final static int TO_SHOUHUO_DIZHI = 22;

    /**
     * This class sends and matches its own TO_YIJIAN value, separate from the
     * MainActivity.TO_YIJIAN that the other fragments use.
     */
    public final static int TO_YIJIAN = 13;

    /**
     * Kept as a field because onResume loads the avatar into it on every resume.
     */
    private ImageView image_head;

    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, container, false);

        view.findViewById(R.id.my_card_personal).setOnClickListener(this);
        image_head = view.findViewById(R.id.my_image_head);
        image_head.setOnClickListener(this);
        view.findViewById(R.id.my_layout_dingdan).setOnClickListener(this);
        view.findViewById(R.id.my_layout_gouwuche).setOnClickListener(this);
        view.findViewById(R.id.my_layout_shouhuodizhi).setOnClickListener(this);
        view.findViewById(R.id.my_layout_xiaoqu).setOnClickListener(this);
        view.findViewById(R.id.my_layout_yijian).setOnClickListener(this);
        view.findViewById(R.id.my_layout_tel).setOnClickListener(this);
        view.findViewById(R.id.my_layout_about).setOnClickListener(this);
        view.findViewById(R.id.my_layout_shezhi).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty thumb_photo is loaded with Glide. Otherwise the default head drawable is
        // set, so an earlier avatar does not stay on screen after the photo is cleared.
        if (!Formats.isEmptyStr(LoginInfo.thumb_photo)) {
            Glide.with(this).load(LoginInfo.thumb_photo).into(image_head);
        } else {
            ((ImageView) view.findViewById(R.id.my_image_head)).setImageResource(R.drawable.ic_my_head);
        }
        ((TextView) view.findViewById(R.id.my_text_name)).setText(LoginInfo.username);
        // A sex of -1 hides the badge. A value of 1 shows l_woman, and any other value, 0 for
        // example, shows l_man.
        if (LoginInfo.sex != -1) {
            view.findViewById(R.id.my_text_sex).setVisibility(View.VISIBLE);
            view.findViewById(R.id.my_text_sex).setBackgroundResource(LoginInfo.sex == 1 ? R.drawable.l_woman : R.drawable.l_man);
        } else {
            view.findViewById(R.id.my_text_sex).setVisibility(View.GONE);
        }

        // A score of -1 hides the score. Any other value, 0 included, is shown through the
        // score_margin string.
        if (LoginInfo.score != -1) {
            view.findViewById(R.id.my_text_jifen).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.my_text_jifen)).setText(forInt(R.string.score_margin, LoginInfo.score));
        } else {
            view.findViewById(R.id.my_text_jifen).setVisibility(View.GONE);
        }

        // A house_id of 0 means no verified house: the text is cleared and the arrow is shown.
        // Otherwise the text is the village and house names joined by a space, so "A" and "3-101"
        // give "A 3-101", and the arrow is hidden.
        if (LoginInfo.house_id != 0) {
            ((TextView) view.findViewById(R.id.my_text_house_id)).setText(String.format("%s %s", LoginInfo.village_name, LoginInfo.house_name));
            view.findViewById(R.id.my_v_house_id_arrow).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.my_text_house_id)).setText("");
            view.findViewById(R.id.my_v_house_id_arrow).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_card_personal:
                // This row uses the no-argument isLogin and opens LoginActivity itself when it
                // returns false, so onLoginResult has no case for it.
                if (isLogin())
                    toAct(PersonalInfoActivity.class);
                else
                    toAct(LoginActivity.class);
                break;
            case R.id.my_image_head:
                // This branch reads LoginInfo.isLogin directly instead of calling isLogin. The
                // dialog shows LoginInfo.photo, not the thumb_photo used in onResume.
                if (LoginInfo.isLogin) {
                    PhotoDialog dialog = new PhotoDialog(getContext(), LoginInfo.photo);
                    dialog.show();
                } else {
                    toAct(LoginActivity.class);
                }
                break;
            case R.id.my_layout_dingdan:
                if (isLogin(TO_ORDER))
                    toAct(OrderListActivity.class);
                break;
            case R.id.my_layout_gouwuche:
                if (isLogin(TO_CART))
                    toAct(CartActivity.class);
                break;
            case R.id.my_layout_shouhuodizhi:
                if (isLogin(TO_SHOUHUO_DIZHI))
                    toAct(ShouhuoDizhiActivity.class);
                break;
            case R.id.my_layout_xiaoqu:
                // Without a verified house the row leads to its verification, after a login if
                // needed, as the title bar's 认证门牌 entry does.
                if (LoginInfo.house_id != 0 || isLogin(MainActivity.TO_HOUSE_CONFIRM)) {
                    toAct(HouseConfirmActivity.class);
                }
                break;
            case R.id.my_layout_yijian:
                if (isLogin(TO_YIJIAN))
                    toAct(YiJianFanKuiActivity.class);
                break;
            case R.id.my_layout_tel:
                // Dials the same fixed number as the home page's hotline entry.
                CallUtils.call(getActivity(), "130 0000 0000");
                break;
            // The About and Settings rows open without any login check.
            case R.id.my_layout_about:
                toAct(AboutUsActivity.class);
                break;
            case R.id.my_layout_shezhi:
                toAct(SettingActivity.class);
                break;
        }
    }

    /**
     * Only the five codes sent from this class are handled; other codes are ignored.
     */
    @Override
    protected void onLoginResult(int requestCode, Intent data) {
        // The base handling runs before the matching screen is opened.
        super.onLoginResult(requestCode, data);
        switch (requestCode) {
            case TO_ORDER:
                toAct(OrderListActivity.class);
                break;
            case TO_CART:
                toAct(CartActivity.class);
                break;
            case TO_SHOUHUO_DIZHI:
                toAct(ShouhuoDizhiActivity.class);
                break;
            case TO_YIJIAN:
                toAct(YiJianFanKuiActivity.class);
                break;
            case MainActivity.TO_HOUSE_CONFIRM:
                toAct(HouseConfirmActivity.class);
                break;
        }
    }
}
