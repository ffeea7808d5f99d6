/*
 * Drives the app's order confirm, order list, order detail, review and delivery address screens
 * against the shared backend from JobTestBase. Each test first makes a fresh resident who logs in
 * through the app, then seeds orders and addresses straight into the server's store. It then taps
 * through the screens and checks what they show and what the store holds afterwards. Every read or
 * write of the store holds the lock on server.store, and answers from the network are awaited with
 * waitFor polling.
 */
package com.lorlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlarix.view.my.CommentActivity;
import com.lorlarix.view.my.OrderDetailActivity;
import com.lorlarix.view.my.OrderListActivity;
import com.lorlarix.view.my.ShouhuoDizhiActivity;
import com.lorlarix.view.my.ShouhuoDizhiEditActivity;
import com.lorlarix.view.product.OrderConfirmActivity;
import com.lorlarix.view.product.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import jzapp.server.BackendServer;
import jzapp.server.Store;

/** J25, J26, J28–J35: placing, listing, cancelling, receiving and reviewing orders; delivery addresses. */
public class OrderAddressJobsTest extends JobTestBase {
    /**
     * Static, so ids keep rising across every test in the run; address() and order() each take the
     * next value under the store lock.
     */
    private static int seq = 880000;
    /** One clock for every test order, so a later order is always the older one, never a tie. */
    private static final long NOW = System.currentTimeMillis();
    /**
     * Set by newUser(); address() and order() read it, so newUser() must run before either.
     */
    private Store.User user;

    @Test
    public void j25_chooseDeliveryAddress() {
        // The confirm screen shows the default address first; the test switches to the other one.
        Store.Address other = setUpConfirm();
        OrderConfirmActivity confirm = open(OrderConfirmActivity.class, buyNow());
        chooseAddress(confirm, other);
        assertEquals("收件乙", text(confirm, R.id.order_confirm_text_addr_name));
        // The phone 13911112222 is shown masked as 139****2222, and the area and street are joined
        // with a space.
        assertEquals("139****2222", text(confirm, R.id.order_confirm_text_addr_tel));
        assertEquals("山东省青岛市市南区 海边路8号", text(confirm, R.id.order_confirm_text_addr_addr));
    }

