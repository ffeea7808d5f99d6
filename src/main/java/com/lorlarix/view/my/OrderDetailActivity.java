/*
 * Shows one order's details. onCreate inflates the layout and hands getFlag() to an
 * OrderDetailPresenter. The public setters fill the fields from outside. Each time and
 * cancellation row keeps its layout's default visibility unless a non-empty value arrives; then it
 * is made visible and filled. Status, numbers, names, address, message and amounts are written
 * unconditionally. setRecycler attaches the order's product list.
 */
package com.lorlarix.view.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.adapter.recycler.ProductSimAdapter;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.bean.ProductSimItem;
import com.lorlarix.presenter.shopping.OrderDetailPresenter;
import com.lorlarix.utils.Formats;

import java.util.List;

/*订单详情*/
public class OrderDetailActivity extends TitleActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);
        setTitle(findViewById(R.id.title_layout),"订单详情");

        // The presenter is given this activity and the value from getFlag(); nothing else is
        // requested here, so every field stays at its layout default until a setter is called.
        OrderDetailPresenter presenter=new OrderDetailPresenter(this);
        presenter.post(getFlag());


    }

    public void setStatus(String str){
        ((TextView)findViewById(R.id.order_detail_text_status)).setText(str);
    }

    public void setOrderNum(String str){
        ((TextView)findViewById(R.id.order_detail_text_order_num)).setText(str);
    }

    /**
     * An empty value, as judged by Formats.isEmptyStr, returns without touching visibility. These
     * setters therefore only ever show a row and never hide one: a row shown by an earlier call
     * stays visible even if a later call passes an empty string.
     */
    public void setAddTime(String str){
        if (Formats.isEmptyStr(str)){
            return;
        }
        findViewById(R.id.order_detail_layout_addtime).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.order_detail_text_addtime)).setText(str);
    }

    public void setPaidTime(String str){
        if (Formats.isEmptyStr(str)){
            return;
        }
        findViewById(R.id.order_detail_layout_paid_time).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.order_detail_text_paid_time)).setText(str);
    }

    public void setSendTime(String str){
        if (Formats.isEmptyStr(str)){
            return;
        }
        findViewById(R.id.order_detail_layout_send_time).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.order_detail_text_send_time)).setText(str);
    }

    public void setFinishTime(String str){
        if (Formats.isEmptyStr(str)){
            return;
        }
        findViewById(R.id.order_detail_layout_finish_time).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.order_detail_text_finish_time)).setText(str);
    }

    /**
     * Same show-only rule as the other time rows. The cancel time and cancel reason rows are
     * handled independently, so either can appear without the other.
     */
    public void setCancelTime(String str){
        if (Formats.isEmptyStr(str)){
            return;
        }
        findViewById(R.id.order_detail_layout_order_cancel_time).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.order_detail_text_order_cancel_time)).setText(str);
    }

    public void setCancelReason(String str){
        if (Formats.isEmptyStr(str)){
            return;
        }
        findViewById(R.id.order_detail_layout_cancel_reason).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.order_detail_text_cancel_reason)).setText(str);
    }

    /**
     * Unlike the time rows, this and the following plain setters write whatever they get,
     * including an empty string, into an always-present TextView.
     */
    public void setBuyName(String buyName){
        ((TextView)findViewById(R.id.order_detail_text_buy_name)).setText(buyName);
    }

    public void setMessage(String str){
        ((TextView)findViewById(R.id.order_detail_text_message)).setText(str);
    }

    public void setReceiveName(String str){
        ((TextView)findViewById(R.id.order_detail_text_receive_name)).setText(str);
    }

    public void setReceiveAddr(String str){
        ((TextView)findViewById(R.id.order_detail_text_receive_addr)).setText(str);
    }

    /**
     * The total passes through the inherited priceFormat before display, while the paid amount
     * below is shown exactly as received.
     */
    public void setTotalPrice(String totalPrice){

        ((TextView)findViewById(R.id.order_detail_text_total_price)).setText(priceFormat(totalPrice));
    }

    public void setPaidAmount(String amount){
        ((TextView)findViewById(R.id.order_detail_text_paid_amount)).setText(amount);
    }


    /**
     * Every call builds a new layout manager and ProductSimAdapter, replacing whatever the
     * RecyclerView showed before, so calling it twice shows only the second list.
     */
    public void setRecycler(List<ProductSimItem> list) {
        RecyclerView recyclerView=(RecyclerView)findViewById(R.id.order_detail_rec_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        ProductSimAdapter adapter=new ProductSimAdapter(this,list);
        recyclerView.setAdapter(adapter);
    }

}
