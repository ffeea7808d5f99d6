/*
 * Shows a pull-to-refresh list from HunYinPresenter and lets the user switch between three lists
 * (all, man, woman) through a bottom popup opened by the title's right button. The presenter hands
 * all three lists to setList at once. The chosen filter is saved with MyApplication.saveSexPref as
 * 0, 1 or 2, and setList reads it back, so the choice is kept across loads. The popup's "my" entry
 * needs a login; if the user is not logged in, onLoginResult finishes the trip to the edit screen
 * using the TO_HUNYIN_EDIT request code.
 */
package com.lorlarix.view.serv;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorlarix.R;
import com.lorlarix.adapter.recycler.HunYinJieShaoAdapter;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.base.MyApplication;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.bean.HunYinJieShaoItem;
import com.lorlarix.presenter.serv.HunYinPresenter;
import com.lorlarix.widget.CommonPopupWindow;

import java.util.List;

public class HunYinActivity extends TitleActivity
        implements CommonPopupWindow.ViewInterface{

    private RefreshLayout refreshLayout;
    private HunYinJieShaoAdapter adapter;

    private HunYinPresenter presenter;
    private CommonPopupWindow commonPopupWindow;

    /**
     * Request code given to isLogin; onLoginResult checks for it to continue to the edit screen
     * after a login.
     */
    public static final int TO_HUNYIN_EDIT = 10;

    /**
     * Stay null until the first setList call, so choosing a filter before data arrives hands null
     * to the adapter.
     */
    private List<HunYinJieShaoItem> allList, manList, womanList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serv_hunyin);
        setTitle(findViewById(R.id.title_layout), "婚姻介绍", R.drawable.l_more_orange);

        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh(RefreshLayout refreshLayout){
                // Sets the refresh indicator to close after 10 s at the latest; setList closes it
                // after 200 ms when data comes back, so 10 s applies only when no response
                // arrives.
                refreshLayout.finishRefresh(10 * 1000);
                presenter.post();
            }
        });

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.hunyin_recycler_jieshao);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HunYinJieShaoAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position){
                // The tapped item's id is passed on to the detail screen, which uses it to load
                // that single entry.
                toAct(HunYinDetailActivity.class, adapter.getItem(position).getId());
            }
        });

        // Assigned before the first post; the refresh listener above also uses this field, and a
        // pull can only happen after onCreate returns.
        presenter = new HunYinPresenter(this);
        presenter.post();
    }

    @Override
    protected void clickTitleRight(View v){
        showPopup(findViewById(R.id.hunyin_root));
    }

    @Override
    public void onClick(View v){
        // Lets TitleActivity handle the click first; the popup ids below are not its own.
        super.onClick(v);
        switch(v.getId()){
            // Each filter saves its number (man 0, woman 1, all 2), which is the same number
            // setList switches on.
            case R.id.pop_hunyin_text_man:  // 男方
                adapter.setDataList(manList);
                MyApplication.saveSexPref(0);
                commonPopupWindow.dismiss();
                break;
            case R.id.pop_hunyin_text_woman:  // 女方
                adapter.setDataList(womanList);
                MyApplication.saveSexPref(1);
                commonPopupWindow.dismiss();
                break;
            case R.id.pop_hunyin_text_all:  // 全部
                adapter.setDataList(allList);
                MyApplication.saveSexPref(2);
                commonPopupWindow.dismiss();
                break;
            case R.id.pop_hunyin_text_my:   // 我的
                // If already logged in, opens the edit screen at once; otherwise onLoginResult
                // opens it later. The popup is dismissed in both cases.
                if(isLogin(TO_HUNYIN_EDIT))
                    toAct(HunYinEditInfoActivity.class);
                commonPopupWindow.dismiss();
                break;
            case R.id.pop_hunyin_text_cancel:
                commonPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLoginResult(int requestCode, Intent data){
        super.onLoginResult(requestCode, data);
        // Ignores login results meant for other request codes.
        if(requestCode == TO_HUNYIN_EDIT)
            toAct(HunYinEditInfoActivity.class);
    }

    public void setList(List<HunYinJieShaoItem> allList,
                        List<HunYinJieShaoItem> manList,
                        List<HunYinJieShaoItem> womanList){

        // Finishes the refresh started in onRefresh early; the 10 s limit set there no longer
        // applies.
        refreshLayout.finishRefresh(200);

        this.allList = allList;
        this.manList = manList;
        this.womanList = womanList;

        // Shows the list matching the saved filter, e.g. a saved 1 shows womanList. Any value
        // other than 0, 1 or 2 leaves the adapter's current data in place.
        switch(MyApplication.readSexPref()){
            case 0:
                adapter.setDataList(manList);
                break;
            case 1:
                adapter.setDataList(womanList);
                break;
            case 2:
                adapter.setDataList(allList);
                break;
            default:
                break;
        }
    }

    public void showPopup(View view){
        // The popup is built only once and then reused. This activity serves as its view
        // interface, so getChildView gets the inflated layout and wires its clicks.
        if(commonPopupWindow == null){
            commonPopupWindow = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.popup_hunyin)  // 设置弹出矿布局
                    .setWidthAndHeight(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)  // 设置宽高
                    .setAnimationStyle(R.style.AnimBottom)  // 设置动画
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)  // 点击外部Dismiss
                    .setBackGroundLevel(0.3f)  // 设置透明度
                    .create();

            commonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
                @Override
                public void onDismiss(){

                }
            });
        }
        // Prevents a second showAtLocation while the popup is already visible.
        if(!commonPopupWindow.isShowing())
            commonPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void getChildView(View view, int layoutResId){
        // All five entries route to this activity's onClick, which picks the branch by view id.
        view.findViewById(R.id.pop_hunyin_text_man).setOnClickListener(this);
        view.findViewById(R.id.pop_hunyin_text_woman).setOnClickListener(this);
        view.findViewById(R.id.pop_hunyin_text_all).setOnClickListener(this);
        view.findViewById(R.id.pop_hunyin_text_my).setOnClickListener(this);
        view.findViewById(R.id.pop_hunyin_text_cancel).setOnClickListener(this);
    }
}
