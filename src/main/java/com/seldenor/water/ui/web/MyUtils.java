/*
 * Clears the WebView's cookies, cache, history, legacy databases and Web Storage data.
 */
package com.seldenor.water.ui.web;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

public class MyUtils {
	
	@SuppressWarnings("deprecation")
	public void clearWebViewCache(WebView mWebView) {

		//清理Webview缓存数据
		CookieSyncManager 	cookieSyncMngr		= CookieSyncManager.createInstance(mWebView.getContext());
		CookieManager 		cookieManager 		= CookieManager.getInstance();
		cookieManager.removeAllCookie();

		// Pushes the cookie removal out to storage through the legacy sync manager.
		cookieSyncMngr.sync();

		mWebView.clearCache(true);

		mWebView.getContext().deleteDatabase("webview.db");
		mWebView.getContext().deleteDatabase("webviewCache.db");
		mWebView.clearHistory();

		WebStorage.getInstance().deleteAllData();
	}
}
