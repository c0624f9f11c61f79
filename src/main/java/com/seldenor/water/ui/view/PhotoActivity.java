/*
 * Acts as a UI-less helper that either starts the camera or opens an image picker, depending on
 * the PHOTO_TYPE extra. It then turns the result into a TblBusinessFile returned as JSON under
 * BUSINESS_FILE with RESULT_OK, or ends with RESULT_CANCELED. Camera photos are scaled down to a
 * width of at most 2000 px. They may get a watermark of address, coordinates and time, and are
 * saved as a "MARK_" copy. Picked images are returned as they are. The imageFile field links
 * openCamera to getTakePhoto, as the output file chosen before launch is read back when the result
 * arrives.
 */
package com.seldenor.water.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.seldenor.water.business.patrol.entity.TblBusinessFile;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.utils.BitmapUtils;
import com.seldenor.water.utils.DateUtils;
import com.seldenor.water.utils.FileUtils;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.values.ApplicationValues;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoActivity extends AppCompatActivity {
    /**
     * These two values serve both as PHOTO_TYPE choices and as request codes, so onActivityResult
     * can match them directly.
     */
    public static final int TAKE_PHOTO = 10;// 启动相机
    public static final int CHOOSE_PHOTO = 20;// 打开相册

    public static final String PHOTO_TYPE = "PHOTO_TYPE";// 照片类型

    public static final String BUSINESS_ID = "BUSINESS_ID";
    public static final String BUSINESS_TYPE = "BUSINESS_TYPE";
    public static final String BUSINESS_FILE = "BUSINESS_FILE";

    private String businessId;
    private String businessType;

    public static final String ADDRESS = "address";
    public static final String LNG = "lng";
    public static final String LAT = "lat";

    private String address; // 地址
    private double lng;// 经度
    private double lat;

    public static final String SAVE_PHOTO_TAG = "保存照片";

    /**
     * Target file for the camera's output, set in openCamera and read in getTakePhoto;
     * getChoosePhoto also overwrites it with the picked file.
     */
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // With no PHOTO_TYPE extra the camera is used.
            int photoType = getIntent().getIntExtra(PHOTO_TYPE, TAKE_PHOTO);
            businessId = getIntent().getStringExtra(BUSINESS_ID);
            businessType = getIntent().getStringExtra(BUSINESS_TYPE);
            address = getIntent().getStringExtra(ADDRESS);
            // Missing coordinates default to 0, which the watermark then prints as "0.0 0.0".
            lng = getIntent().getDoubleExtra(LNG, 0);
            lat = getIntent().getDoubleExtra(LAT, 0);
            if (photoType == TAKE_PHOTO) {
                openCamera();
            } else if (photoType == CHOOSE_PHOTO) {
                openAlbum();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // When this path ends the activity, setResult is never called, so the caller receives
            // Android's default RESULT_CANCELED.
            RestUtils.showErrorToast(throwable, PhotoActivity.SAVE_PHOTO_TAG);
            finish();
        }
    }

    /**
     * 调用手机相册
     */
    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any image MIME type from whichever app handles the picker.
        intent.setType("image/*");
        startActivityForResult(intent, CHOOSE_PHOTO); // 打开相册
    }

    /**
     * 调用相机拍照
     */
    private void openCamera() throws FileNotFoundException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 隐式Intent  -action
        //创建file文件夹，判断是否存在，不存在就mkdirs创建，
        File file = new File(ApplicationValues.IMAGE_FILE_PATH);
        if (!file.exists()) {
            boolean result = file.mkdirs(); //如果父目录不存在，创建其目录
            if (!result) {
                // A directory that cannot be created surfaces through onCreate's catch, which
                // shows a toast and finishes.
                throw new FileNotFoundException();
            }
        }
        // 存储图片的路径
        imageFile = new File(file.getAbsolutePath() + "/IMG"
                + new Date().getTime() + ".jpeg");//当前时间时间不一样
        // The camera app writes the full-size image to this file instead of returning a thumbnail
        // in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TblBusinessFile businessFile = null;
        // A cancelled capture or pick, or any other request code, leaves businessFile null and
        // ends with RESULT_CANCELED.
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            // 拍照成功
            businessFile = getTakePhoto();
        } else if (requestCode == CHOOSE_PHOTO && resultCode == RESULT_OK) {
            // 相册选择成功
            businessFile = getChoosePhoto(data);
        }
        Intent intent = new Intent();
        if (businessFile == null) {
            setResult(RESULT_CANCELED, intent);
            finish();
        } else {
            // The entity travels as a JSON string, so the caller must parse it back into
            // TblBusinessFile.
            intent.putExtra(BUSINESS_FILE, JSON.toJSONString(businessFile));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 从相册拿到图片
     */
    private TblBusinessFile getChoosePhoto(Intent data) {
        String imagePath = FileUtils.getFilePath(data);
        // A null result means the picked item could not be resolved to a file path; the toast
        // reports it as missing permission.
        if (imagePath == null) {
            RestUtils.showToast("您没有该文件的获取权限！");
            return null;
        }
        // Picked images are neither scaled nor watermarked, and the entity points at the original
        // file.
        imageFile = new File(imagePath);
        return getBusinessFile(imageFile);
    }

    /**
     * 获取拍照
     */
    private TblBusinessFile getTakePhoto() {
        Bitmap bitmap = null;
        try (FileInputStream stream = new FileInputStream(imageFile)) {
            // Decoded mutable: a photo of at most 2000 px comes back unscaled, and the watermark
            // draws on it.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            bitmap = BitmapFactory.decodeStream(stream, null, options);
            // An empty or undecodable file gives no bitmap and is reported like a failed read.
            MyException.checkNull(Bitmap.class, bitmap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            RestUtils.showErrorToast(throwable, SAVE_PHOTO_TAG);
            if (bitmap != null) {
                bitmap.recycle();
            }
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 宽度超过2000时按比例缩小
        if (width > 2000) {
            // For example, 4000x3000 gives n = 2.0 and 2000x1500; 3000x2250 gives n = 1.5 and also
            // 2000x1500. The aspect ratio is kept, apart from int truncation.
            float n = (float) width / 2000;
            width = (int) (width / n);
            height = (int) (height / n);
        }
        // The filter flag asks for smoothed scaling when the size changes.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // 尺寸未变时可能返回同一对象，此时不能回收
        if (scaledBitmap != bitmap) {
            bitmap.recycle();
        }
        // The watermarked copy sits beside the camera file with a "MARK_" prefix; the camera's own
        // file is not changed.
        File tempFile = new File(imageFile.getParentFile(), "MARK_" + imageFile.getName());//MARK_
        if (addSYBitmap(scaledBitmap, tempFile)) {
            scaledBitmap.recycle();
            // The returned entity points at the "MARK_" copy, not at the camera file.
            return getBusinessFile(tempFile);
        }
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
        }
        return null;
    }

    /**
     * 根据文件返回实体
     */
    private TblBusinessFile getBusinessFile(File file) {
        TblBusinessFile businessFile = new TblBusinessFile();
        businessFile.preInsert();
        businessFile.setBusinessId(businessId);
        // Address here holds the local absolute file path, not the street address used in the
        // watermark.
        businessFile.setAddress(file.getAbsolutePath());
        businessFile.setBusinessType(businessType);
        return businessFile;
    }

    /**
     * Draws the watermark in place on the given bitmap, but only while the SetNormalActivity
     * switch is on. It then writes the bitmap as JPEG to tempFile. Returns false after showing an
     * error toast if the file cannot be written.
     */
    private boolean addSYBitmap(Bitmap bitmap, File tempFile) {
        // 选择添加水印
        if(SharedPreferencesUtils.getSetOpenXjsy()){ //有设置
            List<String> waterText = new ArrayList<>();
            // The place line is added only when an address was passed; the coordinates and time
            // lines are always present.
            if (!TextUtils.isEmpty(address)) {
                waterText.add("" + address);//工作地点
            }
            //可以根据实际情况添加更多的内容，如文字说明等
            waterText.add(lng + " " + lat);
            waterText.add(DateUtils.formatDateTime(new Date()));
            // 根据图片信息设置水印字体大小,将水印配置到图片上
            BitmapUtils.setTextToBitmapLeftBottom(bitmap, waterText,100);
        }
        try (BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(tempFile))) {
            // Quality 100 keeps the highest JPEG quality, so the saved file is larger than with
            // lower settings.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e, SAVE_PHOTO_TAG);
            return false;
        }
    }

}
