// Stand-in for the maker's cc.zuv web view wrapper: a WebView of the given size that reports
// page start, progress, finish and errors to a listener.
package cc.zuv.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SmartWebView
{
	public interface WebViewListener
	{
		void onStart(String url);

		void onProgress(int progress);

		void onFinish(String url);

		void onError(String url, int code, String msg);
	}

	private WebView m_webview;
	private WebViewListener m_listener;
	private boolean m_pageError;

	/** id: the view's id (0 for none); width and height: its minimum size in pixels. */
	public SmartWebView(Context context, int id, int width, int height)
	{
		m_webview = new WebView(context);
		if (id != 0)
		{
			m_webview.setId(id);
		}
		m_webview.setMinimumWidth(width);
		m_webview.setMinimumHeight(height);
		m_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				m_pageError = false;
				if (m_listener != null)
					m_listener.onStart(url);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				if (m_listener != null)
					m_listener.onFinish(url);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
			{
				if (!request.isForMainFrame())
					return;
				m_pageError = true;
				if (m_listener != null)
					m_listener.onError(request.getUrl().toString(), error.getErrorCode(), String.valueOf(error.getDescription()));
			}
		});
		m_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				if (m_listener != null)
					m_listener.onProgress(newProgress);
			}
		});
	}

	public void setListener(WebViewListener listener)
	{
		m_listener = listener;
	}

	public void enableJavaScript()
	{
		m_webview.getSettings().setJavaScriptEnabled(true);
	}

	public View getView()
	{
		return m_webview;
	}

	public void LoadURL(String url)
	{
		m_webview.loadUrl(url);
	}

	public boolean isPageError()
	{
		return m_pageError;
	}

	public boolean canGoBack()
	{
		return m_webview.canGoBack();
	}

	public void goBack()
	{
		m_webview.goBack();
	}

	public void Resume()
	{
		m_webview.onResume();
	}

	public void Pause()
	{
		m_webview.onPause();
	}

	public void Destory()
	{
		m_webview.destroy();
	}
}
