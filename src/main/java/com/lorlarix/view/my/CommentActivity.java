/*
 * Builds a review form for one order from the intent extras "order" and "list", with one row per
 * product in a vertical RecyclerView. Tapping commit first checks that every row has at least five
 * characters of content. Only if all rows pass does it post one review per product through
 * OrderCommentPresenter. success(id) removes the row whose id matches and shows the empty view
 * when the list it checks is empty. The adapter and presenter are only created when the incoming
 * product list is non-empty.
 */
package com.lorlarix.view.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorlarix.R;
import com.lorlarix.adapter.recycler.OrderCommentAdapter;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.bean.ProductCommentItem;
import com.lorlarix.bean.ProductSimItem;
import com.lorlarix.presenter.product.OrderCommentPresenter;

import java.util.ArrayList;
import java.util.List;

/*评论*/
public class CommentActivity extends TitleActivity {

    /**
     * Holds the editable review rows; both the commit handler and success read its data list
     * rather than the list built in onCreate.
     */
    private OrderCommentAdapter adapter;
    private OrderCommentPresenter presenter;
    private String orderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        Intent intent=getIntent();
        // A missing "order" extra leaves orderId null, and the title then reads the prefix
        // followed by "null".
        orderId=intent.getStringExtra("order");
        setTitle(findViewById(R.id.title_layout),"订单:"+orderId);
        List<ProductSimItem> list=intent.getParcelableArrayListExtra("list");
        // On a missing or empty list the method returns before adapter and presenter are created,
        // so success must not be called on this screen in that state.
        if (list==null||list.size()==0){
            findViewById(R.id.v_empty).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.v_empty).setVisibility(View.GONE);

        // Each product becomes a review row carrying its id, thumb, name, price and quantity.
        List<ProductCommentItem> commentList=new ArrayList<>();
        for (int i=0;i<list.size();i++){
            ProductSimItem product=list.get(i);
            commentList.add(new ProductCommentItem(product.getId(),product.getThumb(),product.getName(),product.getPrice(),product.getNum()));
        }
        RecyclerView recyclerView=(RecyclerView)findViewById(R.id.comment_rec_product);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter=new OrderCommentAdapter(this,commentList);
        recyclerView.setAdapter(adapter);
        presenter=new OrderCommentPresenter(this,orderId);

        findViewById(R.id.comment_text_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ProductCommentItem> list=adapter.getDataList();
                if (list==null){
                    return;
                }
                for (int i=0;i<list.size();i++){
                    ProductCommentItem item=list.get(i);
                    // Validation runs over all rows before anything is sent, so one short review
                    // (say four characters) stops the whole submission with a toast naming that
                    // product and no request goes out.
                    if (item.getContent().length()<5){
                        showToast(item.getName()+"的评论少于5个字");
                        return;
                    }
                }

                // One request per row; numeric id and stars are turned into strings, e.g. id 12
                // and 5 stars become "12" and "5".
                for (int i=0;i<list.size();i++){
                    ProductCommentItem item=list.get(i);
                    // A presenter per product, so each reply names the product it was sent for.
                    presenter=new OrderCommentPresenter(CommentActivity.this,orderId);
                    presenter.post(item.getId()+"",item.getStars()+"",item.getContent());
                }

            }
        });
    }

    public void success(String id){
        List<ProductCommentItem> list=adapter.getDataList();
        if (list==null){
            findViewById(R.id.v_empty).setVisibility(View.VISIBLE);
            return;
        }
        for (int i=0;i<list.size();i++){
            ProductCommentItem item=list.get(i);
            // The incoming id is compared with the row id as a string, so "12" matches a row whose
            // id is 12.
            if (id.equals(item.getId()+"")){
                adapter.removeItem(item);
            }
        }
        if (list.size()==0){
            findViewById(R.id.v_empty).setVisibility(View.VISIBLE);
        }
    }



}
