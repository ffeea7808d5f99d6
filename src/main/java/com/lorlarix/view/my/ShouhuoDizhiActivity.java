/*
 * Lists the user's delivery addresses and reloads them from ShouHuoPresenter on every resume and
 * on pull-to-refresh, while logged in. When opened with the extra "from" equal to
 * "OrderConfirmActivity" it works as a picker: tapping a row returns that ShouHuoItem as the
 * result. Otherwise rows do nothing here. The "new" entry opens ShouhuoDizhiEditActivity with an
 * empty flag, which that screen treats as adding an address.
 */
package com.lorlarix.view.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorlarix.R;
import com.lorlarix.adapter.recycler.ShouHuoAdapter;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.bean.ShouHuoItem;
import com.lorlarix.interfaces.MyShouHuo;
import com.lorlarix.presenter.user.ShouHuoPresenter;

import java.util.List;

/**
 * 收货地址
 */
public class ShouhuoDizhiActivity extends TitleActivity implements MyShouHuo {

    private RefreshLayout refreshLayout;
    private ShouHuoAdapter adapter;

    private ShouHuoPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shouhuodizhi);

        setTitle(findViewById(R.id.title_layout), "收货地址管理");

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Sets the refresh indicator to close after 10 seconds at most, so it still closes
                // if no data comes back. setData closes it sooner.
                refreshLayout.finishRefresh(10000);

                if (isLogin()) {
                    // Not logged in means no request, and the indicator waits out the 10-second
                    // delay.
                    presenter.postData("receiveAddrList");
                }
            }
        });

        String from = getIntent().getStringExtra("from");
        if (from != null) {
            // Any other "from" value, or none, leaves isSelect false, so row taps are ignored.
            isSelect = from.equals("OrderConfirmActivity");
        }

        findViewById(R.id.shouhuodizhi_layout_new).setOnClickListener(this);

        RecyclerView rec_list = (RecyclerView) findViewById(R.id.shouhuodizhi_rec_list);
        LinearLayoutManager manager = new LinearLayoutManager(ShouhuoDizhiActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_list.setLayoutManager(manager);
        adapter = new ShouHuoAdapter(ShouhuoDizhiActivity.this);
        rec_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!isSelect) return;

                ShouHuoItem item = adapter.getItem(position);
                // A position with no item is ignored, so no empty result is ever returned.
                if (item == null) return;

                Intent intent = new Intent();
                // ShouHuoItem is put as an Intent extra, so it must be a type Intent can carry.
                intent.putExtra("item", item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        presenter = new ShouHuoPresenter(this);

        isLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here instead of only in onCreate refreshes the list after returning from the
        // edit screen.
        if (isLogin()) {
            presenter.postData("receiveAddrList");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.shouhuodizhi_layout_new:
                // The empty flag makes the edit screen use "addReceiveAddr".
                toAct(ShouhuoDizhiEditActivity.class, "");
                break;
        }
    }

    @Override
    public void setData(List<ShouHuoItem> data) {
        // Closes the indicator 200 ms after data arrives and replaces the whole adapter list.
        refreshLayout.finishRefresh(200);
        adapter.setDataList(data);
    }

    @Override
    public void execute(String type) {

    }

    /**
     * Defaults to false, so browsing mode is used unless onCreate sets it.
     */
    private boolean isSelect;
}
