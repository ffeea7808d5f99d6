/*
 * Runs the app's user journeys under Robolectric against a BackendServer, checking screens,
 * toasts, started intents and the server's Store records. Tests move between screens by reading
 * the intent an Activity started and, where a caller waits for an answer, feeding the child's
 * result code back with receiveResult. Config and LoginInfo are static, so some tests reset them
 * before relying on fresh values. Any test that edits shared Store data does so under the store's
 * lock and restores it in finally, so later tests see the seeded data.
 */
package com.lorlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;

import com.lorlarix.base.MyApplication;
import com.lorlarix.common.Config;
import com.lorlarix.common.LoginInfo;
import com.lorlarix.view.MainActivity;
import com.lorlarix.view.WebActivity;
import com.lorlarix.view.WelcomeActivity;
import com.lorlarix.view.login.FindPasswordActivity;
import com.lorlarix.view.login.LoginActivity;
import com.lorlarix.view.main.HouseConfirmActivity;
import com.lorlarix.view.main.HouseIdActivity;
import com.lorlarix.view.main.ResidentialActivity;
import com.lorlarix.view.my.ChangeTelAcitvity;
import com.lorlarix.view.my.PersonalInfoActivity;
import com.lorlarix.view.my.SettingActivity;
import com.lorlarix.view.product.ProductDetailActivity;
import com.lorlarix.view.serv.ServItemActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import jzapp.server.BackendServer;
import jzapp.server.Store;

/** J1–J15: start, account, house, home and home services, each the user's way. */
public class AccountHomeJobsTest extends JobTestBase {
    /**
     * Password shared by the seeded and added accounts these tests log in with.
     */
    private static final String PW = BackendServer.PASSWORD;

