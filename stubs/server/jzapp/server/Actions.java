// Stand-in for the app's PHP backend (which can't be had): the actions of its api/*.php files.
package jzapp.server;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Answers each backend action from the in-memory Store, dispatched on "file.action"; run returns
 * the reply's data or throws Fail. Fail's code is 2 for ordinary refusals, 1 when telCheck finds
 * the number taken, 3 when the caller isn't logged in, and 404 for an unknown action. List replies
 * are column maps built by cols and row: each key holds a list with one entry per row, beside
 * plain keys such as thumb_src. Login hands out the account's safe code, and later calls prove who
 * they are with auth_token = md5(id + "+" + safe). Verification codes gate registration, password
 * reset and phone changes.
 */
class Actions {
    static final String SRC = "/upload/src/", THUMB = "/upload/thumb/";
    private static final String[] LISTING = {"title", "village_name", "location", "house_name", "price", "size", "type",
            "floor", "direction", "house_type", "property", "developer", "green_rate", "size_rate", "build_time",
            "building_type", "name", "tel", "descri"};
    private static final String[] PROFILE = {"nickname", "occupation", "addr", "native_place", "tel", "birth",
            "height", "more_request"};
    private static final String[] PROFILE_INTS = {"sex", "qualification", "salary", "marriage_status", "hobby", "sx",
            "constellation", "blood"};
    private final Store store;
    private final Random rnd = new Random();

