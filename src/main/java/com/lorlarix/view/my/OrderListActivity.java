/*
 * Order list with four tabs (weifukuan, yifukuan, finish, all) sharing one RecyclerView and
 * OrderAdapter. Each tab has its own cached list, page counter and stale flag. A tab change shows
 * the cache, or posts to OrderListPresenter when the cache is missing or stale. setData appends
 * each returned page to the right cache, advances that tab's counter and redraws through
 * switchView. Cancelling, confirming receipt and a successful payment (request 103) mark the
 * affected tabs stale and reload. The yifukuan tab is filled from two flags: every "1" page
 * triggers a "2" request into the same list.
 */
package com.lorlarix.view.my;

import android.content.Intent;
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
import com.lorlarix.adapter.recycler.OrderAdapter;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.bean.OrderItem;
import com.lorlarix.bean.ProductSimItem;
import com.lorlarix.common.Config;
import com.lorlarix.interfaces.MyOrder;
import com.lorlarix.presenter.shopping.OrderPresenter;
import com.lorlarix.presenter.user.OrderListPresenter;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.product.PayActivity;
import com.lorlarix.widget.CommomDialog;

import java.util.ArrayList;
import java.util.List;

/*我的订单页*/
public class OrderListActivity extends TitleActivity implements MyOrder,RadioGroup.OnCheckedChangeListener{

