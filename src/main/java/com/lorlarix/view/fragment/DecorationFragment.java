/*
 * Runs the same banner, category bar and paged product list flow as the agriculture tab, but its
 * ProductPresenter is built with "1" and products are drawn by ProductThirdPartyAdapter. Results
 * come back through MyProductList: setTitleBar clears the per-category cache and loads page 0 of
 * "100", addItem files each product under its category (and a "100" page's also under "100"), and
 * notifyChanged rebinds the current category. Refresh restarts from page 0, load-more requests the
 * page after the cached items, and the banner view is looked up each time a banner arrives.
 */
package com.lorlarix.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.library.banner.RecyclerViewBannerBase;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorlarix.R;
import com.lorlarix.adapter.recycler.ProductThirdPartyAdapter;
import com.lorlarix.adapter.recycler.TitleBarAdapter;
import com.lorlarix.base.BaseFragment;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.bean.ProductItem;
import com.lorlarix.bean.TitleBarItem;
import com.lorlarix.common.Config;
import com.lorlarix.interfaces.MyProductList;
import com.lorlarix.presenter.main.ShopBannerPresenter;
import com.lorlarix.presenter.product.ProductPresenter;
import com.lorlarix.view.product.ProductDetailActivity;
import com.lorlarix.widget.RecyclerViewBannerNormal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DecorationFragment extends BaseFragment implements MyProductList {

    private View view;

    private RefreshLayout refreshLayout;

    private ProductThirdPartyAdapter adapter;
    private TitleBarAdapter barAdapter;

    private ProductPresenter presenter;

    /**
     * Per-category product lists, null until the category bar is set and rebuilt from scratch on
     * setTitleBar and on refresh.
     */
    private HashMap<String, List<ProductItem>> titleMap;
    /**
     * Current category; starts at "100", which also collects every product.
     */
    private String curType="100";
    private ShopBannerPresenter shopBannerPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product, container, false);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Caps the indicator at 10000 ms in case no response arrives; a result or a
                // productList failure closes it after 200 ms instead.
                refreshlayout.finishRefresh(10000);
                // A null bar list means the category request has not succeeded yet, so that
                // request is retried instead of a page reload.
                if (barAdapter.getDataList() == null) {
                    presenter.postData("productTypeList");
                } else {
                    shopBannerPresenter.post();
                    // Replacing the map discards every cached category; other categories refetch
                    // page 0 when next tapped, because their list is then missing.
                    titleMap = new HashMap<>();
                    postTypeList(curType,0,false);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(10000);
                if (titleMap == null) return;
                List<ProductItem> list = titleMap.get(curType);
                if(list==null){
                    postTypeList(curType,0,false);
                }else {
                    // Next page number for pages of 8 items: 16 cached items give 23/8 = 2, 17
                    // give 24/8 = 3, and none give 0.
                    int index=(list.size()+Config.PER_PAGE-1)/Config.PER_PAGE;
                    postTypeList(curType,index,false);
                }
            }
        });

        RecyclerView rec_titlebar = (RecyclerView) view.findViewById(R.id.product_rec_titlebar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_titlebar.setLayoutManager(layoutManager);
        barAdapter = new TitleBarAdapter(getContext());
        rec_titlebar.setAdapter(barAdapter);
        barAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Same-index taps skip both rebinding and refetching.
                if (barAdapter.getCurIndex() == position) return;
                curType = barAdapter.getItem(position).getId();
                List<ProductItem> list = titleMap.get(curType);
                if (list == null) {
                    list = new ArrayList<>();
                    titleMap.put(curType, list);
                }
                // Only a category with nothing cached triggers a request (page 0, with a dialog);
                // a cached one is just rebound.
                if (list.size() == 0) {
                    adapter.setDataList(list);
                    postTypeList(curType,0,true);
                } else {
                    adapter.setDataList(list);
                }
            }
        });

        RecyclerView rec_product = (RecyclerView) view.findViewById(R.id.product_rec_product);
        LinearLayoutManager productLayoutManager = new LinearLayoutManager(getContext());
        productLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_product.setLayoutManager(productLayoutManager);
        adapter = new ProductThirdPartyAdapter(getContext());
        rec_product.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ProductItem item = adapter.getItem(position);
                if (item == null) return;
                toAct(ProductDetailActivity.class, item.getId() + "", ProductDetailActivity.HIDE_COMPANY);
            }
        });

        // Requests start only after the adapters exist, since the callbacks write into them.
        shopBannerPresenter=new ShopBannerPresenter(this);
        shopBannerPresenter.post();
        presenter = new ProductPresenter(this, ProductPresenter.DECORATION);
        presenter.postData("productTypeList");
        return view;
    }

    private void postTypeList(String id,int pageIndex,boolean isShowDialog) {
        if(isShowDialog){
            presenter.postData("productList", id,pageIndex+"");
        }else {
            presenter.postDataNoDialog("productList", id,pageIndex+"");
        }
    }

    @Override
    public void setBanner(List<String> urls, List<String> hrefs) {
        // The banner is found in the inflated view on each call rather than kept in a field.
        RecyclerViewBannerNormal banner = (RecyclerViewBannerNormal) view.findViewById(R.id.product_banner);
        banner.initBannerImageView(urls, new RecyclerViewBannerBase.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int index) {

            }
        });
    }

    @Override
    public void setTitleBar(List<TitleBarItem> list) {
        barAdapter.setDataList(list);
        titleMap = new HashMap<>();
        // Restarts from page 0 of "100", showing a loading dialog.
        postTypeList("100",0,true);
    }

    @Override
    public void addItem(String id, ProductItem item) {
        // The "100" list collects every product of the "100" pages, whatever its category, and is
        // created on demand like the per-category list, which alone gets a single category's page.
        List<ProductItem> allList = titleMap.get("100");
        if (allList == null) {
            allList = new ArrayList<>();
            titleMap.put("100", allList);
        }
        List<ProductItem> list = titleMap.get(id);
        if (list == null) {
            list = new ArrayList<>();
            titleMap.put(id, list);
        }
        if (curType.equals("100")) allList.add(item);
        list.add(item);
    }

    @Override
    public void notifyChanged() {
        // Binds whatever is cached for curType after ending both indicators early; if nothing is
        // cached, the adapter gets null.
        refreshLayout.finishRefresh(200);
        refreshLayout.finishLoadMore(1000);
        adapter.setDataList(titleMap.get(curType));
    }

    @Override
    public void failed(String requestName) {
        // Type-list failures do not end the indicators here; they run until the 10000 ms cap.
        if (requestName.equals("productList")) {
            refreshLayout.finishRefresh(200);
            refreshLayout.finishLoadMore(1000);
        }
    }
}
