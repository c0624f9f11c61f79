/*
 * Opens a full-screen photo viewer for a list of paths passed in as JSON. The PhotoList under the
 * "PHOTO_FILE_LIST" extra is parsed, and each path string is turned into a Uri. These are handed
 * to ImageWatcher together with the start position from the same object. The activity finishes
 * itself once the viewer's exit animation starts hiding, so closing the preview also closes the
 * page.
 */
package com.seldenor.water.ui.view;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import byc.imagewatcher.ImageWatcher;

import com.alibaba.fastjson.JSON;
import com.seldenor.water.R;
import com.seldenor.water.business.patrol.entity.PhotoList;
import com.seldenor.water.ui.login.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends AppCompatActivity {
    private static final String PHOTO_DOWNLOAD_TAG = "图片下载";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_photo);

        TitleBar.getTitleBar(this, "照片预览");
        ImageWatcher iw = findViewById(R.id.imageView);

        // The caller must put a PhotoList serialized as JSON under this key; the parsed object's
        // paths and position drive everything below.
        String photoListJson = getIntent().getStringExtra("PHOTO_FILE_LIST");
        PhotoList photoList = JSON.parseObject(photoListJson, PhotoList.class);
        List<Uri> uriList = new ArrayList<>();
        List<String> paths = photoList.getStringPath();
        for (String path : paths) {
            // Uri.parse only parses the string and does not check that the file exists; images
            // that fail to load show the error picture set below.
            Uri uri = Uri.parse(path);
            uriList.add(uri);
        }
        iw.setErrorImageRes(R.mipmap.error_picture);
        // Image loading for each Uri is done by GlideSimpleLoader.
        iw.setLoader(new GlideSimpleLoader());
        iw.setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
            @Override
            public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {
                // 退出预览后关闭页面
                if (actionTag == ImageWatcher.STATE_EXIT_HIDING) {
                    // Ending the activity here is what returns the user to the caller after the
                    // viewer is dismissed.
                    finish();
                }
            }

            @Override
            public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView imageView, int position, Uri uri, float animatedValue, int actionTag) {

            }
        });

        //存入路径。当前位置
        iw.show(uriList, photoList.getPos());
    }

}
