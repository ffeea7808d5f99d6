/*
 * Shows the seller's shop dashboard. The header shows a fixed sample picture and name when
 * SellerInfo.type is 0, and otherwise the seller's logo and company name. One click handler serves
 * both the dashboard rows and the items of a title-bar popup, sending each to another seller
 * screen, closing, or logging out. A SellerPresenter created in onCreate is asked for figures on
 * every onResume and hands them back through execute, which writes them into five counters.
 */
package com.lorlarix.view.seller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlarix.R;
import com.lorlarix.base.MyApplication;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.common.SellerInfo;
import com.lorlarix.interfaces.MySeller;
import com.lorlarix.presenter.seller.SellerPresenter;
import com.lorlarix.utils.Formats;
import com.lorlarix.widget.CommonPopupWindow;

public class SellerActivity extends TitleActivity implements MySeller, CommonPopupWindow.ViewInterface {

    private CommonPopupWindow popupWindow;
    private SellerPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_activity_shop);
        setTitle(findViewById(R.id.title_layout), "店铺管理", R.drawable.l_more_white);
        if (SellerInfo.type == 0) {
            ((ImageView) findViewById(R.id.shop_image_pic)).setImageResource(R.drawable.ic_jgl_1_1);
            ((TextView) findViewById(R.id.shop_text_name)).setText("示例社区");
        } else {
            if (!Formats.isEmptyStr(SellerInfo.logo))
            Glide.with(this).load(SellerInfo.thumb_logo).into((ImageView) findViewById(R.id.shop_image_pic));
            ((TextView) findViewById(R.id.shop_text_name)).setText(SellerInfo.company_name);
        }
        findViewById(R.id.shop_layout_product_add).setOnClickListener(this);
        findViewById(R.id.shop_layout_product_manage).setOnClickListener(this);
        findViewById(R.id.shop_layout_order).setOnClickListener(this);
        findViewById(R.id.shop_layout_comment).setOnClickListener(this);
        // Only type 0 shops get the second row made visible and the house entry wired; for other
        // types that row keeps its layout visibility and has no listener.
        if (SellerInfo.type == 0) {
            findViewById(R.id.shop_layout_secound).setVisibility(View.VISIBLE);
            findViewById(R.id.shop_layout_house).setOnClickListener(this);
        }
        // Stores the current SellerInfo phone and password through MyApplication each time this
        // screen is created.
        MyApplication.saveSellerLoginInfo(SellerInfo.tel, SellerInfo.pw);
        presenter = new SellerPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not just on first show, so the counters are fetched
        // again after visiting any sub-screen opened from here.
        presenter.post();
    }

    @Override
    protected void clickTitleRight(View view) {
        super.clickTitleRight(view);

        // The popup is built lazily and kept in the field, so popup_shop is inflated and its items
        // wired through getChildView only once per activity.
        if (popupWindow == null) {
            popupWindow = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.popup_shop)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(R.style.AnimDown)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .create();
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        // A repeated title click while the popup is open does nothing instead of calling
        // showAsDropDown a second time.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Dashboard rows and popup items share this handler because both register this activity as
        // their listener; only the popup cases dismiss the popup.
        switch (view.getId()) {
            case R.id.pop_layout_logout:
                // SellerInfo is cleared before the login screen is opened.
                SellerInfo.clear();
                toAct(SellerLoginActivity.class, true);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.pop_layout_back:
                finish();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.pop_layout_edit:
                toAct(SellerApplyActivity.class);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;

            case R.id.shop_layout_product_add:
                toAct(SellerPublishActivity.class);
                break;
            case R.id.shop_layout_product_manage:
                toAct(SellerProductActivity.class);
                break;
            case R.id.shop_layout_order:
                toAct(SellerOrderActivity.class);
                break;

            case R.id.shop_layout_comment:
                toAct(SellerCommentActivity.class);
                break;

            case R.id.shop_layout_house:
                toAct(SellerFangActivity.class);
                break;
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {

        // CommonPopupWindow hands in the inflated popup view here; wiring its three items to this
        // activity routes their clicks into onClick.
        view.findViewById(R.id.pop_layout_edit).setOnClickListener(this);
        view.findViewById(R.id.pop_layout_logout).setOnClickListener(this);
        view.findViewById(R.id.pop_layout_back).setOnClickListener(this);
    }


    /**
     * Receives the presenter's result. data must hold at least five entries, in this order: order
     * count, day, week, month and total income. With fewer entries, indexing throws
     * ArrayIndexOutOfBoundsException. The command argument is not read.
     */
    @Override
    public void execute(String command, String data[]) {
        ((TextView) findViewById(R.id.shop_text_order_count)).setText(data[0]);
        ((TextView) findViewById(R.id.shop_text_day_income)).setText(data[1]);
        ((TextView) findViewById(R.id.shop_text_week_income)).setText(data[2]);
        ((TextView) findViewById(R.id.shop_text_month_income)).setText(data[3]);
        ((TextView) findViewById(R.id.shop_text_total_income)).setText(data[4]);
    }

}
