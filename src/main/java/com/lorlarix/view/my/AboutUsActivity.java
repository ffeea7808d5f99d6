/*
 * Shows the company's "about" page in a WebView. onCreate configures the WebView and asks
 * CompanyPresenter, which holds this activity, for the content. Replies come in through setContent
 * for the HTML or through requestError, which reveals a refresh view. Tapping that view resends
 * the request and hides the view again.
 */
package com.lorlarix.view.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorlarix.R;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.presenter.main.CompanyPresenter;

/**
 * 关于我们
 */
public class AboutUsActivity extends TitleActivity {

    private CompanyPresenter companyPresenter;
    private View v_refresh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_about);
        setTitle(findViewById(R.id.title_layout), "关于我们");

        webView = findViewById(R.id.about_web);
        initWebView();
        v_refresh = findViewById(R.id.about_v_refresh);
        v_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // companyPresenter is assigned later in onCreate, but this listener only runs on a
                // click after onCreate has returned.
                companyPresenter.post();
                v_refresh.setVisibility(View.GONE);
            }
        });
        companyPresenter = new CompanyPresenter(this);
        companyPresenter.post();
    }

    private WebView webView;
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // Overridden by NARROW_COLUMNS at the end of the method, since the last call wins.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(false);
        // 将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }

    /************************************************************************************/

    /**
     * 设置网页内容
     * @param content 网页内容
     */
    public void setContent(String content){
        // content is HTML markup itself, not a URL to fetch; '%' and '#' in it are shown as they are.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    /**
     * 请求错误
     */
    public void requestError(){
        v_refresh.setVisibility(View.VISIBLE);
    }


}
