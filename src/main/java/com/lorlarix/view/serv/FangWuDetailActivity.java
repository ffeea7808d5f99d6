/*
 * Shows one house listing. Its id comes from getIntFlag and is sent as a string to
 * FangDetailPresenter, which fills the screen through the public setters. On API 23 and later, the
 * title bar starts transparent and fades in as the page scrolls down. Most setters treat the
 * TextView's own text as a format template, fill it with String.format, then color it from the
 * full-width colon on. setTel also keeps the number for the call button, and back just finishes
 * the activity.
 */
package com.lorlarix.view.serv;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.base.BaseActivity;
import com.lorlarix.presenter.serv.FangDetailPresenter;
import com.lorlarix.utils.CallUtils;
import com.lorlarix.utils.ColorResUtils;
import com.lorlarix.utils.Formats;
import com.lorlarix.widget.RecyclerViewBannerNormal;

import java.util.List;

public class FangWuDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView text_titlename;
    private RecyclerViewBannerNormal banner;
    /**
     * Stays null until setTel runs, and the call button passes it as it stands.
     */
    private String tel;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serv_fang_detail);

        text_titlename = (TextView) findViewById(R.id.fang_text_titlename);

        // View.setOnScrollChangeListener needs API 23, so older devices keep the fixed low title
        // and get no fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            findViewById(R.id.fang_v_title_low).setVisibility(View.GONE);
            final View layout_title = findViewById(R.id.fang_layout_title);
            layout_title.setAlpha(0);
            ScrollView scrollView = (ScrollView) findViewById(R.id.fang_scroll);
            // fade the title bar in and out while scrolling
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                // The running alpha lives in the listener and starts from the title's alpha, which
                // is 0 at this point.
                float alpha = layout_title.getAlpha();
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Each pixel scrolled moves alpha by 0.005, so 200 px down from the top takes
                    // the title from 0 to fully opaque, and scrolling up fades it back.
                    alpha += (scrollY - oldScrollY) * 0.005f;
                    // Once the title is already fully opaque, further downward scroll pins the
                    // accumulator at 1 so that scrolling back up starts fading at once. The same
                    // happens at 0 for upward scroll.
                    if (alpha > 1 && layout_title.getAlpha() >= 1){
                        alpha = 1;
                        return;
                    }
                    if (alpha < 0 && layout_title.getAlpha() <= 0){
                        alpha = 0;
                        return;
                    }
                    layout_title.setAlpha(alpha);
                }
            });
        }

        banner = (RecyclerViewBannerNormal) findViewById(R.id.fang_banner);

        findViewById(R.id.fang_layout_back).setOnClickListener(this);
        findViewById(R.id.fang_text_call).setOnClickListener(this);

        // Turns the int flag into a string for the request.
        new FangDetailPresenter(this).post( ""+ getIntFlag());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fang_layout_back:
                finish();
                break;
            case R.id.fang_text_call:
                // Dials whatever setTel last stored.
                CallUtils.call(this, tel);
                break;
        }
    }

    public void setBanner(List<String> networkImages) {
        // Hands the image URLs to the banner widget.
        banner.initBannerImageView(networkImages);
    }

    public void setVillage(String string) {
        // The village name fills both the top title and the body field.
        text_titlename.setText(string);
        ((TextView)findViewById(R.id.fang_text_village)).setText(string);
    }

    public void setHouseName(String string) {
        ((TextView)findViewById(R.id.fang_text_house_name)).setText(string);
    }

    public void setTitle(String string) {
        ((TextView)findViewById(R.id.fang_text_title)).setText(string);
    }

    public void setPrice(String string) {
        // Only the first "元" is found. For "3000元/月", index 4 goes to Formats.spanSize; without
        // "元" the text is set unchanged.
        int index = string.indexOf("元");
        if (index != -1){
            ((TextView)findViewById(R.id.fang_text_price)).setText(Formats.spanSize(string,index));
        }else {
            ((TextView)findViewById(R.id.fang_text_price)).setText(string);
        }
    }

    public void setSize(String string) {
        TextView text = (TextView) findViewById(R.id.fang_text_size);
        // The template is the view's current text, so each setter works once per view: after one
        // call the placeholder is already filled. A template such as "面积：%s" with "89" gives
        // "面积：89㎡".
        String format = String.format(text.getText().toString(),string + "㎡");
        // Starts the black_text span at the full-width colon, in the example index 2, so the
        // filled value is colored.
        text.setText(Formats.spanColor(format,format.indexOf("："), ColorResUtils.getColor(this,R.color.black_text)));
    }

    public void setType(String string) {
        TextView text = (TextView) findViewById(R.id.fang_text_type);
        String format = String.format(text.getText().toString(),string);
        text.setText(Formats.spanColor(format,format.indexOf("："), ColorResUtils.getColor(this,R.color.black_text)));
    }

    public void setFloor(String string) {
        TextView text = (TextView) findViewById(R.id.fang_text_floor);
        String format = String.format(text.getText().toString(),string);
        text.setText(Formats.spanColor(format,format.indexOf("："), ColorResUtils.getColor(this,R.color.black_text)));
    }

    public void setDirection(String string) {
        TextView text = (TextView) findViewById(R.id.fang_text_direction);
        String format = String.format(text.getText().toString(),string);
        text.setText(Formats.spanColor(format,format.indexOf("："), ColorResUtils.getColor(this,R.color.black_text)));
    }

    public void setHouseType(String string) {
        TextView text = (TextView) findViewById(R.id.fang_text_house_type);
        String format = String.format(text.getText().toString(),string);
        text.setText(Formats.spanColor(format,format.indexOf("："), ColorResUtils.getColor(this,R.color.black_text)));
    }

    public void setProperty(String string) {
        TextView text = (TextView) findViewById(R.id.fang_text_property);
        String format = String.format(text.getText().toString(),string);
        text.setText(Formats.spanColor(format,format.indexOf("："), ColorResUtils.getColor(this,R.color.black_text)));
    }

    public void setDeveloper(String string) {
        TextView text = (TextView) findViewById(R.id.fang_text_developer);
        String format = String.format(text.getText().toString(),string);
        text.setText(Formats.spanColor(format,format.indexOf("："), ColorResUtils.getColor(this,R.color.black_text)));
    }

    public void setGreen(String string) {
        TextView text = (TextView) findViewById(R.id.fang_text_green);
        String format = String.format(text.getText().toString(),string);
        text.setText(Formats.spanColor(format,format.indexOf("："), ColorResUtils.getColor(this,R.color.black_text)));
    }

    public void setBuildTime(String string) {
        TextView text = (TextView) findViewById(R.id.fang_text_build_time);
        String format = String.format(text.getText().toString(),string);
        text.setText(Formats.spanColor(format,format.indexOf("："), ColorResUtils.getColor(this,R.color.black_text)));
    }

    public void setRate(String string) {
        TextView text = (TextView) findViewById(R.id.fang_text_rate);
        String format = String.format(text.getText().toString(),string);
        text.setText(Formats.spanColor(format,format.indexOf("："), ColorResUtils.getColor(this,R.color.black_text)));
    }

    public void setBuildingType(String string) {
        TextView text = (TextView) findViewById(R.id.fang_text_building_type);
        String format = String.format(text.getText().toString(),string);
        text.setText(Formats.spanColor(format,format.indexOf("："), ColorResUtils.getColor(this,R.color.black_text)));
    }

    public void setName(String string) {
        TextView text = (TextView) findViewById(R.id.fang_text_name);
        String format = String.format(text.getText().toString(),string);
        text.setText(Formats.spanColor(format,format.indexOf("："), ColorResUtils.getColor(this,R.color.black_text)));
    }

    public void setTel(String string) {
        // Stores the number before formatting so that the call button dials the raw value, not the
        // labelled text.
        this.tel = string;
        TextView text = (TextView) findViewById(R.id.fang_text_tel);
        String format = String.format(text.getText().toString(),string);
        text.setText(Formats.spanColor(format,format.indexOf("："), ColorResUtils.getColor(this,R.color.black_text)));
    }

    public void setDescri(String string) {
        TextView text = (TextView) findViewById(R.id.fang_text_descri);
        String format = String.format(text.getText().toString(),string);
        text.setText(Formats.spanColor(format,format.indexOf("："), ColorResUtils.getColor(this,R.color.black_text)));
    }

    public void setLocation(String string) {
        ((TextView)findViewById(R.id.fang_text_location)).setText(string);
    }
}