    Actions(Store store) {
        this.store = store;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static Fail fail(String msg) {
        return new Fail(2, msg);
    }

    /** The reply's data for one action, or a Fail. */
    Object run(String file, String action, BackendServer.Req r) {
        long now = System.currentTimeMillis();
        Map<String, Object> m;
        switch (file + "." + action) {
            // ---- Index.php
            case "Index.villageList":
                m = cols("Id", "name");
                for (String[] v : store.villages) row(m, v[0], v[1]);
                return m;
            case "Index.bannerList":
            case "Index.shopBanner":
                m = cols("src", "link");
                for (String[] b : store.banners) if (b[0].equals(action.equals("bannerList") ? "home" : "shop")) row(m, b[1], b[2]);
                return m;
            case "Index.hotProduct":
                m = cols("Id", "photos", "name", "price", "origin_price");
                for (Store.Product p : products(-1)) if (p.isHot == 1) row(m, p.id, cover(p), p.name, p.price, p.originPrice);
                m.put("thumb_src", THUMB);
                return m;
            case "Index.recSeller":
                m = cols("Id", "logo", "company_name");
                for (Store.Seller x : store.sellers) if (x.rec && x.status == 1) row(m, x.id, x.logo, x.company);
                m.put("thumb_src", THUMB);
                return m;
            case "Index.company":
                return one("content", store.texts.get("company"));
            case "Index.houseList":
                m = cols("Id", "name");
                for (Store.House h : store.houses) if (h.villageId.equals(r.s("village_id"))) row(m, h.id, h.name);
                return m;
            case "Index.houseConfirm": {
                Store.User u = user(r);
                if (!r.has("house_id")) check("house", r.s("tel"), r);
                for (Store.House h : store.houses) {
                    if (r.has("house_id") ? h.id.equals(r.s("house_id")) : h.ownerTel.equals(r.s("tel"))) {
                        u.houseId = Integer.parseInt(h.id);
                        return "";
                    }
                }
                throw fail("未找到登记的房屋");
            }
            case "Index.sendHouseCode":
                return code("house", r);
            // ---- User.php
            case "User.telCheck":
                if (findUser(r.s("tel")) != null) throw new Fail(1, "该手机号已注册");
                return "";
            case "User.sendRegCode":
                return code("reg", r);
            case "User.regist": {
                if (findUser(r.s("tel")) != null) throw fail("该手机号已注册");
                check("reg", r.s("tel"), r);
                Store.User u = new Store.User();
                u.id = store.next();
                u.tel = r.s("tel");
                u.password = r.s("password");
                u.username = "用户" + u.tel.substring(Math.max(0, u.tel.length() - 4));
                store.users.add(u);
                return "";
            }
            case "User.login": {
                Store.User u = findUser(r.s("tel"));
                if (u == null || !u.password.equals(r.s("password"))) throw fail("手机号或密码错误");
                m = new LinkedHashMap<>();
                m.put("user_id", String.valueOf(u.id));
                m.put("safe_code", u.safe);
                m.put("tel", u.tel);
                m.put("username", u.username);
                m.put("sex", u.sex);
                m.put("score", u.score);
                m.put("village_name", "");
                m.put("house_name", "");
                m.put("house_id", u.houseId);
                for (Store.House h : store.houses) {
                    if (h.id.equals(String.valueOf(u.houseId))) {
                        m.put("house_name", h.name);
                        for (String[] v : store.villages) if (v[0].equals(h.villageId)) m.put("village_name", v[1]);
                    }
                }
                m.put("src", SRC);
                m.put("thumb_src", THUMB);
                m.put("photo", u.photo);
                return m;
            }
            case "User.sendfindPassCode":
                return code("find", r);
            case "User.findPassword":
                check("find", r.s("tel"), r);
                store.resetAllowed.add("u" + r.s("tel"));
                return "";
            case "User.changePassword": {
                Store.User u = findUser(r.s("tel"));
                if (u == null || !store.resetAllowed.remove("u" + u.tel)) throw fail("请先验证手机号");
                u.password = r.s("password");
                return "";
            }
            case "User.sendChangeTelCode":
                return code("tel", r);
            case "User.changeTel": {
                Store.User u = user(r);
                if (findUser(r.s("tel")) != null) throw fail("该手机号已注册");
                check("tel", u.tel, r);
                u.tel = r.s("tel");
                return "";
            }
            case "User.imgUpload":
                user(r);
                return one("src", save(r, "src[]"));
            case "User.changeInfo": {
                Store.User u = user(r);
                u.username = r.s("username");
                u.sex = r.i("sex", u.sex);
                if (r.has("src[]")) u.photo = names(r.s("src[]"));
                return "";
            }
            case "User.receiveDefAddr": {
                for (Store.Address a : addresses(user(r))) {
                    if (a.def == 1) {
                        m = new LinkedHashMap<>();
                        m.put("Id", a.id);
                        m.put("name", a.name);
                        m.put("tel", a.tel);
                        m.put("addr_code", a.addrCode);
                        m.put("addr", a.addr);
                        return m;
                    }
                }
                throw fail("请先添加收货地址");
            }
            case "User.receiveAddrList":
                m = cols("Id", "name", "tel", "addr_code", "addr", "def");
                for (Store.Address a : addresses(user(r))) row(m, a.id, a.name, a.tel, a.addrCode, a.addr, a.def);
                return m;
            case "User.addReceiveAddr": {
                Store.User u = user(r);
                Store.Address a = new Store.Address();
                a.id = store.next();
                a.userId = u.id;
                a.def = addresses(u).isEmpty() ? 1 : 0;
                fill(a, r);
                store.addresses.add(a);
                return "";
            }
            case "User.updateReceiveAddr":
                fill(address(user(r), r.s("Id")), r);
                return "";
            case "User.removeReveiveAddr":
                store.addresses.remove(address(user(r), r.s("Id")));
                return "";
            case "User.setDefReceiveAddr": {
                Store.User u = user(r);
                Store.Address a = address(u, r.s("Id"));
                for (Store.Address x : addresses(u)) x.def = x == a ? 1 : 0;
                return "";
            }
            case "User.orderList":
                return orders(user(r).id, 0, r);
            // ---- Service.php
            case "Service.uploadPhoto":
                return one("src", save(r, "src[]"));
            case "Service.houseTradeList":
                m = cols("Id", "photos", "title", "village_name", "type", "size", "price");
                for (Map<String, String> x : newest(store.listings)) {
                    row(m, Integer.parseInt(x.get("Id")), x.get("photos").split(",")[0], x.get("title"),
                            x.get("village_name"), x.get("type"), x.get("size"), x.get("price"));
                }
                m.put("thumb_src", THUMB);
                return m;
            case "Service.houseTradeDetail":
                m = new LinkedHashMap<String, Object>(byId(store.listings, r.s("Id")));
                m.put("src", SRC);
                m.put("thumb_src", THUMB);
                return m;
            case "Service.houseTradeAdd": {
                Map<String, String> x = Store.map("Id", String.valueOf(store.next()));
                for (String k : LISTING) x.put(k, r.s(k));
                x.put("photos", names(r.s("photos")));
                store.listings.add(x);
                return "";
            }
            case "Service.houseSeller":
                store.sellRequests.add(Store.map("user_id", String.valueOf(user(r).id), "village_name", r.s("village_name"),
                        "name", r.s("name"), "tel", r.s("tel"), "addtime", Store.fmt(now)));
                return "";
            case "Service.marriageList":
                m = cols("Id", "sex", "head_photo", "nickname", "birth", "height", "qualification", "salary",
                        "constellation", "hobby", "marriage_status");
                for (Map<String, String> x : store.profiles) {
                    row(m, num(x, "Id"), num(x, "sex"), x.get("head_photo"), x.get("nickname"), x.get("birth"),
                            x.get("height"), num(x, "qualification"), num(x, "salary"), num(x, "constellation"),
                            num(x, "hobby"), num(x, "marriage_status"));
                }
                m.put("thumb_src", THUMB);
                return m;
            case "Service.marriageDetail": {
                Map<String, String> x = byId(store.profiles, r.s("Id"));
                m = new LinkedHashMap<String, Object>(x);
                for (String k : PROFILE_INTS) m.put(k, num(x, k));
                m.put("src", SRC);
                m.put("thumb_src", THUMB);
                return m;
            }
            case "Service.marriageAdd": {
                Map<String, String> x = Store.map("Id", String.valueOf(store.next()), "user_id", String.valueOf(user(r).id),
                        "head_photo", names(r.s("head_photo")), "photos", names(r.s("photos")));
                for (String k : PROFILE) x.put(k, r.s(k));
                for (String k : PROFILE_INTS) x.put(k, String.valueOf(r.i(k, 0)));
                store.profiles.add(x);
                return "";
            }
            case "Service.babysister":
            case "Service.takecareOld":
            case "Service.cleaning":
            case "Service.pickchild":
                m = one("tel", store.texts.get(action + ".tel"));
                m.put("content", store.texts.get(action));
                return m;
            case "Service.infoList":
                user(r);
                m = cols("Id", "title", "addtime");
                for (Map<String, String> x : newest(store.notices)) row(m, num(x, "Id"), x.get("title"), x.get("addtime"));
                return m;
            case "Service.infoDetail": {
                user(r);
                Map<String, String> x = byId(store.notices, r.s("Id"));
                m = one("title", x.get("title"));
                m.put("addtime", x.get("addtime"));
                m.put("content", x.get("content"));
                return m;
            }
            case "Service.wyPay": {
                String due = store.feeDue.get(String.valueOf(user(r).houseId));
                return one("amount", due == null ? "0.00" : due);
            }
            case "Service.wyList": {
                String house = String.valueOf(user(r).houseId);
                m = cols("paid_amount", "paid_time");
                for (String[] f : store.fees) if (f[0].equals(house)) row(m, f[1], f[2]);
                return m;
            }
            case "Service.suggestion":
                store.suggestions.add(Store.map("user_id", String.valueOf(user(r).id), "content", r.s("content"),
                        "addtime", Store.fmt(now)));
                return "";
            case "Service.repair":
                store.repairs.add(Store.map("user_id", String.valueOf(user(r).id), "content", r.s("content"),
                        "photo", save(r, "src[]"), "addtime", Store.fmt(now)));
                return "";
            // ---- Seller.php
            case "Seller.telCheck":
                if (findSeller(r.s("tel")) != null) throw new Fail(1, "该手机号已注册");
                return "";
            case "Seller.sendRegCode":
                return code("sreg", r);
            case "Seller.regist": {
                if (findSeller(r.s("tel")) != null) throw fail("该手机号已注册");
                check("sreg", r.s("tel"), r);
                Store.Seller x = new Store.Seller();
                x.id = store.next();
                x.tel = r.s("tel");
                x.password = r.s("password");
                x.type = 1;
                x.status = 3;
                store.sellers.add(x);
                return "";
            }
            case "Seller.login": {
                Store.Seller x = findSeller(r.s("tel"));
                if (x == null || !x.password.equals(r.s("password"))) throw fail("手机号或密码错误");
                m = new LinkedHashMap<>();
                m.put("seller_id", String.valueOf(x.id));
                m.put("safe_code", x.safe);
                m.put("type", x.type);
                m.put("company_name", x.company);
                m.put("addr_code", x.addrCode);
                m.put("addr", x.addr);
                m.put("src", SRC);
                m.put("thumb_src", THUMB);
                m.put("logo", x.logo);
                m.put("status", String.valueOf(x.status));
                return m;
            }
            case "Seller.sendfindPassCode":
                return code("sfind", r);
            case "Seller.findPassword":
                check("sfind", r.s("tel"), r);
                store.resetAllowed.add("s" + r.s("tel"));
                return "";
            case "Seller.changePassword": {
                Store.Seller x = findSeller(r.s("tel"));
                if (x == null || !store.resetAllowed.remove("s" + x.tel)) throw fail("请先验证手机号");
                x.password = r.s("password");
                return "";
            }
            case "Seller.income": {
                Store.Seller x = seller(r);
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                long day = c.getTimeInMillis(), week = now - 7 * 86400000L;
                c.set(Calendar.DAY_OF_MONTH, 1);
                long month = c.getTimeInMillis();
                double[] sum = new double[4];
                int count = 0;
                for (Store.Order o : store.orders) {
                    if (o.sellerId != x.id || o.paidTime == 0 || o.status == 4) continue;
                    double v = Double.parseDouble(o.totalPrice);
                    count++;
                    sum[0] += o.paidTime >= day ? v : 0;
                    sum[1] += o.paidTime >= week ? v : 0;
                    sum[2] += o.paidTime >= month ? v : 0;
                    sum[3] += v;
                }
                m = one("order_count", count);
                m.put("day_income", money(sum[0]));
                m.put("week_income", money(sum[1]));
                m.put("month_income", money(sum[2]));
                m.put("total_income", money(sum[3]));
                return m;
            }
            case "Seller.sellerData": {
                Store.Seller x = seller(r);
                x.company = r.s("company_name");
                x.contactTel = r.s("contact_tel");
                x.addrCode = r.s("addr_code");
                x.addr = r.s("addr");
                x.logo = save(r, "logo[]");
                x.idFace = save(r, "id_card_face[]");
                x.idBack = save(r, "id_card_back[]");
                x.status = 0;
                return "";
            }
            case "Seller.commentList":
                return comments(seller(r).id, r);
            case "Seller.productDetail":
                return detail(own(seller(r), r));
            case "Seller.orderList":
                return orders(0, seller(r).id, r);
            case "Seller.confirmSend": {
                Store.Seller x = seller(r);
                Store.Order o = order(r);
                if (o.sellerId != x.id || o.status != 1) throw fail("该订单不能发货");
                o.status = 2;
                o.sendTime = now;
                return "";
            }
            case "Seller.productList":
                return productList(products(seller(r).id), r, false);
            // ---- Product.php
            case "Product.productTypeList":
                m = cols("Id", "name");
                for (String[] c : store.categories) if (c[2].equals(String.valueOf(r.i("is_self", 0)))) row(m, c[0], c[1]);
                return m;
            case "Product.productList": {
                List<Store.Product> list = new ArrayList<>();
                int type = r.i("type", 100);
                for (Store.Product p : products(-1)) {
                    if (p.isSelf == r.i("is_self", 0) && (type == 100 || p.type == type)) list.add(p);
                }
                m = productList(list, r, false);
                List<Object> logos = new ArrayList<>(), companies = new ArrayList<>();
                for (Store.Product p : page(list, r)) {
                    logos.add(sellerOf(p).logo);
                    companies.add(sellerOf(p).company);
                }
                m.put("seller_logo", logos);
                m.put("seller_company", companies);
                m.put("logo_thumb", THUMB);
                return m;
            }
            case "Product.productDetail": {
                Store.Product p = product(r.s("product_id"));
                if (p.deleted) throw fail("商品已下架");
                m = detail(p);
                m.put("seller_id", String.valueOf(p.sellerId));
                m.put("logo_thumb", THUMB);
                m.put("seller_logo", sellerOf(p).logo);
                m.put("seller_company", sellerOf(p).company);
                return m;
            }
            case "Product.commentList":
                return comments(0, r);
            case "Product.SellerProductList":
                return productList(products(r.i("Seller_id", 0)), r, true);
            case "Product.addComment": {
                Store.User u = user(r);
                Store.Order o = order(r);
                if (o.userId != u.id || o.status != 3) throw fail("该订单不能评价");
                Store.Line line = null;
                boolean all = true;
                for (Store.Line l : o.lines) {
                    if (line == null && !l.commented && l.productId == r.i("product_id", 0)) {
                        line = l;
                        l.commented = true;
                    }
                    all &= l.commented;
                }
                if (line == null) throw fail("该商品已评价");
                if (all) o.isComment = 1;
                Store.Comment c = new Store.Comment();
                c.id = store.next();
                c.userId = u.id;
                c.orderId = o.id;
                c.productId = line.productId;
                c.starts = r.i("starts", 5);
                c.content = r.s("content");
                c.addtime = now;
                store.comments.add(c);
                return "";
            }
            case "Product.addProduct": {
                Store.Seller x = seller(r);
                Store.Product p = new Store.Product();
                p.id = store.next();
                p.sellerId = x.id;
                p.isSelf = r.i("is_self", x.type);
                fill(p, r);
                store.products.add(p);
                return "";
            }
            case "Product.deleteProduct":
                own(seller(r), r).deleted = true;
                return "";
            case "Product.updateProduct":
                fill(own(seller(r), r), r);
                return "";
            // ---- Shopping.php
            case "Shopping.cartList": {
                Store.User u = user(r);
                m = cols("Id", "photos", "name", "standard", "price", "num");
                for (int[] c : store.cart) {
                    Store.Product p = product(String.valueOf(c[1]));
                    if (c[0] == u.id && !p.deleted) row(m, p.id, cover(p), p.name, p.standard, p.price, c[2]);
                }
                m.put("thumb_src", THUMB);
                return m;
            }
            case "Shopping.addCart": {
                Store.User u = user(r);
                Store.Product p = product(r.s("product_id"));
                int[] c = cartRow(u, p.id);
                if (c == null) store.cart.add(new int[]{u.id, p.id, 1});
                else c[2]++;
                return "";
            }
            case "Shopping.removeCart": {
                Store.User u = user(r);
                for (String id : r.s("cart_id").split(",")) store.cart.remove(cartRow(u, toInt(id, 0)));
                return "";
            }
            case "Shopping.updateCart": {
                Store.User u = user(r);
                String[] ids = r.s("cart_id").split(","), nums = r.s("num").split(",");
                for (int i = 0; i < ids.length && i < nums.length; i++) {
                    int[] c = cartRow(u, toInt(ids[i], 0));
                    if (c != null) c[2] = Math.max(1, toInt(nums[i], 1));
                }
                return "";
            }
            case "Shopping.addOrder":
                return addOrder(user(r), r, now);
            case "Shopping.cancelOrder": {
                Store.User u = user(r);
                Store.Order o = order(r);
                if (o.userId != u.id || o.status != 0) throw fail("该订单不能取消");
                o.status = 4;
                o.cancelTime = now;
                o.cancelReason = r.s("cancel_reason");
                return "";
            }
            case "Shopping.confirmReceive": {
                Store.User u = user(r);
                Store.Order o = order(r);
                if (o.userId != u.id || o.status != 2) throw fail("该订单不能确认收货");
                o.status = 3;
                o.finishTime = now;
                return "";
            }
            case "Shopping.orderInfo": {
                Store.User u = user(r);
                Store.Order o = order(r);
                if (o.userId != u.id) throw fail("订单不存在");
                m = one("order_num", o.orderNum);
                m.put("status", o.status);
                m.put("addtime", Store.fmt(o.addtime));
                m.put("paid_time", Store.fmt(o.paidTime));
                m.put("send_time", Store.fmt(o.sendTime));
                m.put("finish_time", Store.fmt(o.finishTime));
                m.put("order_cancel_time", Store.fmt(o.cancelTime));
                m.put("cancel_reason", o.cancelReason);
                m.put("buy_name", o.buyName);
                m.put("message", o.message);
                m.put("receive_name", o.receiveName);
                m.put("receive_addr", o.receiveAddr);
                m.put("total_price", o.totalPrice);
                m.put("paid_amount", o.paidAmount);
                for (int f = 0; f < 5; f++) m.put(LINE_KEYS[f], join(o, f));
                m.put("thumb_src", THUMB);
                return m;
            }
            default:
                throw new Fail(404, "unknown action " + file + "." + action);
        }
    }

    private static final String[] LINE_KEYS = {"product_id", "product_photos", "product_name", "price", "product_num"};

    private Object addOrder(Store.User u, BackendServer.Req r, long now) {
        Store.Address a = null;
        for (Store.Address x : addresses(u)) if (x.def == 1) a = x;
        if (r.has("addr_id")) a = address(u, r.s("addr_id"));
        if (a == null) throw fail("请先添加收货地址");
        String[] ids = r.s("product_id").split(","), photos = r.s("product_photos").split(",", -1),
                names = r.s("product_name").split(",", -1), prices = r.s("price").split(",", -1),
                nums = r.s("product_num").split(",", -1);
        Store.Order o = new Store.Order();
        double total = 0;
        for (int i = 0; i < ids.length; i++) {
            Store.Product p = product(ids[i]);
            Store.Line l = new Store.Line();
            l.productId = p.id;
            l.photo = i < photos.length ? names(photos[i]) : "";
            l.photo = l.photo.isEmpty() || l.photo.equals("null") ? cover(p) : l.photo;
            l.name = i < names.length && !names[i].isEmpty() ? names[i] : p.name;
            l.price = i < prices.length && toMoney(prices[i]) >= 0 ? prices[i] : p.price;
            l.num = Math.max(1, i < nums.length ? toInt(nums[i], 1) : 1);
            total += toMoney(l.price) * l.num;
            o.lines.add(l);
            store.cart.remove(cartRow(u, p.id));
        }
        o.id = store.next();
        o.userId = u.id;
        o.sellerId = product(ids[0]).sellerId;
        o.addtime = now;
        o.orderNum = Store.fmt(now).replaceAll("[^0-9]", "") + o.id;
        o.totalPrice = money(total);
        o.message = r.s("message");
        o.buyName = u.username;
        o.receiveName = a.name;
        o.receiveAddr = a.addrCode + a.addr;
        store.orders.add(o);
        return "";
    }

    // ---- helpers

    private static Map<String, Object> cols(String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, new ArrayList<Object>());
        return m;
    }

