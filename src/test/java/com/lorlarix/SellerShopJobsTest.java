/*
 * Walks the main self-run seller (seller id 1) through the shop back office. The tests publish and
 * edit products with photos, list the seller's own products and reviews, page through order tabs
 * and confirm shipment, open order details, and post a house listing. Each test starts at
 * dashboard(), which logs in and follows to the dashboard, and from() then taps a tile and follows
 * to the screen it opens. Test rows go straight into the server store under its lock, with ids
 * from the shared ids counter and times ahead of now, so new rows sort first on screen. pick,
 * slot, field and dialogText drive or read the screen's pickers, photo strips, private fields and
 * dialogs.
 */
package com.lorlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorlarix.adapter.seller.SellerOrderAdapter;
import com.lorlarix.adapter.seller.SellerPublishAdapter;
import com.lorlarix.bean.OrderItem;
import com.lorlarix.view.my.OrderDetailActivity;
import com.lorlarix.view.seller.SellerActivity;
import com.lorlarix.view.seller.SellerCommentActivity;
import com.lorlarix.view.seller.SellerFangActivity;
import com.lorlarix.view.seller.SellerOrderActivity;
import com.lorlarix.view.seller.SellerProductActivity;
import com.lorlarix.view.seller.SellerProductDetailActivity;
import com.lorlarix.view.seller.SellerPublishActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jzapp.server.BackendServer;
import jzapp.server.Store;

/** J41–J49: the self-run seller's shop back office, from the dashboard. */
public class SellerShopJobsTest extends JobTestBase {
    /**
     * Shared by myProduct and myOrder, so product and order ids both count up from 90400 without
     * repeating.
     */
    private static int ids = 90400;

    @Test
    public void j41_publishProduct() throws Exception {
        SellerPublishActivity a = from(dashboard(), R.id.shop_layout_product_add, SellerPublishActivity.class);
        // The category picker is only usable once the screen's private nameList has loaded, which
        // this reflective read polls for.
        waitFor("categories", () -> field(a, "nameList") != null);
        photo(a, slot(a, R.id.publish_rec_pic), false, Color.BLACK);
        tap(a, R.id.publish_layout_type);
        // Picker value 2 shows 粮油 and is stored as type 3; j44 likewise sees value 1 stored as
        // type 2.
        pick(2);
        assertEquals("粮油", text(a, R.id.publish_text_type));
        type(a, R.id.publish_edit_price_ori, "30.00");
        type(a, R.id.publish_edit_price, "25.00");
        type(a, R.id.publish_edit_standard, "每袋5斤");
        type(a, R.id.publish_edit_content, "新米上市");
        assertFalse("publish enabled without a name", a.findViewById(R.id.publish_text_commit).isEnabled());
        type(a, R.id.publish_edit_name, "jF五常大米");
        ((CheckBox) a.findViewById(R.id.publish_check_ishot)).setChecked(true);
        tap(a, R.id.publish_text_commit);
        waitFor("publish dialog", () -> dialogText().equals("商品发布成功"));
        Store.Product p = product("jF五常大米");
        assertEquals(3, p.type);
        assertEquals(1, p.isHot);
        assertEquals("25.00", p.price);
        assertEquals("每袋5斤", p.standard);
        // The stored photos value must be a key of the server's file map, that is, an upload the
        // server received.
        assertTrue(p.photos, server.store.files.containsKey(p.photos));
    }

    @Test
    public void j42_ownProducts() {
        List<String> own = new ArrayList<>();
        synchronized (server.store) {
            // Walks the store backwards, so own lists the seller's live products newest first;
            // own.get(0) is the row the test waits for.
            for (int i = server.store.products.size() - 1; i >= 0; i--) {
                Store.Product p = server.store.products.get(i);
                if (p.sellerId == 1 && !p.deleted) own.add(p.name);
            }
        }
        SellerProductActivity a = from(dashboard(), R.id.shop_layout_product_manage, SellerProductActivity.class);
        waitForText(a, own.get(0));
        RecyclerView grid = a.findViewById(R.id.product_rec_product);
        // The grid holds at most one page of 8, e.g. 11 own products expect 8 cells.
        assertEquals(Math.min(8, own.size()), grid.getAdapter().getItemCount());
        assertFalse(screenText(a).contains("实木地板"));
    }

