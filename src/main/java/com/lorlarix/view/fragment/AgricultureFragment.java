/*
 * Drives a product screen made of a banner, a horizontal category bar and a vertical product list,
 * all fed by presenters that call back through MyProductList. On creation it requests the banner
 * and the category list from a ProductPresenter built with "0". setTitleBar then resets the cache
 * and loads page 0 of category "100". Products arrive one at a time through addItem, and
 * notifyChanged then binds the current category's list. Pull-to-refresh reloads from page 0,
 * load-more asks for the next page, and tapping a category shows its cached list or fetches it.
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
import com.lorlarix.adapter.recycler.ProductAdapter;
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

public class AgricultureFragment extends BaseFragment implements MyProductList {

    private View view;

    private RefreshLayout refreshLayout;

    private RecyclerViewBannerNormal banner;

    private ProductAdapter adapter;
    private TitleBarAdapter barAdapter;

    private ProductPresenter presenter;

    /**
     * Cache of loaded products per category id; it stays null until the category bar arrives and
     * is replaced wholesale on setTitleBar and on refresh.
     */
    private HashMap<String, List<ProductItem>> titleMap;
    /**
     * Category currently shown; "100" is the one every product of its pages is also filed under.
     */
    private String curType = "100";

    private ShopBannerPresenter shopBannerPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product, container, false);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The 10000 ms delay is a fallback that closes the indicator even if no reply
                // comes; notifyChanged and failed close it sooner.
                refreshlayout.finishRefresh(10000);
                // Without a category bar yet, refresh retries the category request; otherwise it
                // reloads the banner, drops every cached category and refetches page 0 of the
                // current one.
                if (barAdapter.getDataList() == null) {
                    presenter.postData("productTypeList");
                } else {
                    shopBannerPresenter.post();
                    titleMap = new HashMap<>();
                    postTypeList(curType, 0, false);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(10000);
                // Nothing can be paged before setTitleBar has created the cache.
                if (titleMap == null) {
                    return;
                }
                List<ProductItem> list = titleMap.get(curType);
                if (list == null) {
                    postTypeList(curType, 0, false);
                } else {
                    // Assumes pages of 8: 8 cached items give 15/8 = 1, 9 give 16/8 = 2, and an
                    // empty list gives 0.
                    int index = (list.size() + Config.PER_PAGE - 1) / Config.PER_PAGE;
                    postTypeList(curType, index, false);
                }
            }
        });
        banner = (RecyclerViewBannerNormal) view.findViewById(R.id.product_banner);

        RecyclerView rec_titlebar = (RecyclerView) view.findViewById(R.id.product_rec_titlebar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_titlebar.setLayoutManager(layoutManager);
        barAdapter = new TitleBarAdapter(getContext());
        rec_titlebar.setAdapter(barAdapter);
        barAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // titleMap is non-null here because bar items only exist after setTitleBar has
                // created it.
                if (barAdapter.getCurIndex() == position) return;
                curType = barAdapter.getItem(position).getId();
                List<ProductItem> list = titleMap.get(curType);
                if (list == null) {
                    list = new ArrayList<>();
                    titleMap.put(curType, list);
                }
                // An empty category is bound at once and page 0 is fetched with a dialog; addItem
                // later appends into this same list object.
                if (list.size() == 0) {
                    adapter.setDataList(list);
                    postTypeList(curType, 0, true);
                } else {
                    adapter.setDataList(list);
                }
            }
        });

        RecyclerView rec_product = (RecyclerView) view.findViewById(R.id.product_rec_product);
        LinearLayoutManager productLayoutManager = new LinearLayoutManager(getContext());
        productLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_product.setLayoutManager(productLayoutManager);
        adapter = new ProductAdapter(getContext());
        rec_product.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ProductItem item = adapter.getItem(position);
                if (item == null) return;
                toAct(ProductDetailActivity.class, item.getId() + "", ProductDetailActivity.HIDE_COMPANY);
            }
        });

        // Presenters are created last, after every adapter and view their callbacks use has been
        // set up.
        shopBannerPresenter = new ShopBannerPresenter(this);
        shopBannerPresenter.post();
        presenter = new ProductPresenter(this, ProductPresenter.AGRICULTURE);
        presenter.postData("productTypeList");
        return view;
    }

    /**
     * The branches differ only in whether the presenter shows a loading dialog; the page index is
     * sent as text.
     */
    private void postTypeList(String id, int pageIndex, boolean isShowDialog) {
        if (isShowDialog) {
            presenter.postData("productList", id, pageIndex + "");
        } else {
            presenter.postDataNoDialog("productList", id, pageIndex + "");
        }
    }

    @Override
    public void setBanner(List<String> urls, List<String> hrefs) {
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
        // Page 0 of "100" is loaded with a dialog, matching the initial value of curType.
        postTypeList("100", 0, true);
    }

    @Override
    public void addItem(String id, ProductItem item) {
        // An item of a "100" page is appended both to the "100" list and to its own category's
        // list, an item of a single category's page only to the latter; either list is created on
        // first use.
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
        // Shortens both indicators now that data has come in, then rebinds the adapter, which
        // receives null if nothing is cached for curType.
        refreshLayout.finishRefresh(200);
        refreshLayout.finishLoadMore(1000);
        adapter.setDataList(titleMap.get(curType));
    }

    @Override
    public void failed(String requestName) {
        // Only product-page failures close the indicators early; a failed category request is left
        // to the 10000 ms fallback.
        if (requestName.equals("productList")) {
            refreshLayout.finishRefresh(200);
            refreshLayout.finishLoadMore(1000);
        }

    }
}