    @Test
    public void j26_placeOrderWithMessage() {
        Store.Address other = setUpConfirm();
        OrderConfirmActivity confirm = open(OrderConfirmActivity.class, buyNow());
        chooseAddress(confirm, other);
        type(confirm, R.id.order_confirm_edit_msg, "放门口就好");
        tap(confirm, R.id.order_confirm_text_endbtn);
        // peek leaves the started intent in place, so getNextStartedActivity on the next line can
        // still take it.
        waitFor("pay screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(PayActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // The first order of this user; store() fails the test if there is none.
        Store.Order o = store(() -> {
            for (Store.Order x : server.store.orders) if (x.userId == user.id) return x;
            return null;
        });
        assertEquals("放门口就好", o.message);
        assertEquals("收件乙", o.receiveName);
        // The store keeps area and street joined with no space, unlike the screen.
        assertEquals("山东省青岛市市南区海边路8号", o.receiveAddr);
        // Product 3 is the id that buyNow() sends.
        assertEquals(3, o.lines.get(0).productId);
        assertEquals(0, o.status);
    }

    /** J27 from My orders: a paid order leaves the unpaid tab when the pay screen answers paid. */
    @Test
    public void j27_payFromMyOrders() {
        newUser();
        Store.Order o = order(0, 1);
        OrderListActivity list = open(OrderListActivity.class);
        rows(list, 1);
        // order_text_second on the unpaid row is the button labelled 立即付款.
        row(list, "立即付款").findViewById(R.id.order_text_second).performClick();
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The store is marked paid before the result arrives, so the list's reload sees the order
        // as no longer unpaid.
        synchronized (server.store) {
            o.status = 1;
        }
        shadowOf(list).receiveResult(pay, Activity.RESULT_OK, null);
        rows(list, 0);
    }

    @Test
    public void j28_myOrdersByStatus() {
        newUser();
        // Status to label, as the asserts below show: 0 unpaid, 1 paid, 2 delivering, 3 finished,
        // 4 cancelled; each order holds one product.
        order(4, 5);
        order(0, 1);
        order(1, 2);
        order(2, 3);
        order(3, 4);
        OrderListActivity list = open(OrderListActivity.class);
        // The list opens on the unpaid tab, which holds only the status 0 order.
        rows(list, 1, "有机白菜", "未付款", "取消订单", "立即付款");
        // Another tab before the all tab's list has come: each reply goes to its own tab.
        list.findViewById(R.id.order_radio_all).performClick();
        // The receive tab holds both the paid and the delivering order, so it shows 2 rows.
        tap(list, R.id.order_radio_shouhuo);
        rows(list, 2, "本地土豆", "已付款", "西红柿", "发货中", "确认收货");
        tap(list, R.id.order_radio_finish);
        rows(list, 1, "红富士苹果", "订单完成", "去评价");
        // On a finished row, the first button starts a dial intent for the after-sales number.
        row(list, "联系售后").findViewById(R.id.order_text_first).performClick();
        assertEquals("tel:139 0000 0000", shadowOf(list).getNextStartedActivity().getDataString());
        tap(list, R.id.order_radio_all);
        rows(list, 5, "香蕉", "订单取消");
    }

    @Test
    public void j29_orderDetails() {
        newUser();
        // A paid order holding products 7 and 8, with its message and receiver overridden under
        // the lock.
        Store.Order o = order(1, 7, 8);
        synchronized (server.store) {
            o.message = "周末送货";
            o.receiveName = "收件丙";
            o.receiveAddr = "北京市北京市东城区长街1号";
        }
        OrderListActivity list = open(OrderListActivity.class);
        // The list opens on the unpaid tab, which is empty here, so the all tab is needed to reach
        // the order.
        rows(list, 0);
        tap(list, R.id.order_radio_all);
        row(list, "东北大米").performClick();
        OrderDetailActivity detail = follow(list, OrderDetailActivity.class);
        // The detail screen fills in from the network, so the test waits for the order number and
        // the last product before reading.
        waitForText(detail, o.orderNum);
        waitForText(detail, "花生油");
        String shown = screenText(detail);
        for (String s : new String[]{"已付款", "周末送货", "收件丙", "北京市北京市东城区长街1号", o.totalPrice, "东北大米", "花生油"}) {
            assertTrue(s + " in\n" + shown, shown.contains(s));
        }
    }

    @Test
    public void j30_cancelUnpaidOrder() {
        newUser();
        Store.Order o = order(0, 1);
        order(0, 2);
        // A finished order too, so the all tab's rows tell its own reply from the unpaid tab's.
        order(3, 4);
        OrderListActivity list = open(OrderListActivity.class);
        rows(list, 2);
        tap(list, R.id.order_radio_all);
        rows(list, 3);
        tap(list, R.id.order_radio_fukuan);
        row(list, "有机白菜").findViewById(R.id.order_text_first).performClick();
        // Kept before the first submit so the test can check that the same dialog is still open
        // after the rejected tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty reason is refused with a toast, and the dialog stays open.
        tapShown(R.id.dialog_tv_submit);
        assertEquals("请备注原因", lastToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_et_content)).setText("买错了");
        tapShown(R.id.dialog_tv_submit);
        // Cancelling sets status 4 and stores the typed reason.
        waitFor("cancelled", () -> store(() -> o.status == 4 && o.cancelReason.equals("买错了")));
        waitForToast("订单已取消");
        // The unpaid tab drops from 2 rows to 1, leaving the other unpaid order.
        rows(list, 1, "本地土豆");
        assertFalse(screenText(list).contains("有机白菜"));
        tap(list, R.id.order_radio_all);
        // The all tab still counts 3, now with one cancelled and one unpaid among them.
        rows(list, 3, "订单取消", "未付款");
    }

    @Test
    public void j31_confirmReceipt() {
        newUser();
        order(1, 2);
        Store.Order o = order(2, 3);
        OrderListActivity list = open(OrderListActivity.class);
        // The default unpaid tab is empty, as both orders are paid or further along.
        rows(list, 0);
        tap(list, R.id.order_radio_shouhuo);
        // On a delivering row, the first button confirms receipt through a confirm dialog.
        row(list, "西红柿").findViewById(R.id.order_text_first).performClick();
        tapShown(R.id.dialog_tv_submit);
        // Receipt moves the order to status 3 and stamps a finish time.
        waitFor("received", () -> store(() -> o.status == 3 && o.finishTime > 0));
        rows(list, 1, "本地土豆");
        assertFalse(screenText(list).contains("西红柿"));
    }

