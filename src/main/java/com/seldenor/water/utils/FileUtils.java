/*
 * Turns a file-picker result into a readable local path, and prepares picker and installer
 * intents. getFilePath returns file URIs as they are. For content URIs it first tries the
 * provider's data column, and otherwise copies the stream into a new UUID-named folder under the
 * app's external files directory. setFileIntent limits the picker to the types in FILE_MIME_TYPES.
 */
package com.seldenor.water.utils;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.seldenor.water.common.IdGen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.xutils.common.util.IOUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

/**
 * 选择文件与安装包文件的工具
 */
public class FileUtils {

    /**
     * 批次附件可选的文件类型：jpg、png、doc(x)、xls(x)、ppt(x)、pdf
     */
    private static final String[] FILE_MIME_TYPES = {
            "image/jpeg", "image/png",
            "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/pdf"};

    /**
     * 选择结果的本地文件路径。content文件不能直接读取时复制到应用目录，保留原文件名；失败时为null
     */
    public static String getFilePath(Intent data) {
        // A null intent, or one without data, yields null.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        // A file URI already names a path, so no query or copy is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any scheme other than file or content, such as http, yields null.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = x.app().getContentResolver();
        String path = null;
        String name = null;
        // Query errors are only logged. When that happens, path and name stay null and the stream
        // copy below still runs.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                path = dataIndex < 0 ? null : cursor.getString(dataIndex);
                name = nameIndex < 0 ? null : cursor.getString(nameIndex);
            }
        } catch (Throwable e) {
            LogUtil.d(e.getMessage(), e);
        }
        // The data column can hold a path the app cannot read; in that case the stream is copied
        // instead.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        if (name == null) {
            // Without a display name, the last URI segment becomes the file name.
            name = uri.getLastPathSegment();
        }
        // A fresh UUID directory for each call keeps the original file name while two picks with
        // the same name do not overwrite each other.
        File dir = new File(x.app().getExternalFilesDir(null), IdGen.uuid());
        // new File(name).getName() drops any directory parts from the name, so the copy lands
        // directly inside dir.
        File file = new File(dir, new File(name).getName());
        try (InputStream is = resolver.openInputStream(uri)) {
            // mkdirs returns false when the directory could not be created or already exists.
            // Either that or a null stream returns null before any file is written.
            if (is == null || !dir.mkdirs()) {
                return null;
            }
            try (FileOutputStream os = new FileOutputStream(file)) {
                IOUtil.copy(is, os);
            }
        } catch (Throwable e) {
            LogUtil.d(e.getMessage(), e);
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 限定文件选择的类型
     */
    public static void setFileIntent(Intent intent) {
        // The wildcard type together with EXTRA_MIME_TYPES lets the picker filter to the listed
        // types.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, FILE_MIME_TYPES);
    }

    /**
     * 下载的安装包设为所有人可读，安装程序才能打开
     */
    public static boolean getFileEnable(File file) {
        // The false argument grants read access to everyone, not only the owner. The method
        // returns false when the permission change fails.
        return file.setReadable(true, false);
    }
}