    /**
     * These index buttons are checked in step with the tab buttons in onCheckedChanged.
     */
    private RadioButton radio_fukuan_index;
    private RadioButton radio_fahuo_index;
    private RadioButton radio_finish_index;
    private RadioButton radio_all_index;
    private View v_empty;
    /**
     * The tab id switchView uses to decide which cache to display; it starts as the weifukuan tab
     * and is updated at the end of onCheckedChanged.
     */
    private int checkedId;
    private OrderPresenter presenter;
    private RefreshLayout refreshLayout;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        setTitle(findViewById(R.id.title_layout),"我的订单");
        refreshLayout=(RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Delay in milliseconds on the refresh indicator, acting as a fallback timeout;
                // setData closes it sooner with 200.
                refreshLayout.finishRefresh(10000);
                // Tells the next setData to clear the cache and restart the page counter before
                // appending page "0".
                isRefresh=true;
                listPresenter.post(curFlag,"0");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Posts the current tab's next page number from pages. There is no case for
                // flag_shouhuo because curFlag is only ever set to the other four flags.
                refreshLayout.finishLoadMore(10000);
                switch (curFlag){
                    case flag_yifukuan:
                        listPresenter.post(curFlag,pages[1]+"");
                        break;
                    case flag_weifukuan:
                        listPresenter.post(curFlag,pages[0]+"");
                        break;
                    case flag_finish:
                        listPresenter.post(curFlag,pages[3]+"");
                        break;
                    case flag_all:
                        listPresenter.post(curFlag,pages[4]+"");
                        break;
                }
            }
        });
        RadioGroup main_tab=(RadioGroup) findViewById(R.id.order_radio_group);
        main_tab.setOnCheckedChangeListener(this);
        v_empty=findViewById(R.id.v_empty);
        radio_fukuan_index=(RadioButton) findViewById(R.id.order_radio_fukuan_index);
        radio_fahuo_index=(RadioButton) findViewById(R.id.order_radio_shouhuo_index);
        radio_finish_index=(RadioButton) findViewById(R.id.order_radio_finish_index);
        radio_all_index=(RadioButton) findViewById(R.id.order_radio_all_index);

        RecyclerView recyclerView=(RecyclerView) findViewById(R.id.order_rec_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter=new OrderAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap opens the detail screen with the order id as a string, e.g. 57 becomes
                // "57".
                OrderItem item=adapter.getItem(position);
                int orderId=item.getOrderId();
                toAct(OrderDetailActivity.class,orderId+"");
            }
        });
        // Matches curFlag's initial value, so the first load of flag "0", page "0" is displayed by
        // switchView.
        checkedId=R.id.order_radio_fukuan;
        listPresenter=new OrderListPresenter(this);
        listPresenter.post(flag_weifukuan,"0");

        presenter=new OrderPresenter(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case sets curFlag and reuses the cached list unless it is null or its stale flag is
        // set. Otherwise it requests page "0" and leaves drawing to setData.
        switch (checkedId){
            case R.id.order_radio_all:
                radio_all_index.setChecked(true);
                curFlag=flag_all;
                if (allList==null||isChanged[3]){
                    listPresenter.post(flag_all,"0");
                }else {
                    v_empty.setVisibility(View.GONE);
                    adapter.setDataList(allList);
                }
                break;
            case R.id.order_radio_fukuan:
                    radio_fukuan_index.setChecked(true);
                    curFlag=flag_weifukuan;
                    if (fkList==null||isChanged[0]){
                        listPresenter.post(curFlag,"0");
                    }else {
                        v_empty.setVisibility(View.GONE);
                        adapter.setDataList(fkList);
                    }
                break;
            case R.id.order_radio_shouhuo:
                    radio_fahuo_index.setChecked(true);
                    curFlag=flag_yifukuan;
                    if (shList==null||isChanged[1]){
                        listPresenter.post(curFlag,"0");
                    }else {
                        v_empty.setVisibility(View.GONE);
                        adapter.setDataList(shList);
                    }
                break;
            case R.id.order_radio_finish:
                    radio_finish_index.setChecked(true);
                    curFlag=flag_finish;
                    if (finishList==null||isChanged[2]){
                        listPresenter.post(curFlag,"0");
                    }else {
                        v_empty.setVisibility(View.GONE);
                        adapter.setDataList(finishList);
                    }
                break;

        }
        // Stored after the switch so that switchView, run from later setData calls, draws the
        // newly selected tab.
        this.checkedId=checkedId;

    }

    private OrderListPresenter listPresenter;
    private List<OrderItem> allList,fkList,shList,finishList;
    private boolean isRefresh;
    private final String flag_weifukuan="0";
    private final String flag_yifukuan="1";
    private final String flag_shouhuo="2";
    private final String flag_finish="3";
    private final String flag_all="100";
    private String curFlag=flag_weifukuan;

    /**
     * Static, so the stale flags are shared by every instance and outlive the activity while the
     * process lives. Index 0 is weifukuan, 1 yifukuan, 2 finish, 3 all.
     */
    private static boolean[] isChanged={false,false,false,false};
    /**
     * The next page to request per flag: index 0 weifukuan, 1 yifukuan, 2 shouhuo, 3 finish, 4
     * all. After page "0" of flag "0" arrives, pages[0] becomes 1 and load-more asks for "1".
     */
    private int[] pages={0,0,0,0,0};

    public void setData(String flag, List<OrderItem> list) {

        // Replaces the 10-second fallbacks set by the refresh and load-more listeners with short
        // delays now that data has arrived.
        refreshLayout.finishRefresh(200);
        refreshLayout.finishLoadMore(1000);

        // list must be non-null because every branch calls addAll. Whichever flag the reply is
        // for, only that cache changes, but switchView still redraws the selected tab.
        switch (flag){
            case flag_all:
                if (allList==null){
                    allList=new ArrayList<>();
                }
                if (isRefresh||isChanged[3]){
                    isRefresh=false;
                    pages[4]=0;
                    allList.clear();
                }
                allList.addAll(list);
                pages[4]++;
                isChanged[3]=false;
                break;
            // isRefresh is left set here on purpose, so the chained "2" reply resets pages[2] and
            // clears the flag without clearing shList again. Trace on refresh: the "1" page 0
            // arrives, shList is cleared and filled, pages[1]=1, then "2","0" is posted. That
            // reply appends to shList, sets pages[2]=1 and clears isRefresh.
            case flag_yifukuan:
                if (shList==null){
                    shList=new ArrayList<>();
                }
                if (isRefresh||isChanged[1]){
                    pages[1]=0;
                    pages[2]=0;
                    shList.clear();
                }
                shList.addAll(list);
                pages[1]++;
                isChanged[1]=false;
                listPresenter.post(flag_shouhuo,pages[2]+"");
                break;
            // Appends into the same shList as flag_yifukuan and has no stale flag of its own.
            case flag_shouhuo:
                if (shList==null){
                    shList=new ArrayList<>();
                }
                if (isRefresh){
                    isRefresh=false;
                    pages[2]=0;
                }
                shList.addAll(list);
                pages[2]++;
                break;
            case flag_finish:
                if (finishList==null){
                    finishList=new ArrayList<>();
                }
                if (isRefresh||isChanged[2]){
                    isRefresh=false;
                    pages[3]=0;
                    finishList.clear();
                }
                finishList.addAll(list);
                pages[3]++;
                isChanged[2]=false;
                break;
            case flag_weifukuan:
                if (fkList==null){
                    fkList=new ArrayList<>();
                }
                if (isRefresh||isChanged[0]){
                    isRefresh=false;
                    pages[0]=0;
                    fkList.clear();
                }
                fkList.addAll(list);
                pages[0]++;
                isChanged[0]=false;
                break;
        }

        switchView();

    }

    /**
     * Draws only the selected tab's cache; a tab whose first page has not come yet is left as it is.
     */
    private void switchView(){
        switch (checkedId){
            case R.id.order_radio_all:
                if (allList==null) break;
                v_empty.setVisibility(allList.size()==0?View.VISIBLE:View.GONE);
                adapter.setDataList(allList);
                break;
            case R.id.order_radio_fukuan:
                    if (fkList==null) break;
                    v_empty.setVisibility(fkList.size()==0?View.VISIBLE:View.GONE);
                adapter.setDataList(fkList);
                break;
            case R.id.order_radio_shouhuo:
                    if (shList==null) break;
                    v_empty.setVisibility(shList.size()==0?View.VISIBLE:View.GONE);
                adapter.setDataList(shList);
                break;
            case R.id.order_radio_finish:
                    if (finishList==null) break;
                    v_empty.setVisibility(finishList.size()==0?View.VISIBLE:View.GONE);
                adapter.setDataList(finishList);
                break;
        }
    }



    private OrderAdapter adapter;
    /*
    * 取消订单操作
    * */
    public void cancelOrder(final int id) {
        // The dialog has an edit box for the reason; the title is set and the box shown after
        // construction.
        final CommomDialog dialog=new CommomDialog(OrderListActivity.this, "", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(CommomDialog dialog, boolean confirm) {
                if (confirm){
                    String result=dialog.getEditTextContent();
                    // Returning before dismiss keeps the dialog open, so a confirm with an empty
                    // reason just shows a toast and lets the user type one.
                    if (Formats.isEmptyStr(result)){
                        showToast("请备注原因");
                        return;
                    }
                    // The key "cancelOrder" is the one execute switches on once the presenter
                    // reports back.
                    presenter.postData("cancelOrder",id+"",result);
                }
                dialog.dismiss();
            }
        });
        dialog.setTitle("取消订单").show();
        dialog.showEdittext("请备注取消原因");
    }

    public void confirmReceive(final int id) {

        CommomDialog dialog=new CommomDialog(OrderListActivity.this, "请确认是否已经收到货物", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(CommomDialog dialog, boolean confirm) {
                if (confirm){
                    // Dismissed whether or not the user confirmed; only a confirm sends the
                    // "confirmReceive" request.
                    presenter.postData("confirmReceive",id+"");
                }
                dialog.dismiss();
            }
        });
        dialog.setTitle("确认收货").show();
    }

    public void toActForResult(List<ProductSimItem> list) {
        Intent i= new Intent(this,PayActivity.class);
        i.putParcelableArrayListExtra("LIST",(ArrayList)list);
        // Request code 103 is the one onActivityResult checks; the products travel under the key
        // "LIST".
        startActivityForResult(i,Config.ACTIVTY_PAY);
    }

    public void toComment(int id, List<ProductSimItem> list) {
        // The "order" and "list" extras are exactly the keys CommentActivity reads.
        Intent i= new Intent(this, CommentActivity.class);
        i.putExtra("order",id+"");
        i.putParcelableArrayListExtra("list",(ArrayList) list);
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful payment affects the weifukuan, yifukuan and all tabs, so they are marked
        // stale. Only the view the user is likely on is reloaded: "100" if the all tab is
        // selected, otherwise flag "0".
        if (requestCode==Config.ACTIVTY_PAY&&resultCode==RESULT_OK){
            isChanged[0]=true;
            isChanged[1]=true;
            isChanged[3]=true;
            if (checkedId==R.id.order_radio_all){
                listPresenter.post(flag_all,"0");
            }else {
                listPresenter.post(flag_weifukuan,"0");
            }
        }
    }

    @Override
    public void execute(String key) {
        // Keys match those passed to presenter.postData. A cancel marks weifukuan, finish and all
        // stale and reloads "100" or "0". A confirmed receipt marks yifukuan, finish and all stale
        // and reloads "100" or "1".
        switch (key){
            case "cancelOrder":
                isChanged[0]=true;
                isChanged[2]=true;
                isChanged[3]=true;
                if (checkedId==R.id.order_radio_all){
                    listPresenter.post(flag_all,"0");
                }else {
                    listPresenter.post(flag_weifukuan,"0");
                }
                showToast("订单已取消");
                break;
            case "confirmReceive":
                isChanged[1]=true;
                isChanged[2]=true;
                isChanged[3]=true;
                if (checkedId==R.id.order_radio_all){
                    listPresenter.post(flag_all,"0");
                }else {
                    listPresenter.post(flag_yifukuan,"0");
                }
                break;
        }

    }
}
