/*
 * Shows the description of one home-service type chosen by the flag passed into the activity. The
 * flag is used as the title and also selects a background image and a request key;
 * ServItemPresenter then fills the page through setContent and setTel, or calls requestError.
 * requestError reveals a refresh view that sends the same request again. The call button dials
 * whatever number setTel last stored.
 */
package com.lorlarix.view.serv;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lorlarix.R;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.presenter.serv.ServItemPresenter;
import com.lorlarix.utils.CallUtils;

/**
 * 家政服务
 * 服务描述
 */
public class ServItemActivity extends TitleActivity {

	private ServItemPresenter presenter;
	
	private WebView webView;

	private View v_refresh;
	
	/**
	 * Set only by setTel from the presenter; until a response arrives it is still null when the
	 * call button is pressed.
	 */
	private String tel;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serv_servitem);
		webView = (WebView) findViewById(R.id.servitem_web);
		initWebView();
		// The same flag serves as the screen title and as the key that post switches on, so it
		// must match one of the case labels exactly.
		final String flag = getFlag();
		setTitle(findViewById(R.id.title_layout), flag);
		presenter = new ServItemPresenter(this);
		post(flag);
		
		v_refresh = findViewById(R.id.servitem_v_refresh);
		v_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries with the same flag and hides the refresh view; requestError shows it
				// again if this attempt also fails.
				post(flag);
				v_refresh.setVisibility(View.GONE);
			}
		});
		
		findViewById(R.id.servitem_layout_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CallUtils.call(ServItemActivity.this, tel);
			}
		});
	}

	/**
	 * 获取内容
	 * @param flag 服务名称
	 */
	private void post(String flag) {
		// A flag outside these four names leaves the default background and sends no request.
		switch (flag) {
		case "月嫂保姆":
			((ImageView) findViewById(R.id.servitem_image_bg))
				.setImageResource(R.drawable.bg_yuesao);
			presenter.postData("babysister");
			break;
		case "老人陪护":
			((ImageView) findViewById(R.id.servitem_image_bg))
				.setImageResource(R.drawable.bg_laorenpeihu);
			presenter.postData("takecareOld");
			break;
		case "家庭保洁":
			((ImageView) findViewById(R.id.servitem_image_bg))
				.setImageResource(R.drawable.bg_baojie);
			presenter.postData("cleaning");
			break;
		case "接送小孩":
			((ImageView) findViewById(R.id.servitem_image_bg))
				.setImageResource(R.drawable.bg_jiesongxiaohai);
			presenter.postData("pickchild");
			break;
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setJavaScriptEnabled(true);
		// This setting is overwritten by the NARROW_COLUMNS call below, so NARROW_COLUMNS is the
		// one that takes effect.
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebSettings.setSupportZoom(false);
		mWebSettings.setLoadWithOverviewMode(true);
		/*适配手机*/
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	}

	public void setContent(String content) {
		// Loaded as plain markup, so '%' and '#' in the content are shown as they are.
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void requestError() {
		v_refresh.setVisibility(View.VISIBLE);
	}
	
}