    @Test
    public void j32_reviewFinishedOrder() {
        newUser();
        // A finished order with product 4 (apple) and product 6 (orange).
        Store.Order o = order(3, 4, 6);
        OrderListActivity list = open(OrderListActivity.class);
        rows(list, 0);
        tap(list, R.id.order_radio_finish);
        row(list, "去评价").findViewById(R.id.order_text_second).performClick();
        CommentActivity comment = follow(list, CommentActivity.class);
        View apple = row(comment, R.id.comment_rec_product, "红富士苹果"), orange = row(comment, R.id.comment_rec_product, "脐橙");
        ((EditText) apple.findViewById(R.id.comment_edit_msg)).setText("好吃");
        tap(comment, R.id.comment_text_commit);
        // "好吃" is 2 characters, below the 5-character minimum, so the commit is refused.
        assertEquals("红富士苹果的评论少于5个字", lastToast());
        ((EditText) apple.findViewById(R.id.comment_edit_msg)).setText("苹果又脆又甜，下次还买");
        ((ViewGroup) orange.findViewById(R.id.comment_rating_star)).getChildAt(3).performClick();
        assertEquals("满意，脐橙太棒了", text((EditText) orange.findViewById(R.id.comment_edit_msg)));
        ((EditText) orange.findViewById(R.id.comment_edit_msg)).setText("橙子汁多，就是小了点");
        tap(comment, R.id.comment_text_commit);
        RecyclerView rec = comment.findViewById(R.id.comment_rec_product);
        // The rows leave the adapter once they are reviewed, and the empty view then shows.
        waitFor("all rows reviewed", () -> rec.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, comment.findViewById(R.id.v_empty).getVisibility());
        List<String> got = store(() -> {
            List<String> l = new ArrayList<>();
            // Key is productId, content and stars run together; the apple, left unrated, is stored
            // with 5 stars, giving "4苹果又脆又甜，下次还买5".
            for (Store.Comment c : server.store.comments) if (c.orderId == o.id) l.add(c.productId + c.content + c.starts);
            return l;
        });
        assertTrue(got.toString(), got.contains("4苹果又脆又甜，下次还买5") && got.contains("6橙子汁多，就是小了点4"));
        // The order is marked as commented once every line is reviewed.
        assertEquals(1, (int) store(() -> o.isComment));
    }

    @Test
    public void j33_myDeliveryAddresses() {
        newUser();
        address("默认甲", "13922221111", "北京市北京市东城区", "长街1号", 1);
        address("收件乙", "13911112222", "山东省青岛市市南区", "海边路8号", 0);
        ShouhuoDizhiActivity a = open(ShouhuoDizhiActivity.class);
        // The default row starts with the label 默认; each line here is one non-empty text of the
        // row, hidden views left out.
        assertEquals("默认\n默认甲\n139****1111\n北京市北京市东城区 长街1号\n编辑\n", viewText(row(a, R.id.shouhuodizhi_rec_list, "默认甲")));
        assertEquals("收件乙\n139****2222\n山东省青岛市市南区 海边路8号\n编辑\n", viewText(row(a, R.id.shouhuodizhi_rec_list, "收件乙")));
    }

