/*
 * Shows a two-column grid of products and loads it one page at a time, with pull-to-refresh and
 * load-more. The launch flags decide the mode. When they carry a seller id, the screen lists that
 * shop through ShopProductPresenter. When they don't, it lists the logged-in seller's own products
 * through SellerProductPresenter. Every presenter response arrives in addList, and the isRefresh
 * flag decides whether it replaces or extends the adapter's data. Tapping an own product opens the
 * editable detail screen and waits for its result; a RESULT_OK reply triggers a reload from page
 * 0.
 */
package com.lorlarix.view.seller;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorlarix.R;
import com.lorlarix.adapter.seller.SellerProductAdapter;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.bean.ProductItem;
import com.lorlarix.common.Config;
import com.lorlarix.common.SellerInfo;
import com.lorlarix.interfaces.MyShopProduct;
import com.lorlarix.presenter.product.ShopProductPresenter;
import com.lorlarix.presenter.seller.SellerProductPresenter;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.product.ProductDetailActivity;

import java.util.List;

public class SellerProductActivity extends TitleActivity {

    private SellerProductAdapter adapter;
    private MyShopProduct presenter;

    private RefreshLayout refreshLayout;
    /**
     * Set just before a page-0 reload (pull-to-refresh or return from the editor) and cleared by
     * the next addList, so that response replaces the list instead of being appended.
     */
    private boolean isRefresh;

    /**
     * Stays null unless the launch flags hold at least three entries; whether it is empty decides
     * both the presenter and where a tapped item leads.
     */
    private String sellId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_activity_product);

        setTitle(findViewById(R.id.title_layout),"商品管理");

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Schedules the indicator to close after 10000 ms so it cannot spin forever
                // without a response; a successful addList closes it after 200 ms instead.
                SellerProductActivity.this.refreshLayout.finishRefresh(10000);
                isRefresh = true;
                postList(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                SellerProductActivity.this.refreshLayout.finishLoadMore(10000);
                List dataList = adapter.getDataList();
                if (dataList == null){
                    postList(0);
                } else {
                    // Zero-based index of the next page, assuming 8 items per page: 8 loaded items
                    // give (8-1)/8+1 = 1, 9 give 8/8+1 = 2, 16 give 15/8+1 = 2.
                    int page = (dataList.size()-1)/Config.PER_PAGE+1;
                    postList(page);
                }
            }
        });

        setTitle(findViewById(R.id.title_layout),"");

        // Type 0 shows a fixed image and name; other types show the header from the flags or,
        // failing that, from the logged-in seller's info.
        if (SellerInfo.type == 0){
            ((ImageView) findViewById(R.id.product_image_pic)).setImageResource(R.drawable.ic_jgl_1_1);
            ((TextView) findViewById(R.id.product_text_name)).setText("示例社区服务");

        } else {
            String logo;
            String name;
            String[] flags = getFlags();
            // Flags are read positionally as seller id, logo, name, so fewer than three entries
            // fall back to SellerInfo.
            if (flags != null && flags.length > 2){
                sellId = flags[0];
                logo = flags[1];
                name = flags[2];
            } else {
                logo = SellerInfo.thumb_logo;
                name = SellerInfo.company_name;
            }

            // Loads only a non-empty logo, so the layout's own image remains when there is none.
            if (!Formats.isEmptyStr(logo)){
                Glide.with(this).load(logo).into((ImageView) findViewById(R.id.product_image_pic));
            }
            ((TextView) findViewById(R.id.product_text_name)).setText(name);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        RecyclerView recyclerView = findViewById(R.id.product_rec_product);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new SellerProductAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ProductItem item = adapter.getItem(position);
                if (item == null) return;
                // An empty sellId means the seller's own product, so the editor is opened for a
                // result that onActivityResult turns into a reload.
                if (Formats.isEmptyStr(sellId)){
                    toActForResult(SellerProductDetailActivity.class,""+item.getId());
                } else {
                    toAct(ProductDetailActivity.class,""+item.getId(),ProductDetailActivity.HIDE_COMPANY);
                }

            }
        });

        // Has to run after sellId has been resolved from the flags above, because its value
        // selects the presenter.
        if (Formats.isEmptyStr(sellId)){
            presenter = new SellerProductPresenter(this);
        } else {
            presenter = new ShopProductPresenter(this);
        }
        postList(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The detail screen sets RESULT_OK after a successful update or delete; any other result
        // leaves the list as it is.
        if (resultCode == RESULT_OK){
            isRefresh = true;
            postList(0);
        }
    }

    /**
     * Page 0 (first load, refresh, reload after editing) goes through post, and later pages go
     * through postNoDialog; the page is sent as a decimal string along with sellId, which is null
     * for own products.
     */
    private void postList(int page){
        if (page == 0){
            presenter.post(""+page,sellId);
        } else {
            presenter.postNoDialog(""+page,sellId);
        }
    }

    /**
     * Presenter callback for one page of products; it closes both indicators shortly after and
     * consumes isRefresh to choose between replacing and appending.
     */
    public void addList(List<ProductItem> list){
        refreshLayout.finishRefresh(200);
        refreshLayout.finishLoadMore(1000);
        if (isRefresh){
            isRefresh = false;
            adapter.setDataList(list);
        } else {
            adapter.addDataList(list);
        }
    }
}
