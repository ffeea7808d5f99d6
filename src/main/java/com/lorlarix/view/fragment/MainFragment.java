/*
 * Builds the home page: a row of shortcut entries, an image banner and two three-column grids, one
 * of hot products and one of recommended sellers, all inside a pull-to-refresh layout. On creation
 * the fragment makes a MainPresenter and posts four requests. The public setters setBanner,
 * setHotProduct and setRecSeller fill the views and share the refreshNum countdown that ends a
 * pull. Shortcuts that need an account call isLogin with a MainActivity request code, and
 * onLoginResult opens the same screen when that code comes back. Every view lookup goes through
 * the root view, so nothing here works before onCreateView has run.
 */
package com.lorlarix.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.library.banner.RecyclerViewBannerBase;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorlarix.R;
import com.lorlarix.adapter.recycler.HotProductAdapter;
import com.lorlarix.adapter.recycler.RecSellerAdapter;
import com.lorlarix.base.BaseFragment;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.bean.HotProductItem;
import com.lorlarix.bean.RecSellerItem;
import com.lorlarix.common.LoginInfo;
import com.lorlarix.presenter.main.MainPresenter;
import com.lorlarix.utils.CallUtils;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.MainActivity;
import com.lorlarix.view.WebActivity;
import com.lorlarix.view.main.HouseConfirmActivity;
import com.lorlarix.view.product.ProductDetailActivity;
import com.lorlarix.view.seller.SellerProductActivity;
import com.lorlarix.view.serv.BaoXiuActivity;
import com.lorlarix.view.serv.TongZhiActivity;
import com.lorlarix.view.serv.WuyeFeiActivity;
import com.lorlarix.view.serv.YiJianFanKuiActivity;
import com.lorlarix.widget.RecyclerViewBannerNormal;

