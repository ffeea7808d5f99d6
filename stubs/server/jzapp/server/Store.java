// Stand-in for the app's PHP backend (which can't be had): its data, kept in memory and seeded at start.
package jzapp.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Store {
    public static class User {
        public int id, sex, score, houseId;
        public String tel, password, safe = safeCode(), username, photo = "";
    }

    public static class Seller {
        public int id, type, status;
        public boolean rec;
        public String tel, password, safe = safeCode(), company = "", contactTel = "", addrCode = "", addr = "",
                logo = "", idFace = "", idBack = "";
    }

    public static class House {
        public String id, villageId, name, ownerTel;
    }

    public static class Product {
        public int id, sellerId, isSelf, type, isHot, soldNum;
        public boolean deleted;
        public String name, price, originPrice, standard, content, photos;
    }

    public static class Address {
        public int id, userId, def;
        public String name, tel, addrCode, addr;
    }

    public static class Line {
        public int productId, num;
        public boolean commented;
        public String photo, name, price;
    }

    public static class Order {
        public int id, userId, sellerId, status, isComment;
        public long addtime, paidTime, sendTime, finishTime, cancelTime;
        public String orderNum, cancelReason = "", buyName, message = "", receiveName, receiveAddr, totalPrice,
                paidAmount = "";
        public final List<Line> lines = new ArrayList<>();
    }

    public static class Comment {
        public int id, userId, orderId, productId, starts;
        public long addtime;
        public String content;
    }

    public final List<User> users = new ArrayList<>();
    public final List<Seller> sellers = new ArrayList<>();
    /** {id, name} */
    public final List<String[]> villages = new ArrayList<>();
    public final List<House> houses = new ArrayList<>();
    /** {kind "home"/"shop", src, link} */
    public final List<String[]> banners = new ArrayList<>();
    /** "company" and each service item name -> HTML; "<item>.tel" -> phone */
    public final Map<String, String> texts = new HashMap<>();
    /** Maps keyed by the names the app sends and reads. */
    public final List<Map<String, String>> notices = new ArrayList<>(), listings = new ArrayList<>(),
            profiles = new ArrayList<>(), sellRequests = new ArrayList<>(), repairs = new ArrayList<>(),
            suggestions = new ArrayList<>();
    /** house id -> amount due; records are {house id, paid amount, paid time} */
    public final Map<String, String> feeDue = new HashMap<>();
    public final List<String[]> fees = new ArrayList<>();
    /** {id, name, is_self} */
    public final List<String[]> categories = new ArrayList<>();
    public final List<Product> products = new ArrayList<>();
    /** {user id, product id, num}; the product id is also the row id. */
    public final List<int[]> cart = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    /** file name -> bytes, served under every upload folder */
    public final Map<String, byte[]> files = new HashMap<>();
    /** purpose + tel -> code */
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, String> lastCodes = new HashMap<>();
    public final Set<String> resetAllowed = new HashSet<>();
    private int seq = 100;

    public int next() {
        return seq++;
    }

    static String safeCode() {
        return Long.toHexString(new Random().nextLong() & Long.MAX_VALUE);
    }

    static String fmt(long t) {
        return t == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    Store() {
        long now = System.currentTimeMillis(), h = 3600000L, d = 24 * h;
        villages.add(new String[]{"1", "阳光小区"});
        villages.add(new String[]{"2", "翠湖花园"});
        house("1", "1", "1栋101室", BackendServer.USER_TEL);
        house("2", "1", "1栋102室", BackendServer.USER2_TEL);
        house("3", "2", "3栋201室", "13800000003");
        user(1, BackendServer.USER_TEL, "张三", 0, 120, "avatar1.png", 1);
        user(2, BackendServer.USER2_TEL, "李四", 1, 30, "", 0);
        banners.add(new String[]{"home", "/upload/banner/home1.png", "about:blank"});
        banners.add(new String[]{"home", "/upload/banner/home2.png", "about:blank"});
        banners.add(new String[]{"shop", "/upload/banner/shop1.png", "about:blank"});
        texts.put("company", "<h3>示例物业服务有限公司</h3><p>为小区居民提供物业、家政与购物服务。</p>");
        String[][] serv = {{"babysister", "育儿嫂"}, {"takecareOld", "养老护理"}, {"cleaning", "家庭保洁"},
                {"pickchild", "接送孩子"}};
        for (int i = 0; i < serv.length; i++) {
            texts.put(serv[i][0], "<h3>" + serv[i][1] + "</h3><p>持证上岗，服务周到，欢迎来电预约。</p>");
            texts.put(serv[i][0] + ".tel", "400000000" + (i + 1));
        }
        notices.add(map("Id", "1", "title", "停水通知", "addtime", fmt(now - 2 * d).substring(0, 10),
                "content", "本周六上午九点至十二点小区停水检修，请提前储水。"));
        notices.add(map("Id", "2", "title", "电梯维护", "addtime", fmt(now - d).substring(0, 10),
                "content", "下周一1栋电梯例行维护，请走楼梯。"));
        feeDue.put("1", "360.00");
        feeDue.put("2", "280.00");
        fees.add(new String[]{"1", "360.00", fmt(now - 90 * d)});
        fees.add(new String[]{"1", "360.00", fmt(now - 180 * d)});
        listings.add(map("Id", "1", "title", "阳光小区三室两厅出售", "village_name", "阳光小区", "location",
                "天河区阳光路1号", "house_name", "2栋301室", "price", "180万", "size", "120", "type", "三室两厅",
                "floor", "3层", "direction", "南北", "house_type", "住宅", "property", "70年", "developer", "阳光地产",
                "green_rate", "35%", "size_rate", "2.5", "build_time", "2010年", "building_type", "板楼", "name", "王先生",
                "tel", "13700000001", "descri", "精装修 拎包入住", "photos", "house1.png,house2.png"));
        profiles.add(map("Id", "1", "user_id", "2", "head_photo", "mh1.png", "photos", "mp1.png,mp2.png",
                "nickname", "小芳", "occupation", "教师", "addr", "广州市天河区", "native_place", "湖南长沙", "tel",
                "13600000001", "sex", "1", "birth", "1995-06-18", "height", "165cm", "qualification", "4", "salary", "2",
                "marriage_status", "0", "hobby", "1", "sx", "11", "constellation", "5", "blood", "0",
                "more_request", "希望对方踏实稳重"));
        profiles.add(map("Id", "2", "user_id", "0", "head_photo", "mh2.png", "photos", "mp3.png", "nickname", "阿强",
                "occupation", "工程师", "addr", "广州市海珠区", "native_place", "广东梅州", "tel", "13600000002", "sex", "0",
                "birth", "1992-03-02", "height", "178cm", "qualification", "5", "salary", "3", "marriage_status", "0",
                "hobby", "3", "sx", "8", "constellation", "0", "blood", "3", "more_request", "性格开朗"));
        seller(1, BackendServer.SELLER_TEL, 0, 1, "阳光社区服务", "广东省广州市天河区", "阳光小区服务中心", "logo1.png");
        seller(2, BackendServer.SELLER2_TEL, 1, 1, "美家装饰", "广东省广州市海珠区", "装饰城一楼", "logo2.png");
        seller(3, BackendServer.SELLER_NEW_TEL, 1, 3, "", "", "", "").rec = false;
        String[][] cats = {{"1", "蔬菜", "0"}, {"2", "水果", "0"}, {"3", "粮油", "0"}, {"4", "地板", "1"}, {"5", "灯具", "1"}};
        for (String[] c : cats) categories.add(c);
        String[][] ps = {{"有机白菜", "1", "6.50", "8.00"}, {"本地土豆", "1", "4.00", "5.00"}, {"西红柿", "1", "7.20", "7.20"},
                {"红富士苹果", "2", "12.80", "15.00"}, {"香蕉", "2", "5.50", "6.00"}, {"脐橙", "2", "9.90", "12.00"},
                {"东北大米", "3", "59.00", "69.00"}, {"花生油", "3", "88.00", "98.00"}, {"小米", "3", "18.00", "20.00"},
                {"实木地板", "4", "199.00", "259.00"}, {"复合地板", "4", "99.00", "129.00"}, {"吸顶灯", "5", "158.00", "188.00"}};
        for (int i = 0; i < ps.length; i++) {
            Product p = new Product();
            p.id = i + 1;
            p.isSelf = i < 9 ? 0 : 1;
            p.sellerId = p.isSelf + 1;
            p.name = ps[i][0];
            p.type = Integer.parseInt(ps[i][1]);
            p.price = ps[i][2];
            p.originPrice = ps[i][3];
            p.standard = p.isSelf == 0 ? "每份500克" : "每件";
            p.content = p.name + "，品质保证，送货上门。";
            p.photos = "p" + p.id + "a.png,p" + p.id + "b.png";
            p.isHot = p.id == 1 || p.id == 4 || p.id == 10 ? 1 : 0;
            p.soldNum = p.id * 3;
            products.add(p);
        }
        cart.add(new int[]{1, 4, 2});
        cart.add(new int[]{1, 10, 1});
        address(1, "张三", BackendServer.USER_TEL, "广东省广州市天河区", "阳光小区1栋101室", 1);
        address(2, "张三", "13800000011", "广东省广州市海珠区", "工业大道88号", 0);
        order(1, 0, 0, now - 2 * h, new int[]{1, 2, 4, 1});
        order(2, 1, 0, now - 2 * h, new int[]{7, 1}).paidTime = now - h;
        Order o = order(3, 2, 0, now - 4 * d, new int[]{5, 3});
        o.paidTime = now - 3 * d;
        o.sendTime = now - 2 * d;
        o = order(4, 3, 0, now - 11 * d, new int[]{2, 2, 6, 1});
        o.paidTime = now - 10 * d;
        o.sendTime = now - 9 * d;
        o.finishTime = now - 7 * d;
        o = order(5, 3, 1, now - 21 * d, new int[]{3, 1});
        o.paidTime = now - 20 * d;
        o.sendTime = now - 19 * d;
        o.finishTime = now - 15 * d;
        o.lines.get(0).commented = true;
        o = order(6, 4, 0, now - 6 * d, new int[]{8, 1});
        o.cancelTime = now - 5 * d;
        o.cancelReason = "不想要了";
        order(7, 1, 0, now - 2 * h, new int[]{11, 1}).paidTime = now - h;
        for (Order x : orders) if (x.paidTime > 0) x.paidAmount = x.totalPrice;
        comment(1, 1, 5, 3, 5, "西红柿很新鲜，下次还买。", now - 14 * d);
        comment(2, 2, 0, 1, 4, "白菜很嫩，送货也快。", now - 30 * d);
        comment(3, 2, 0, 10, 5, "地板质量不错。", now - 8 * d);
        String[] pics = {"avatar1.png", "home1.png", "home2.png", "shop1.png", "house1.png", "house2.png", "mh1.png",
                "mh2.png", "mp1.png", "mp2.png", "mp3.png", "logo1.png", "logo2.png"};
        for (int i = 0; i < pics.length; i++) files.put(pics[i], png(0x3080C0 + i * 0x1F2F11));
        for (Product p : products) {
            files.put("p" + p.id + "a.png", png(0x40A040 + p.id * 0x0B1720));
            files.put("p" + p.id + "b.png", png(0xC08030 + p.id * 0x07130B));
        }
    }

    private void house(String id, String village, String name, String tel) {
        House x = new House();
        x.id = id;
        x.villageId = village;
        x.name = name;
        x.ownerTel = tel;
        houses.add(x);
    }

    private void user(int id, String tel, String name, int sex, int score, String photo, int house) {
        User u = new User();
        u.id = id;
        u.tel = tel;
        u.password = BackendServer.PASSWORD;
        u.username = name;
        u.sex = sex;
        u.score = score;
        u.photo = photo;
        u.houseId = house;
        users.add(u);
    }

    private Seller seller(int id, String tel, int type, int status, String company, String addrCode, String addr,
                          String logo) {
        Seller x = new Seller();
        x.id = id;
        x.tel = tel;
        x.password = BackendServer.PASSWORD;
        x.type = type;
        x.status = status;
        x.company = company;
        x.contactTel = tel;
        x.addrCode = addrCode;
        x.addr = addr;
        x.logo = logo;
        x.rec = true;
        sellers.add(x);
        return x;
    }

    private void address(int id, String name, String tel, String code, String addr, int def) {
        Address a = new Address();
        a.id = id;
        a.userId = 1;
        a.name = name;
        a.tel = tel;
        a.addrCode = code;
        a.addr = addr;
        a.def = def;
        addresses.add(a);
    }

    /** An order of user 1 at the first address; items are product id, num pairs. */
    private Order order(int id, int status, int commented, long time, int[] items) {
        Order o = new Order();
        o.id = id;
        o.userId = 1;
        o.status = status;
        o.isComment = commented;
        o.addtime = time;
        double total = 0;
        for (int i = 0; i < items.length; i += 2) {
            Product p = products.get(items[i] - 1);
            Line l = new Line();
            l.productId = p.id;
            l.num = items[i + 1];
            l.photo = p.photos.split(",")[0];
            l.name = p.name;
            l.price = p.price;
            o.lines.add(l);
            o.sellerId = p.sellerId;
            total += Double.parseDouble(p.price) * l.num;
        }
        o.totalPrice = String.format(java.util.Locale.US, "%.2f", total);
        o.orderNum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time)) + id;
        o.buyName = "张三";
        o.receiveName = "张三";
        o.receiveAddr = "广东省广州市天河区阳光小区1栋101室";
        orders.add(o);
        return o;
    }

    private void comment(int id, int user, int order, int product, int starts, String content, long time) {
        Comment c = new Comment();
        c.id = id;
        c.userId = user;
        c.orderId = order;
        c.productId = product;
        c.starts = starts;
        c.content = content;
        c.addtime = time;
        comments.add(c);
    }

    /** A 120x120 PNG in one colour. */
    static byte[] png(int rgb) {
        int w = 120;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + w * 3);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            DeflaterOutputStream dz = new DeflaterOutputStream(z);
            dz.write(raw);
            dz.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes("US-ASCII");
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