    @Test
    public void j34_addAddressAsDefault() {
        newUser();
        Store.Address old = address("默认甲", "13922221111", "北京市北京市东城区", "长街1号", 1);
        ShouhuoDizhiActivity a = open(ShouhuoDizhiActivity.class);
        tap(a, R.id.shouhuodizhi_layout_new);
        ShouhuoDizhiEditActivity edit = follow(a, ShouhuoDizhiEditActivity.class);
        tap(edit, R.id.shouhuobianji_layout_commit);
        // Committing an empty form is refused with a toast about the receiver.
        assertEquals("收货人不能为空", lastToast());
        type(edit, R.id.shouhuobianji_edit_name, "新收件人");
        type(edit, R.id.shouhuobianji_edit_num, "13733334444");
        tap(edit, R.id.shouhuobianji_layout_area);
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        List<ListView> cols = new ArrayList<>();
        // The area picker is an alert dialog holding three ListViews: province, city and district.
        findLists(wheel.getWindow().getDecorView(), cols);
        // Picks position 2, then 1, then 1, which the assert below shows as 山东省青岛市市北区.
        cols.get(0).performItemClick(null, 2, 2);
        cols.get(1).performItemClick(null, 1, 1);
        cols.get(2).performItemClick(null, 1, 1);
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("山东省青岛市市北区", text(edit, R.id.shouhuobianji_text_area));
        type(edit, R.id.shouhuobianji_edit_detail, "山路3号");
        ((CheckBox) edit.findViewById(R.id.shouhuobianji_check_def)).setChecked(true);
        tap(edit, R.id.shouhuobianji_layout_commit);
        waitForToast("添加成功");
        // A successful add closes the edit screen.
        assertTrue(edit.isFinishing());
        waitFor("new default", () -> store(() -> {
            for (Store.Address x : server.store.addresses) {
                if (x.userId == user.id && x != old) {
                    // The new address becomes the default and the old one loses that flag; all
                    // fields are checked as one string.
                    return x.def == 1 && old.def == 0 && (x.name + x.tel + x.addrCode + x.addr).equals("新收件人13733334444山东省青岛市市北区山路3号");
                }
            }
            return false;
        }));
    }

    @Test
    public void j35_editSetDefaultOrDeleteAddress() {
        newUser();
        Store.Address first = address("默认甲", "13922221111", "北京市北京市东城区", "长街1号", 1);
        Store.Address second = address("收件乙", "13911112222", "山东省青岛市市南区", "海边路8号", 0);
        ShouhuoDizhiActivity a = open(ShouhuoDizhiActivity.class);
        row(a, R.id.shouhuodizhi_rec_list, "收件乙").findViewById(R.id.shouhuo_v_edit).performClick();
        ShouhuoDizhiEditActivity edit = follow(a, ShouhuoDizhiEditActivity.class);
        assertEquals("海边路8号", text(edit, R.id.shouhuobianji_edit_detail));
        type(edit, R.id.shouhuobianji_edit_detail, "海边路9号2单元");
        ((CheckBox) edit.findViewById(R.id.shouhuobianji_check_def)).setChecked(true);
        tap(edit, R.id.shouhuobianji_layout_commit);
        waitForToast("修改成功");
        waitFor("edited default", () -> store(() -> second.addr.equals("海边路9号2单元") && second.def == 1 && first.def == 0));

        // A new list screen, so it loads the edited addresses from the store.
        a = open(ShouhuoDizhiActivity.class);
        row(a, R.id.shouhuodizhi_rec_list, "默认甲").findViewById(R.id.shouhuo_v_edit).performClick();
        edit = follow(a, ShouhuoDizhiEditActivity.class);
        // The title's right view deletes the address after a confirm dialog.
        tap(edit, R.id.title_layout_right);
        tapShown(R.id.dialog_tv_submit);
        waitForToast("删除成功");
        // The deleted address is gone from the store while the other one stays.
        assertFalse(store(() -> server.store.addresses.contains(first)));
        assertTrue(store(() -> server.store.addresses.contains(second)));
    }

    // ---- helpers

    /** A fresh resident, logged in through the app. */
    private void newUser() {
        // Seeded into the store with house 0 (none), then logged in through the login screen.
        user = addResident(0);
        login(user.tel, BackendServer.PASSWORD);
    }

    private Store.Address address(String name, String tel, String code, String addr, int def) {
        Store.Address a = new Store.Address();
        a.userId = user.id;
        a.name = name;
        a.tel = tel;
        a.addrCode = code;
        a.addr = addr;
        a.def = def;
        synchronized (server.store) {
            // The id comes from seq, not store.next().
            a.id = ++seq;
            server.store.addresses.add(a);
        }
        return a;
    }

