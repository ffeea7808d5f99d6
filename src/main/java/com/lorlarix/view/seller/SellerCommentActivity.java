/*
 * Lists the comments on the seller's shop in a vertical RecyclerView with pull-to-refresh and
 * load-more. Both gestures and the first load in onCreate go through postList. Results come back
 * through seList, which replaces the list when isRefresh was set by a pull and otherwise appends,
 * then updates the count text.
 */
package com.lorlarix.view.seller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorlarix.R;
import com.lorlarix.adapter.seller.SellerCommentAdapter;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.bean.CommentItem;
import com.lorlarix.common.Config;
import com.lorlarix.presenter.seller.SellerCommentPresenter;

import java.util.List;

public class SellerCommentActivity extends TitleActivity {
    private TextView text_num;
    private RefreshLayout refreshLayout;
    private SellerCommentAdapter adapter;
    private boolean isRefresh;
    private SellerCommentPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_activity_comment);
        setTitle(findViewById(R.id.title_layout), "评论管理");

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Holds the refresh header for at most 10 seconds as a fallback, and seList closes
                // it sooner when a reply arrives. isRefresh is set before the request so that
                // seList replaces the list rather than appending to it.
                refreshLayout.finishRefresh(10000);
                isRefresh = true;
                postList(0);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshLayout.finishLoadMore(10000);
                List<CommentItem> dataList = adapter.getDataList();
                // With no list in the adapter yet, the first page is requested again.
                if (dataList == null) {
                    postList(0);
                } else {
                    // pages hold 8 comments each
                    int page = (dataList.size() - 1) / Config.PER_PAGE + 1;
                    // The next page comes from the loaded size: 8 items give 7/8+1 = 1, and 16
                    // items give 15/8+1 = 2.
                    postList(page);
                }
            }
        });

        text_num = (TextView) findViewById(R.id.comment_text_num);
        text_num.setText(stringFormat(R.string.comment_num, 0));

        RecyclerView rec_list = (RecyclerView) findViewById(R.id.comment_rec_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_list.setLayoutManager(mLayoutManager);
        adapter = new SellerCommentAdapter(this);
        rec_list.setAdapter(adapter);
        presenter = new SellerCommentPresenter(this);
        postList(0);
    }

    private void postList(int page) {
        // The first argument is true only for page 0, and the page number is sent as a decimal
        // string.
        presenter.post(page == 0, page + "");
    }

    public void seList(List<CommentItem> dataList) {
        // Both indicators are closed here because the same callback serves refresh and load-more
        // replies.
        refreshLayout.finishRefresh(200);
        refreshLayout.finishLoadMore(1000);
        if (isRefresh) {
            isRefresh = false;
            adapter.setDataList(dataList);
        } else {
            adapter.addDataList(dataList);
        }

        // The count shows the adapter's total after the merge, not the size of this reply.
        text_num.setText(stringFormat(R.string.comment_num, adapter.getDataList().size()));
    }
}
