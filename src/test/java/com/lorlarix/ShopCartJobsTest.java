/*
 * Robolectric tests drive the shop lists, product details and reviews, a seller's shop, the cart
 * and order confirmation, and derive every expected value from server.store rather than fixed
 * copies. Store helpers rebuild what a screen should show: shop gives a shop's products
 * last-stored first, and names cuts them to a page of eight or sixteen, optionally of one
 * category. Tests needing cart contents write them straight into the store with setCart before any
 * screen opens, and loginFrom completes a login the app asked for and hands its result back to the
 * asking screen. The main field holds the main screen opened by shopList so a test can follow
 * activities started from it.
 */
package com.lorlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.common.LoginInfo;
import com.lorlarix.view.MainActivity;
import com.lorlarix.view.login.LoginActivity;
import com.lorlarix.view.my.CartActivity;
import com.lorlarix.view.product.OrderConfirmActivity;
import com.lorlarix.view.product.ProductDetailActivity;
import com.lorlarix.view.seller.SellerProductActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jzapp.server.BackendServer;
import jzapp.server.Store;

/** J16–J24: the two shops, a product with its reviews, a seller's shop, the cart and the order-confirm screen. */
public class ShopCartJobsTest extends JobTestBase {
    /**
     * Set by shopList; j17 follows the product screen started from it.
     */
    private MainActivity main;

    @Test
    public void j16_browseAgricultureShopByCategoryWithPaging() {
        RecyclerView list = shopList(R.id.main_layout_agriculture_2);
        List<Store.Product> all = shop(0);
        // The first page holds up to eight products, so a shop of five shows five.
        waitFor("first page", () -> count(list) == Math.min(8, all.size()));
        assertEquals(names(all, 8, 0), texts(list, R.id.product_text_name));
        Store.Product first = all.get(0);
        // A row shows the price with a ¥ prefix and the sold count inside the sold label.
        assertEquals("¥" + first.price, text(row(list, 0), R.id.product_text_price));
        assertEquals("已销售" + first.soldNum + "件", text(row(list, 0), R.id.product_text_sold));

        // Dragging up at the end loads the next page, appending up to eight more.
        drag(list, false);
        waitFor("next page", () -> count(list) == Math.min(16, all.size()));
        assertEquals(names(all, 16, 0), texts(list, R.id.product_text_name));

        tapRow(shopBar(list), R.id.titlebar_text, "蔬菜");
        // The category tab must hide the original-price view on this row.
        assertEquals(View.GONE, rowWith(list, R.id.product_text_name, "西红柿").findViewById(R.id.product_text_ori).getVisibility());
        tapRow(shopBar(list), R.id.titlebar_text, "水果");
        // A category tab filters what is already loaded: the expected rows are the type-2 products
        // among the first sixteen, e.g. four type-2 products among those sixteen give four rows.
        assertEquals(names(all, 16, 2), texts(list, R.id.product_text_name));
        reload(list);
        // After a pull-down refresh inside the category only the first page loads again, so the
        // rows become the type-2 products among the first eight of a fresh store read.
        assertEquals(names(shop(0), 8, 2), texts(list, R.id.product_text_name));
        allProductsAgain(list, shop(0));
    }

