/*
 * Shows seller orders under four tabs: awaiting payment "0", awaiting shipment "1", finished "3"
 * and all "100". Each tab has its own cached list. Switching tabs shows the cached list, or
 * requests page 0 when the list is missing or marked changed. Pull-to-refresh requests page 0 and
 * sets isRefresh so the next reply replaces the list; load-more works out the next page from the
 * cached count. The presenter returns pages through setData, which fills the list named by the
 * type and, when that is the checked tab's, redraws it through switchView. Confirming a shipment
 * marks the affected tabs stale through the static isChanged array.
 */
package com.lorlarix.view.seller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorlarix.R;
import com.lorlarix.adapter.seller.SellerOrderAdapter;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.bean.OrderItem;
import com.lorlarix.common.Config;
import com.lorlarix.presenter.seller.SellerOrderPresenter;
import com.lorlarix.view.my.OrderDetailActivity;
import com.lorlarix.widget.CommomDialog;

import java.util.ArrayList;
import java.util.List;

public class SellerOrderActivity extends TitleActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * These final String fields have literal initialisers, so they count as constants and can
     * serve as case labels. They are the type values sent with "orderList" and received back in
     * setData.
     */
    private final String flag_fukuan = "0";
    private final String flag_fahuo = "1";
    private final String flag_finish = "3";
    private final String flag_all = "100";
    /**
     * Index 0 is awaiting payment, 1 awaiting shipment, 2 finished and 3 all. The array is static,
     * so every instance of this activity shares it.
     */
    private static boolean[] isChanged = {false, false, false, false};//记录数据是否改变，切换标签的时候判断是否往服务器拉取一下
    private SellerOrderPresenter presenter;
    private RadioButton radio_fukuan_index, radio_fahuo_index, radio_finish_index, radio_all_index;//四个标签的指示按钮
    private View v_empty;//空布局
    private RecyclerView myRecyclerView;
    private SellerOrderAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * curFlag picks the type for refresh and load-more requests, while checkedId picks the list
     * that switchView shows. Both start on the awaiting-payment tab.
     */
    private String curFlag = flag_fukuan;
    private int checkedId;
    private List<OrderItem> fkList, fhList, finishList, allList;//各个标签已加载的订单数据
    /**
     * The flag is consumed by the next setData call of any type, which then clears that type's
     * list before appending.
     */
    private boolean isRefresh;//是否是下拉刷新，一次后就非下拉刷新


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_activity_order);

        setTitle(findViewById(R.id.title_layout), "订单管理");


        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(10000);//最长10秒后结束刷新
                //每次刷新都去服务器拉取
                isRefresh = true;
                // Page "0" together with isRefresh makes setData replace the current tab's list
                // instead of adding to it.
                presenter.postData("orderList", curFlag, "0");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshLayout.finishLoadMore(10000);//最长10秒后结束加载
                // Picks the cached list of the current tab so the next page can be worked out from
                // its size.
                List<OrderItem> data = new ArrayList<>();
                switch (curFlag) {
                    case flag_all://全部
                        data = allList;
                        break;
                    case flag_fukuan:
                        data = fkList;
                        break;
                    case flag_fahuo:
                        data = fhList;
                        break;
                    case flag_finish:
                        data = finishList;
                        break;
                }
                // A null list means the tab was never loaded, so page 0 is requested. Otherwise,
                // with 8 orders per page, 8 items give (7)/8+1 = 1, 9 or 16 items give 2, and 0
                // items give (-1)/8+1 = 1, because integer division truncates toward zero.
                if (data == null) {//以防万一
                    presenter.postData("orderList", curFlag, "0");
                } else {
                    //一页8条，根据已有条数算出下一页
                    presenter.postData("orderList", curFlag, (data.size() - 1) / Config.PER_PAGE + 1 + "");
                }
            }
        });


        ((RadioGroup) findViewById(R.id.order_radio_group)).setOnCheckedChangeListener(this);
        //数据更新后的存在性判断
        v_empty = findViewById(R.id.v_empty);

        //四个标签的指示按钮
        radio_fukuan_index = findViewById(R.id.order_radio_fukuan_index);
        radio_fahuo_index = findViewById(R.id.order_radio_fahuo_index);
        radio_finish_index = findViewById(R.id.order_radio_finish_index);
        radio_all_index = findViewById(R.id.order_radio_all_index);


        //开始创建列表和适配器
        myRecyclerView = findViewById(R.id.order_rec_list);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        myRecyclerView.setLayoutManager(mManager);
        adapter = new SellerOrderAdapter(this);
        myRecyclerView.setAdapter(adapter);
        // Opens the order detail screen with the order id as a string. A null item, meaning no
        // entry at that position, is ignored.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {//点击条目的时候，调到该订单的详情页，并把订单编号传递过去
            @Override
            public void onItemClick(View view, int position) {
                OrderItem item = adapter.getItem(position);
                if (item == null) return;
                toAct(OrderDetailActivity.class, item.getOrderId() + "");
            }
        });

        // This must match the tab checked by default, so that switchView shows fkList when the
        // first reply arrives.
        checkedId = R.id.order_radio_fukuan;//第一个标签一定是默认选中的按钮
        presenter = new SellerOrderPresenter(this);
        // The first load of the default tab. isRefresh is false, and fkList is created lazily
        // inside setData.
        presenter.postData("orderList", flag_fukuan, "0");
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // A cached tab is shown straight away. A missing or stale tab is fetched, and it is drawn
        // later when setData calls switchView.
        switch (i) {
            case R.id.order_radio_fukuan://待付款
                radio_fukuan_index.setChecked(true);
                curFlag = flag_fukuan;
                if (fkList == null || isChanged[0]) {
                    presenter.postData("orderList", flag_fukuan, "0");
                } else {
                    v_empty.setVisibility(View.GONE);
                    adapter.setDataList(fkList);
                }
                break;

            case R.id.order_radio_fahuo://待发货
                radio_fahuo_index.setChecked(true);
                curFlag = flag_fahuo;
                if (fhList == null || isChanged[1]) {
                    presenter.postData("orderList", flag_fahuo, "0");
                } else {
                    v_empty.setVisibility(View.GONE);
                    adapter.setDataList(fhList);
                }
                break;

            case R.id.order_radio_finish://已完成
                radio_finish_index.setChecked(true);
                curFlag = flag_finish;
                if (finishList == null || isChanged[2]) {
                    presenter.postData("orderList", flag_finish, "0");
                } else {
                    v_empty.setVisibility(View.GONE);
                    adapter.setDataList(finishList);
                }
                break;

            case R.id.order_radio_all://全部
                radio_all_index.setChecked(true);
                curFlag = flag_all;
                if (allList == null || isChanged[3]) {
                    presenter.postData("orderList", flag_all, "0");
                } else {
                    v_empty.setVisibility(View.GONE);
                    adapter.setDataList(allList);
                }
                break;
        }
        // Updated after the branch. A reply to a fetch started here is drawn by switchView using
        // this new id.
        checkedId = i;

    }


    /**
     * The type sent by the presenter picks which list receives the page. A missing list is
     * created, a pending refresh or a stale mark clears it first, and the tab's isChanged entry is
     * reset. The redraw follows only for the checked tab's type, whose list then exists; another
     * tab's list may still be missing.
     */
    public void setData(String type, List<OrderItem> data) {
        refreshLayout.finishRefresh(200);
        refreshLayout.finishLoadMore(1000);
        switch (type) {
            case flag_fukuan:
                if (fkList == null) fkList = new ArrayList<>();
                if (isRefresh || isChanged[0]) {
                    isRefresh = false;
                    fkList.clear();
                }
                fkList.addAll(data);
                isChanged[0] = false;
                break;

            case flag_fahuo:
                if (fhList == null) fhList = new ArrayList<>();
                if (isRefresh || isChanged[1]) {
                    isRefresh = false;
                    fhList.clear();
                }
                fhList.addAll(data);
                isChanged[1] = false;
                break;

            case flag_finish:
                if (finishList == null) finishList = new ArrayList<>();
                if (isRefresh || isChanged[2]) {
                    isRefresh = false;
                    finishList.clear();
                }
                finishList.addAll(data);
                isChanged[2] = false;
                break;

            case flag_all:
                if (allList == null) allList = new ArrayList<>();
                if (isRefresh || isChanged[3]) {
                    isRefresh = false;
                    allList.clear();
                }
                allList.addAll(data);
                isChanged[3] = false;
                break;
        }

        if (type.equals(curFlag)) switchView();
    }

    /**
     * Called only from setData. It shows the empty view when the checked tab's list has zero
     * items, and otherwise hides it and hands the list to the adapter.
     */
    private void switchView() {
        switch (checkedId) {
            case R.id.order_radio_fukuan:
                v_empty.setVisibility(fkList.size() == 0 ? View.VISIBLE : View.GONE);
                adapter.setDataList(fkList);
                break;

            case R.id.order_radio_fahuo:
                v_empty.setVisibility(fhList.size() == 0 ? View.VISIBLE : View.GONE);
                adapter.setDataList(fhList);
                break;

            case R.id.order_radio_finish:
                v_empty.setVisibility(finishList.size() == 0 ? View.VISIBLE : View.GONE);
                adapter.setDataList(finishList);
                break;

            case R.id.order_radio_all:
                v_empty.setVisibility(allList.size() == 0 ? View.VISIBLE : View.GONE);
                adapter.setDataList(allList);
                break;
        }
    }


    /**
     * 确认发货的弹窗
     *
     * @param orderId 记录一下当前哪个订单要被确认发货了
     */
    public void confirmSend(final int orderId) {

        // "confirmSend" is posted with the order id as a string only when the user confirms. The
        // dialog is dismissed either way.
        new CommomDialog(this, "确认订单号" + orderId + "的订单已经发货了吗", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(CommomDialog dialog, boolean confirm) {
                if (confirm) presenter.postData("confirmSend", orderId + "");
                dialog.dismiss();
            }
        }).setTitle("确认发货").show();
    }


    /**
     * 发货成功后标记相关列表已改变，并重新请求当前列表
     */
    public void sendSuc() {
        // A shipped order leaves the awaiting-shipment tab and affects the finished and all tabs,
        // so those three are marked stale. The awaiting-payment entry is left alone.
        isChanged[1] = true;
        isChanged[2] = true;
        isChanged[3] = true;
        // Reloads page 0 of the all tab when that tab is checked, and of the awaiting-shipment tab
        // otherwise.
        presenter.postData("orderList", checkedId == R.id.order_radio_all ? flag_all : flag_fahuo, "0");
    }
}
