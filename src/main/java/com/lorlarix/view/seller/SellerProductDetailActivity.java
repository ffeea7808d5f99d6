/*
 * Shows one of the seller's own products with its comments and lets the seller edit or delete it.
 * On start it requests the product detail and comment page 0. The presenter then fills the view
 * through the public setters, which also cache the values used to prefill the edit form. The edit
 * and cancel buttons swap between a detail panel and an edit panel. The category lists are fetched
 * lazily on the first edit, and commit validates the form before sending updateProduct. execute
 * handles a successful update or delete and sets RESULT_OK, so the calling list reloads.
 */
package com.lorlarix.view.seller;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorlarix.R;
import com.lorlarix.adapter.recycler.ProductCommentAdapter;
import com.lorlarix.adapter.seller.SellerPublishAdapter;
import com.lorlarix.base.PhotoActivity;
import com.lorlarix.bean.CommentItem;
import com.lorlarix.common.Config;
import com.lorlarix.common.SellerInfo;
import com.lorlarix.interfaces.MyProductType;
import com.lorlarix.presenter.seller.SellerProductDetailPresenter;
import com.lorlarix.presenter.seller.SellerProductEditPresenter;
import com.lorlarix.presenter.seller.SellerProductTypePresenter;
import com.lorlarix.presenter.serv.PhotosPresenter;
import com.lorlarix.utils.ColorResUtils;
import com.lorlarix.utils.Formats;
import com.lorlarix.utils.PickerUtils;
import com.lorlarix.widget.CommomDialog;
import com.lorlarix.widget.RecyclerViewBannerNormal;

import java.util.ArrayList;
import java.util.List;

public class SellerProductDetailActivity extends PhotoActivity implements MyProductType {

    private RecyclerViewBannerNormal banner;
    private TextView text_price,text_ori_price,text_name,text_type,text_standard,text_content;
    private RecyclerView rec_comment,rec_edit;
    private EditText edit_price,edit_ori_price,edit_name,edit_standard,edit_content;
    private CheckBox check_ishot;
    private View text_edit,text_cancal,text_commit;
    private LinearLayout layout_type,layout_edit,layout_detail;

    private RefreshLayout refreshLayout;

    private ProductCommentAdapter commentAdapter;
    private SellerPublishAdapter publishAdapter;

    private SellerProductDetailPresenter presenter;
    private SellerProductEditPresenter editPresenter;
    private SellerProductTypePresenter typePresenter;

    private boolean isRefresh;

    /**
     * Cached by the setters from the detail response so toEdit can prefill the form without
     * another request.
     */
    private String price,price_ori,name,standard,type;

