/*
 * Shows the payment screen for the item list that OrderConfirmActivity parcels under LIST. It
 * lists the items vertically and shows their price × quantity subtotal, with the same value as the
 * total because no freight is added. Tapping the pay button first checks that the check_pay_ali
 * box is ticked, then pays the total through PayTask under AliPay.APPID; once paid the screen
 * ends with RESULT_OK.
 */
package com.lorlarix.view.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lorlarix.R;
import com.lorlarix.adapter.recycler.ProductSimAdapter;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.bean.ProductSimItem;
import com.lorlarix.common.AliPay;
import com.lorlarix.utils.Formats;

import java.util.List;

public class PayActivity extends TitleActivity {

    private CheckBox check_pay_ali;
    private ProductSimAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_pay);
        setTitle(findViewById(R.id.title_layout), "支付订单");

        RecyclerView rec = findViewById(R.id.pay_rec_product);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rec.setLayoutManager(manager);

        // This list must be non-null because the loop below calls size() on it directly.
        List<ProductSimItem> list = getIntent().getParcelableArrayListExtra("LIST");
        adapter = new ProductSimAdapter(this, list);
        rec.setAdapter(adapter);

        // Uses the same subtotal rule as the confirm screen: the sum of price × quantity, e.g.
        // "8"×3 plus "2"×1 gives 26.
        float price = 0;
        for (int i = 0; i < list.size(); i ++) {
            ProductSimItem item = list.get(i);
            price = Formats.floatPlus(price, Formats.toFloat(item.getPrice()) * item.getNum());
        }

        ((TextView) findViewById(R.id.pay_text_price)).setText(priceFormat(price + ""));
        ((TextView) findViewById(R.id.pay_text_sum_price)).setText(priceFormat(price + ""));

        final float sum = price;
        check_pay_ali = findViewById(R.id.pay_check_pay_ali);
        findViewById(R.id.pay_text_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unticked box ends the tap here with a toast asking the user to choose a
                // payment method.
                if (!check_pay_ali.isChecked()) {
                    showToast("请选择支付方式");
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean paid = "9000".equals(new PayTask(PayActivity.this).payV2("app_id=" + AliPay.APPID + "&total_amount=" + sum, true).get("resultStatus"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(paid ? "支付成功" : "支付未完成");
                                if (paid) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }
}
