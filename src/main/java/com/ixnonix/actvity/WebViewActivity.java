/*
 * Shows one web page in a WebView, taking its URL and header title from the launching intent and
 * using "正文" when the title is missing or empty. The back key and the header's left button both
 * step back through the page history first and finish the screen only when there is none.
 * mstrTitle and mstrUrl are static, so each launch overwrites the values left by the previous one.
 */
package com.ixnonix.actvity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixnonix.R;
import com.ixnonix.main.activity.BaseActivity;

/**
 * 正文
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener{
	
	WebSettings mWebSettings;		
	public static String mstrTitle = "正文";
	public static String mstrUrl = "";
	WebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mstrTitle = getIntent().getStringExtra("title");
		mstrUrl = getIntent().getStringExtra("url");
		if(mstrTitle == null || mstrTitle.equals(""))
			mstrTitle = "正文";
		SetBodyView(R.layout.activity_webview, mstrTitle, false);
		
		SetHeadLeftText("");
		SetOnClickHeadLeft(this);
		
		InitController();
	}
	
	public void InitController() {	
		WebViewContent();
	}
	
	public void WebViewContent() {
		mWebView =  (WebView)findViewById(R.id.web);
		mWebView.setBackgroundColor(Color.parseColor("#ebebeb"));
		// A WebView keeps a single client, so this one is replaced by the client set further down
		// and its onPageStarted is never used.
		mWebView.setWebViewClient(new WebViewClient() {
			
			// 页面开始
			public void onPageStarted(WebView view, String url,
					android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);


			}

		});
		mWebSettings = mWebView.getSettings();

		// Together with overview mode, wide pages are scaled to fit the screen width.
		mWebSettings.setUseWideViewPort(true); // 扩大比例的缩放

		mWebSettings.setLoadWithOverviewMode(true); // 自适应屏幕

		mWebSettings.setDefaultTextEncodingName("UTF-8"); // 防止中文乱码

		mWebSettings.setJavaScriptEnabled(true); // 是否执行JS

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			// html加载失败时
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(getApplicationContext(), "网络连接失败 ,请连接网络...",
						Toast.LENGTH_SHORT).show();
				WebView image = (WebView) findViewById(R.id.web);
				image.setVisibility(View.GONE);
			}
		});
		mWebView.loadUrl(mstrUrl);		
	}	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, so the default back handling never runs for it.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			OnBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	void OnBack(){
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			this.finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.tv_left:
			OnBack();
			break;			
		}
	}
	
}
