/*
 * Shows the user's cart, keeps the checked-item total up to date and hands checked items to
 * OrderConfirmActivity. CartPresenter loads the list ("cartList") on create, on pull-to-refresh
 * and after a successful order, replying through setCartList. Deletions and quantity updates reply
 * through execute with the method name. A deletion stores its item first so the reply knows which
 * row to drop. Quantity edits are collected only in onPause and sent in one "updateCart" call, and
 * their row positions are kept until that reply clears the rows' change flags.
 */
package com.lorlarix.view.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorlarix.R;
import com.lorlarix.adapter.recycler.CartAdapter;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.bean.ProductSimItem;
import com.lorlarix.common.Config;
import com.lorlarix.interfaces.MyCart;
import com.lorlarix.presenter.shopping.CartPresenter;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.product.OrderConfirmActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class CartActivity extends TitleActivity implements MyCart {

    private CartPresenter presenter;
    /**
     * Only the latest removal is tracked, so a second removeItem before the first reply replaces
     * it.
     */
    private ProductSimItem deleteItem;
    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gouwuche);
        setTitle(findViewById(R.id.title_layout), "购物车");

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Caps the spinner at 10 seconds if no list arrives, while setCartList closes it
                // after 200 ms.
                refreshLayout.finishRefresh(10000);
                presenter.postData("cartList");
            }
        });
        text_sum = (TextView) findViewById(R.id.gouwuche_text_sum);
        text_sum.setText(priceFormat("0.00"));
        findViewById(R.id.gouwuche_text_endbtn).setOnClickListener(this);

        RecyclerView rec = (RecyclerView) findViewById(R.id.gouwuche_rec_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // 布局的方向
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rec.setLayoutManager(manager);
        adapter = new CartAdapter(this);
        rec.setAdapter(adapter);

        // Must exist before onPause, which adds positions to it.
        changePositionList = new ArrayList<>();
        presenter = new CartPresenter(this);
        presenter.postData("cartList");
    }

    public void removeItem(ProductSimItem item){
        deleteItem = item;
        // The id is sent as a string, and the row is only removed once execute("removeCart") runs.
        presenter.postData("removeCart", item.getId() + "");
    }

    /**
     * 刷新全部价格到页面
     */
    @SuppressLint("SetTextI18n")
    public void refreshSumPrice(){
        // Sums price × quantity over checked rows only, converting each price string with
        // Formats.toFloat. Example: checked rows "12.5"×2 and "3"×1 give 25 + 3 = 28, shown via
        // priceFormat("28.0"). Unchecked rows add nothing, and an empty list shows 0.0.
        float sum = 0;
        for (ProductSimItem item : adapter.getDataList()) {
            if(item.isCheck()) {
                sum = Formats.floatPlus(sum,Formats.toFloat(item.getPrice())*item.getNum());
            }
        }
        text_sum.setText(priceFormat(sum+""));
    }

    private TextView text_sum;

    private CartAdapter adapter;
    @Override
    public void onClick(View v){
        super.onClick(v);
        int vid = v.getId();
        switch (vid){
            // 跳转下单
            case R.id.gouwuche_text_endbtn:
                List<ProductSimItem> itemList = adapter.getDataList();
                // An empty or not yet loaded cart is reported before scanning for checked rows.
                if(itemList == null || itemList.size() == 0){
                    showToast("购物车是空的");
                    return;
                }
                ProductSimItem item;
                List<ProductSimItem> checkItemList = new ArrayList<>();
                for (int i = 0; i < itemList.size(); i++) {
                    item = itemList.get(i);
                    if (item.isCheck()) {
                        checkItemList.add(item);
                    }
                }
                if(checkItemList.size() == 0){
                    showToast("请选择要购买的商品");
                    return;
                }
                Intent intent = new Intent(this,OrderConfirmActivity.class);
                // The extras are SINGLE false plus the checked items under LIST. The cast holds
                // because checkItemList is an ArrayList.
                intent.putExtra("SINGLE",false);
                intent.putParcelableArrayListExtra("LIST", (ArrayList<? extends Parcelable>) checkItemList);
                startActivityForResult(intent,Config.ACTIVTY_ORDER_CONFIRM);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the order screen ends with RESULT_OK, the cart is reloaded from the server.
        if(requestCode == Config.ACTIVTY_ORDER_CONFIRM && resultCode == Activity.RESULT_OK){
            presenter.postData("cartList");
        }
    }

    /********************************************************************************/

    /**
     * 设置购物车列表
     */
    @Override
    public void setCartList(List<ProductSimItem> result){
        refreshLayout.finishRefresh(200);
        // The empty view toggles on a null or empty result, but the adapter gets the result either
        // way.
        if(result == null || result.size() == 0){
            findViewById(R.id.v_empty).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.v_empty).setVisibility(View.GONE);
        }
        adapter.setDataList(result);
    }

    @Override
    public void execute(String method) {
        switch (method){
            // 删除购物车
            case "removeCart":
                // Removes the row stored by removeItem, then recomputes the total, since that row
                // may have been checked.
                adapter.removeItem(deleteItem);
                refreshSumPrice();
                showToast("删除成功");
                break;
            // 修改件数
            case "updateCart":
                // Positions were stored by onPause, and a reply with none recorded is ignored.
                if(changePositionList.size() == 0) return;
                List<ProductSimItem> dataList = adapter.getDataList();
                int pos;
                for (int i = 0; i < changePositionList.size(); i++) {
                    pos = changePositionList.get(i);
                    // Rows past the current list end are skipped, since the list may have been
                    // replaced after the positions were recorded.
                    if(pos < dataList.size())
                        dataList.get(pos).setChange(false);
                }
                changePositionList.clear();
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        List<ProductSimItem> list = adapter.getDataList();
        if(list == null || list.size() == 0) return;
        ProductSimItem item;
        StringBuilder idBuilder = new StringBuilder(),
                numBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);
            // Only rows flagged as changed are sent, and their positions are kept so the reply can
            // clear the flags. Example: rows with ids 5 and 9 at quantities 2 and 1 yield "5,9"
            // and "2,1" once the trailing commas are cut.
            if(item.isChange()) {
                changePositionList.add(i);
                idBuilder.append(item.getId()).append(",");
                numBuilder.append(item.getNum()).append(",");
            }
        }
        // With no positions recorded, no request goes out.
        if(changePositionList.size() == 0) return;
        String ids = idBuilder.toString();
        ids = ids.substring(0,ids.length() - 1);
        String nums = numBuilder.toString();
        nums = nums.substring(0,nums.length() - 1);
        // 修改商品数量
        presenter.postData("updateCart",ids, nums);
    }

    /**
     * Row indexes whose quantity change has been sent but not yet acknowledged; filled in onPause
     * and emptied by execute("updateCart").
     */
    private List<Integer> changePositionList;
}
