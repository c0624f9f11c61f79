/*
 * A WebView that configures itself in its constructor. It applies the settings first, then
 * installs the clients and the "android" JavaScript bridge. URLs with the hard-coded server prefix
 * stay in the view, other http links go to an external viewer, and anything else loads normally.
 * Requests whose URL contains the server's watergis-server path are fetched again through OkHttp
 * with the stored session cookie. The touch overrides share horizontal scrolling with a scrolling
 * parent.
 */
package com.seldenor.water.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MyWebView extends WebView {

	private Context 	context;

	private WebSettings		webSettings;

	/**
	 * The context must be an Activity, because the bridge is built with a cast to Activity.
	 */
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		webViewSetting();
		webViewInfo();
	}

	/**
	 * 设置webView的JS交互接口
	 */
	private void webViewInfo() {

		this.requestFocus(View.FOCUS_DOWN); //获取或设置触摸的时候webview的焦点

		this.setWebViewClient(new MyWebViewClient()); //在一个WebView内部去加载不同的Url

		this.setWebChromeClient(new MyWebChromeClient());  //WebChromeClient辅助WebView处理JS对话框等

		this.addJavascriptInterface(new JSInterface((Activity)context), "android"); //向WebView中添加一个JavaScript的接口

		this.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves long presses to the default handling.
				return false;
			}
		});
	}

	/**
	 * webView的Setting的配置
	 */
	private void webViewSetting() {

		//WebView全局设置
		 webSettings	= this.getSettings();

		//启动JS
		webSettings.setJavaScriptEnabled(true);

		//多媒体视频或者音频文件需用户手势触发才能播放
		webSettings.setMediaPlaybackRequiresUserGesture(true);

		//将图片调整到适合webview的大小
		webSettings.setUseWideViewPort(true);

		// 缩放至屏幕的大小
		webSettings.setLoadWithOverviewMode(true);

		//设置是否支持缩放
		webSettings.setSupportZoom(true);

		//用户获取管理webview上的缩放系统
		webSettings.setBuiltInZoomControls(true);

		//显示缩放按钮
		webSettings.setDisplayZoomControls(true);

		//启用或禁用域存储WebView的API。
		webSettings.setDomStorageEnabled(true);

		//启用或禁用数据库。
		webSettings.setDatabaseEnabled(true);

		//设置页面的文本缩放百分比。
		webSettings.setTextZoom(100);

		//缓存策略（无缓存模式）
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		//启用或禁用WebView使用内容URL访问文件的能力
		webSettings.setAllowFileAccess(true);

		//是否设置WEBView打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		//当页面中有图片时,始终加载这些图片
		webSettings.setLoadsImagesAutomatically(true);

		//设置默认的文本编码名称，用于页面呈现时使用
		webSettings.setDefaultTextEncodingName("utf-8");

		webSettings.setAllowFileAccessFromFileURLs(true);
		webSettings.setAllowUniversalAccessFromFileURLs(true);
	}

	/**
	 * 按下时请求父控件不拦截触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// On touch down the parent is barred from intercepting, so the page gets the whole
			// gesture.
			super.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(ev);
	}

	// 横向滚动到边界时允许父控件拦截触摸事件
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		// When horizontal scrolling is clamped at an edge, interception is allowed again, so the
		// parent can take over the swipe.
		if(clampedX){
			super.requestDisallowInterceptTouchEvent(false);

		}
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	// 内部类WebViewClient类
	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any SSL error cancels the load; nothing proceeds past the error.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// 本应用服务器的链接使用webview加载，其他http链接交给系统（浏览器）处理，其余链接由webview自行处理
			if (url.startsWith("http://203.0.113.10:9011/")) {
				// Links with the server prefix are loaded here, and true marks them as handled.
				view.loadUrl(url);
				return true;
			}
			// Any other URL starting with "http", including "https" ones, opens through
			// ACTION_VIEW outside the app.
			if (url.startsWith("http")) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}

			// Non-http schemes fall through, and the WebView loads them itself.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

			// Matches the path anywhere in the URL, not just as a prefix.
			if (request.getUrl().toString().indexOf("http://203.0.113.10:9011/watergis-server") != -1) {
				try {
					// A new client is built for each request, with five-minute timeouts. The call
					// runs synchronously on the thread that WebView uses for
					// shouldInterceptRequest.
					OkHttpClient okHttpClient = new OkHttpClient.Builder()
							.connectTimeout(5, TimeUnit.MINUTES)
							.readTimeout(5, TimeUnit.MINUTES)
							.build();
					// The session id from preferences is sent as the jeeplus.session.id cookie.
					Request.Builder	requestBuilder	=	new Request.Builder()
							.url(request.getUrl().toString()).addHeader("Cookie", "jeeplus.session.id=" + SharedPreferencesUtils.getSessionId() + ";")
						// 以页面请求的方法重发；WebResourceRequest不带请求体，页面的POST请求也不带
						.method(request.getMethod(), request.getMethod().matches("GET|HEAD") ? null : RequestBody.create(new byte[0]));

					Response 			response	= okHttpClient.newCall(requestBuilder.build()).execute();
					// Reduces the content type to a bare MIME type. With no header the default is
					// "text/html". "text/html; charset=UTF-8" loses the charset
					// case-insensitively, then the ";", and after trim it becomes "text/html".
					String mimeType							= response.header("Content-Type", "text/html");
					if(mimeType.toLowerCase().contains("charset=utf-8")){
						mimeType 						= mimeType.replaceAll("(?i)charset=utf-8","");
					}
					if(mimeType.contains(";")){
						mimeType 						= mimeType.replaceAll(";","").trim();
					}

					// The Content-Encoding header, or "utf-8" when it is absent, is passed as the
					// response encoding.
					String encoding 						= response.header("Content-Encoding", "utf-8");

					// The WebView reads the response body straight from the OkHttp stream.
					return new WebResourceResponse(mimeType,encoding, response.body().byteStream());
				} catch (Exception e) {
					e.printStackTrace();
					RestUtils.showErrorToast(e);
					// Returning null makes the WebView perform the request itself.
					return null;
				}
			} else {
				// Requests without the GIS path use the default behaviour.
				return super.shouldInterceptRequest(view, request);
			}

		}

	}

	// 内部类，辅助WebView处理JS的对话框，网站图标，网站标题以及网页加载进度等
	private class MyWebChromeClient extends WebChromeClient {

		/*
		 * 支持网页的JS弹对话框
		 * */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {


			// Defers to the default alert handling.
			return super.onJsAlert(view, url, message, result);
		}
	}
}
