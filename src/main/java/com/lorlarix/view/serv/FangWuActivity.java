/*
 * Shows the house-agency screen, with two tabs: a searchable, pull-to-refresh list of houses and a
 * sell panel. FangListPresenter loads the list in onCreate and again on every refresh, and it
 * hands results back through setList. Typing in the search box runs the adapter's filter on each
 * change. Tapping a row opens FangWuDetailActivity with that item's id. The sell button needs a
 * login. If the user must log in first, the TO_MAI_FANG request code comes back through
 * onLoginResult, which opens the sell page. A shared popup for the filter and sort menus is built
 * lazily and keeps two checkboxes in step with whether it is open.
 */
package com.lorlarix.view.serv;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorlarix.R;
import com.lorlarix.adapter.recycler.FangListAdapter;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.bean.FangItem;
import com.lorlarix.presenter.serv.FangListPresenter;
import com.lorlarix.widget.CommonPopupWindow;

import java.util.List;

public class FangWuActivity extends TitleActivity implements CommonPopupWindow.ViewInterface{

    private RefreshLayout refreshLayout;

    private View v_zhao;
    private View v_mai;
    private RelativeLayout layout_shaixuan;
    private CheckBox check_shaixuan;
    private RelativeLayout layout_sort;
    private CheckBox check_sort;

    /**
     * Decides which of the two menu checkboxes setMeunStatus drives.
     */
    private boolean isShaixuanClick; //选的是否是筛选
    /**
     * Tracks the visible tab so a tap on the tab already shown returns early and does not redraw
     * it.
     */
    private boolean isMaiFang; //选的是否是卖房界面

    /**
     * Request code passed to isLogin and matched in onLoginResult, so both must use the same
     * value.
     */
    public static final int TO_MAI_FANG = 10; //登录标识，登录成功后进入卖房

    /**
     * Created on the first showPopup call and reused after that.
     */
    private CommonPopupWindow popupWindow;

    private FangListPresenter presenter;
    private FangListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serv_fangwu);
        setTitle(findViewById(R.id.title_layout),"房屋中介");

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Schedules the spinner to stop after 10000 ms at the latest; setList stops it
                // after 200 ms once data arrives, so a failed load still ends the spinner.
                refreshLayout.finishRefresh(10000);
                presenter.post();
            }
        });

        v_zhao = findViewById(R.id.zhaofang_layout_zhao);
        v_mai = findViewById(R.id.zhaofang_scroll_mai);
        findViewById(R.id.zhaofang_layout_zhaofang).setOnClickListener(this);
        findViewById(R.id.zhaofang_layout_maifang).setOnClickListener(this);
        findViewById(R.id.zhaofang_text_tomaifang).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.zhaofang_recycler_house);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FangListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                FangItem item = adapter.getItem(position);
                // Passes the house id, which FangWuDetailActivity reads with getIntFlag.
                toAct(FangWuDetailActivity.class,item.getId());
            }
        });

        presenter = new FangListPresenter(this);
        presenter.post();

        ((EditText)findViewById(R.id.zhaofang_edit_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, so clearing the box passes an empty sequence to the
                // filter.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.zhaofang_layout_zhaofang:
                // Guard: already on the find tab, so there is nothing to swap.
                if (!isMaiFang)
                    return;
                findViewById(R.id.zhaofang_v_zhaofang).setBackgroundResource(R.drawable.ic_zhaofang_orange);
                ((TextView)findViewById(R.id.zhaofang_text_zhaofang)).setTextColor(getResources().getColor(R.color.orange_main));
                findViewById(R.id.zhaofang_v_maifang).setBackgroundResource(R.drawable.ic_my_gray);
                ((TextView)findViewById(R.id.zhaofang_text_maifang)).setTextColor(getResources().getColor(R.color.black_text));
                v_mai.setVisibility(View.GONE);
                v_zhao.setVisibility(View.VISIBLE);
                isMaiFang = false;
                break;
            case R.id.zhaofang_layout_maifang:
                if (isMaiFang)
                    return;
                findViewById(R.id.zhaofang_v_maifang).setBackgroundResource(R.drawable.ic_my_orange);
                ((TextView)findViewById(R.id.zhaofang_text_maifang)).setTextColor(getResources().getColor(R.color.orange_main));
                findViewById(R.id.zhaofang_v_zhaofang).setBackgroundResource(R.drawable.ic_zhaofang_gray);
                ((TextView)findViewById(R.id.zhaofang_text_zhaofang)).setTextColor(getResources().getColor(R.color.black_text));
                v_zhao.setVisibility(View.GONE);
                v_mai.setVisibility(View.VISIBLE);
                isMaiFang = true;
                break;
            case R.id.zhaofang_text_tomaifang:
                // Opens the sell page at once only when isLogin is true; otherwise the same page
                // is opened later from onLoginResult.
                if (isLogin(TO_MAI_FANG))
                    toAct(FangWu_mai_Activity_2.class);
                break;
        }
    }

    @Override
    protected void onLoginResult(int requestCode, Intent data) {
        super.onLoginResult(requestCode, data);
        // Other request codes fall through to the base class only.
        if (requestCode == TO_MAI_FANG){
            toAct(FangWu_mai_Activity_2.class);
        }
    }

    /**
     * Sets the active menu's checkbox to isClicked and always unchecks the other, so at most one
     * shows as open.
     */
    private void setMeunStatus(boolean isClicked){
        if (isShaixuanClick){
            check_shaixuan.setChecked(isClicked);
            check_sort.setChecked(false);
        }else {
            check_sort.setChecked(isClicked);
            check_shaixuan.setChecked(false);
        }
    }

    private void showPopup(View view,int layOut ){
        // The layout id is used only when the popup is first built; later calls reuse that first
        // view whatever layOut they pass.
        if (popupWindow == null){
            popupWindow = new CommonPopupWindow.Builder(this)
                    .setView(layOut)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    //设置动画
                    .setAnimationStyle(R.style.AnimDown)
                    .setViewOnclickListener(this)
                    //设置PopupWindow外部区域是否可触摸
                    .setOutsideTouchable(true)
                    .create();

            setMeunStatus(true);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissing the popup, by an outside touch or otherwise, resets the checkbox
                    // state.
                    setMeunStatus(false);
                }
            });
        }

        // Skips a second showAsDropDown while the popup is already visible.
        if (!popupWindow.isShowing()){
            popupWindow.showAsDropDown(view);
            setMeunStatus(true);
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {

    }

    public void setList(List<FangItem> list) {
        // Ends the refresh spinner shortly after the data lands, overriding the 10-second delay
        // set in onRefresh.
        refreshLayout.finishRefresh(200);
        // Replaces the adapter's whole data set instead of appending.
        adapter.setDataList(list);
    }
}