    /** Appends one value to each list of m, in order. */
    @SuppressWarnings("unchecked")
    private static void row(Map<String, Object> m, Object... values) {
        // Values go to the lists by position in the map's insertion order, so callers pass them in
        // the same order as the keys given to cols. Plain keys put into the map before a row is
        // added are skipped.
        int i = 0;
        for (Object l : m.values()) if (l instanceof List) ((List<Object>) l).add(values[i++]);
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static <T> List<T> page(List<T> all, BackendServer.Req r) {
        // page defaults to 0 and num to 8, so page 2 with num 8 gives items 16 to 23. A page past
        // the end, or a negative start, gives an empty list.
        int num = r.i("num", 8), from = r.i("page", 0) * num;
        return from < 0 || from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + num));
    }

    private static <T> List<T> newest(List<T> list) {
        List<T> out = new ArrayList<>();
        for (T t : list) out.add(0, t);
        return out;
    }

    private static int toInt(String v, int d) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return d;
        }
    }

    private static double toMoney(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int num(Map<String, String> x, String k) {
        return toInt(x.get(k), 0);
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** Comma list of file names: URLs reduced to their last part, local paths and blanks dropped. */
    private static String names(String csv) {
        StringBuilder b = new StringBuilder();
        for (String v : csv.split(",")) {
            v = v.trim();
            if (v.startsWith("http")) v = v.substring(v.lastIndexOf('/') + 1);
            if (v.isEmpty() || v.contains("/")) continue;
            b.append(b.length() > 0 ? "," : "").append(v);
        }
        return b.toString();
    }

    private static String join(Store.Order o, int f) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < o.lines.size(); i++) {
            Store.Line l = o.lines.get(i);
            b.append(i > 0 ? "," : "").append(f == 0 ? l.productId : f == 1 ? l.photo : f == 2 ? l.name : f == 3 ? l.price : l.num);
        }
        return b.toString();
    }

    private static String cover(Store.Product p) {
        return p.photos.split(",")[0];
    }

    private static Map<String, String> byId(List<Map<String, String>> list, String id) {
        for (Map<String, String> x : list) if (x.get("Id").equals(id.trim())) return x;
        throw fail("内容不存在");
    }

    /**
     * No SMS is sent here. The six-digit code, from 100000 to 999999, is printed to standard
     * output and stored under its purpose plus the number, and lastCodes keeps the newest code for
     * each number.
     */
    private Object code(String purpose, BackendServer.Req r) {
        String tel = r.s("tel"), c = String.valueOf(100000 + rnd.nextInt(900000));
        store.codes.put(purpose + tel, c);
        store.lastCodes.put(tel, c);
        System.out.println("[jzapp server] SMS code for " + tel + " (" + purpose + "): " + c);
        return "";
    }

    /**
     * A matching code is removed, so each code passes only one check. Because the key includes the
     * purpose, a code sent for registration fails a password-reset check for the same number.
     */
    private void check(String purpose, String tel, BackendServer.Req r) {
        if (!r.has("code") || !r.s("code").equals(store.codes.get(purpose + tel))) throw fail("验证码错误");
        store.codes.remove(purpose + tel);
    }

    static String md5(String v) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(v.getBytes("UTF-8"))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Store.User findUser(String tel) {
        for (Store.User u : store.users) if (u.tel.equals(tel)) return u;
        return null;
    }

    private Store.Seller findSeller(String tel) {
        for (Store.Seller x : store.sellers) if (x.tel.equals(tel)) return x;
        return null;
    }

    private Store.User user(BackendServer.Req r) {
        for (Store.User u : store.users) {
            String id = String.valueOf(u.id);
            if (id.equals(r.s("user_id")) && md5(id + "+" + u.safe).equals(r.s("auth_token"))) return u;
        }
        throw new Fail(3, "请先登录");
    }

    private Store.Seller seller(BackendServer.Req r) {
        for (Store.Seller x : store.sellers) {
            String id = String.valueOf(x.id);
            if (id.equals(r.s("seller_id")) && md5(id + "+" + x.safe).equals(r.s("auth_token"))) return x;
        }
        throw new Fail(3, "请先登录");
    }

    private Store.Seller sellerOf(Store.Product p) {
        for (Store.Seller x : store.sellers) if (x.id == p.sellerId) return x;
        throw fail("商家不存在");
    }

    private List<Store.Address> addresses(Store.User u) {
        List<Store.Address> list = new ArrayList<>();
        for (Store.Address a : store.addresses) if (a.userId == u.id) list.add(a);
        return list;
    }

    /** The user's address with this id; a blank id means the newest one. */
    private Store.Address address(Store.User u, String id) {
        Store.Address found = null;
        for (Store.Address a : addresses(u)) if (id.trim().isEmpty() || String.valueOf(a.id).equals(id.trim())) found = a;
        if (found == null) throw fail("地址不存在");
        return found;
    }

    private void fill(Store.Address a, BackendServer.Req r) {
        a.name = r.s("name");
        a.tel = r.s("tel");
        a.addrCode = r.s("addr_code");
        a.addr = r.s("addr");
    }

    private Store.Product product(String id) {
        for (Store.Product p : store.products) if (String.valueOf(p.id).equals(id.trim())) return p;
        throw fail("商品不存在");
    }

    /** Products not deleted, newest first; sellerId -1 means every seller's. */
    private List<Store.Product> products(int sellerId) {
        List<Store.Product> list = new ArrayList<>();
        for (Store.Product p : newest(store.products)) if (!p.deleted && (sellerId == -1 || p.sellerId == sellerId)) list.add(p);
        return list;
    }

    private Store.Product own(Store.Seller x, BackendServer.Req r) {
        Store.Product p = product(r.s("product_id"));
        if (p.sellerId != x.id || p.deleted) throw fail("商品不存在");
        return p;
    }

    private void fill(Store.Product p, BackendServer.Req r) {
        p.type = r.i("type", p.type);
        p.name = r.s("name");
        p.price = r.s("price");
        p.originPrice = r.s("origin_price");
        p.standard = r.s("standard");
        p.content = r.s("content");
        p.isHot = r.i("is_hot", 0);
        p.photos = names(r.s("photos"));
    }

    private Map<String, Object> detail(Store.Product p) {
        Map<String, Object> m = one("photos", p.photos);
        m.put("src", SRC);
        m.put("thumb_src", THUMB);
        m.put("price", p.price);
        m.put("origin_price", p.originPrice);
        m.put("name", p.name);
        m.put("type", String.valueOf(p.type));
        m.put("standard", p.standard);
        m.put("content", p.content);
        return m;
    }

    /** One page of products; joined gives photos as one comma string (SellerProductList). */
    private Map<String, Object> productList(List<Store.Product> list, BackendServer.Req r, boolean joined) {
        Map<String, Object> m = cols("type", "Id", "photos", "name", "price", "origin_price", "sold_num");
        StringBuilder photos = new StringBuilder();
        for (Store.Product p : page(list, r)) {
            row(m, String.valueOf(p.type), p.id, cover(p), p.name, p.price, p.originPrice, p.soldNum);
            photos.append(photos.length() > 0 ? "," : "").append(cover(p));
        }
        if (joined) m.put("photos", photos.toString());
        m.put("thumb_src", THUMB);
        return m;
    }

    private Map<String, Object> comments(int sellerId, BackendServer.Req r) {
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment c : newest(store.comments)) {
            if ((!r.has("product_id") || c.productId == r.i("product_id", 0))
                    && (sellerId == 0 || product(String.valueOf(c.productId)).sellerId == sellerId)) list.add(c);
        }
        list.sort((a, b) -> Long.compare(b.addtime, a.addtime));
        Map<String, Object> m = cols("Id", "username", "starts", "addtime", "content");
        for (Store.Comment c : page(list, r)) {
            String name = "";
            for (Store.User u : store.users) if (u.id == c.userId) name = u.username;
            row(m, c.id, name, c.starts, Store.fmt(c.addtime), c.content);
        }
        return m;
    }

    private Store.Order order(BackendServer.Req r) {
        for (Store.Order o : store.orders) if (String.valueOf(o.id).equals(r.s("order_id").trim())) return o;
        throw fail("订单不存在");
    }

    private Map<String, Object> orders(int userId, int sellerId, BackendServer.Req r) {
        int st = r.i("status", 100);
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : newest(store.orders)) {
            if ((userId > 0 ? o.userId == userId : o.sellerId == sellerId) && (st == 100 || o.status == st)) list.add(o);
        }
        list.sort((a, b) -> Long.compare(b.addtime, a.addtime));
        Map<String, Object> m = cols("Id", "status", "is_comment", "addtime", "total_price", "product_id",
                "product_photos", "product_name", "price", "product_num");
        for (Store.Order o : page(list, r)) {
            row(m, o.id, o.status, o.isComment, Store.fmt(o.addtime), o.totalPrice, join(o, 0), join(o, 1), join(o, 2),
                    join(o, 3), join(o, 4));
        }
        m.put("thumb_src", THUMB);
        return m;
    }

    private int[] cartRow(Store.User u, int productId) {
        for (int[] c : store.cart) if (c[0] == u.id && c[1] == productId) return c;
        return null;
    }

    /**
     * The upload is kept in Store.files under a generated name. The extension is lowercased first,
     * so photo.PNG is stored as up<n>.png. Any extension that is not a dot followed by one to five
     * letters or digits becomes .jpg.
     */
    private String save(BackendServer.Req r, String key) {
        BackendServer.Upload f = r.files.get(key);
        if (f == null) throw fail("请选择图片");
        int dot = f.name.lastIndexOf('.');
        String ext = dot < 0 ? "" : f.name.substring(dot).toLowerCase(Locale.US);
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".jpg";
        String name = "up" + store.next() + ext;
        store.files.put(name, f.data);
        return name;
    }
}
