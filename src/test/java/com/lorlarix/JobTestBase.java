package com.lorlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlarix.common.LoginInfo;
import com.lorlarix.common.SellerInfo;
import com.lorlarix.view.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import jzapp.server.BackendServer;
import jzapp.server.Store;

/**
 * Base of the job tests: one backend stand-in for the whole run, the app pointed at it through the
 * jzapp.ip setting, and the few moves a user makes (tap, type, read the screen, follow a screen).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected static BackendServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void openBackend() {
        if (server == null) {
            server = BackendServer.start();
            System.setProperty("jzapp.ip", server.baseUrl() + "/jzapp");
        }
        LoginInfo.clear();
        SellerInfo.clear();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        idle();
    }

    /** Opens a screen as the app would: created, started and resumed. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    /** Opens the screen that {@code from} started last, with the intent it started it with. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        if (!type.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName() + ", not " + type.getName());
        }
        return open(type, next);
    }

    /** A resident of the test's own in the backend's store, with the seeded password, in the given house (0: none). */
    protected static Store.User addResident(int houseId) {
        Store.User u = new Store.User();
        synchronized (server.store) {
            u.id = server.store.next();
            u.tel = String.format("1366%07d", u.id);
            u.password = BackendServer.PASSWORD;
            u.username = "住户" + u.id;
            u.houseId = houseId;
            server.store.users.add(u);
        }
        return u;
    }

    /** Logs a resident in through the app's own login screen and returns that screen (its result). */
    protected LoginActivity login(String tel, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_edit_account, tel);
        type(login, R.id.login_edit_password, password);
        tap(login, R.id.login_text_login);
        waitFor("login", () -> !LoginInfo.auth_token.isEmpty());
        return login;
    }

    /** Pauses and resumes a screen that open() opened, as when the user comes back to it. */
    protected void resume(Activity a) {
        for (ActivityController<?> c : opened) {
            if (c.get() == a) {
                c.pause().resume();
            }
        }
        idle();
    }

    /** Logs a seller in through the app's own seller login screen and returns that screen. */
    protected com.lorlarix.view.seller.SellerLoginActivity sellerLogin(String tel, String password) {
        com.lorlarix.view.seller.SellerLoginActivity a = open(com.lorlarix.view.seller.SellerLoginActivity.class);
        type(a, R.id.login_edit_account, tel);
        type(a, R.id.login_edit_password, password);
        tap(a, R.id.login_text_login);
        waitFor("seller login", () -> !SellerInfo.auth_token.isEmpty());
        return a;
    }

    /**
     * Taps the add view and takes a new small PNG with the camera or picks it from the gallery,
     * through the photo popup; the camera app writes it where the app's request says.
     */
    protected static byte[] photo(Activity a, View add, boolean camera, int color) throws IOException {
        // One storage root for the whole run: the app's FileProvider keeps the first root it sees.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "storage").toAbsolutePath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        tap(add);
        tapShown(camera ? R.id.makephoto_text_camera : R.id.makephoto_text_album);
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent answer = null;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
            // content://<authority>/jgl_pic/<path under the external storage root>
            Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            String path = out.getPath().substring(out.getPath().indexOf('/', 1));
            Files.write(new File(Environment.getExternalStorageDirectory(), path).toPath(), png.toByteArray());
        } else {
            assertEquals(Intent.ACTION_PICK, request.getAction());
            // The gallery's file sits in a folder with a dot in its name, as an app's own storage has.
            File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.lorlarix");
            dir.mkdirs();
            File f = File.createTempFile("jobphoto", ".png", dir);
            Files.write(f.toPath(), png.toByteArray());
            answer = new Intent().setData(Uri.fromFile(f));
        }
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, answer);
        idle();
        return png.toByteArray();
    }

    /** A review by the seeded resident (user 1), added to the backend's store. */
    protected static void addReview(int productId, int starts, String content, long addtime) {
        Store.Comment c = new Store.Comment();
        c.userId = 1;
        c.productId = productId;
        c.starts = starts;
        c.content = content;
        c.addtime = addtime;
        synchronized (server.store) {
            c.id = server.store.next();
            server.store.comments.add(c);
        }
    }

    /** The name under which the server keeps these bytes, or null. */
    protected static String stored(byte[] bytes) {
        synchronized (server.store) {
            for (Map.Entry<String, byte[]> e : server.store.files.entrySet()) {
                if (Arrays.equals(bytes, e.getValue())) return e.getKey();
            }
        }
        return null;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the network answer: runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void waitForText(Activity a, String text) {
        waitFor("\"" + text + "\" on screen", () -> screenText(a).contains(text));
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(lastToast()));
    }

    protected static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view to tap", v);
        tap(v);
    }

    protected static void tap(View v) {
        assertTrue("tapped a button that is off", v.isEnabled());
        v.performClick();
        idle();
    }

    /** Taps a view shown in any window (a popup or dialog too), the newest window first. */
    protected static void tapShown(int id) {
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                v.performClick();
                idle();
                return;
            }
        }
        fail("no shown view to tap");
    }

    /** The row at {@code pos}, scrolled into sight and laid out. */
    protected static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + pos + " not shown", h);
        return h.itemView;
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every text that the screen shows, one per line. */
    protected static String screenText(Activity a) {
        StringBuilder b = new StringBuilder();
        collect(a.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), b);
            }
        }
    }
}
