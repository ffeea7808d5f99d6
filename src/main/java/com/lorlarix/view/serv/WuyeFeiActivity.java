/*
 * Runs the property fee screen, with a bill summary tab, a payment record list and a pay button.
 * onCreate wires the pull-to-refresh, the tab radio group and the list adapter, then asks
 * WuyeFeiPresenter for "wyPay" and "wyList" data. The presenter answers through setPrice and
 * setData, and setData also closes any refresh that is still running. onResume fills the phone and
 * house lines from the static LoginInfo fields each time the screen comes back to the front.
 */
package com.lorlarix.view.serv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorlarix.R;
import com.lorlarix.adapter.recycler.WuyeFeiAdapter;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.bean.WuyeFeiItem;
import com.lorlarix.common.AliPay;
import com.lorlarix.common.LoginInfo;
import com.lorlarix.presenter.serv.WuyeFeiPresenter;

import java.util.List;

/**
 * 物业服务/物业费
 */
public class WuyeFeiActivity extends TitleActivity implements RadioGroup.OnCheckedChangeListener {

    private RefreshLayout refreshLayout;  //刷新

    private LinearLayout layout_bill;   //账单layout
    private RecyclerView rec_billlist; //记录RecyclerView

    private WuyeFeiAdapter adapter;

    private WuyeFeiPresenter presenter;

    private RadioButton radio_bill_index;
    private RadioButton radio_record_index;
    private CheckBox check_pay_ali;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serv_wuyefei);

        setTitle(findViewById(R.id.title_layout), "费用查缴");

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Schedules the spinner to close after 10 seconds as a fallback, so it does not
                // spin forever if no data arrives; setData closes it sooner, after 200 ms.
                refreshLayout.finishRefresh(10000);

                // A pull only requests the record list again; the "wyPay" price is requested just
                // once, in onCreate.
                presenter.postData("wyList");
            }
        });

        ((RadioGroup) findViewById(R.id.wyf_radio_group)).setOnCheckedChangeListener(this);

        layout_bill = (LinearLayout) findViewById(R.id.wyf_layout_bill);
        rec_billlist = (RecyclerView) findViewById(R.id.wyf_rec_billlist);

        radio_bill_index = (RadioButton) findViewById(R.id.wyf_radio_bill_index);
        radio_record_index = (RadioButton) findViewById(R.id.wyf_radio_record_index);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_billlist.setLayoutManager(layoutManager);
        adapter = new WuyeFeiAdapter(this);
        rec_billlist.setAdapter(adapter);


        // The adapter and refreshLayout are assigned before these requests because setData uses
        // both. The pull listener reads presenter only when a refresh happens, which is after this
        // assignment.
        presenter = new WuyeFeiPresenter(this);
        presenter.postData("wyPay");
        presenter.postData("wyList");

        // Looked up here and read later by the pay click listener, which can only fire after
        // onCreate has finished.
        check_pay_ali = (CheckBox) findViewById(R.id.wyf_check_pay_ali);

        findViewById(R.id.wyf_text_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击支付
                if (!check_pay_ali.isChecked()) {

                    showToast("请选择支付方式");
                    return;
                }
                final String amount = ((TextView) findViewById(R.id.wuyefei_text_price)).getText().toString();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean paid = "9000".equals(new PayTask(WuyeFeiActivity.this).payV2("app_id=" + AliPay.APPID + "&total_amount=" + amount, true).get("resultStatus"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(paid ? "缴费成功" : "支付未完成");
                            }
                        });
                    }
                }).start();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        ((TextView) findViewById(R.id.wyf_text_tel)).setText(LoginInfo.tel);
        ((TextView) findViewById(R.id.wyf_text_house)).setText(String.format("%s %s", LoginInfo.village_name, LoginInfo.house_name));

    }

    /**
     * RadioGroup 回调
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each tab checks its matching index radio button and swaps which of layout_bill and
        // rec_billlist is visible, so exactly one shows. For example, picking the record tab hides
        // layout_bill and shows rec_billlist. The visibility checks make a repeat selection change
        // nothing.
        switch (checkedId) {
            case R.id.wyf_radio_bill:
                radio_bill_index.setChecked(true);
                if (rec_billlist.getVisibility() == View.VISIBLE) {
                    rec_billlist.setVisibility(View.GONE);
                }
                if (layout_bill.getVisibility() == View.GONE) {
                    layout_bill.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.wyf_radio_record:
                radio_record_index.setChecked(true);
                if (layout_bill.getVisibility() == View.VISIBLE) {
                    layout_bill.setVisibility(View.GONE);
                }
                if (rec_billlist.getVisibility() == View.GONE) {
                    rec_billlist.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * Called by the presenter. The TextView is looked up on each call and is not cached.
     */
    public void setPrice(String price) {
        ((TextView) findViewById(R.id.wuyefei_text_price)).setText(price);
    }

    public void setData(List<WuyeFeiItem> data) {
        // Closes the spinner 200 ms after data arrives, which cancels the 10-second fallback in
        // effect.
        refreshLayout.finishRefresh(200);
        adapter.setDataList(data);
    }

}
