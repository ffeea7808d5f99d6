/*
 * Drives the order checkout and the property-fee screen through the same three pay taps. The first
 * tap has no payment method ticked. The second has the payment box ticked while PayTask reports
 * unpaid. The third runs with PayTask's private static paid flag switched on by reflection. Only
 * the third tap should close the screen, and the checkout screen must also return RESULT_OK. The
 * flag is shared static state, so paidTap puts it back in a finally block before the next test
 * runs.
 */
package com.lorlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.alipay.sdk.app.PayTask;
import com.lorlarix.bean.ProductSimItem;
import com.lorlarix.common.LoginInfo;
import com.lorlarix.view.MainActivity;
import com.lorlarix.view.product.PayActivity;
import com.lorlarix.view.serv.WuyeFeiActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;

import jzapp.server.BackendServer;

/** J27 and J59: paying through the payment stand-in, unticked, unpaid and (set from here) paid. */
public class PayJobsTest extends JobTestBase {

    @Test
    public void j27_payForOrder() throws Exception {
        ArrayList<ProductSimItem> items = new ArrayList<>();
        items.add(new ProductSimItem(1, "", "苹果", "8", 3));
        items.add(new ProductSimItem(2, "", "梨", "2", 1));
        PayActivity pay = open(PayActivity.class, new Intent().putParcelableArrayListExtra("LIST", items));
        // The expected sum is each quantity times its unit price, added up: 3 × 8 + 1 × 2 = 26.
        assertEquals("¥26.0", text(pay, R.id.pay_text_sum_price));
        tapPay(pay, R.id.pay_text_pay, R.id.pay_check_pay_ali);
        assertFalse(pay.isFinishing());

        paidTap(pay, R.id.pay_text_pay, "支付成功");
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void j59_payPropertyFee() throws Exception {
        login(BackendServer.USER_TEL, BackendServer.PASSWORD);
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_layout_jiaofei);
        WuyeFeiActivity fee = follow(main, WuyeFeiActivity.class);
        String due;
        // The fee due is read under the store's lock and keyed by the logged-in house id as text,
        // so the check follows whatever value the server holds.
        synchronized (server.store) {
            due = server.store.feeDue.get(String.valueOf(LoginInfo.house_id));
        }
        waitForText(fee, due);
        tapPay(fee, R.id.wyf_text_pay, R.id.wyf_check_pay_ali);
        assertFalse(fee.isFinishing());

        paidTap(fee, R.id.wyf_text_pay, "缴费成功");
    }

    /** Unticked box: asked to choose; ticked: the stand-in answers unpaid and the user is told. */
    private static void tapPay(Activity a, int pay, int box) {
        // The first tap has no box ticked and must only ask for a payment method; the screen stays
        // open.
        tap(a, pay);
        assertEquals("请选择支付方式", lastToast());
        ((CheckBox) a.findViewById(box)).setChecked(true);
        tap(a, pay);
        waitForToast("支付未完成");
    }

    /** Taps pay with the stand-in set to paid through its private field, waits for the toast, then sets it back. */
    private static void paidTap(Activity a, int pay, String toast) throws Exception {
        Field paid = PayTask.class.getDeclaredField("paid");
        paid.setAccessible(true);
        // A null receiver works because the field is static; the finally below restores false even
        // if the toast never arrives.
        paid.setBoolean(null, true);
        try {
            tap(a, pay);
            waitForToast(toast);
        } finally {
            paid.setBoolean(null, false);
        }
    }
}
