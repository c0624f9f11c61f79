/*
 * Hosts the web page in a portrait-locked WebView loaded from the webUrl extra and passes photo
 * results back to it. Photo screens started by the page's bridge with request code 10 return a
 * stored file record as JSON; it is turned into a photo URL and handed to the page's refreshPhoto
 * function.
 */
package com.seldenor.water.ui.web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.seldenor.water.BuildConfig;
import com.seldenor.water.R;
import com.seldenor.water.business.patrol.controller.TblTaskProblemController;
import com.seldenor.water.business.patrol.entity.TblBusinessFile;
import com.seldenor.water.utils.StringUtil;

public class WebViewActivity extends AppCompatActivity {

    private MyWebView web;
    private String webUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        web = findViewById(R.id.id_web);
        webUrl = getIntent().getStringExtra("webUrl");
        web.loadUrl(webUrl);

        //在任意时候调用
       web.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 is the request code the bridge's takePhoto and choosePhoto use; cancelled or
        // other results are ignored.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            TblBusinessFile businessFile = JSON.parseObject(data.getStringExtra("BUSINESS_FILE"), TblBusinessFile.class);
            Uri uri = TblTaskProblemController.getPhotoUri(businessFile);
            String urlEnd = StringUtil.getUrlEnd(uri);
            // Same URI, ending and id pattern the bridge uses for photo lists, with the business
            // type added so the page can tell which list the photo belongs to.
            String photoUrl = uri.toString() + urlEnd + "id=" + businessFile.getId() + "&businessType=" + businessFile.getBusinessType();
            // The URL sits inside a single-quoted script string, so a quote in it would break the
            // call.
            web.loadUrl("javascript:(function(){refreshPhoto('" + photoUrl + "')})()");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is cleared after super.onDestroy, when the page is no longer shown.
        MyUtils myUtils = new MyUtils();
        myUtils.clearWebViewCache(web);
    }
}