    /** An order of the user in this status, one of each seeded product. */
    private Store.Order order(int status, int... products) {
        Store.Order o = new Store.Order();
        synchronized (server.store) {
            o.id = ++seq;
            o.userId = user.id;
            o.status = status;
            // A higher id gives an earlier time: order 880001 gets NOW-880001 and order 880002
            // gets NOW-880002, one millisecond older.
            o.addtime = NOW - o.id;
            o.orderNum = "2024" + o.id;
            o.buyName = o.receiveName = user.username;
            o.receiveAddr = "地址";
            double total = 0;
            for (int id : products) {
                // Product id n is read as the n-th seeded product in the list.
                Store.Product p = server.store.products.get(id - 1);
                Store.Line l = new Store.Line();
                l.productId = p.id;
                l.num = 1;
                // The line takes the first of the product's comma-separated photos.
                l.photo = p.photos.split(",")[0];
                l.name = p.name;
                l.price = p.price;
                o.lines.add(l);
                // The order takes the seller of its last product.
                o.sellerId = p.sellerId;
                total += Double.parseDouble(p.price);
            }
            // Locale.US keeps the dot as the decimal mark whatever the default locale is; a sum of
            // 12.5 becomes "12.50".
            o.totalPrice = String.format(java.util.Locale.US, "%.2f", total);
            server.store.orders.add(o);
        }
        return o;
    }

    /** A fresh user with a default address and another one; returns the other. */
    private Store.Address setUpConfirm() {
        newUser();
        address("默认甲", "13922221111", "北京市北京市东城区", "长街1号", 1);
        return address("收件乙", "13911112222", "山东省青岛市市南区", "海边路8号", 0);
    }

    /** The extras the product screen's "立即购买" sends. */
    private static Intent buyNow() {
        // A single item with product id 3, quantity 1.
        return new Intent().putExtra("single", true).putExtra("id", "3").putExtra("photo", "")
                .putExtra("names", "西红柿").putExtra("price", "7.20").putExtra("num", 1);
    }

    /** Opens the address picker from the confirm screen, taps the row and hands its result back. */
    private void chooseAddress(OrderConfirmActivity confirm, Store.Address choice) {
        // The screen loads its default address over the network; the test waits for that load
        // before opening the picker.
        waitFor("default address", () -> text(confirm, R.id.order_confirm_text_addr_name).equals("默认甲"));
        tap(confirm, R.id.order_confirm_layout_addr);
        // Peeked so the request can be answered later; follow() then takes the same intent off the
        // queue.
        Intent request = shadowOf(confirm).peekNextStartedActivity();
        ShouhuoDizhiActivity picker = follow(confirm, ShouhuoDizhiActivity.class);
        row(picker, R.id.shouhuodizhi_rec_list, choice.name).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is handed back to the confirm screen with the request it answers.
        shadowOf(confirm).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Waits until the order list shows n cards (0: the empty view), and these texts among them. */
    private static void rows(OrderListActivity list, int n, String... texts) {
        RecyclerView rec = list.findViewById(R.id.order_rec_list);
        View empty = list.findViewById(R.id.v_empty);
        // With n = 0 the empty view must also be shown, not merely the adapter empty.
        waitFor(n + " orders", () -> rec.getAdapter().getItemCount() == n && (n > 0 || empty.isShown()));
        // Lets the new items lay out before their texts are looked for.
        idle();
        // Each text must appear in some row, or the wait inside row() times out.
        for (String s : texts) row(list, s);
    }

    private static View row(Activity a, String text) {
        return row(a, R.id.order_rec_list, text);
    }

    /** The shown row of the list that holds this text. */
    private static View row(Activity a, int rec, String text) {
        // A one-slot array so the lambda can hand the match out.
        View[] found = new View[1];
        waitFor("a row with " + text, () -> {
            ViewGroup g = a.findViewById(rec);
            for (int i = 0; i < g.getChildCount(); i++) {
                // Only children laid out now are searched; when several match, the last one wins.
                if (viewText(g.getChildAt(i)).contains(text)) found[0] = g.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String viewText(View v) {
        // Hidden subtrees add nothing; each visible non-empty TextView adds one line.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() + "\n" : "";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(viewText(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    private static void findLists(View v, List<ListView> out) {
        // The search stops at a ListView and does not look inside it.
        if (v instanceof ListView) out.add((ListView) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findLists(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Runs the read under the store lock; a null result fails the test, while a Boolean result is
     * never null and only the caller's check decides.
     */
    private static <T> T store(Supplier<T> read) {
        synchronized (server.store) {
            T t = read.get();
            assertNotNull(t);
            return t;
        }
    }
}