    private String productId;
    /**
     * Parallel lists from setTypelist, where the id at index i belongs to the name at index i;
     * both stay null until the category request answers.
     */
    private List<String> idList,nameList;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_activity_product_detail);

        setTitle(findViewById(R.id.title_layout),"商品详情","删除", ColorResUtils.getColor(this,R.color.orange_main));

        // The product id passed by the list screen, sent with every detail, comment, update and
        // delete request.
        productId = getFlag();

        initView();

        presenter = new SellerProductDetailPresenter(this);
        // Only the product itself is requested here; comments come separately through loadMore.
        presenter.postData("productDetail",productId);
        editPresenter = new SellerProductEditPresenter(this);

        loadMore(0);
    }

    private void initView(){

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Caps the spinner at 10 seconds if no response comes; setList closes it after 200
                // ms.
                refreshLayout.finishRefresh(10000);
                isRefresh = true;
                loadMore(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(10000);
                List dataList = commentAdapter.getDataList();
                if (dataList == null){
                    loadMore(0);
                } else {
                    // Same 8-per-page index as the product list: 8 comments give page 1, 9 give
                    // page 2.
                    int page = (dataList.size()-1)/Config.PER_PAGE+1;
                    loadMore(page);
                }
            }
        });

        layout_detail = findViewById(R.id.product_layout_detail);
        banner = findViewById(R.id.product_layout_banner);
        text_price = findViewById(R.id.product_text_price);
        text_ori_price = findViewById(R.id.product_text_ori_price);
        text_name = findViewById(R.id.product_text_name);
        text_standard = findViewById(R.id.product_text_standard);
        text_content = findViewById(R.id.product_text_content);

        rec_comment = findViewById(R.id.product_rec_comment);
        // Vertical scrolling is turned off for the comment list, so scrolling is left to the
        // enclosing layout.
        LinearLayoutManager manager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_comment.setLayoutManager(manager);
        commentAdapter = new ProductCommentAdapter(this);
        rec_comment.setAdapter(commentAdapter);

        layout_edit = findViewById(R.id.product_layout_edit);
        rec_edit = findViewById(R.id.product_rec_edit);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_edit.setLayoutManager(manager2);
        // The edit strip starts with one entry; new photos are inserted at index 0 and setBanner
        // puts the banner urls before it, so this entry always stays last.
        List<String> strs = new ArrayList<>();
        strs.add("");
        publishAdapter = new SellerPublishAdapter(this,strs);
        rec_edit.setAdapter(publishAdapter);
        edit_price = findViewById(R.id.product_edit_price);
        edit_ori_price = findViewById(R.id.product_edit_ori_price);
        edit_name = findViewById(R.id.product_edit_name);
        edit_standard = findViewById(R.id.product_edit_standard);
        edit_content = findViewById(R.id.product_edit_content);

        layout_type = findViewById(R.id.product_layout_type);
        layout_type.setOnClickListener(this);
        text_type = findViewById(R.id.product_text_type);
        check_ishot = findViewById(R.id.product_check_ishot);

        text_edit = findViewById(R.id.product_text_edit);
        text_edit.setOnClickListener(this);

        text_cancal = findViewById(R.id.product_text_cancal);
        text_cancal.setOnClickListener(this);
        text_commit = findViewById(R.id.product_text_commit);
        text_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base activity handles its own clicks first; the switch covers only this screen's
        // views.
        super.onClick(v);
        switch (v.getId()){
            case R.id.product_layout_type:
                // The picker writes the chosen name into text_type, which srcResult maps to a
                // category id.
                PickerUtils.showPicker(this,"请选择类别",nameList,text_type);
                break;
            case R.id.product_text_edit:
                toEdit();
                break;
            case R.id.product_text_cancal:
                toDetail();
                break;
            case R.id.product_text_commit:
                commit();
                break;
            default:

                break;
        }
    }

    private void toDetail(){
        layout_edit.setVisibility(View.GONE);
        text_cancal.setVisibility(View.GONE);
        text_commit.setVisibility(View.GONE);
        layout_detail.setVisibility(View.VISIBLE);
        text_edit.setVisibility(View.VISIBLE);
    }

    /**
     * Prefills the form from the cached values, except the description, which is copied from the
     * displayed text because setContent does not cache it.
     */
    private void toEdit(){
        edit_price.setText(price);
        edit_ori_price.setText(price_ori);
        edit_name.setText(name);
        edit_standard.setText(standard);
        edit_content.setText(text_content.getText().toString());

        if (typePresenter == null){
            typePresenter = new SellerProductTypePresenter(this);
        }
        // Categories are requested only until both lists have arrived, so repeated edits reuse
        // them.
        if (idList == null || nameList == null){
            typePresenter.post();
        }

        layout_detail.setVisibility(View.GONE);
        text_edit.setVisibility(View.GONE);
        layout_edit.setVisibility(View.VISIBLE);
        text_cancal.setVisibility(View.VISIBLE);
        text_commit.setVisibility(View.VISIBLE);
    }

    /**
     * Validation runs in a fixed order and stops at the first empty field with its own toast, so
     * only one message shows at a time.
     */
    private void commit(){
        List<String> strs = publishAdapter.getDataList();
        if (Formats.isEmptyStr(text_type.getText().toString())){
            showToast("请输入类别");
            return;
        }
        if (Formats.isEmptyStr(edit_name.getText().toString())){
            showToast("请输入名称");
            return;
        }
        if (Formats.isEmptyStr(edit_ori_price.getText().toString())){
            showToast("请输入原价");
            return;
        }
        if (Formats.isEmptyStr(edit_price.getText().toString())){
            showToast("请输入现价");
            return;
        }
        if (Formats.isEmptyStr(edit_standard.getText().toString())){
            showToast("请输入规格");
            return;
        }
        if (Formats.isEmptyStr(edit_content.getText().toString())){
            showToast("请输入描述");
            return;
        }
        // Newly picked photos (local paths) are uploaded first; srcResult then sends the form.
        List<String> news = new ArrayList<>();
        for (String s : strs) {
            if (!s.isEmpty() && !s.startsWith("http")) news.add(s);
        }
        if (news.isEmpty()) srcResult("");
        else postPhotoFile(SellerInfo.type == 0 ? PhotosPresenter.NONG_CHAN_PING : PhotosPresenter.JIA_ZHUANG, news);
    }

    /**
     * Sends updateProduct with the uploaded names followed by the kept photos' urls. Argument
     * order after the action and product id: price, original price, name, standard, description,
     * category id of the picked name, hot flag as "1" or "0", picture list.
     */
    @Override
    protected void srcResult(String result) {
        StringBuilder pics = new StringBuilder(result);
        for (String s : publishAdapter.getDataList()) {
            if (s.startsWith("http")) pics.append(pics.length() > 0 ? "," : "").append(s);
        }
        editPresenter.postData("updateProduct",productId,Formats.toStr(edit_price.getText()),
                Formats.toStr(edit_ori_price.getText()),Formats.toStr(edit_name.getText()),Formats.toStr(edit_standard.getText()),
                Formats.toStr(edit_content.getText()),idList.get(nameList.indexOf(Formats.toStr(text_type.getText()))),(check_ishot.isChecked()?"1":"0"),pics.toString());
    }

    /**
     * A newly picked photo is shown at the front of the edit strip; commit uploads it.
     */
    @Override
    protected void getPhotoResult(String result) {
        publishAdapter.addItem(0,result);
    }

    /**
     * The title's right button opens a confirmation; the delete request is sent only on confirm,
     * and the dialog closes either way.
     */
    @Override
    protected void clickTitleRight(View v) {
        new CommomDialog(this, "确认是否要删除"+name, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(CommomDialog dialog, boolean confirm) {
                if (confirm){
                    editPresenter.postData("deleteProduct",productId);
                }
                dialog.dismiss();
            }
        }).setTitle("删除商品").show();
    }

    /**
     * Requests comment page page for this product; the answer arrives in setList.
     */
    private void loadMore(int page){
        presenter.postData("commentList",productId,""+page);
    }

    @Override
    public void setTypelist(List<String> idList, List<String> nameList) {
        this.idList = idList;
        this.nameList = nameList;
    }

    /**
     * A null list is ignored; the edit strip is reset to the urls followed by the add entry, so a
     * reload does not add them again.
     */
    public void setBanner(List<String> urls){
        if (urls == null) return;
        banner.initBannerImageView(urls);
        List<String> strs = new ArrayList<>(urls);
        strs.add("");
        publishAdapter.setDataList(strs);
    }

    public void setPrice(String price,String original_price){
        this.price = price;
        this.price_ori = original_price;
        text_price.setText(String.format(getResources().getString(R.string.price),price));
        // When both prices are equal, the original-price label is emptied, so a reload after an
        // edit drops the old one, and gets no strikethrough.
        if (price.equals(original_price)) {
            text_ori_price.setText("");
            return;
        }
        text_ori_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        text_ori_price.setText(String.format(getResources().getString(R.string.price),original_price));
    }

    /**
     * The type name is only stored; the category label in the form comes from the picker.
     */
    public void setName(String name,String typeName){
        this.name = name;
        this.type = typeName;
        text_name.setText(name);
    }

    public void setStandard(String standard){
        this.standard = standard;
        text_standard.setText(stringFormat(R.string.product_standard,standard));
    }

    public void setContent(String content){
        text_content.setText(content);
    }

    /**
     * Comment page callback; a pending isRefresh makes this response replace the list, otherwise
     * it is appended.
     */
    public void setList(List<CommentItem> data){
        refreshLayout.finishRefresh(200);
        refreshLayout.finishLoadMore(1000);
        if (isRefresh){
            isRefresh = false;
            commentAdapter.setDataList(data);
        } else {
            commentAdapter.addDataList(data);
        }
    }

    /**
     * RESULT_OK is set before either branch, so the product list reloads after a delete as well as
     * an update.
     */
    public void execute(String action){
        setResult(RESULT_OK);
        if ("deleteProduct".equals(action)){
            showToast("删除成功");
            finish();
        } else if ("updateProduct".equals(action)){
            // Re-requests the detail so the panel shows the saved values once the dialog returns
            // to it.
            presenter.postData("productDetail",productId);
            CommomDialog dialog = new CommomDialog(this, "商品修改成功", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(CommomDialog dialog, boolean confirm) {
                    toDetail();
                    dialog.dismiss();
                }
            });
            dialog.show();
            // Runs after show, leaving only the confirm button, whose handler switches back to the
            // detail panel.
            dialog.hideNegativeButton();
        }

    }



}