    @Test
    public void j17_browseDecorationShopWithSellers() {
        // A product priced at its original price is added for this test; its row must show no
        // original-price view.
        Store.Product lamp = new Store.Product();
        synchronized (server.store) {
            lamp.id = 90017;
            lamp.isSelf = 1;
            lamp.sellerId = 2;
            lamp.type = 5;
            lamp.name = "原价台灯";
            lamp.price = lamp.originPrice = "45.00";
            lamp.standard = "每件";
            lamp.content = "一盏台灯";
            lamp.photos = "p12a.png";
            // Added last, the lamp comes first in shop(1), which lists the last-stored product
            // first.
            server.store.products.add(lamp);
        }
        try {
            RecyclerView list = shopList(R.id.main_layout_decoration_3);
            List<Store.Product> all = shop(1);
            waitFor("first page", () -> count(list) == Math.min(8, all.size()));
            assertEquals(names(all, 8, 0), texts(list, R.id.product_text_name));
            List<String> companies = new ArrayList<>();
            // Each row shows the company of its product's seller, in the same order as the
            // products.
            for (Store.Product p : all.subList(0, count(list))) companies.add(company(p.sellerId)[0]);
            assertEquals(companies, texts(list, R.id.product_text_company_name));
            View cell = row(list, 0);
            assertEquals("原价台灯", text(cell, R.id.product_text_name));
            assertEquals(View.GONE, cell.findViewById(R.id.product_text_ori).getVisibility());
            // The logo loads asynchronously, so the test waits for a drawable.
            waitFor("seller logo", () -> ((ImageView) row(list, 0).findViewById(R.id.product_image_company_logo)).getDrawable() != null);
            // Switching to another category and back rebuilds the lamp's row, which must still
            // hide the original price.
            tapRow(shopBar(list), R.id.titlebar_text, "地板");
            tapRow(shopBar(list), R.id.titlebar_text, "灯具");
            assertEquals(View.GONE, rowWith(list, R.id.product_text_name, "原价台灯").findViewById(R.id.product_text_ori).getVisibility());
            reload(list);
            allProductsAgain(list, all);

            row(list, 0).performClick();
            idle();
            ProductDetailActivity detail = follow(main, ProductDetailActivity.class);
            waitForText(detail, "一盏台灯");
        } finally {
            // The lamp is only marked deleted, under the lock, so later tests' shop and seller
            // lists skip it.
            synchronized (server.store) {
                lamp.deleted = true;
            }
        }
    }

