/*
 * Exercises the seller's account screens against the BackendServer's store. It covers registering
 * with an SMS code, logging in with the route chosen by review status, recovering a password,
 * filling in the shop application with three pictures, and the dashboard's income figures and
 * logout. Most sellers are put straight into the store by storeSeller, each with a fresh id and
 * phone number from the shared seq counter, so the tests never collide with seeded accounts or
 * with each other. Every store access holds the store's monitor, as the synchronized blocks do
 * throughout.
 */
package com.lorlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlarix.common.SellerInfo;
import com.lorlarix.view.seller.SellerActivity;
import com.lorlarix.view.seller.SellerApplyActivity;
import com.lorlarix.view.seller.SellerFindPasswordActivity;
import com.lorlarix.view.seller.SellerLoginActivity;
import com.lorlarix.widget.CommomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jzapp.server.BackendServer;
import jzapp.server.Store;

/** J36–J40: the seller's account: register, log in by review status, recover, apply, dashboard. */
public class SellerAccountJobsTest extends JobTestBase {
    private static final String PW = BackendServer.PASSWORD;
    /**
     * Bumped before each use, so it starts at 1; j36 and storeSeller share it, so every generated
     * phone number differs, e.g. seq 7 gives 13650000007.
     */
    private static int seq;

    @Test
    public void j36_sellerRegisters() {
        // %07d pads seq to seven digits after 1365, giving an eleven-digit number such as
        // 13650000001.
        String tel = String.format("1365%07d", ++seq);
        SellerLoginActivity a = open(SellerLoginActivity.class);
        tap(a, R.id.login_radio_register);
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_layout_register).getVisibility());
        type(a, R.id.login_edit_num, tel);
        // A second tap before the phone check answers starts no second countdown.
        a.findViewById(R.id.login_text_yanzheng).performClick();
        a.findViewById(R.id.login_text_yanzheng).performClick();
        waitForToast("验证码发送成功");
        // A countdown at 59 seconds, read right after the success toast, shows the timer started
        // once the send succeeded.
        assertEquals("59秒后重新获取", text(a, R.id.login_text_yanzheng));
        // The code is taken from what the server last recorded for this number.
        type(a, R.id.login_edit_yanzheng, server.lastCode(tel));
        type(a, R.id.login_edit_mima, "abc123");
        type(a, R.id.login_edit_queren, "abc124");
        tap(a, R.id.login_text_zhuce);
        assertEquals("两次输入密码不一致", lastToast());

        type(a, R.id.login_edit_queren, "abc123");
        tap(a, R.id.login_text_zhuce);
        // A successful registration logs the new seller in; a non-empty token marks the end of
        // that request.
        waitFor("login after register", () -> !SellerInfo.auth_token.isEmpty());
        follow(a, SellerApplyActivity.class);
        assertEquals(tel, SellerInfo.tel);
        synchronized (server.store) {
            // New registrations are stored with status 3, the status that routes a login to the
            // application form, as j39 relies on.
            assertTrue(server.store.sellers.stream().anyMatch(x -> x.tel.equals(tel) && x.status == 3));
        }
    }

    @Test
    public void j37_sellerLoginRoutesByStatus() {
        SellerLoginActivity a = sellerLogin(BackendServer.SELLER_TEL, PW);
        follow(a, SellerActivity.class);
        // Only the token is cleared, and the rest of SellerInfo is kept, so reopening the login
        // screen logs in again by itself.
        SellerInfo.auth_token = "";
        SellerLoginActivity again = open(SellerLoginActivity.class);
        waitFor("auto-login", () -> !SellerInfo.auth_token.isEmpty());
        follow(again, SellerActivity.class);

        // clear() between logins keeps one seller's session from deciding where the next login
        // goes.
        SellerInfo.clear();
        follow(sellerLogin(BackendServer.SELLER_NEW_TEL, PW), SellerApplyActivity.class);
        SellerInfo.clear();
        // Status 0 shows the under-review notice and status 2 the cannot-apply notice; neither
        // starts another screen.
        a = sellerLogin(storeSeller(0, "").tel, PW);
        assertEquals("已经在审核中，请耐心等候...", dialogText());
        assertNull(shadowOf(a).getNextStartedActivity());
        SellerInfo.clear();
        a = sellerLogin(storeSeller(2, "").tel, PW);
        assertEquals("该账号暂时无法申请，详情请联系客服。", dialogText());
        assertNull(shadowOf(a).getNextStartedActivity());

        SellerInfo.clear();
        a = open(SellerLoginActivity.class);
        type(a, R.id.login_edit_account, BackendServer.SELLER_TEL);
        type(a, R.id.login_edit_password, "000000");
        tap(a, R.id.login_text_login);
        waitForToast("手机号或密码错误");
        // A failed login must re-enable the button so the user can try again.
        assertTrue(a.findViewById(R.id.login_text_login).isEnabled());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void j38_sellerRecoversPassword() {
        Store.Seller x = storeSeller(1, "");
        SellerLoginActivity login = open(SellerLoginActivity.class);
        tap(login, R.id.login_text_forget);
        SellerFindPasswordActivity f = follow(login, SellerFindPasswordActivity.class);
        type(f, R.id.findpw_edit_num, x.tel);
        tap(f, R.id.findpw_text_yanzheng);
        // Waits for the server to record a code, since the test needs that code to continue.
        waitFor("SMS code", () -> server.lastCode(x.tel) != null);
        type(f, R.id.findpw_edit_yanzheng, server.lastCode(x.tel));
        tap(f, R.id.findpw_text_sure);
        // The first confirm checks the code and shows the password fields; the second, with them
        // empty, must ask for a password.
        waitFor("new password fields", () -> f.findViewById(R.id.findpw_layout_mima).getVisibility() == View.VISIBLE);
        tap(f, R.id.findpw_text_sure);
        assertEquals("请输入密码", lastToast());
        type(f, R.id.findpw_edit_mima, "654321");
        type(f, R.id.findpw_edit_queren, "654320");
        tap(f, R.id.findpw_text_sure);
        assertEquals("两次输入密码不一致", lastToast());

        type(f, R.id.findpw_edit_queren, "654321");
        tap(f, R.id.findpw_text_sure);
        waitForToast("修改成功");
        // Logging in with the new password closes the loop on the change.
        sellerLogin(x.tel, "654321");
    }

    @Test
    public void j39_sellerAppliesForShop() throws Exception {
        // Status 3 sends the login to the application form.
        Store.Seller x = storeSeller(3, "");
        SellerApplyActivity ap = follow(sellerLogin(x.tel, PW), SellerApplyActivity.class);
        assertFalse("commit enabled with the shop's fields empty", ap.findViewById(R.id.apply_text_commit).isEnabled());
        type(ap, R.id.apply_edit_name, "果园小铺");
        type(ap, R.id.apply_edit_tel, "13650009999");
        tap(ap, R.id.apply_layout_addr_code);
        // The address wheel is the latest AlertDialog; its columns are the ListViews found in its
        // window, in view-tree order.
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        List<ListView> columns = new ArrayList<>();
        find(wheel.getWindow().getDecorView(), ListView.class, columns);
        for (ListView column : columns) {
            column.performItemClick(null, 1, 1); // 河北省, 保定市, 莲池区
        }
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("河北省保定市莲池区", text(ap, R.id.apply_text_addr_code));
        type(ap, R.id.apply_edit_addr_detail, "花园路8号");
        tap(ap, R.id.apply_text_commit);
        assertEquals("请上传商铺图标", lastToast());

        // Writes the bytes decoded from the Base64 text to a temp file, so the picture result can
        // point at a real file.
        File png = new File(Files.createTempDirectory("jE").toFile(), "a.png");
        Files.write(png.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk"
                + "YPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", Base64.DEFAULT));
        // Granted before the loop, so the album choice can start the ACTION_PICK intent checked
        // below.
        shadowOf(ap.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int slot : new int[]{R.id.apply_layout_logo, R.id.apply_layout_identity_front, R.id.apply_layout_identity_reverse}) {
            tap(ap, slot);
            tapShown(R.id.makephoto_text_album);
            // Each slot's tap starts a pick for result; the same file comes back for all three
            // slots, and idle() lets the app handle it before the next slot.
            Intent pick = shadowOf(ap).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(ap).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            idle();
        }
        tap(ap, R.id.apply_text_commit);
        // Without a logo, commit only toasts; with all three pictures it reaches the server, and
        // the notice dialog marks the reply.
        waitFor("the notice", () -> "资料已提交，请耐心等候审核".equals(dialogText()));
        synchronized (server.store) {
            assertEquals("果园小铺", x.company);
            assertEquals("13650009999", x.contactTel);
            assertEquals("河北省保定市莲池区", x.addrCode);
            assertEquals("花园路8号", x.addr);
            // After applying, the seller is back at status 0, under review, and all three picture
            // fields hold a value.
            assertEquals(0, x.status);
            assertFalse(x.logo.isEmpty() || x.idFace.isEmpty() || x.idBack.isEmpty());
        }
    }

    @Test
    public void j40_sellerDashboardAndLogout() {
        // Status 1 logs straight into the dashboard.
        Store.Seller x = storeSeller(1, "我的小店");
        long now = System.currentTimeMillis();
        synchronized (server.store) {
            server.store.orders.add(order(x.id, now, "30.00"));
            // 40 × 86400000 ms is 40 days; the L keeps the product from overflowing int, because
            // 3,456,000,000 exceeds 2,147,483,647.
            server.store.orders.add(order(x.id, now - 40 * 86400000L, "12.50"));
            // A paid time of 0 must not count: the test expects count 2 and total 42.50 = 30.00 +
            // 12.50, with only the order from now in the day, week and month figures.
            server.store.orders.add(order(x.id, 0, "99.00"));
        }
        SellerActivity dash = follow(sellerLogin(x.tel, PW), SellerActivity.class);
        // Waits on the order count as the sign that the income reply has been shown, before
        // reading the other figures.
        waitFor("income", () -> "2".equals(text(dash, R.id.shop_text_order_count)));
        assertTrue(screenText(dash).contains("我的小店"));
        assertEquals("30.00", text(dash, R.id.shop_text_day_income));
        assertEquals("30.00", text(dash, R.id.shop_text_week_income));
        assertEquals("30.00", text(dash, R.id.shop_text_month_income));
        assertEquals("42.50", text(dash, R.id.shop_text_total_income));

        tap(dash, R.id.title_layout_right);
        tapShown(R.id.pop_layout_edit);
        // The edit item opens the application form prefilled with the shop name.
        assertEquals("我的小店", text(follow(dash, SellerApplyActivity.class), R.id.apply_edit_name));
        tap(dash, R.id.title_layout_right);
        tapShown(R.id.pop_layout_logout);
        // Logout clears the seller id, returns to the login screen and finishes the dashboard.
        assertEquals("", SellerInfo.seller_id);
        follow(dash, SellerLoginActivity.class);
        assertTrue(dash.isFinishing());
    }

    /** A seller put straight into the store with the given review status. */
    private static Store.Seller storeSeller(int status, String company) {
        // Type is fixed at 1 while status and company vary per test; the store lock is taken only
        // for the add.
        Store.Seller x = new Store.Seller();
        x.id = 650000 + ++seq;
        x.tel = String.format("1365%07d", seq);
        x.password = PW;
        x.type = 1;
        x.status = status;
        x.company = company;
        synchronized (server.store) {
            server.store.sellers.add(x);
        }
        return x;
    }

    /**
     * Builds a status-2 order of the given seller with the given paid time and total; the caller
     * adds it to the store under its lock.
     */
    private static Store.Order order(int sellerId, long paid, String total) {
        Store.Order o = new Store.Order();
        o.sellerId = sellerId;
        o.paidTime = paid;
        o.status = 2;
        o.totalPrice = total;
        return o;
    }

    /** The text of the app dialog now showing, or "". */
    private static String dialogText() {
        // Going newest first, it returns the first CommomDialog still showing, skipping dialogs of
        // other kinds and ones already dismissed.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof CommomDialog && shown.get(i).isShowing()) {
                return ((TextView) shown.get(i).findViewById(R.id.dialog_tv_content)).getText().toString();
            }
        }
        return "";
    }

    /**
     * Collects every view of the given type under v, depth first in child order; the children of a
     * matching view are not searched.
     */
    private static <T extends View> void find(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, found);
            }
        }
    }
}
