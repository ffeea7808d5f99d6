/*
 * Sets up app-wide state at startup: a static block registers the default pull-to-refresh header,
 * and onCreate stores the instance, opens the private "config" preferences file and installs a
 * shared OkHttp client. The static helpers save and read two tel/password pairs and an int sex
 * choice in that same file, each under its own keys. Every helper reopens the file through
 * myApplication when mPref is still null, so onCreate must have run first.
 */
package com.lorlarix.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.lorlarix.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate and null until the framework creates the Application, so getInstance
     * and the preference helpers cannot run earlier.
     */
    public static MyApplication myApplication;
    private static SharedPreferences mPref;

    static {
        // Runs once when the class loads, before any SmartRefreshLayout builds a header, so each
        // layout that asks the default creator gets a BezierRadarHeader with these colors.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.orange_main, android.R.color.white);
                BezierRadarHeader header = new BezierRadarHeader(context);
                header.setAccentColorId(R.color.orange_light);
                header.setPrimaryColorId(R.color.white_title);
                return header;
            }
        });
    }

    public static MyApplication getInstance() {
        return myApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        mPref = this.getSharedPreferences("config", MODE_PRIVATE);

        //okhttp
        OkHttpClient client = new OkHttpClient().newBuilder()
                .retryOnConnectionFailure(false)//设置不重试
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .build();
        // Later requests made through OkHttpUtils use this client, with no retry on connection
        // failure and 20-second connect and read timeouts.
        OkHttpUtils.initClient(client);

    }

    /**
     * 保存登录信息
     *
     * @param tel      电话
     * @param password 密码
     */
    public static void saveLoginInfo(String tel, String password) {
        if (mPref == null) {
            mPref = myApplication.getSharedPreferences("config", MODE_PRIVATE);
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this already sees the new pair.
        SharedPreferences.Editor etr = mPref.edit();
        etr.putString("tel", tel);
        etr.putString("password", password);
        etr.apply();
    }

    /**
     * 读取登录信息
     */
    public static String[] readLoginInfo() {
        if (mPref == null) {
            mPref = myApplication.getSharedPreferences("config", MODE_PRIVATE);
        }
        // Missing keys come back as empty strings, so callers always get a two-element array, even
        // before anything was saved.
        String tel = mPref.getString("tel", "");
        String password = mPref.getString("password", "");
        return new String[]{tel, password};
    }

    /**
     * 保存登录信息
     *
     * @param tel      电话
     * @param password 密码
     */
    public static void saveSellerLoginInfo(String tel, String password) {
        if (mPref == null) {
            mPref = myApplication.getSharedPreferences("config", MODE_PRIVATE);
        }
        SharedPreferences.Editor etr = mPref.edit();
        // These keys differ from those in saveLoginInfo, so the two tel/password pairs are stored
        // without overwriting each other.
        etr.putString("tel_seller", tel);
        etr.putString("password_seller", password);
        etr.apply();
    }

    /**
     * 读取登录信息
     */
    public static String[] readSellerLoginInfo() {
        if (mPref == null) {
            mPref = myApplication.getSharedPreferences("config", MODE_PRIVATE);
        }
        String tel = mPref.getString("tel_seller", "");
        String password = mPref.getString("password_seller", "");
        return new String[]{tel, password};
    }

    /**
     * 保存性别选择
     * @param sex 性别
     */
    public static void saveSexPref(int sex){
        if (mPref == null) {
            mPref = myApplication.getSharedPreferences("config", MODE_PRIVATE);
        }
        SharedPreferences.Editor etr = mPref.edit();
        etr.putInt("sexPref", sex);
        etr.apply();
    }

    public static int readSexPref(){
        if (mPref == null) {
            mPref = myApplication.getSharedPreferences("config", MODE_PRIVATE);
        }
        // Returns 2 when no choice has been saved.
        return mPref.getInt("sexPref", 2);
    }

}
