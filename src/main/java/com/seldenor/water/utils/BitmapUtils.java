/*
 * Bitmap helpers for scaling, cropping, drawing captions and converting to and from Base64. Two
 * methods paint white bold text onto images. One centres a label on a drawable resource to make a
 * Baidu map marker, and the other stacks lines upward from the bottom-left corner of a given
 * bitmap. The others scale by separate width and height factors, crop a centred square, and
 * round-trip a bitmap through Base64-encoded JPEG bytes.
 */
package com.seldenor.water.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Base64;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.seldenor.water.R;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.values.DimenValues;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.xutils.x;

public class BitmapUtils {
    public static String BITMAP_ERROR = "操作失败，需要的图像资源已经损坏！";

    /***************************************************************************
     * 图像的缩放方法
     *
     * @param bm
     *            ：源图片资源
     * @param newWidth
     *            ：缩放后宽度
     * @param newHeight
     *            ：缩放后高度
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) throws MyException {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
    }

    /**
     * 在图片中央绘制文字并生成地图标记
     *
     * @param text 文字
     * @param img 图片资源
     * @throws MyException
     */
    public static BitmapDescriptor getTextToCentreMarker(String text, int img) throws MyException {
        Bitmap bitmap = BitmapFactory.decodeResource(x.app().getResources(), img);
        //新建一个空白图片和原图一样大小
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint();
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        paint.setTextSize(50);//设置字体大小
        paint.setColor(x.app().getColor(R.color.white));
        //设置文字位置
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The text is centred using its measured bounds, with integer division. x is half the
        // image width minus half the text width, and the baseline y is half the height plus half
        // the text height. For example, a 200x100 image with 80x40 text draws at (60, 70).
        canvas.drawText(text, mutableBitmap.getWidth() / 2 - bounds.width() / 2, mutableBitmap.getHeight() / 2 + bounds.height() / 2, paint);

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(mutableBitmap);
        mutableBitmap.recycle();
        return bitmapDescriptor;
    }

    /**
     * 等比例放大缩小按照最大的放大，直到都填充完
     *
     * @param bitmap      位图
     * @param edgeLength  边长(正方形)
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength)
    {
        if(null == bitmap || edgeLength <= 0)
        {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        // Only images larger than edgeLength on both sides are changed; any other bitmap is
        // returned as the same object.
        if(widthOrg > edgeLength && heightOrg > edgeLength)
        {
            //压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg)/Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;
            scaledBitmap = Bitmap.
                    createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            //从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength)/2;
            int yTopLeft = (scaledHeight - edgeLength)/2;
            result = Bitmap.createBitmap(scaledBitmap, xTopLeft,yTopLeft, edgeLength, edgeLength);
            // createBitmap may hand back scaledBitmap itself when the crop covers all of it
            if (scaledBitmap != result) {
                scaledBitmap.recycle();
            }
        }
        return result;
    }

    /**
     * Bitmap转Jpeg字符
     *
     * @param bitmap
     * @return base64字符
     */
    public static String jpegToStr(Bitmap bitmap) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; Base64.DEFAULT inserts line breaks into the
        // text, and strToJpeg decodes with the same flag.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * base64转换为bitmap
     *
     * @param base64 字符
     * @return bitmap
     */
    public static Bitmap strToJpeg(String base64) {
        // Returns null both when the text is not valid Base64, because decode throws, and when the
        // bytes are not an image, because decodeByteArray returns null.
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 在Bitmap中左下角增值单行字  并向上排列
     *
     * @param bitmap
     * @param content
     * @param topDistance 行距及左边距
     */
    public static void setTextToBitmapLeftBottom(Bitmap bitmap, List<String> content, int topDistance) {
        // The bitmap is drawn on in place, so it must be mutable, or the Canvas constructor
        // throws.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        paint.setTextSize(DimenValues.IMAGE_FONT_SIZE_V110);//设置字体大小
        paint.setColor(x.app().getColor(R.color.white));
        int hightAdd = topDistance;
        // Baselines step upward: the first string sits topDistance above the bottom and each next
        // one another topDistance higher, so content[0] ends up lowest. For example, height 1000
        // and topDistance 40 give baselines 960, 920 and 880.
        for (String line : content) {
            Rect bounds = new Rect();
            paint.getTextBounds(line, 0, line.length(), bounds);
            canvas.drawText(line, topDistance, bitmap.getHeight() - hightAdd, paint); //从距离左边距 topDistance   距离底部 hightAdd
            hightAdd += topDistance;
        }
    }
}