import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    private MainPresenter presenter;
    private RefreshLayout refreshLayout;
    /**
     * Root of the inflated layout; the init methods and all three setters find their children
     * through it.
     */
    private View view;
    private int refreshNum;//等待各接口返回，refreshNum<=0时结束刷新
    /**
     * Both adapters are created by the init methods and then refilled by the setters.
     */
    private HotProductAdapter hotProductAdapter;
    private RecSellerAdapter recSellerAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_main, container, false);
        view.findViewById(R.id.main_layout_hotcall).setOnClickListener(this);
        view.findViewById(R.id.main_layout_menka).setOnClickListener(this);
        view.findViewById(R.id.main_layout_jiaofei).setOnClickListener(this);
        view.findViewById(R.id.main_layout_tongzhi).setOnClickListener(this);
        view.findViewById(R.id.main_layout_baoxiu).setOnClickListener(this);
        view.findViewById(R.id.main_layout_tousu).setOnClickListener(this);
        view.findViewById(R.id.main_layout_more_goods).setOnClickListener(this);
        view.findViewById(R.id.main_layout_more_sells).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.main_text_hotcall)).setText(stringFormat(R.string.service_phone_num, "130 0000 0000"));

        // The grids are built before any request is posted, so the adapters the setters fill
        // already exist when results arrive.
        initRecycler_hotProduct();
        initRecycler_recSeller();

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });

        presenter = new MainPresenter(this);
        // The first load leaves refreshNum at 0, so each setter takes it below zero and calls
        // finishRefresh(200) even though no pull is in progress.
        presenter.postData("villageList");
        presenter.postData("bannerList");
        presenter.postData("hotProduct");
        presenter.postData("recSeller");
        return view;
    }

    private void refresh() {
        presenter.postDataNoDialog("villageList");
        presenter.postDataNoDialog("bannerList");
        presenter.postDataNoDialog("hotProduct");
        presenter.postDataNoDialog("recSeller");
        // The count is set after the four posts and is 3 rather than 4 because only setBanner,
        // setHotProduct and setRecSeller decrement it. Trace: after a pull it goes from 3 to 2, 1
        // and 0 as the three results arrive, and the third result ends the refresh.
        refreshNum = 3;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_layout_hotcall:
                // Dials the same fixed number that is shown in main_text_hotcall.
                CallUtils.call(getActivity(), "130 0000 0000");
                break;
            case R.id.main_layout_menka:
                showToast("此功能暂未开放，敬请期待");
                break;
            case R.id.main_layout_jiaofei:
                // The house check comes before the login check, so a user with no verified house
                // sees the toast and is never asked to log in. After a login, onLoginResult opens
                // the bill screen without checking the house again.
                if (LoginInfo.house_id == 0) {
                    showToast("请先认证门牌号");
                } else if (isLogin(MainActivity.TO_JIAOFEI)) {
                    toAct(WuyeFeiActivity.class);
                }
                break;
            case R.id.main_layout_tongzhi:
                if (isLogin(MainActivity.TO_TONGZHI))
                    toAct(TongZhiActivity.class);
                break;
            case R.id.main_layout_baoxiu:
                if (isLogin(MainActivity.TO_BAOXIU))
                    toAct(BaoXiuActivity.class);
                break;
            case R.id.main_layout_tousu:
                if (isLogin(MainActivity.TO_YIJIAN))
                    toAct(YiJianFanKuiActivity.class);
                break;
            case R.id.main_layout_more_goods: {
                // The cast assumes the host is MainActivity and throws ClassCastException
                // otherwise. The null check covers a detached fragment, where getContext returns
                // null. This link passes index 2 to chooseLayout and the sellers link passes 3.
                MainActivity activity = (MainActivity) getContext();
                if (activity != null)
                    activity.chooseLayout(2);
            }
            break;
            case R.id.main_layout_more_sells: {
                MainActivity activity = (MainActivity) getContext();
                if (activity != null)
                    activity.chooseLayout(3);
            }
            break;
        }
    }

    /**
     * Resumes the action that asked for login, using the code passed to isLogin. TO_HOUSE_CONFIRM
     * is handled here, but no click in this class sends it.
     */
    @Override
    protected void onLoginResult(int requestCode, Intent data) {
        // The base handling runs before the matching screen is opened.
        super.onLoginResult(requestCode, data);
        switch (requestCode) {
            case MainActivity.TO_JIAOFEI:
                toAct(WuyeFeiActivity.class);
                break;
            case MainActivity.TO_TONGZHI:
                toAct(TongZhiActivity.class);
                break;
            case MainActivity.TO_BAOXIU:
                toAct(BaoXiuActivity.class);
                break;
            case MainActivity.TO_YIJIAN:
                toAct(YiJianFanKuiActivity.class);
                break;
            case MainActivity.TO_HOUSE_CONFIRM:
                toAct(HouseConfirmActivity.class);
                break;
        }
    }

    private void initRecycler_hotProduct() {
        // The grid has three columns and refuses vertical scrolling, so drags over it do not
        // scroll the grid itself.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(GridLayoutManager.VERTICAL);
        RecyclerView recycler = view.findViewById(R.id.main_recycler_hotProduct);
        recycler.setLayoutManager(manager);
        hotProductAdapter = new HotProductAdapter(getContext());
        hotProductAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HotProductItem item = hotProductAdapter.getItem(position);
                // Returns if the position has no item. Otherwise the id is sent as a string
                // together with ProductDetailActivity.SHOW_COMPANY.
                if (item == null) return;
                toAct(ProductDetailActivity.class, item.getId() + "", ProductDetailActivity.SHOW_COMPANY);
            }
        });
        recycler.setAdapter(hotProductAdapter);
    }

    private void initRecycler_recSeller() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(GridLayoutManager.VERTICAL);
        RecyclerView recycler = view.findViewById(R.id.main_recycler_recSeller);
        recycler.setLayoutManager(manager);
        recSellerAdapter = new RecSellerAdapter(getContext());
        recSellerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RecSellerItem item = recSellerAdapter.getItem(position);
                // Sends the seller id as a string, followed by the seller's thumb and name, to the
                // seller product screen.
                toAct(SellerProductActivity.class, item.getId() + "", item.getThumb(), item.getName());
            }
        });
        recycler.setAdapter(recSellerAdapter);
    }

    public void setBanner(List<String> urlList, final List<String> linkList) {
        // Runs on every load and every refresh, and each call reinitialises the banner with the
        // new URL list.
        RecyclerViewBannerNormal banner = view.findViewById(R.id.main_layout_banner);
        banner.initBannerImageView(urlList, new RecyclerViewBannerBase.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                intent.setClass(getContext(), WebActivity.class);
                // The clicked position indexes linkList, so linkList must line up with urlList and
                // be at least as long, or get throws IndexOutOfBoundsException.
                intent.putExtra("URL", Formats.toStr(linkList.get(position)));
                startActivity(intent);
            }
        });
        // All three setters share this countdown. finishRefresh(200) closes the refresh header
        // after a 200 ms delay.
        refreshNum--;
        if (refreshNum <= 0) {
            refreshLayout.finishRefresh(200);
        }
    }

    public void setHotProduct(List<HotProductItem> hotProductList) {
        // The list replaces the adapter's data before the countdown step, so the grid shows the
        // new items however the refresh ends.
        hotProductAdapter.setDataList(hotProductList);
        refreshNum--;
        if (refreshNum <= 0) {
            refreshLayout.finishRefresh(200);
        }
    }

    public void setRecSeller(List<RecSellerItem> recSellerList) {
        recSellerAdapter.setDataList(recSellerList);
        refreshNum--;
        if (refreshNum <= 0) {
            refreshLayout.finishRefresh(200);
        }
    }
}