    @Test
    public void j43_productWithReviews() {
        Store.Product p = myProduct("jF樱桃番茄");
        // A 4-star review dated now is the one the detail screen must show.
        addReview(p.id, 4, "jF酸甜可口", System.currentTimeMillis());
        SellerProductDetailActivity a = openProduct(p, productList());
        waitForText(a, "jF酸甜可口");
        String screen = screenText(a);
        assertTrue(screen, screen.contains("jF樱桃番茄") && screen.contains("¥9.90") && screen.contains("产地直供"));
        // A review text that must not appear on this product's page.
        assertFalse(screen.contains("西红柿很新鲜"));
    }

    @Test
    public void j44_editAndDeleteProduct() throws Exception {
        // Added first, so that once jF小番茄 is deleted this picture-less product moves into the
        // grid's first row.
        myProduct("jF无图番茄").photos = "";
        Store.Product p = myProduct("jF小番茄");
        SellerProductActivity list = productList();
        RecyclerView grid = list.findViewById(R.id.product_rec_product);
        // Waits until the first row's image has loaded, so that row has held a picture before the
        // delete.
        waitFor("picture", () -> grid.getChildCount() > 0
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.product_image_pic)).getDrawable() != null);
        SellerProductDetailActivity a = openProduct(p, list);
        tap(a, R.id.product_text_edit);
        assertEquals("jF小番茄", text(a, R.id.product_edit_name));
        tap(a, R.id.product_text_commit);
        // The edit form starts with no category selected, so commit asks for one.
        assertEquals("请输入类别", lastToast());
        waitFor("categories", () -> field(a, "nameList") != null);
        tap(a, R.id.product_layout_type);
        pick(1);
        type(a, R.id.product_edit_name, "jF圣女果");
        type(a, R.id.product_edit_price, "8.80");
        type(a, R.id.product_edit_ori_price, "8.80");
        RecyclerView strip = a.findViewById(R.id.product_rec_edit);
        photo(a, slot(a, R.id.product_rec_edit), false, Color.BLACK);
        // The current list object is kept so that a new list from the adapter after the save marks
        // the reload.
        List<String> shown = ((SellerPublishAdapter) strip.getAdapter()).getDataList();
        tap(a, R.id.product_text_commit);
        waitFor("edit dialog", () -> dialogText().equals("商品修改成功"));
        assertEquals("jF圣女果", p.name);
        assertEquals("8.80", p.price);
        assertEquals(2, p.type);
        // Expects the new upload first and the existing p1a.png second, two names in all.
        String[] photos = p.photos.split(",");
        assertEquals(p.photos, 2, photos.length);
        assertTrue(p.photos, server.store.files.containsKey(photos[0]) && photos[1].equals("p1a.png"));
        waitFor("reload", () -> shown != ((SellerPublishAdapter) strip.getAdapter()).getDataList());
        // Two pictures plus the add slot make 3 cells.
        assertEquals(3, strip.getAdapter().getItemCount());
        tapShown(R.id.dialog_tv_submit);
        assertFalse("old original price still shown", screenText(a).contains("¥12.00"));

        // The title bar's right button asks to delete; confirming finishes the screen with a
        // result code.
        tap(a, R.id.title_layout_right);
        tapShown(R.id.dialog_tv_submit);
        waitFor("delete", a::isFinishing);
        assertEquals("删除成功", lastToast());
        assertTrue(p.deleted);
        // The detail screen's result code is handed back to the list by hand, using the request
        // intent still queued from openProduct.
        shadowOf(list).receiveResult(shadowOf(list).peekNextStartedActivityForResult().intent, shadowOf(a).getResultCode(), null);
        // The list still shows the name from before the edit until it reloads.
        waitFor("list reload", () -> !screenText(list).contains("jF小番茄"));
        // The first row now shows the product without a picture, not the deleted one's picture.
        assertNull(((ImageView) grid.getChildAt(0).findViewById(R.id.product_image_pic)).getDrawable());
    }

    @Test
    public void j44_editStripAfterScroll() throws Exception {
        Store.Product p = myProduct("jF四图番茄");
        p.photos = "p1a.png,p1b.png,p1c.png,p1d.png";
        SellerProductDetailActivity a = openProduct(p, productList());
        tap(a, R.id.product_text_edit);
        RecyclerView strip = a.findViewById(R.id.product_rec_edit);
        waitFor("edit strip", () -> strip.getAdapter().getItemCount() == 5);
        // Scrolled to the hidden add slot, a picture taken off leaves every other picture shown.
        strip.scrollToPosition(4);
        idle();
        // Child 0 is the first cell still laid out after the scroll; its cancel button removes
        // that picture.
        tap(strip.getChildAt(0).findViewById(R.id.item_v_cancel));
        // The three remaining pictures sit at positions 0 to 2, and each must be visible.
        for (int i = 0; i < 3; i++) assertTrue("picture " + i, strip.findViewHolderForAdapterPosition(i).itemView.isShown());
    }

    @Test
    public void j45_ordersByStatus() {
        SellerOrderActivity a = from(dashboard(), R.id.shop_layout_order, SellerOrderActivity.class);
        // Each row pairs a tab's radio button with the order status it should list: 0, 1 and 3.
        int[][] tabs = {{R.id.order_radio_fukuan, 0}, {R.id.order_radio_fahuo, 1}, {R.id.order_radio_finish, 3}};
        for (int[] tab : tabs) {
            tap(a, tab[0]);
            int count = 0;
            synchronized (server.store) {
                for (Store.Order o : server.store.orders) if (o.sellerId == 1 && o.status == tab[1]) count++;
            }
            // At most 8 rows load per page, e.g. 11 matching orders expect 8 rows.
            int expected = Math.min(8, count);
            waitFor("tab " + tab[1], () -> orders(a).size() == expected);
            for (OrderItem o : orders(a)) assertEquals(tab[1], o.getStatus());
        }
        // After the loop the finished tab is showing, so its action text appears and the shipping
        // action does not.
        assertTrue(screenText(a).contains("订单完成"));
        assertFalse(screenText(a).contains("确认发货"));
    }

    @Test
    public void j46_confirmShipment() {
        // Status 1 puts the order on the to-ship tab, and the 13.57 total makes its row easy to
        // find.
        Store.Order o = myOrder(1, "13.57");
        SellerOrderActivity a = from(dashboard(), R.id.shop_layout_order, SellerOrderActivity.class);
        tap(a, R.id.order_radio_fahuo);
        waitForText(a, "¥13.57");
        RecyclerView rec = a.findViewById(R.id.order_rec_list);
        // Child 0 is this order because myOrder dates it an hour ahead of now.
        rec.getChildAt(0).findViewById(R.id.order_text_first).performClick();
        idle();
        // Cancelling the confirm dialog must leave status 1; submitting below sets 2 and drops the
        // row from the list.
        tapShown(R.id.dialog_tv_cancel);
        assertEquals(1, o.status);
        rec.getChildAt(0).findViewById(R.id.order_text_first).performClick();
        idle();
        tapShown(R.id.dialog_tv_submit);
        waitFor("list reload", () -> !screenText(a).contains("¥13.57"));
        assertEquals(2, o.status);
    }

    @Test
    public void j47_orderDetails() {
        Store.Order o = myOrder(0, "24.68");
        login(buyer().tel, BackendServer.PASSWORD);
        SellerOrderActivity a = from(dashboard(), R.id.shop_layout_order, SellerOrderActivity.class);
        waitForText(a, "¥24.68");
        ((RecyclerView) a.findViewById(R.id.order_rec_list)).getChildAt(0).performClick();
        OrderDetailActivity d = follow(a, OrderDetailActivity.class);
        // The order number, JF plus the id, shows the right order opened.
        waitForText(d, o.orderNum);
        assertTrue(screenText(d).contains("jF收货人"));
    }

    @Test
    public void j48_shopReviews() {
        // A review of product 3, dated an hour ahead so it sorts first in the list.
        addReview(3, 5, "jF店家服务好", System.currentTimeMillis() + 3600000);
        int count = 0;
        synchronized (server.store) {
            // product(int) takes no lock of its own and relies on this block holding the store's.
            for (Store.Comment x : server.store.comments) if (product(x.productId).sellerId == 1) count++;
        }
        SellerCommentActivity a = from(dashboard(), R.id.shop_layout_comment, SellerCommentActivity.class);
        waitForText(a, "jF店家服务好");
        // The header shows the count capped at 8, e.g. 12 reviews give 评价（8）.
        assertEquals("评价（" + Math.min(8, count) + "）", text(a, R.id.comment_text_num));
    }

    @Test
    public void j49_publishHouseListing() throws Exception {
        SellerFangActivity a = from(dashboard(), R.id.shop_layout_house, SellerFangActivity.class);
        int[] edits = {R.id.fang_edit_village, R.id.fang_edit_location, R.id.fang_edit_house_name, R.id.fang_edit_price,
                R.id.fang_edit_size, R.id.fang_edit_developer, R.id.fang_edit_green, R.id.fang_edit_rate,
                R.id.fang_edit_build_time, R.id.fang_edit_name, R.id.fang_edit_tel, R.id.fang_edit_descri};
        // Every text field except the title gets "12", so the disabled-commit check below turns on
        // the title alone.
        for (int id : edits) type(a, id, "12");
        // Each row is a picker layout id followed by one value per column; copyOfRange passes
        // everything after the id, so the type picker sets two columns and the rest set one.
        int[][] pickers = {{R.id.fang_layout_type, 1, 1}, {R.id.fang_layout_floor, 4}, {R.id.fang_layout_direction, 0},
                {R.id.fang_layout_house_type, 2}, {R.id.fang_layout_property, 0}, {R.id.fang_layout_building_type, 1}};
        for (int[] p : pickers) {
            tap(a, p[0]);
            pick(java.util.Arrays.copyOfRange(p, 1, p.length));
        }
        View add = a.findViewById(R.id.fang_layout_photos);
        // The byte arrays returned for the camera shots are kept to match against the stored files
        // afterwards.
        byte[] shot1 = photo(a, add, true, Color.YELLOW);
        byte[] shot2 = photo(a, add, true, Color.MAGENTA);
        photo(a, add, false, Color.BLACK);
        assertFalse("commit enabled without a title", a.findViewById(R.id.fang_text_commit).isEnabled());
        type(a, R.id.fang_edit_title, "jF南北通透两居");
        tap(a, R.id.fang_text_commit);
        waitFor("listing dialog", () -> dialogText().equals("房屋信息发布成功"));
        Map<String, String> x = null;
        synchronized (server.store) {
            // The last listing with this title wins; if none was saved, x stays null and the
            // lookups below fail.
            for (Map<String, String> l : server.store.listings) if ("jF南北通透两居".equals(l.get("title"))) x = l;
        }
        // Type picker values (1, 1) give 二室二厅, and floor value 4 gives 5层.
        assertEquals("二室二厅", x.get("type"));
        assertEquals("5层", x.get("floor"));
        assertEquals("复式", x.get("house_type"));
        assertEquals("公寓", x.get("building_type"));
        // Two camera shots in a row and an album photo: three different stored pictures.
        List<String> photos = java.util.Arrays.asList(x.get("photos").split(","));
        // containsAll also requires each name to be a file the server holds.
        assertTrue(x.get("photos"), photos.size() == 3 && photos.contains(stored(shot1)) && photos.contains(stored(shot2))
                && server.store.files.keySet().containsAll(photos));
    }

    private SellerActivity dashboard() {
        // Logs the main seller in again on each call and follows to the dashboard.
        return follow(sellerLogin(BackendServer.SELLER_TEL, BackendServer.PASSWORD), SellerActivity.class);
    }

    private <T extends Activity> T from(Activity a, int id, Class<T> type) {
        // Taps the view with the given id on a and returns the activity of the given type that the
        // tap started.
        tap(a, id);
        return follow(a, type);
    }

    private SellerProductActivity productList() {
        return from(dashboard(), R.id.shop_layout_product_manage, SellerProductActivity.class);
    }

    /** Taps the product (the newest, so the first in the grid) and opens the screen that asks for. */
    private SellerProductDetailActivity openProduct(Store.Product p, SellerProductActivity list) {
        // Waits for the name so the grid has loaded before the tap.
        waitForText(list, p.name);
        ((RecyclerView) list.findViewById(R.id.product_rec_product)).getChildAt(0).performClick();
        idle();
        // peek leaves the intent queued, so a test can later hand a result back to the list with
        // it, as j44 does.
        Intent next = shadowOf(list).peekNextStartedActivityForResult().intent;
        return open(SellerProductDetailActivity.class, next);
    }

    /** A product of the self-run seller with one photo, newer than any other. */
    private Store.Product myProduct(String name) {
        // The price 9.90, original price 12.00 and content 产地直供 are what j43 and j44 look for on
        // screen.
        Store.Product p = new Store.Product();
        p.id = ids++;
        p.sellerId = 1;
        p.type = 1;
        p.name = name;
        p.price = "9.90";
        p.originPrice = "12.00";
        p.standard = "每盒500克";
        p.content = "产地直供";
        p.photos = "p1a.png";
        synchronized (server.store) {
            server.store.products.add(p);
        }
        return p;
    }

    /** A resident of our own, so that our orders stay out of the seeded resident's lists. */
    private static Store.User buyer;

    private static Store.User buyer() {
        // Created on the first call; later calls return the same resident.
        if (buyer == null) buyer = addResident(0);
        return buyer;
    }

    /** An order with the self-run seller, newer than any other. */
    private Store.Order myOrder(int status, String total) {
        Store.Order o = new Store.Order();
        o.id = ids++;
        o.userId = buyer().id;
        o.sellerId = 1;
        o.status = status;
        // An hour ahead of now keeps the order's row above any seeded order.
        o.addtime = System.currentTimeMillis() + 3600000;
        o.orderNum = "JF" + o.id;
        o.buyName = o.receiveName = "jF收货人";
        o.receiveAddr = "jF路1号";
        o.totalPrice = total;
        Store.Line l = new Store.Line();
        // A single line for product 3 priced at the order total, so the line agrees with the
        // order's total.
        l.productId = 3;
        l.num = 1;
        l.photo = "p3a.png";
        l.name = "西红柿";
        l.price = total;
        o.lines.add(l);
        synchronized (server.store) {
            server.store.orders.add(o);
        }
        return o;
    }

    private static Store.Product product(String name) {
        synchronized (server.store) {
            // Returns the first product with that name, in store order.
            for (Store.Product p : server.store.products) if (p.name.equals(name)) return p;
        }
        throw new AssertionError("no product " + name);
    }

    private static Store.Product product(int id) {
        // Takes no lock, so the caller must already hold the store's, as j48 does.
        for (Store.Product p : server.store.products) if (p.id == id) return p;
        throw new AssertionError("no product " + id);
    }

    private static List<OrderItem> orders(SellerOrderActivity a) {
        List<OrderItem> l = ((SellerOrderAdapter) ((RecyclerView) a.findViewById(R.id.order_rec_list)).getAdapter()).getDataList();
        // A null list before the first load counts as empty, so waitFor can poll size() without
        // failing.
        return l == null ? new ArrayList<OrderItem>() : l;
    }

    /** The add slot: the last cell of a photo strip. */
    private static View slot(Activity a, int strip) {
        RecyclerView r = a.findViewById(strip);
        // The add cell is the last laid-out child, and its image view is what photo is given to
        // tap.
        return r.getChildAt(r.getChildCount() - 1).findViewById(R.id.item_image_pic);
    }

    /** Sets the open picker's columns and confirms. */
    private static void pick(int... values) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> columns = new ArrayList<>();
        columns(d.getWindow().getDecorView(), columns);
        // Columns are filled in view-tree order; columns beyond the values keep their value, and
        // more values than columns throws.
        for (int i = 0; i < values.length; i++) columns.get(i).setValue(values[i]);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle() lets the app apply the choice before the caller reads the screen.
        idle();
    }

    private static void columns(View v, List<NumberPicker> out) {
        // Collects NumberPickers depth first; a picker's own children are not searched.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) columns(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The message of the app's dialog on screen, or "". */
    private static String dialogText() {
        // Only the newest dialog counts: if it is dismissed or lacks the content view, the result
        // is "".
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_tv_content);
        return t == null ? "" : t.getText().toString();
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, so a field declared in a
            // superclass ends in AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