    @Test
    public void j01_launchSwitchTabsDoubleBackToExit() {
        // Credentials saved before the welcome screen let startup log in by itself; the title then
        // shows the bound village.
        MyApplication.saveLoginInfo(BackendServer.USER_TEL, PW);
        MainActivity main = follow(open(WelcomeActivity.class), MainActivity.class);
        waitFor("auto-login", () -> "阳光小区".equals(text(main, R.id.title_text_title)));
        tap(main, R.id.main_layout_my_4);
        // The My tab hides the shared title bar, and the service tab shows it again.
        assertFalse(main.findViewById(R.id.title_layout).isShown());
        assertTrue(screenText(main).contains("张三"));
        tap(main, R.id.main_layout_service_1);
        assertTrue(main.findViewById(R.id.title_layout).isShown());
        assertTrue(screenText(main).contains("接送小孩"));

        // Only ACTION_DOWN is sent; the first press is consumed and answered with the press-again
        // toast instead of leaving.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再次点击，退出程序", lastToast());
        // The second press calls System.exit; this manager turns exit into a SecurityException
        // carrying the status, and its empty checkPermission allows everything else, including its
        // own later removal.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second back press did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally so a failed assertion never leaves exit blocked for the tests
            // that follow.
            System.setSecurityManager(null);
        }
    }

    /** A recreated main screen (rotation, restore) shows one tab, not the old tabs under the new ones. */
    @Test
    public void j01_recreatedMainShowsOneTab() {
        // setup drives the Activity to resumed; recreate then builds a new instance from the saved
        // state, as rotation does.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        tap(c.get(), R.id.main_layout_my_4);
        c.recreate();
        idle();
        tap(c.get(), R.id.main_layout_service_1);
        // If the My tab from before recreation survived under the new one, its settings row would
        // still be found and shown after switching to the service tab.
        View my = c.get().findViewById(R.id.my_layout_shezhi);
        assertTrue("the old My tab still shows", my == null || !my.isShown());
        // Torn down so the recreated Activity does not outlive the test.
        c.pause().stop().destroy();
    }

    @Test
    public void j02_chooseResidentialArea() {
        login(addResident(3).tel, PW);
        ResidentialActivity res = openAreas();
        assertEquals("翠湖花园", text(res, R.id.title_text_title));
        RecyclerView rows = res.findViewById(R.id.residential_recycler);
        // The resident's current area sits at child 1 and starts ticked; tapping child 0 must move
        // the single tick and flag the area change.
        assertTrue(ticked(rows, 1));
        rows.getChildAt(0).performClick();
        idle();
        assertTrue(ticked(rows, 0));
        assertFalse(ticked(rows, 1));
        assertTrue(Config.isResidentialChange);
        // Choosing an area opens the house list titled with that area.
        HouseIdActivity house = follow(res, HouseIdActivity.class);
        assertEquals("阳光小区", text(house, R.id.title_text_title));
        waitForText(house, "1栋102室");
    }

    /** Long lists: one tick however far the old one scrolled, and no commit before there are houses. */
    @Test
    public void j02_longListsKeepOneTick() {
        List<String[]> villages = new ArrayList<>();
        List<Store.House> houses = new ArrayList<>();
        // Twenty new villages, but every new house belongs to j02-0, so the other nineteen have no
        // houses.
        for (int i = 0; i < 20; i++) {
            villages.add(new String[]{"j02-" + i, "j02小区" + i});
            Store.House h = new Store.House();
            h.id = "j02-" + i;
            h.villageId = "j02-0";
            h.name = "j02门牌" + i;
            h.ownerTel = "";
            houses.add(h);
        }
        // Every Store access in this class holds the store's lock.
        synchronized (server.store) {
            server.store.villages.addAll(villages);
            server.store.houses.addAll(houses);
        }
        try {
            login(addResident(3).tel, PW);
            ResidentialActivity res = openAreas();
            RecyclerView rows = res.findViewById(R.id.residential_recycler);
            // Scrolling twelve row heights pushes the originally ticked row off screen; a tick on
            // any visible row would come from a recycled view.
            for (int i = 0; i < 12; i++) rows.scrollBy(0, rows.getChildAt(0).getHeight());
            for (int i = 0; i < rows.getChildCount(); i++) assertFalse("row " + i + " ticked", ticked(rows, i));
            // Row 2 holds j02小区0 (asserted below), so row 21 is the last new village, which has no
            // houses.
            row(rows, 21).performClick();
            idle();
            HouseIdActivity empty = follow(res, HouseIdActivity.class);
            // Commit with an empty house list must leave the screen open.
            tap(empty, R.id.residential_layout_commit);
            assertFalse(empty.isFinishing());

            // Back on the area list, which is still alive, row 2 picks the one new village with
            // houses.
            row(rows, 2).performClick();
            idle();
            assertEquals("j02小区0", Config.residentialList.get(Config.residentialListPosition));
            HouseIdActivity house = follow(res, HouseIdActivity.class);
            waitForText(house, "j02门牌0");
            RecyclerView list = house.findViewById(R.id.residential_recycler);
            // The tick must end on the tapped twentieth house and not show on the first.
            row(list, 19).performClick();
            assertFalse(row(list, 0).findViewById(R.id.residential_item_hook).isShown());
            assertTrue(row(list, 19).findViewById(R.id.residential_item_hook).isShown());
        } finally {
            // Removed even on failure, so later tests see only the seeded villages and houses.
            synchronized (server.store) {
                server.store.villages.removeAll(villages);
                server.store.houses.removeAll(houses);
            }
        }
    }

    @Test
    public void j03_bindHouseNumber() {
        String tel = addResident(0).tel;
        // Not logged in, so picking an area first starts LoginActivity.
        ResidentialActivity res = openAreas();
        ((RecyclerView) res.findViewById(R.id.residential_recycler)).getChildAt(0).performClick();
        idle();
        Intent toLogin = next(res, LoginActivity.class);
        // Logging in and handing its result code to the area screen lets that screen carry on to
        // the house list.
        shadowOf(res).receiveResult(toLogin, shadowOf(login(tel, PW)).getResultCode(), null);
        idle();
        HouseIdActivity house = follow(res, HouseIdActivity.class);
        waitForText(house, "1栋102室");
        RecyclerView rows = house.findViewById(R.id.residential_recycler);
        // Taps 1, 0, 1: each tap must clear the other row's tick.
        tap(rows.getChildAt(1));
        tap(rows.getChildAt(0));
        assertFalse(ticked(rows, 1));
        tap(rows.getChildAt(1));
        assertFalse(ticked(rows, 0));
        tap(house, R.id.residential_layout_commit);
        waitFor("house bound", house::isFinishing);
        assertEquals("门牌认证提交成功", lastToast());
        // The bound house, 1栋102室, has id 2 on the server, and the local LoginInfo mirrors it
        // after commit.
        assertEquals("阳光小区 1栋102室 2", LoginInfo.village_name + " " + LoginInfo.house_name + " " + LoginInfo.house_id);
        assertEquals(2, user(tel).houseId);
        // Feeding the house screen's result back finishes the area screen as well.
        shadowOf(res).receiveResult(house.getIntent(), shadowOf(house).getResultCode(), null);
        assertTrue(res.isFinishing());
    }

    @Test
    public void j04_verifyHouseBySmsCode() {
        String tel = addResident(0).tel;
        login(tel, PW);
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_layout_my_4);
        // The My tab's area row is one entry to house confirmation; the home title's menu item is
        // the other.
        tap(main, R.id.my_layout_xiaoqu);
        follow(main, HouseConfirmActivity.class);
        tap(main, R.id.main_layout_main_0);
        tap(main, R.id.title_layout_opr);
        tapShown(R.id.pop_ll_1);
        HouseConfirmActivity confirm = follow(main, HouseConfirmActivity.class);
        // The code is sent to this number and read back from the server with lastCode.
        String owner = "13800000003";
        type(confirm, R.id.findpw_edit_num, owner);
        tap(confirm, R.id.findpw_text_yanzheng);
        waitForToast("验证码发送成功");
        // A wrong code keeps the screen open; the right one finishes it and binds house 3.
        type(confirm, R.id.findpw_edit_yanzheng, "1");
        tap(confirm, R.id.findpw_text_sure);
        waitForToast("验证码错误");
        assertFalse(confirm.isFinishing());
        type(confirm, R.id.findpw_edit_yanzheng, server.lastCode(owner));
        tap(confirm, R.id.findpw_text_sure);
        waitForToast("认证成功");
        assertTrue(confirm.isFinishing());
        assertEquals(3, user(tel).houseId);
    }

    @Test
    public void j05_registerNewAccount() {
        // A number no account uses yet, so registration starts clean.
        String tel = freshTel();
        LoginActivity la = open(LoginActivity.class);
        tap(la, R.id.login_radio_register);
        assertTrue(la.findViewById(R.id.login_layout_register).isShown());
        type(la, R.id.login_edit_num, tel);
        tap(la, R.id.login_text_yanzheng);
        waitForToast("验证码发送成功");
        type(la, R.id.login_edit_yanzheng, server.lastCode(tel));
        type(la, R.id.login_edit_mima, "abc123");
        // The confirmation differs by one character, so the first attempt must stop with the
        // mismatch toast.
        type(la, R.id.login_edit_queren, "abc124");
        tap(la, R.id.login_text_zhuce);
        assertEquals("两次输入密码不一致", lastToast());
        type(la, R.id.login_edit_queren, "abc123");
        tap(la, R.id.login_text_zhuce);
        waitForToast("登录成功");
        assertTrue(ShadowToast.showedToast("注册成功"));
        assertEquals(tel, LoginInfo.tel);
        // Registration ends like a login: result code 9, the Activity finishing and the stored
        // password set.
        assertEquals(9, shadowOf(la).getResultCode());
        assertTrue(la.isFinishing());
        assertEquals("abc123", user(tel).password);
    }

    @Test
    public void j06_loginAndResume() {
        // Logged out, the title menu item must first send the user to log in.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.title_layout_opr);
        tapShown(R.id.pop_ll_1);
        Intent toLogin = next(main, LoginActivity.class);
        LoginActivity wrong = open(LoginActivity.class, toLogin);
        // Login is disabled while the form is empty.
        assertFalse("login enabled on the empty form", wrong.findViewById(R.id.login_text_login).isEnabled());
        type(wrong, R.id.login_edit_account, BackendServer.USER2_TEL);
        type(wrong, R.id.login_edit_password, "wrong");
        tap(wrong, R.id.login_text_login);
        waitForToast("手机号或密码错误");
        assertFalse(wrong.isFinishing());
        // A failed login must not set a user id.
        assertTrue(LoginInfo.user_id.isEmpty());

        LoginActivity la = login(BackendServer.USER2_TEL, PW);
        assertEquals("登录成功", lastToast());
        assertEquals(BackendServer.USER2_TEL, MyApplication.readLoginInfo()[0]);
        // Once the login result reaches the home screen it continues to house confirmation, the
        // screen the menu item asked for.
        shadowOf(main).receiveResult(toLogin, shadowOf(la).getResultCode(), null);
        idle();
        HouseConfirmActivity confirm = follow(main, HouseConfirmActivity.class);
        assertTrue(screenText(confirm).contains("认证门牌号"));
        // Scans every captured log line for the password or the session token.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse("secret in the log: " + item.msg, item.msg.contains(PW) || item.msg.contains(LoginInfo.auth_token));
        }
    }

    @Test
    public void j07_recoverForgottenPassword() {
        String tel = addResident(0).tel;
        LoginActivity la = open(LoginActivity.class);
        // Forgot-password and change-password share FindPasswordActivity; the title text tells
        // them apart.
        tap(la, R.id.login_text_forget);
        FindPasswordActivity find = follow(la, FindPasswordActivity.class);
        assertTrue(screenText(find).contains("找回密码"));
        type(find, R.id.findpw_edit_num, tel);
        tap(find, R.id.findpw_text_yanzheng);
        waitForToast("验证码发送成功");
        type(find, R.id.findpw_edit_yanzheng, "1");
        tap(find, R.id.findpw_text_sure);
        waitForToast("验证码错误");
        // A wrong code keeps the new-password part hidden.
        assertFalse(find.findViewById(R.id.findpw_layout_mima).isShown());
        setNewPassword(find, tel, "new777");
    }

    @Test
    public void j08_changePassword() {
        String tel = addResident(0).tel;
        login(tel, PW);
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_layout_my_4);
        tap(main, R.id.my_layout_shezhi);
        SettingActivity set = follow(main, SettingActivity.class);
        // Here the screen is reached from settings and titled for changing, not recovering, the
        // password.
        tap(set, R.id.setting_layout_password);
        FindPasswordActivity find = follow(set, FindPasswordActivity.class);
        assertTrue(screenText(find).contains("修改密码"));
        type(find, R.id.findpw_edit_num, tel);
        tap(find, R.id.findpw_text_yanzheng);
        waitForToast("验证码发送成功");
        setNewPassword(find, tel, "pw8888");
    }

    @Test
    public void j09_changeBoundPhone() {
        String tel = addResident(0).tel;
        login(tel, PW);
        SettingActivity set = open(SettingActivity.class);
        tap(set, R.id.setting_layout_tel);
        ChangeTelAcitvity change = follow(set, ChangeTelAcitvity.class);
        tap(change, R.id.changetel_text_yanzheng);
        waitForToast("验证码发送成功");
        type(change, R.id.changetel_edit_yanzheng, server.lastCode(tel));
        // Entering the current number must be rejected; the toast is read at once, without
        // waitForToast.
        type(change, R.id.changetel_edit_newtel, tel);
        tap(change, R.id.changetel_text_sure);
        assertEquals("新号码与原号码相同", lastToast());
        String newTel = freshTel();
        type(change, R.id.changetel_edit_newtel, newTel);
        tap(change, R.id.changetel_text_sure);
        waitForToast("手机更换成功");
        // user finds the record by the new number, so this fails with an AssertionError if the
        // number was not changed.
        assertEquals(newTel, user(newTel).tel);
    }

    @Test
    public void j10_logOut() {
        login(BackendServer.USER_TEL, PW);
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_layout_my_4);
        assertTrue(screenText(main).contains("张三"));
        tap(main, R.id.my_layout_shezhi);
        SettingActivity set = follow(main, SettingActivity.class);
        // Logout finishes settings and clears both the session and the saved credentials.
        tap(set, R.id.setting_text_logout);
        assertTrue(set.isFinishing());
        assertTrue(LoginInfo.user_id.isEmpty());
        assertEquals("", MyApplication.readLoginInfo()[0]);
        // Only after resuming does the home screen show the logged-out name and an empty title.
        resume(main);
        assertEquals("未登录", text(main, R.id.my_text_name));
        assertEquals("", text(main, R.id.title_text_title));
    }

    @Test
    public void j11_editProfile() throws Exception {
        String tel = addResident(0).tel;
        login(tel, PW);
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_layout_my_4);
        tap(main, R.id.my_card_personal);
        PersonalInfoActivity info = follow(main, PersonalInfoActivity.class);
        // An empty nickname must disable saving.
        type(info, R.id.personal_edit_name, "");
        assertFalse("save enabled without a nickname", info.findViewById(R.id.personal_text_commit).isEnabled());
        type(info, R.id.personal_edit_name, "小明");

        tap(info, R.id.personal_layout_sex);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Picker value 1 shows as 女 and is stored on the server as sex 1.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("女", text(info, R.id.personal_text_sex));

        // Granted up front so choosing from the album is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(info, R.id.personal_layout_photo);
        tapShown(R.id.makephoto_text_album);
        Intent pick = next(info, null);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 4x4 PNG in a temp folder is returned as the picker's result, as a file uri.
        File png = new File(Files.createTempDirectory("jA").toFile(), "face.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        tap(info, R.id.personal_text_commit);
        // Waits until LoginInfo carries the new name, then checks the stored sex and photo.
        waitFor("the profile reloaded", () -> "小明".equals(LoginInfo.username));
        assertTrue(ShadowToast.showedToast("修改成功"));
        Store.User u = user(tel);
        assertEquals(1, u.sex);
        assertFalse(u.photo.isEmpty());
        // The local thumbnail address ends with the photo path the server stored.
        assertTrue(LoginInfo.thumb_photo.endsWith(u.photo));

        resume(main);
        assertEquals("小明", text(main, R.id.my_text_name));
        assertTrue(main.findViewById(R.id.my_text_sex).isShown());
    }

    @Test
    public void j12_browseHomeAndRefresh() {
        MainActivity main = open(MainActivity.class);
        // Home shows a product and a seller from the server's sample data.
        waitForText(main, server.sampleProductName());
        waitForText(main, server.sampleSellerName());
        RecyclerView hot = main.findViewById(R.id.main_recycler_hotProduct);
        hot.getChildAt(0).performClick();
        Intent detail = next(main, ProductDetailActivity.class);
        // A hot product opens its detail with a FLAG that ends in SHOW_COMPANY.
        assertTrue(detail.getStringExtra("FLAG").endsWith(ProductDetailActivity.SHOW_COMPANY));

        Store.Seller seller = null;
        String name = server.sampleSellerName();
        Store.Product cabbage;
        // Before the edit, the first product's original price ¥8.00 is on screen.
        assertTrue(screenText(main).contains("¥8.00"));
        synchronized (server.store) {
            for (Store.Seller x : server.store.sellers) if (x.company.equals(name)) seller = x;
            seller.company = "新开张商家";
            cabbage = server.store.products.get(0);
            // Making the original price equal the price must remove ¥8.00 from the screen after
            // refresh.
            cabbage.originPrice = cabbage.price;
        }
        try {
            ViewGroup refresh = main.findViewById(R.id.refreshLayout);
            // A synthetic pull: down at y 50, move to y 600, up there, a 550 pixel drag on the
            // refresh layout.
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 600, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 600, 0));
            // The refresh header is the layout's first child; it shows while refreshing.
            View header = refresh.getChildAt(0);
            assertTrue(header.isShown());
            waitForText(main, "新开张商家");
            waitFor("no original price once it is the price", () -> !screenText(main).contains("¥8.00"));
            waitFor("the spinner to end", () -> {
                // Each check advances the main looper 250 ms so the header's hide animation can
                // run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                return !header.isShown();
            });
        } finally {
            // Restores the seller name and the seeded original price of 8.00.
            synchronized (server.store) {
                seller.company = name;
                cabbage.originPrice = "8.00";
            }
        }
    }

    @Test
    public void j13_openBannerLink() {
        MainActivity main = open(MainActivity.class);
        // The banner's first child is the RecyclerView of pages.
        RecyclerView banner = (RecyclerView) ((ViewGroup) main.findViewById(R.id.main_layout_banner)).getChildAt(0);
        waitFor("the banner", () -> banner.getChildCount() > 0);
        View page = banner.getChildAt(0);
        List<String> links = new ArrayList<>();
        synchronized (server.store) {
            for (String[] b : server.store.banners) if (b[0].equals("home")) links.add(b[2]);
        }
        // Adapter positions may exceed the number of links, so the modulo maps them back: position
        // 1000 with 3 home banners gives link 1.
        String link = links.get(banner.getChildAdapterPosition(page) % links.size());
        page.performClick();
        WebActivity web = follow(main, WebActivity.class);
        assertEquals(link, web.getIntent().getStringExtra("URL"));
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        // The web screen gets the link in its URL extra and loads exactly that.
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void j14_callHotline() {
        MainActivity main = open(MainActivity.class);
        // The number is shown with spaces and dialled with the same spaces.
        assertTrue(text(main, R.id.main_text_hotcall).contains("130 0000 0000"));
        tap(main, R.id.main_layout_hotcall);
        assertDial(main, "130 0000 0000");
        // The menka entry only shows a not-yet-available toast.
        tap(main, R.id.main_layout_menka);
        assertEquals("此功能暂未开放，敬请期待", lastToast());
        tap(main, R.id.main_layout_my_4);
        // The My tab's phone row dials the same hotline.
        tap(main, R.id.my_layout_tel);
        assertDial(main, "130 0000 0000");
    }

    @Test
    public void j15_readHomeServiceAndCall() {
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_layout_service_1);
        tap(main, R.id.serv_layout_baojie);
        ServItemActivity item = follow(main, ServItemActivity.class);
        assertTrue(screenText(item).contains("家庭保洁"));
        String html, tel;
        synchronized (server.store) {
            // Description and phone come from the store under the keys cleaning and cleaning.tel.
            html = server.store.texts.get("cleaning");
            tel = server.store.texts.get("cleaning.tel");
        }
        WebView web = item.findViewById(R.id.servitem_web);
        // The description is loaded with loadDataWithBaseURL, whose data must equal the stored
        // HTML.
        waitFor("the description", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
        tap(item, R.id.servitem_layout_call);
        assertDial(item, tel);
    }

    // ---- helpers

    /** Opens the home screen with the village list loaded afresh, then taps the title's area name. */
    private ResidentialActivity openAreas() {
        // Clearing the static village cache makes the wait below succeed only after a fresh load.
        Config.residentialList = null;
        Config.residentialListPosition = -1;
        MainActivity main = open(MainActivity.class);
        waitFor("the village list", () -> Config.residentialList != null);
        tap(main, R.id.title_layout_title);
        return follow(main, ResidentialActivity.class);
    }

    /** Second step of J7/J8 once a code was sent: the code opens the password part, then it is set. */
    private void setNewPassword(FindPasswordActivity find, String tel, String pw) {
        type(find, R.id.findpw_edit_yanzheng, server.lastCode(tel));
        tap(find, R.id.findpw_text_sure);
        waitFor("the password part", () -> find.findViewById(R.id.findpw_layout_mima).isShown());
        type(find, R.id.findpw_edit_mima, pw);
        type(find, R.id.findpw_edit_queren, pw + "x");
        tap(find, R.id.findpw_text_sure);
        assertEquals("两次输入密码不一致", lastToast());
        type(find, R.id.findpw_edit_queren, pw);
        tap(find, R.id.findpw_text_sure);
        waitForToast("修改成功");
        assertEquals(pw, user(tel).password);
    }

    private static boolean ticked(RecyclerView rows, int i) {
        // i is a child index among the laid-out rows, not an adapter position.
        return rows.getChildAt(i).findViewById(R.id.residential_item_hook).getVisibility() == View.VISIBLE;
    }

    /** The screen that {@code a} started last (of {@code type} when given). */
    private static Intent next(Activity a, Class<?> type) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each started
        // screen can be checked once.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen was started", i);
        if (type != null) {
            assertEquals(type.getName(), i.getComponent().getClassName());
        }
        return i;
    }

    private static void assertDial(Activity a, String tel) {
        Intent dial = next(a, null);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is compared verbatim, spaces included.
        assertEquals("tel:" + tel, dial.getData().toString());
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first, pre-order: returns the first matching view or null.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Bumped per call so two calls in the same microsecond still differ.
     */
    private static int seq;

    private static String freshTel() {
        // Prefix 1366 plus a seven-digit suffix: nanoTime/1000 of 12345678901 with seq 0 gives
        // 6678901 + 1000000, so 13667678901.
        return "1366" + (1000000 + (System.nanoTime() / 1000 + seq++) % 9000000);
    }

    private static Store.User user(String tel) {
        // Returns the live record, so assertions see the server's current fields.
        synchronized (server.store) {
            for (Store.User u : server.store.users) if (u.tel.equals(tel)) return u;
        }
        throw new AssertionError("no user " + tel);
    }
}
