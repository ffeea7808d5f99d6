/*
 * Acts as a title bar that shows the chosen community name and opens two things: the community
 * picker activity when the title is tapped, and a drop-down menu when the operation area is
 * tapped. The menu popup is built once on first tap and reused; its list is wired in getChildView,
 * where each item position maps to a login, house-confirm or seller-login screen before the popup
 * is dismissed. All navigation casts the context to BaseActivity, so the view must be hosted in
 * one.
 */
package com.lorlarix.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.adapter.pop.PopupAdapter;
import com.lorlarix.base.BaseActivity;
import com.lorlarix.common.Config;
import com.lorlarix.common.LoginInfo;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.MainActivity;
import com.lorlarix.view.login.LoginActivity;
import com.lorlarix.view.main.HouseConfirmActivity;
import com.lorlarix.view.main.ResidentialActivity;
import com.lorlarix.view.seller.SellerLoginActivity;

/**
 * 小区标题栏
 */
public class ResidentialLayout extends RelativeLayout implements View.OnClickListener, CommonPopupWindow.ViewInterface  {
    private TextView text_title;
    private View layout_opr;
    private Context context;
    private View view;
    private CommonPopupWindow popupWindow;
    private PopupAdapter mAdapter;

    public ResidentialLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ResidentialLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ResidentialLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated layout directly under this RelativeLayout, so
        // the child lookups below find its views.
        view = LayoutInflater.from(context).inflate(R.layout.layout_residential, this);
        findViewById(R.id.title_layout_title).setOnClickListener(this);
        text_title = findViewById(R.id.title_text_title);
        layout_opr = findViewById(R.id.title_layout_opr);
        layout_opr.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_title: {
                ((BaseActivity) context).toAct(ResidentialActivity.class);
                break;
            }
            case R.id.title_layout_opr: {
                // The popup and its adapter are kept after the first build, so later taps only
                // refresh and reshow the same window.
                if (popupWindow == null) {
                    popupWindow = new CommonPopupWindow.Builder(context)
                            .setView(R.layout.popup_down)
                            .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setAnimationStyle(R.style.AnimDown)
                            .setViewOnclickListener(this)
                            .setOutsideTouchable(true)
                            .create();
                    //设置popupWindow关闭监听
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                }
                if (!popupWindow.isShowing()) {
                    // The list is refreshed before each showing so its items can reflect state
                    // that changed since the last open, such as login status.
                    mAdapter.notifyDataSetChanged();
                    popupWindow.showAsDropDown(layout_opr);
                }
                break;
            }
        }
    }

    /**
     * 刷新小区名称
     */
    public void refreshTitle() {
        // An empty community name blanks the title and clears Config.isResidentialChange; a
        // non-empty name is shown as is and leaves that flag untouched.
        if (Formats.isEmptyStr(LoginInfo.village_name)) {
            text_title.setText("");
            Config.isResidentialChange = false;
        } else {
            text_title.setText(LoginInfo.village_name);
        }
    }

    public void hideTitleRight() {
        findViewById(R.id.title_layout_opr).setVisibility(View.GONE);
    }

    public void setTitleClickable(boolean clickable) {
        findViewById(R.id.title_layout_title).setClickable(clickable);
    }

    public void setTitle(String title) {
        text_title.setText(title);
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        RecyclerView recyclerView = view.findViewById(R.id.pop_down_recycle_view);
        // A one-column grid lays the menu items out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        mAdapter = new PopupAdapter(context);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new PopupAdapter.MyOnClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                switch (position) {
                    // When already logged in, a toast with the stored phone number is shown and
                    // the early return skips the dismiss below, so the menu stays open.
                    case 0: {
                        if (((BaseActivity) context).isLogin()) {
                            ((BaseActivity) context).showToast(LoginInfo.tel + "已登录");
                            return;
                        }
                        ((BaseActivity) context).toAct(LoginActivity.class);
                        break;
                    }
                    case 1: {
                        // Navigation happens only when BaseActivity.isLogin returns true.
                        if (((BaseActivity) context).isLogin(MainActivity.TO_HOUSE_CONFIRM)) {
                            ((BaseActivity) context).toAct(HouseConfirmActivity.class);
                        }
                        break;
                    }
                    case 2: {
                        ((BaseActivity) context).toAct(SellerLoginActivity.class);
                        break;
                    }
                }
                // Positions other than 0, 1 and 2 match no case but still reach this dismiss.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }
}
