/*
 * Robolectric tests walk the app's service screens as a user would, tapping views, typing and
 * confirming pickers, and then check both what the screens show and what the backend's store holds
 * afterwards. Expected values come from server.store, always read inside a block synchronized on
 * it, so the tests follow the seeded data rather than fixed copies. Most tests start from
 * serviceTab, which opens the main screen on its service tab, and follow the activity started from
 * there. Asynchronous replies are awaited with waitFor until adapter counts, texts, toasts or
 * dialogs match. Private helpers find rows by their text, drive pickers and popups, and look up
 * store records by key.
 */
package com.lorlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorlarix.common.LoginInfo;
import com.lorlarix.view.MainActivity;
import com.lorlarix.view.login.LoginActivity;
import com.lorlarix.view.my.AboutUsActivity;
import com.lorlarix.view.serv.BaoXiuActivity;
import com.lorlarix.view.serv.FangWuActivity;
import com.lorlarix.view.serv.FangWuDetailActivity;
import com.lorlarix.view.serv.FangWu_mai_Activity_2;
import com.lorlarix.view.serv.HunYinActivity;
import com.lorlarix.view.serv.HunYinDetailActivity;
import com.lorlarix.view.serv.HunYinEditInfoActivity;
import com.lorlarix.view.serv.TongZhiActivity;
import com.lorlarix.view.serv.TongZhiDialogActivity;
import com.lorlarix.view.serv.WuyeFeiActivity;
import com.lorlarix.view.serv.YiJianFanKuiActivity;
import com.lorlarix.widget.CommomDialog;
import com.lorlarix.widget.PhotoDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import jzapp.server.BackendServer;

/** Houses, marriage, notices, repair, fees, feedback and about (J50–J58, J60, J61). */
public class ServiceJobsTest extends JobTestBase {

    @Test
    public void j50_browseAndSearchHouses() {
        // houses() has already waited for seed listing 1's title, so the list is loaded before the
        // first assertion.
        FangWuActivity a = houses();
        Map<String, String> seed = seed(server.store.listings, "1");
        // A listing's row text is expected to start with its village name and its type, each
        // followed by a slash.
        assertTrue(screenText(a).contains(seed.get("village_name") + "/" + seed.get("type") + "/"));
        // A query that matches no listing must empty the list; rows gives -1 while the list has no
        // adapter, so only a real empty result satisfies the wait.
        type(a, R.id.zhaofang_edit_search, "没有这种房");
        waitFor("no match", () -> rows(a, R.id.zhaofang_recycler_house) == 0);
        type(a, R.id.zhaofang_edit_search, seed.get("type"));
        long matching;
        // The expected count applies the rule the assertion expects from the app's search: a
        // listing matches when the query occurs anywhere in its title, village name, type, size
        // and price joined without separators.
        synchronized (server.store) {
            matching = server.store.listings.stream().filter(x -> (x.get("title") + x.get("village_name")
                    + x.get("type") + x.get("size") + x.get("price")).contains(seed.get("type"))).count();
        }
        // Comparing with matching, not just a non-zero count, checks that no listing outside the
        // rule shows and none inside it is dropped.
        waitFor("the match", () -> rows(a, R.id.zhaofang_recycler_house) == matching);
        assertTrue(screenText(a).contains(seed.get("title")));
    }

