/*
 * Shows one product. Details requested from ProductDetailPresenter arrive through the public
 * setters for banner, price, name, standard, content and company. Comments arrive a page at a time
 * through setList and feed both a full paged list and a three-item preview. Two radio pairs switch
 * between the product scroll view and the comment layout, and isComment tracks which one is
 * visible. Cart and buy actions first pass isLogin with a request code, and after a login the same
 * code comes back in onLoginResult. Buying starts OrderConfirmActivity with request 101, and
 * RESULT_OK from that chain closes this screen.
 */
package com.lorlarix.view.product;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorlarix.R;
import com.lorlarix.adapter.recycler.ProductCommentAdapter;
import com.lorlarix.base.BaseActivity;
import com.lorlarix.bean.CommentItem;
import com.lorlarix.bean.ProductSimItem;
import com.lorlarix.common.Config;
import com.lorlarix.interfaces.MyCart;
import com.lorlarix.presenter.product.ProductDetailPresenter;
import com.lorlarix.presenter.shopping.CartPresenter;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.my.CartActivity;
import com.lorlarix.view.seller.SellerProductActivity;
import com.lorlarix.widget.NumPopup;
import com.lorlarix.widget.RecyclerViewBannerNormal;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCart {
    private RefreshLayout refreshLayout;

    private ProductDetailPresenter presenter;
    private String id;
    private String photo;
    private String name;
    private String price;
    private RecyclerViewBannerNormal banner;
    private ScrollView scroll_product;
    private FrameLayout layout_comment;
    private RecyclerView rec_comment;
    private ProductCommentAdapter  adapter;
    private ProductCommentAdapter adapter_sim;

    /**
     * These values are compared with the second flag from getFlags to set isShowCompany, which is
     * handed to the presenter.
     */
    public static String SHOW_COMPANY = "1";
    public static String HIDE_COMPANY = "0";

    private boolean isShowCompany;
    private boolean isComment;

    private List<CommentItem> proList;

    private RadioButton radio_product_index;
    private RadioButton radio_product;
    private RadioButton radio_comment_index;
    private RadioButton radio_comment;

    private NumPopup numPopup;
    private TextView text_standard;

    private CartPresenter cartPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        // Only a two-element flag array is used: the product id first, then SHOW_COMPANY or
        // HIDE_COMPANY. Otherwise id stays null and isShowCompany stays false.
        String[] keys = getFlags();
        if (keys != null && keys.length == 2) {
            id = keys[0];
            isShowCompany = keys[1].equals(SHOW_COMPANY);
        }

        refreshLayout = findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The 10-second delayed finish stops the spinner if no page arrives; setList
                // finishes it sooner once data is delivered.
                refreshlayout.finishRefresh(10000);
                // Setting isRefresh makes the next setList call replace the comment list instead
                // of appending to it.
                isRefresh = true;
                loadMore(0);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(10000);
                List<CommentItem> list = adapter.getDataList();
                if (list == null) {
                    loadMore(0);
                } else {
                    // Works out the next page index from the number of loaded comments, at 8 per
                    // page numbered from 0. For example, 8 items give 15/8 = 1, 9 items give 2 and
                    // an empty list gives 0.
                    int page = (list.size() + Config.PER_PAGE - 1) / Config.PER_PAGE;
                    loadMore(page);
                }
            }
        });

        layout_comment = findViewById(R.id.product_layout_comment);
        banner = findViewById(R.id.product_layout_banner);

        scroll_product = findViewById(R.id.product_scroll_product);
        RecyclerView rec_pro_comment = findViewById(R.id.product_rec_pro_comment);
        LinearLayoutManager manager_sim = new LinearLayoutManager(this){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        manager_sim.setOrientation(LinearLayoutManager.VERTICAL);
        rec_pro_comment.setLayoutManager(manager_sim);
        // adapter_sim holds the short preview shown on the product view, while adapter below holds
        // the full paged comment list.
        adapter_sim = new ProductCommentAdapter(this);
        rec_pro_comment.setAdapter(adapter_sim);

        rec_comment = findViewById(R.id.product_rec_comment);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_comment.setLayoutManager(manager);
        adapter = new ProductCommentAdapter(this);
        rec_comment.setAdapter(adapter);

        radio_product = findViewById(R.id.product_radio_product);
        radio_comment = findViewById(R.id.product_radio_comment);

        radio_product_index = findViewById(R.id.product_radio_product_index);
        radio_comment_index = findViewById(R.id.product_radio_comment_index);

        ((RadioGroup) findViewById(R.id.product_radio_group)).setOnCheckedChangeListener(this);

        text_standard = findViewById(R.id.product_text_standard);

        findViewById(R.id.product_layout_back).setOnClickListener(this);
        findViewById(R.id.product_layout_more).setOnClickListener(this);
        findViewById(R.id.product_layout_more_1).setOnClickListener(this);
        findViewById(R.id.product_layout_gouwuche).setOnClickListener(this);
        findViewById(R.id.product_text_addtogouwuche).setOnClickListener(this);
        findViewById(R.id.product_text_buy).setOnClickListener(this);

        // The presenter is built with isShowCompany, so the flags must already be read; the
        // product id is the productDetail argument.
        presenter = new ProductDetailPresenter(this, isShowCompany);
        presenter.postData("productDetail", id);

        // The first comment page is requested at startup. isRefresh is still false, so setList
        // appends it to the empty adapter and seeds the preview.
        loadMore(0);

        cartPresenter = new CartPresenter(this);
    }

    /**
     * The page number is sent as a string after the product id under the commentList action.
     */
    private void loadMore(int page) {
        presenter.postData("commentList", id, page + "");
    }

    private RecyclerView initRecycler(RecyclerView rec) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rec.setLayoutManager(manager);
        return rec;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_layout_back:
                finish();
                break;
            case R.id.product_layout_gouwuche:
                // isLogin receives a request code so that a login started here returns that code
                // to onLoginResult.
                if (isLogin(TO_CART)) {
                    toAct(CartActivity.class);
                }
                break;
            case R.id.product_layout_more:
            case R.id.product_layout_more_1:
                // isComment is set only after showCommentLayout, because that method acts only
                // while the flag is still false.
                showCommentLayout();
                isComment = true;
                break;
            case R.id.product_text_addtogouwuche:
                if (isLogin(ADD_CART)) {
                    cartPresenter.postData("addCart", id);
                }
                break;
            case R.id.product_text_buy:
                if (isLogin(TO_ORDER_CONFIRM)) {
                    toConfirm();
                }
                break;
        }
    }

    /**
     * Request codes handed to isLogin and returned as resultCode in onLoginResult.
     */
    public final static int TO_CART = 10;
    public final static int ADD_CART = 11;
    public final static int TO_ORDER_CONFIRM = 12;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Request 101 is the order-confirm flow. RESULT_OK there means payment completed, so
            // this screen closes too.
            case Config.ACTIVTY_ORDER_CONFIRM:
                finish();
                break;
        }
    }

    @Override
    protected void onLoginResult(int resultCode, Intent intent) {
        super.onLoginResult(resultCode, intent);
        switch (resultCode) {
            // After a login started from the buy button, the purchase continues straight to the
            // confirm screen.
            case TO_ORDER_CONFIRM://立刻购买
                toConfirm();
                break;
            case TO_CART://到购物车
                toAct(CartActivity.class);
                break;
            case ADD_CART://添加到购物车
                cartPresenter.postData("addCart", id);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.product_radio_product:
                showProductLayout();
                isComment = false;
                break;
            case  R.id.product_radio_comment:
                showCommentLayout();
                isComment = true;
                break;
                default:
                    break;
        }
    }

    /**
     * Sends the single-product extras with quantity 1 and request 101. photo, name and price hold
     * values only after setBanner, setName and setPrice have run.
     */
    private void toConfirm() {
        Intent intent = new Intent(this, OrderConfirmActivity.class);
        intent.putExtra("single", true);
        intent.putExtra("id", id);
        intent.putExtra("photo", photo);
        intent.putExtra("names", name);
        intent.putExtra("price", price);
        intent.putExtra("num", 1);
        startActivityForResult(intent, Config.ACTIVTY_ORDER_CONFIRM);
    }

    private boolean isRefresh;

    /**
     * Keeps the tab radio and the index radio in sync. The isComment guard makes this a no-op when
     * the product view is already showing.
     */
    private void showProductLayout() {
        if (isComment) {
            radio_product.setChecked(true);
            radio_product_index.setChecked(true);
            layout_comment.setVisibility(View.GONE);
            scroll_product.setVisibility(View.VISIBLE);
        }
    }

    private void showCommentLayout() {
        if (!isComment) {
            radio_comment.setChecked(true);
            radio_comment_index.setChecked(true);
            scroll_product.setVisibility(View.GONE);
            layout_comment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first banner image becomes the photo sent to the order screen; a null list leaves both
     * the photo and the banner untouched.
     */
    public void setBanner(List<String> list) {
        if (list == null) return;
        photo = list.get(0);
        banner.initBannerImageView(list);
    }

    /**
     * Keeps the price for toConfirm. The original price is struck through and shown only when its
     * string differs from the current price, e.g. "99" against "129"; equal strings return early.
     */
    public void setPrice(String price, String ori_price) {
        this.price = price;
        ((TextView) findViewById(R.id.product_text_price)).setText(String.format(getResources().getString(R.string.price), price));
        if (price.equals(ori_price)) return;
        TextView tex = (TextView) findViewById(R.id.product_text_ori_price);
        tex.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tex.setText(String.format(getResources().getString(R.string.price), ori_price));
    }

    public void setName(String name, String is_new) {
        this.name = name;
        ((TextView) findViewById(R.id.product_text_name)).setText(name);
    }

    public void setStandard(String standard) {
        // An empty standard hides the row, and nothing in this class makes it visible again.
        if (Formats.isEmptyStr(standard)) {
            text_standard.setVisibility(View.GONE);
            return;
        }
        text_standard.setText(stringFormat(R.string.product_standard, standard));
    }

    public void setContent(String content) {
        ((TextView) findViewById(R.id.product_text_content)).setText(content);
    }

    /**
     * Short finish delays end the spinners that were given 10-second fallbacks. After a refresh
     * the page replaces the list and isRefresh is cleared; otherwise the page is appended.
     */
    public void setList(List<CommentItem> list) {
        refreshLayout.finishRefresh(200);
        refreshLayout.finishLoadMore(1000);
        if (isRefresh) {
            isRefresh = false;
            proList = null;
            adapter.setDataList(list);
        } else {
            adapter.addDataList(list);
        }
        // The preview is filled only from the first page delivered since opening or the last
        // refresh, using up to three comments: 5 comments give indices 0–2, and 2 comments give
        // both. They are copied, since the adapter may keep that page's list and append later
        // pages to it.
        if (proList == null) {
            proList = new ArrayList<>(list.subList(0, list.size() <= 3 ? list.size() : 3));
            adapter_sim.setDataList(proList);
        }
    }

    @Override
    public void setCartList(List<ProductSimItem> list) {

    }

    /**
     * Shows the seller block with its name and a Glide-loaded logo. The id parameter shadows the
     * product id field, and a tap opens SellerProductActivity with this id, thumb and name.
     */
    public void setCompany(final String id, final String thumb, final String name) {
        LinearLayout layout = findViewById(R.id.product_layout_company);
        layout.setVisibility(View.VISIBLE);
        ImageView view = findViewById(R.id.product_image_company_logo);
        Glide.with(this).load(thumb).into(view);
        ((TextView) findViewById(R.id.product_text_company_name)).setText(name);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAct(SellerProductActivity.class, id, thumb, name);
            }
        });
    }

    @Override
    public void execute(String msg) {
    }
}
