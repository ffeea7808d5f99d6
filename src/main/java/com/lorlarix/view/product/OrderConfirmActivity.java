/*
 * Builds the order-confirmation screen from either one product passed as separate intent extras or
 * a parcelled list. It shows the items, their summed price, a zero freight and the total, and
 * requests the default shipping address. Tapping the address opens the address picker with request
 * 102, and its result fills the address views through setAddr. Tapping the end button joins every
 * item's fields into comma-separated strings and posts an addOrder request. When the order
 * presenter reports back through execute, the item list goes to PayActivity with request 103, and
 * a successful result there closes this screen with RESULT_OK.
 */
package com.lorlarix.view.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.adapter.recycler.ProductSimAdapter;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.bean.ProductSimItem;
import com.lorlarix.bean.ShouHuoItem;
import com.lorlarix.common.Config;
import com.lorlarix.interfaces.MyOrder;
import com.lorlarix.presenter.shopping.OrderPresenter;
import com.lorlarix.presenter.user.DefaultShouHuoPresenter;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.my.ShouhuoDizhiActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmActivity extends TitleActivity implements MyOrder {

    private ProductSimAdapter adapter;
    private List<ProductSimItem> productList;
    private TextView text_sum_price;
    private OrderPresenter presenter;
    private int addr_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_confirm_order);

        setTitle(findViewById(R.id.title_layout), "确认订单");

        Intent intent = getIntent();

        // The flag defaults to true when the extra is absent. A caller that sends no SINGLE flag
        // therefore gets the single-product path, built from the id, photo, names, price and num
        // extras, with num defaulting to 1.
        boolean isSingle = intent.getBooleanExtra("SINGLE", true);

        productList = new ArrayList<>();
        if (isSingle) {
            productList.add(new ProductSimItem(Formats.toInt(intent.getStringExtra("id")),
                    intent.getStringExtra("photo"),
                    intent.getStringExtra("names"),
                    intent.getStringExtra("price"),
                    intent.getIntExtra("num", 1)));
        } else {
            // Replaces the empty list with the one parcelled under LIST. Both paths yield an
            // ArrayList, which the cast in execute relies on.
            productList = intent.getParcelableArrayListExtra("LIST");
        }

        RecyclerView rec = findViewById(R.id.order_confirm_rec_product);
        LinearLayoutManager manager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rec.setLayoutManager(manager);
        adapter = new ProductSimAdapter(this, productList);
        rec.setAdapter(adapter);

        // The subtotal is the sum of price × quantity over all items, accumulated through
        // Formats.floatPlus; e.g. items priced "12.5"×2 and "3"×1 give 25 + 3 = 28.
        float price = 0;
        for (int i = 0; i < productList.size(); i ++) {
            ProductSimItem item = productList.get(i);
            price = Formats.floatPlus(price, Formats.toFloat(item.getPrice()) * item.getNum());
        }

        TextView text_price = findViewById(R.id.order_confirm_text_price);
        text_price.setText(priceFormat(price + ""));

//运费
        float freight = 0;

        TextView text_freight = findViewById(R.id.order_confirm_text_freight);
        text_freight.setText(priceFormat(freight + ""));

        // This view's text is read back when the end button is tapped, so the total shown here is
        // also the total sent with the order.
        text_sum_price = findViewById(R.id.order_confirm_text_sum_price);
        text_sum_price.setText(priceFormat(Formats.floatPlus(price, freight) + ""));

//收货地址
        new DefaultShouHuoPresenter(this).postData("receiveDefAddr");

        presenter = new OrderPresenter(this);

        // Both views route to onClick below, which passes the click to the TitleActivity base
        // before handling these ids.
        findViewById(R.id.order_confirm_layout_addr).setOnClickListener(this);
        findViewById(R.id.order_confirm_text_endbtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.order_confirm_layout_addr:
                Intent intent = new Intent(this, ShouhuoDizhiActivity.class);
                intent.putExtra("from", "OrderConfirmActivity");
                // Request code 102 is matched in onActivityResult, which reads the chosen
                // ShouHuoItem from the item extra.
                startActivityForResult(intent, Config.ACTIVTY_SHOUHUO_DIZHI);
                break;
            case R.id.order_confirm_text_endbtn:
                //建立订单，跳转到支付页面
                StringBuilder proId = new StringBuilder(); //产品id

                StringBuilder photo = new StringBuilder(); //产品缩略图
                StringBuilder proNames = new StringBuilder(); //产品名称
                StringBuilder proPrices = new StringBuilder(); //产品价格

                StringBuilder proNums = new StringBuilder(); //产品个数
                // Reads the adapter's current list rather than productList; a null list returns
                // without posting anything.
                List<ProductSimItem> list = adapter.getDataList();
                if (list == null) return;
                // Each builder receives a value followed by a comma, e.g. ids 5 and 7 give "5,7,".
                // The substring calls below cut the trailing comma, which requires the list to
                // hold at least one item.
                for (int i = 0; i < list.size(); i ++) {
                    ProductSimItem item = list.get(i);
                    proId.append(item.getId()).append(",");

                    photo.append(item.getThumb()).append(",");
                    proNames.append(item.getName()).append(",");
                    proPrices.append(item.getPrice()).append(",");

                    proNums.append(item.getNum()).append(",");
                }

                // Arguments after the action name are the ids, thumbnails, names, prices and
                // quantities, then the shown total with its first character dropped, then the
                // buyer's message text and the chosen address id.
                presenter.postData("addOrder",
                        proId.toString().substring(0, proId.length() - 1),
                        photo.toString().substring(0, photo.length() - 1),
                        proNames.toString().substring(0, proNames.length() - 1),
                        proPrices.toString().substring(0, proPrices.length() - 1),
                        proNums.toString().substring(0, proNums.length() - 1),
                        Formats.toStr(text_sum_price.getText()).substring(1),
                        Formats.toStr(((EditText) findViewById(R.id.order_confirm_edit_msg)).getText()),
                        addr_id + "");
                break;
        }
    }

    /**
     * Keeps the address id and fills the name, the phone masked by Formats.hideTel, and the
     * address code joined to the address with a space.
     */
    public void setAddr(int id, String name, String tel, String addrCode, String addr) {
        this.addr_id = id;
        ((TextView) findViewById(R.id.order_confirm_text_addr_name)).setText(name);
        ((TextView) findViewById(R.id.order_confirm_text_addr_tel)).setText(Formats.hideTel(tel));
        ((TextView) findViewById(R.id.order_confirm_text_addr_addr)).setText(String.format("%s %s", addrCode, addr));
    }

    @Override
    public void execute(String msg) {
        // Hands the same item list to PayActivity; msg is not read. Request 103 brings the payment
        // result back so this screen can close.
        Intent intent = new Intent(this, PayActivity.class);
        intent.putParcelableArrayListExtra("LIST", (ArrayList<? extends Parcelable>) productList);
        startActivityForResult(intent, Config.ACTIVTY_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case Config.ACTIVTY_SHOUHUO_DIZHI://地址
                // Only a non-null data intent is read, and its item extra supplies every address
                // field passed to setAddr.
                if (data != null) {
                    ShouHuoItem item = data.getParcelableExtra("item");
                    setAddr(item.getId(), item.getName(), item.getTel(), item.getAddr_code(), item.getAddr());
                }
                break;
            case Config.ACTIVTY_PAY://支付完成
                // Passes success back to the caller. ProductDetailActivity starts this screen with
                // request 101 and closes itself on RESULT_OK, so the whole purchase chain unwinds.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