    @Test
    public void j18_productDetailsAndReviews() {
        // The taller screen qualifier gives the preview list room to lay out all three review rows
        // counted below.
        RuntimeEnvironment.setQualifiers("h720dp");
        // One clock for the reviews, so each is older than the one before it whatever time passes.
        long now = System.currentTimeMillis();
        addReview(10, 5, "j18颜色好看", now);
        addReview(10, 5, "j18铺得很平", now - 1);
        // Nine reviews in all with descending times give product 10 more than one page of eight
        // and a known order.
        for (int i = 2; i < 9; i++) addReview(10, 4, "j18第" + i + "条", now - i);
        ProductDetailActivity detail = product(10, ProductDetailActivity.SHOW_COMPANY);
        Store.Product p = product(10);
        assertEquals("¥" + p.price, text(detail, R.id.product_text_price));
        // Both prices show with a ¥ prefix.
        assertEquals("¥" + p.originPrice, text(detail, R.id.product_text_ori_price));
        assertEquals("规格：" + p.standard, text(detail, R.id.product_text_standard));
        assertEquals(p.content, text(detail, R.id.product_text_content));
        assertEquals(company(p.sellerId)[0], text(detail, R.id.product_text_company_name));
        List<String> reviews = reviews(10);
        assertFalse(reviews.isEmpty());
        RecyclerView preview = detail.findViewById(R.id.product_rec_pro_comment);
        // The preview shows at most three reviews; the extra idle lets the rows be laid out before
        // their children are counted.
        waitFor("review preview", () -> count(preview) == Math.min(3, reviews.size()));
        idle();
        assertEquals("review rows drawn", 3, preview.getChildCount());

        // This switches the screen from the product scroll view to the full review list.
        tap(detail, R.id.product_layout_more);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.product_layout_comment).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.product_scroll_product).getVisibility());
        RecyclerView all = detail.findViewById(R.id.product_rec_comment);
        // The full list's first page must equal reviews(10), the eight newest texts.
        assertEquals(reviews, texts(all, R.id.comment_text_content));
        drag(all, false);
        // Dragging up loads a second page, which takes the count past eight.
        waitFor("next review page", () -> count(all) > 8);
        tap(detail, R.id.product_radio_product);
        // Going back to the product tab leaves the preview at three rows, so loading the full list
        // does not change it.
        assertEquals("review preview kept", 3, count(preview));
    }

    @Test
    public void j18_refreshedReviewsShowTheirOwnStars() {
        // A day ahead of now, this review sorts before every seeded one and heads the list.
        long later = System.currentTimeMillis() + 86400000L;
        addReview(10, 1, "j18一星差评", later);
        ProductDetailActivity detail = product(10, ProductDetailActivity.SHOW_COMPANY);
        tap(detail, R.id.product_layout_more);
        RecyclerView all = detail.findViewById(R.id.product_rec_comment);
        waitFor("reviews", () -> count(all) > 0);
        // The single-star review must show one full star in row 0.
        assertEquals(1, fullStars(row(all, 0)));
        addReview(10, 5, "j18五星好评", later + 1);
        // The newer five-star review shows only after the pull-down refresh; its row must then
        // show five full stars, not the stars left from that row's earlier review.
        drag(all, true);
        waitFor("refreshed reviews", () -> "j18五星好评".equals(text(row(all, 0), R.id.comment_text_content)));
        assertEquals(5, fullStars(row(all, 0)));
    }

    @Test
    public void j19_browseOneSellersShop() {
        ProductDetailActivity detail = product(10, ProductDetailActivity.SHOW_COMPANY);
        tap(detail, R.id.product_layout_company);
        SellerProductActivity shop = follow(detail, SellerProductActivity.class);
        // The shop opened from product 10 is expected to be seller 2's, headed by its company
        // name.
        String[] seller = company(2);
        assertEquals(seller[0], text(shop, R.id.product_text_name));
        List<String> expected = new ArrayList<>();
        synchronized (server.store) {
            // Walking the store backwards collects seller 2's live products last-stored first,
            // stopping at a page of eight.
            for (int i = server.store.products.size() - 1; i >= 0 && expected.size() < 8; i--) {
                Store.Product p = server.store.products.get(i);
                if (p.sellerId == 2 && !p.deleted) expected.add(p.name);
            }
        }
        RecyclerView grid = shop.findViewById(R.id.product_rec_product);
        waitFor("shop products", () -> count(grid) == expected.size());
        assertEquals(expected, texts(grid, R.id.product_text_title));

        tapRow(grid, R.id.product_text_title, "复合地板");
        // Tapping the floor product must open a detail screen showing product 11's content.
        waitForText(follow(shop, ProductDetailActivity.class), product(11).content);
    }

    @Test
    public void j20_addProductToCart() {
        ProductDetailActivity detail = product(9, ProductDetailActivity.HIDE_COMPANY);
        // The stored quantity is read before adding; a missing cart row counts as 0.
        int before = cartNum(2, 9);
        tap(detail, R.id.product_text_addtogouwuche);
        // Tapping add without a login opens the login screen; once it returns, the pending add
        // completes.
        loginFrom(detail, BackendServer.USER2_TEL);
        waitForToast("添加成功");
        assertEquals(before + 1, cartNum(2, 9));

        // Now logged in, a second tap adds directly and raises the quantity once more.
        tap(detail, R.id.product_text_addtogouwuche);
        waitFor("added again", () -> cartNum(2, 9) == before + 2);
    }

    @Test
    public void j21_cartTicksAndTotal() {
        // Cart rows go straight into the store: two of product 5 and one of product 12 for user 2.
        setCart(2, 5, 2);
        setCart(2, 12, 1);
        ProductDetailActivity detail = product(5, ProductDetailActivity.HIDE_COMPANY);
        tap(detail, R.id.product_layout_gouwuche);
        loginFrom(detail, BackendServer.USER2_TEL);
        CartActivity cart = follow(detail, CartActivity.class);
        // Opening the cart must not change the stored quantity.
        assertEquals(2, cartNum(2, 5));
        RecyclerView list = cart.findViewById(R.id.gouwuche_rec_list);
        waitFor("cart rows", () -> count(list) > 0);
        assertEquals(View.GONE, cart.findViewById(R.id.v_empty).getVisibility());
        View banana = rowWith(list, R.id.cart_text_name, "香蕉");
        assertEquals("2", text(banana, R.id.cart_text_num));
        assertEquals("¥5.50", text(banana, R.id.cart_text_price));
        // Nothing is ticked yet, so the sum starts at ¥0.00.
        assertEquals("¥0.00", text(cart, R.id.gouwuche_text_sum));
        banana.findViewById(R.id.cart_check).performClick();
        // The sum counts ticked rows only, unit price times quantity: 2 × 5.50 gives ¥11.0, shown
        // with one decimal unlike the row price.
        assertEquals("¥11.0", text(cart, R.id.gouwuche_text_sum));
        rowWith(list, R.id.cart_text_name, "吸顶灯").findViewById(R.id.cart_check).performClick();
        // Ticking the lamp adds its 158.0 for ¥169.0; unticking the bananas then leaves ¥158.0.
        assertEquals("¥169.0", text(cart, R.id.gouwuche_text_sum));
        rowWith(list, R.id.cart_text_name, "香蕉").findViewById(R.id.cart_check).performClick();
        assertEquals("¥158.0", text(cart, R.id.gouwuche_text_sum));
        reload(list);
        // After a reload no row keeps its tick.
        for (int i = 0; i < count(list); i++) assertFalse(((CheckBox) row(list, i).findViewById(R.id.cart_check)).isChecked());
    }

    @Test
    public void j22_changeQuantitiesAndRemove() {
        setCart(2, 2, 1);
        setCart(2, 8, 2);
        login(BackendServer.USER2_TEL, BackendServer.PASSWORD);
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_layout_my_4);
        tap(main, R.id.my_layout_gouwuche);
        CartActivity cart = follow(main, CartActivity.class);
        RecyclerView list = cart.findViewById(R.id.gouwuche_rec_list);
        waitFor("cart rows", () -> count(list) > 0);
        View potato = rowWith(list, R.id.cart_text_name, "本地土豆");
        potato.findViewById(R.id.cart_check).performClick();
        potato.findViewById(R.id.cart_layout_plus).performClick();
        potato.findViewById(R.id.cart_layout_plus).performClick();
        potato.findViewById(R.id.cart_layout_sub).performClick();
        // Two pluses and one minus take the potato from 1 to 2; with only it ticked the sum is
        // ¥8.0, that is 2 × 4.0.
        assertEquals("2", text(potato, R.id.cart_text_num));
        assertEquals("¥8.0", text(cart, R.id.gouwuche_text_sum));
        // The changed quantity is expected in the store after the cart is resumed.
        resume(cart);
        waitFor("quantity sent", () -> cartNum(2, 2) == 2);

        rowWith(list, R.id.cart_text_name, "花生油").findViewById(R.id.cart_layout_delete).performClick();
        idle();
        // Deleting asks for confirmation in a dialog, whose submit button is tapped.
        tapShown(R.id.dialog_tv_submit);
        waitForToast("删除成功");
        assertEquals(0, cartNum(2, 8));
        assertFalse(texts(list, R.id.cart_text_name).contains("花生油"));
        assertTrue(texts(list, R.id.cart_text_name).contains("本地土豆"));
        // The removed row was not ticked, so the sum stays at the potato's ¥8.0.
        assertEquals("¥8.0", text(cart, R.id.gouwuche_text_sum));
    }

    @Test
    public void j23_buyOneProductNow() {
        ProductDetailActivity detail = product(7, ProductDetailActivity.HIDE_COMPANY);
        tap(detail, R.id.product_text_buy);
        loginFrom(detail, BackendServer.USER_TEL);
        OrderConfirmActivity confirm = follow(detail, OrderConfirmActivity.class);
        // Buying now confirms just that product, with ¥59.0 as both subtotal and total.
        checkConfirm(confirm, "¥59.0", "东北大米");
    }

    @Test
    public void j24_checkOutTickedCartItems() {
        login(BackendServer.USER_TEL, BackendServer.PASSWORD);
        String[] items = {"复合地板", "有机白菜", "脐橙", "小米", "西红柿"};
        // Two floor units and one of each other product are put in user 1's cart before the cart
        // opens.
        for (int id : new int[]{11, 1, 6, 9, 3}) setCart(1, id, id == 11 ? 2 : 1);
        CartActivity cart = open(CartActivity.class);
        RecyclerView list = cart.findViewById(R.id.gouwuche_rec_list);
        waitFor("cart rows", () -> count(list) > 0);
        tap(cart, R.id.gouwuche_text_endbtn);
        // With nothing ticked, checkout only shows a toast and starts nothing.
        assertEquals("请选择要购买的商品", lastToast());
        assertNull(shadowOf(cart).getNextStartedActivity());

        for (String name : items) rowWith(list, R.id.cart_text_name, name).findViewById(R.id.cart_check).performClick();
        tap(cart, R.id.gouwuche_text_endbtn);
        OrderConfirmActivity confirm = follow(cart, OrderConfirmActivity.class);
        // The five ticked products must appear in the order given, with ¥239.6 as subtotal and
        // total.
        checkConfirm(confirm, "¥239.6", items);
    }

    /** The confirm screen: the items, subtotal, zero freight, total and the user's default address. */
    private void checkConfirm(OrderConfirmActivity confirm, String total, String... items) {
        Store.Address def = null;
        synchronized (server.store) {
            // Only user 1's default address is read; if several are marked default, the last in
            // store order wins.
            for (Store.Address a : server.store.addresses) if (a.userId == 1 && a.def == 1) def = a;
        }
        assertNotNull(def);
        waitForText(confirm, def.name);
        // The phone is masked from index 3 up to index 7, e.g. 13800001234 shows as 138****1234.
        assertEquals(def.tel.substring(0, 3) + "****" + def.tel.substring(7), text(confirm, R.id.order_confirm_text_addr_tel));
        assertEquals(def.addrCode + " " + def.addr, text(confirm, R.id.order_confirm_text_addr_addr));
        RecyclerView list = confirm.findViewById(R.id.order_confirm_rec_product);
        // Every item must have a laid-out row, not just an adapter entry.
        assertEquals("item rows drawn", items.length, list.getChildCount());
        assertEquals(Arrays.asList(items), texts(list, R.id.order_sim_text_name));
        assertEquals(total, text(confirm, R.id.order_confirm_text_price));
        // Freight is zero, so the total equals the subtotal.
        assertEquals("¥0.0", text(confirm, R.id.order_confirm_text_freight));
        assertEquals(total, text(confirm, R.id.order_confirm_text_sum_price));
    }

    /** Pulls the list down and waits for the reloaded list. */
    private static void reload(RecyclerView list) {
        // The wait compares list identity: a reload swaps in a new data list object, and the same
        // object means the reply has not come back.
        List<?> before = adapter(list).getDataList();
        drag(list, true);
        waitFor("list reloaded", () -> adapter(list).getDataList() != before);
    }

    /** After a category's own reload, the all-products tab shows its own first page, not that category's. */
    private static void allProductsAgain(RecyclerView list, List<Store.Product> all) {
        tapRow(shopBar(list), R.id.titlebar_text, "全部分类");
        waitFor("all products", () -> count(list) == Math.min(8, all.size()));
        assertEquals(names(all, 8, 0), texts(list, R.id.product_text_name));
    }

    /** A product screen opened as a shop list or the home list opens it, with its details loaded. */
    private ProductDetailActivity product(int id, String company) {
        // The FLAG extra carries the product id and the company mode joined by a comma, e.g. 10
        // and SHOW_COMPANY.
        ProductDetailActivity a = open(ProductDetailActivity.class, new Intent().putExtra("FLAG", id + "," + company));
        // Waiting for the name shows the details have loaded.
        waitForText(a, product(id).name);
        return a;
    }

    /** Logs in on the login screen that {@code from} opened and hands its result back. */
    private void loginFrom(Activity from, String tel) {
        LoginActivity login = follow(from, LoginActivity.class);
        type(login, R.id.login_edit_account, tel);
        type(login, R.id.login_edit_password, BackendServer.PASSWORD);
        tap(login, R.id.login_text_login);
        // Both a token and a finishing login screen are needed, since the token can be set before
        // the screen closes.
        waitFor("login", () -> !LoginInfo.auth_token.isEmpty() && login.isFinishing());
        // Robolectric does not pass a finished activity's result back, so the login screen's
        // result code and intent are delivered to from for the intent that started it.
        shadowOf(from).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        idle();
    }

    /** Opens the main screen on a shop tab and returns that tab's product list. */
    private RecyclerView shopList(int tabId) {
        main = open(MainActivity.class);
        tap(main, tabId);
        // Only the visible fragment with a category bar is the shop tab just opened; its product
        // list is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView().findViewById(R.id.product_rec_titlebar) != null) {
                return f.getView().findViewById(R.id.product_rec_product);
            }
        }
        throw new AssertionError("no shop tab");
    }

    private static RecyclerView shopBar(RecyclerView list) {
        // The category bar is found through the product list's parent, so both must share it.
        return ((View) list.getParent()).findViewById(R.id.product_rec_titlebar);
    }

    /** A shop's products (0 agriculture, 1 decoration) in the order the shop lists them, newest first. */
    private static List<Store.Product> shop(int isSelf) {
        List<Store.Product> out = new ArrayList<>();
        synchronized (server.store) {
            // Inserting each match at index 0 reverses store order, so the last-stored product
            // comes first.
            for (Store.Product p : server.store.products) if (p.isSelf == isSelf && !p.deleted) out.add(0, p);
        }
        return out;
    }

    /** The names of the first {@code max} products, of one category or of all (0). */
    private static List<String> names(List<Store.Product> list, int max, int type) {
        List<String> out = new ArrayList<>();
        // The first max products are taken before the type filter, so a category can give fewer
        // than max names.
        for (Store.Product p : list.subList(0, Math.min(max, list.size()))) if (type == 0 || p.type == type) out.add(p.name);
        return out;
    }

    private static Store.Product product(int id) {
        synchronized (server.store) {
            for (Store.Product p : server.store.products) if (p.id == id) return p;
        }
        // Throwing keeps a wrong id from passing null into later asserts.
        throw new AssertionError("no product " + id);
    }

    /** {company, logo} of a seller. */
    private static String[] company(int sellerId) {
        synchronized (server.store) {
            for (Store.Seller s : server.store.sellers) if (s.id == sellerId) return new String[]{s.company, s.logo};
        }
        throw new AssertionError("no seller " + sellerId);
    }

    /** A product's review texts, newest first. */
    private static List<String> reviews(int productId) {
        List<Store.Comment> list = new ArrayList<>();
        synchronized (server.store) {
            for (Store.Comment c : server.store.comments) if (c.productId == productId) list.add(c);
        }
        // Newest first by addtime; List.sort is stable, so equal times keep store order; then the
        // list is capped at one page of eight.
        list.sort((a, b) -> Long.compare(b.addtime, a.addtime));
        List<String> out = new ArrayList<>();
        for (Store.Comment c : list.subList(0, Math.min(8, list.size()))) out.add(c.content);
        return out;
    }

    private static int cartNum(int userId, int productId) {
        synchronized (server.store) {
            // Each cart entry is {userId, productId, quantity}; no entry gives 0.
            for (int[] c : server.store.cart) if (c[0] == userId && c[1] == productId) return c[2];
        }
        return 0;
    }

    /** Puts a product in a user's cart with this quantity (the test's own cart rows). */
    private static void setCart(int userId, int productId, int num) {
        synchronized (server.store) {
            // Removing any earlier row first keeps one row per user and product, so num becomes
            // the exact quantity.
            server.store.cart.removeIf(c -> c[0] == userId && c[1] == productId);
            server.store.cart.add(new int[]{userId, productId, num});
        }
    }

    @SuppressWarnings("unchecked")
    private static BaseRecyclerAdapter<Object, ?> adapter(RecyclerView rv) {
        // The unchecked cast lets reload read getDataList whatever item type the adapter holds.
        return (BaseRecyclerAdapter<Object, ?>) rv.getAdapter();
    }

    private static int count(RecyclerView rv) {
        // Without an adapter the list counts as empty.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The text of one view in every row, top to bottom. */
    private static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(rv); i++) out.add(text(row(rv, i), id));
        return out;
    }

    private static View rowWith(RecyclerView rv, int id, String text) {
        for (int i = 0; i < count(rv); i++) {
            // The first row whose view text equals text exactly is returned; partial text does not
            // match.
            if (text(row(rv, i), id).equals(text)) return row(rv, i);
        }
        throw new AssertionError("no row " + text);
    }

    private static void tapRow(RecyclerView rv, int id, String text) {
        rowWith(rv, id, text).performClick();
        idle();
    }

    /** How many of a review row's five stars show the full-star picture. */
    private static int fullStars(View row) {
        Drawable.ConstantState full = row.getContext().getDrawable(R.drawable.l_star_full).getConstantState();
        int n = 0;
        for (int id : new int[]{R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5}) {
            // A star counts as full when its background shares the full-star drawable's constant
            // state, which drawables loaded from the same resource share.
            if (row.findViewById(id).getBackground().getConstantState() == full) n++;
        }
        return n;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A finger drag on the list's refresh layout: down at the top refreshes, up at the end loads more. */
    private static void drag(RecyclerView rv, boolean down) {
        // Main-looper work due within the next second runs before the gesture starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(rv, down ? 0 : count(rv) - 1);
        View v = rv;
        while (!(v instanceof SmartRefreshLayout)) v = (View) v.getParent();
        long t = SystemClock.uptimeMillis();
        // The finger starts at the layout's centre and moves 300 px: down for a refresh, up for
        // more.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dy = down ? 300 : -300;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
        // All three events share one timestamp; idling afterwards lets the refresh or load start.
        idle();
    }
}