    @Test
    public void j51_houseDetailAndCall() {
        FangWuActivity a = houses();
        Map<String, String> seed = seed(server.store.listings, "1");
        // tapRow searches only the rows the RecyclerView has laid out, so seed 1 must be among the
        // visible rows.
        tapRow(a, R.id.zhaofang_recycler_house, seed.get("title"));
        FangWuDetailActivity d = follow(a, FangWuDetailActivity.class);
        // Waiting for the phone line shows the detail reply has come back before the other fields
        // are read.
        waitForText(d, "电话：" + seed.get("tel"));
        String s = screenText(d);
        for (String k : new String[]{"title", "price", "location", "house_name"}) assertTrue(k, s.contains(seed.get(k)));
        assertTrue(s.contains("户型：" + seed.get("type")) && s.contains("面积：" + seed.get("size") + "㎡"));
        tap(d, R.id.fang_text_call);
        // The call button must start a dial intent, not a call, carrying the listing's number as a
        // tel: URI.
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + seed.get("tel"), dial.getDataString());
    }

    @Test
    public void j52_askAgencyToSellMyHouse() {
        // Posting a sale request needs a logged-in user, so login comes before the houses screen
        // opens.
        login(BackendServer.USER_TEL, BackendServer.PASSWORD);
        FangWuActivity a = houses();
        // The first tap switches the houses screen to its selling part; the second opens the form.
        tap(a, R.id.zhaofang_layout_maifang);
        tap(a, R.id.zhaofang_text_tomaifang);
        FangWu_mai_Activity_2 s = follow(a, FangWu_mai_Activity_2.class);
        // Commit stays disabled until the estate, the contact name and the phone are all filled.
        assertFalse("commit enabled on the empty form", s.findViewById(R.id.maifang_text_commit).isEnabled());
        type(s, R.id.maifang_edit_xiaoqu, "翠湖花园");
        type(s, R.id.maifang_edit_chenghu, "赵女士");
        type(s, R.id.maifang_edit_dianhua, "13752520052");
        assertTrue(s.findViewById(R.id.maifang_text_commit).isEnabled());
        tap(s, R.id.maifang_text_commit);
        waitForToast("提交成功");
        // The stored request is found by the typed phone number, so that number must be unique to
        // this test.
        Map<String, String> req = find(server.store.sellRequests, "tel", "13752520052");
        assertEquals("翠湖花园", req.get("village_name"));
        assertEquals("赵女士", req.get("name"));
    }

    @Test
    public void j53_browseMarriageProfilesBySex() {
        HunYinActivity a = marriage();
        // Each entry replaces the list: the seeded female and male profiles each appear only under
        // their own entry, and both under the all entry.
        filter(a, R.id.pop_hunyin_text_woman);
        assertTrue(screenText(a).contains("小芳"));
        assertFalse(screenText(a).contains("阿强"));
        filter(a, R.id.pop_hunyin_text_man);
        assertTrue(screenText(a).contains("阿强"));
        assertFalse(screenText(a).contains("小芳"));
        filter(a, R.id.pop_hunyin_text_all);
        assertTrue(screenText(a).contains("阿强") && screenText(a).contains("小芳"));
    }

    @Test
    public void j54_profileWithPhotos() {
        HunYinActivity a = marriage();
        // The all entry is chosen first so seeded profile 1 is in the list whatever filter the
        // screen opened with.
        filter(a, R.id.pop_hunyin_text_all);
        Map<String, String> seed = seed(server.store.profiles, "1");
        tapRow(a, R.id.hunyin_recycler_jieshao, seed.get("nickname"));
        HunYinDetailActivity d = follow(a, HunYinDetailActivity.class);
        waitForText(d, "电话：" + seed.get("tel"));
        String s = screenText(d);
        assertTrue(s.contains("职业：" + seed.get("occupation")) && s.contains("学历：本科") && s.contains("交友对象：男"));
        GridView grid = d.findViewById(R.id.hunyin_info_grid_photo);
        // The photo grid must hold one cell per comma-separated name in the seed's photos field,
        // e.g. "a.png,b.png" gives two cells.
        assertEquals(seed.get("photos").split(",").length, grid.getAdapter().getCount());
        tap(d, R.id.hunyin_info_image_head);
        // ShadowDialog.getLatestDialog gives the most recently created dialog, so this is the
        // avatar's PhotoDialog.
        Dialog head = ShadowDialog.getLatestDialog();
        assertTrue(head instanceof PhotoDialog && head.isShowing());
        // Dismissing the avatar dialog first lets the next check tell a new dialog from the old
        // one by identity.
        head.dismiss();
        // Cell 1 needs the seed to carry at least two photos and the grid to be laid out.
        grid.getChildAt(1).findViewById(R.id.hunyin_info_image_photo).performClick();
        Dialog big = ShadowDialog.getLatestDialog();
        assertTrue(big != head && big instanceof PhotoDialog && big.isShowing());
        tap(d, R.id.hunyin_info_layout_call);
        assertEquals("tel:" + seed.get("tel"), shadowOf(d).getNextStartedActivity().getDataString());
    }

    @Test
    public void j55_publishMyMarriageProfile() throws IOException {
        login(BackendServer.USER2_TEL, BackendServer.PASSWORD);
        HunYinActivity h = marriage();
        // Here the popup entry opens the edit form instead of filtering the list.
        filter(h, R.id.pop_hunyin_text_my);
        HunYinEditInfoActivity e = follow(h, HunYinEditInfoActivity.class);
        assertFalse("commit enabled on the empty form", e.findViewById(R.id.hunyin_data_text_commit).isEnabled());
        // Each photo call adds one picture through the photo layout and returns its bytes;
        // uploaded then waits until the server holds them and the loading dialog has closed, so
        // the second upload starts only after the first finished.
        byte[] photo = photo(e, e.findViewById(R.id.hunyin_data_layout_photos), false, Color.BLUE);
        uploaded("the photo", photo);
        byte[] photo2 = photo(e, e.findViewById(R.id.hunyin_data_layout_photos), false, Color.CYAN);
        uploaded("the second photo", photo2);
        // Two uploads must leave two cells in the grid, one per photo.
        assertEquals("cells in the photo grid", 2, ((GridView) e.findViewById(R.id.hunyin_data_grid_photos)).getChildCount());
        int[] edits = {R.id.hunyin_data_edit_nickname, R.id.hunyin_data_edit_occupation, R.id.hunyin_data_edit_addr,
                R.id.hunyin_data_edit_native_place, R.id.hunyin_data_edit_tel, R.id.hunyin_data_edit_more_request};
        String[] values = {"小林j55", "护士", "广州市越秀区", "福建厦门", "13655550055", "真诚"};
        for (int i = 0; i < edits.length; i++) type(e, edits[i], values[i]);
        pick(e, R.id.hunyin_data_layout_sex, 1);
        // The date columns take zero-based values: year 96 is 1996 − 1900, month 4 is May and day
        // 19 is the 20th, which the store later holds as "1996-05-20".
        pick(e, R.id.hunyin_data_layout_date, 1996 - 1900, 4, 19);
        // Pickers given no values are confirmed at their defaults; the height default is expected
        // to be stored as "170cm".
        pick(e, R.id.hunyin_data_layout_height);
        pick(e, R.id.hunyin_data_layout_qualification, 4);
        pick(e, R.id.hunyin_data_layout_salary, 2);
        pick(e, R.id.hunyin_data_layout_marriage_status, 0);
        pick(e, R.id.hunyin_data_layout_hobby, 4);
        pick(e, R.id.hunyin_data_layout_sx);
        pick(e, R.id.hunyin_data_layout_constellation);
        pick(e, R.id.hunyin_data_layout_blood, 2);
        // Committing before an avatar is set must be refused with a toast, even with every other
        // field filled.
        tap(e, R.id.hunyin_data_text_commit);
        assertEquals("请添加头像", lastToast());
        byte[] head = photo(e, e.findViewById(R.id.hunyin_data_layout_head), false, Color.RED);
        uploaded("the avatar", head);
        tap(e, R.id.hunyin_data_text_commit);
        // dialogMessage returns null until a CommomDialog is showing, so the wait ends only on the
        // success dialog's text.
        waitFor("the dialog", () -> "资料提交成功".equals(dialogMessage()));
        Map<String, String> p = find(server.store.profiles, "nickname", "小林j55");
        assertEquals(stored(head), p.get("head_photo"));
        // Photos are stored as their server names joined by a comma, in upload order.
        assertEquals(stored(photo) + "," + stored(photo2), p.get("photos"));
        assertEquals("1996-05-20", p.get("birth"));
        assertEquals("170cm", p.get("height"));
        // 女, 本科, 五千-一万, 阅读, 鼠 (1996), 金牛座 (20 May), AB
        String[] ints = {"sex", "1", "qualification", "4", "salary", "2", "hobby", "4", "sx", "0",
                "constellation", "1", "blood", "2", "tel", "13655550055", "more_request", "真诚"};
        // The array holds key and expected-value pairs, so the loop steps by two.
        for (int i = 0; i < ints.length; i += 2) assertEquals(ints[i], ints[i + 1], p.get(ints[i]));
    }

    @Test
    public void j56_readNotices() {
        login(BackendServer.USER_TEL, BackendServer.PASSWORD);
        MainActivity main = open(MainActivity.class);
        // The notices entry sits on the main screen itself, not on the service tab.
        tap(main, R.id.main_layout_tongzhi);
        TongZhiActivity a = follow(main, TongZhiActivity.class);
        Map<String, String> seed = seed(server.store.notices, "2");
        // Waiting for notice 2's title proves the list has loaded.
        waitForText(a, seed.get("title"));
        assertTrue(screenText(a).contains(seed.get("addtime")));
        tapRow(a, R.id.tongzhi_recycler, seed.get("title"));
        // The notice screen is started only after the row tap's work completes, so the test waits
        // until an activity start is queued before following it.
        waitFor("the notice", () -> shadowOf(a).peekNextStartedActivity() != null);
        TongZhiDialogActivity d = follow(a, TongZhiDialogActivity.class);
        assertEquals(seed.get("title"), text(d, R.id.dialog_text_title));
        assertEquals(seed.get("addtime"), text(d, R.id.dialog_text_addtime));
        assertEquals(seed.get("content"), text(d, R.id.dialog_text_content));
    }

    @Test
    public void j57_reportRepairWithPhoto() throws IOException {
        login(BackendServer.USER_TEL, BackendServer.PASSWORD);
        MainActivity main = serviceTab();
        tap(main, R.id.serv_layout_baoxiu);
        BaoXiuActivity b = follow(main, BaoXiuActivity.class);
        byte[] photo = photo(b, b.findViewById(R.id.baoxie_image_add), true, Color.GREEN);
        // The camera opened again and left without a picture keeps the photo taken.
        tap(b.findViewById(R.id.baoxie_image_add));
        tapShown(R.id.makephoto_text_camera);
        // The cancelled result is delivered for the same intent the camera was started with, as
        // Robolectric returns no results by itself.
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Idling lets the cancelled result be handled before the text is typed.
        idle();
        type(b, R.id.editlayout_edit, "3栋楼道灯不亮j57");
        tap(b, R.id.baoxie_text_commit);
        waitFor("the dialog", () -> "报修成功".equals(dialogMessage()));
        // A successful report clears the text field.
        assertEquals("", text(b, R.id.editlayout_edit));
        // The record is found by its unique content, and its photo must be the server name of the
        // first picture, untouched by the cancelled attempt.
        assertEquals(stored(photo), find(server.store.repairs, "content", "3栋楼道灯不亮j57").get("photo"));
    }

    @Test
    public void j58_feeDueAndPaymentRecords() {
        login(BackendServer.USER_TEL, BackendServer.PASSWORD);
        MainActivity main = serviceTab();
        tap(main, R.id.serv_layout_jiaofei);
        WuyeFeiActivity w = follow(main, WuyeFeiActivity.class);
        // The house id the app keeps after login decides which fee records belong to this user.
        String house = String.valueOf(LoginInfo.house_id);
        String due, paid = null;
        int records = 0;
        synchronized (server.store) {
            due = server.store.feeDue.get(house);
            for (String[] f : server.store.fees) {
                // records counts every fee row of the house, and the post-increment test is true
                // only on the first, so paid is the third field of the first record; rows A, B and
                // C for the house give records 3 and paid from A.
                if (f[0].equals(house) && records++ == 0) paid = f[2];
            }
        }
        // The amount due shown must equal the store's feeDue value for the house as a plain
        // string.
        waitFor("the amount due", () -> due.equals(text(w, R.id.wuyefei_text_price)));
        assertEquals(BackendServer.USER_TEL, text(w, R.id.wyf_text_tel));
        assertEquals(LoginInfo.village_name + " " + LoginInfo.house_name, text(w, R.id.wyf_text_house));
        tap(w, R.id.wyf_radio_record);
        // Switching to the records tab hides the bill layout.
        assertEquals(View.GONE, w.findViewById(R.id.wyf_layout_bill).getVisibility());
        // n is copied into an effectively final local so the lambda can read it.
        int n = records;
        waitFor("the records", () -> rows(w, R.id.wyf_rec_billlist) == n);
        // n > 0 makes sure the seed has at least one record, so the text check means something.
        assertTrue(n > 0 && screenText(w).contains(paid));
    }

    @Test
    public void j60_sendFeedback() {
        login(BackendServer.USER_TEL, BackendServer.PASSWORD);
        MainActivity main = serviceTab();
        tap(main, R.id.serv_layout_tousu);
        YiJianFanKuiActivity a = follow(main, YiJianFanKuiActivity.class);
        type(a, R.id.editlayout_edit, "希望增加快递柜j60");
        tap(a, R.id.yijian_text_commit);
        waitForToast("提交成功");
        // Sending clears the text field, as the repair screen does.
        assertEquals("", text(a, R.id.editlayout_edit));
        assertNotNull(find(server.store.suggestions, "content", "希望增加快递柜j60"));
    }

    @Test
    public void j61_readAboutUs() {
        // The about page is reached without logging in.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_layout_my_4);
        tap(main, R.id.my_layout_about);
        AboutUsActivity a = follow(main, AboutUsActivity.class);
        WebView web = a.findViewById(R.id.about_web);
        // The page arrives through loadDataWithBaseURL, which Robolectric's WebView shadow
        // records; its data must be the store's company text.
        waitFor("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals(server.store.texts.get("company"), shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /** Logged out: the fee entry wants a verified house first, the repair entry asks for a login. */
    @Test
    public void serviceEntriesNeedHouseAndLogin() {
        MainActivity main = serviceTab();
        tap(main, R.id.serv_layout_jiaofei);
        assertEquals("请先认证门牌号", lastToast());
        // The fee entry must start no activity at all, only show the toast.
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(main, R.id.serv_layout_baoxiu);
        // The repair entry must start the login screen for a result instead of the repair screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private MainActivity serviceTab() {
        // Callers tap one of the service tab's entries on the returned screen and follow the
        // activity it starts.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_layout_service_1);
        return main;
    }

    private FangWuActivity houses() {
        MainActivity main = serviceTab();
        tap(main, R.id.serv_layout_fangwu);
        FangWuActivity a = follow(main, FangWuActivity.class);
        // Waiting for listing 1's title means every caller gets a loaded list.
        waitForText(a, seed(server.store.listings, "1").get("title"));
        return a;
    }

    private HunYinActivity marriage() {
        MainActivity main = serviceTab();
        tap(main, R.id.serv_layout_hunyin);
        HunYinActivity a = follow(main, HunYinActivity.class);
        // rows is -1 without an adapter and 0 when empty, so the wait needs at least one profile.
        waitFor("the profiles", () -> rows(a, R.id.hunyin_recycler_jieshao) > 0);
        return a;
    }

    /** Opens the title's "⋯" popup of the marriage list and taps one entry. */
    private static void filter(HunYinActivity a, int entry) {
        tap(a, R.id.title_layout_right);
        tapShown(entry);
    }

    /** Opens a picker, turns its columns to the given indexes and confirms. */
    private static void pick(Activity a, int id, int... indexes) {
        tap(a, id);
        // The picker dialog is the newest AlertDialog; its custom view's first child is taken as
        // the row of NumberPickers, one per column.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup row = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
        // setValue sets a picker value, so each number must lie in its column's range; columns
        // beyond the given values keep theirs.
        for (int i = 0; i < indexes.length; i++) ((NumberPicker) row.getChildAt(i)).setValue(indexes[i]);
        // Confirming, then idling, lets the activity take the choice before the next step.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void tapRow(Activity a, int listId, String text) {
        RecyclerView list = a.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when the joined text of its views contains text, so a partial string
            // is enough and the first matching laid-out row wins.
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        // fail throws, so the test ends here when no laid-out row matches.
        fail("no row with " + text);
    }

    private static String texts(View v) {
        // A TextView, including subclasses such as EditText or Button, gives its own text and is
        // not searched further.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            // Children's texts are joined depth-first with no separator, so a search string can
            // span two adjacent views.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static int rows(Activity a, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(listId)).getAdapter();
        // -1 rather than 0 without an adapter keeps a wait for an empty list from passing before
        // the list is set up.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** Waits until the server holds these bytes and the app has taken its reply (the loading dialog closed). */
    private static void uploaded(String what, byte[] bytes) {
        // Both conditions are needed: the bytes can be stored before the app has handled the
        // reply.
        waitFor(what + "'s upload", () -> stored(bytes) != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The message of the newest dialog if it is a shown CommomDialog, else null. */
    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Any other dialog, or a dismissed one, yields null, which no expected message equals.
        return d instanceof CommomDialog && d.isShowing()
                ? ((TextView) d.findViewById(R.id.dialog_tv_content)).getText().toString() : null;
    }

    private static Map<String, String> seed(List<Map<String, String>> list, String id) {
        // Seed records are looked up by their "Id" field, held as a string.
        return find(list, "Id", id);
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        synchronized (server.store) {
            // The first record whose value equals the given one is returned, under the store's
            // lock; a record without the key never matches.
            for (Map<String, String> x : list) if (value.equals(x.get(key))) return x;
        }
        fail("nothing with " + key + " = " + value);
        // Never reached since fail throws; Java still requires a return here.
        return null;
    }
}
