/*
 * Static bitmap helpers: writing a bitmap to a JPEG file, decoding a file at reduced size, reading
 * the EXIF rotation and clipping an image to rounded corners. The methods share no state and can
 * be called in any order.
 */
package com.duowan.duanzishou.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具
 *
 */
public final class BitmapUtils {
    /**
     * 保存图片
     *
     * @param imagePath 保存路径
     * @param bitmap    图片
     * @param quality   JPEG 质量
     * @throws IOException
     */
    public static void saveBitmap(String imagePath, Bitmap bitmap, int quality) throws IOException {
        // A null bitmap writes nothing and creates no file.
        if (bitmap != null) {
            FileOutputStream out = new FileOutputStream(imagePath);
            try {
                // The whole JPEG is compressed into memory first and then written in one call; the
                // finally block closes the file even if compression or writing throws.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                out.write(baos.toByteArray());
            } finally {
                out.close();
            }
        }
    }

    public static Bitmap decodeSampledBitmap(String imagePath,int srcSize, BitmapFactory.Options opt) {
        Bitmap bitmap = null;
        try {
            // When options are given, a bounds-only pass reads the size without allocating pixels.
            // The longer side divided by srcSize, truncated, becomes the sample size: 4000x3000
            // with srcSize 1000 gives 4.
            if (opt != null) {
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, opt);
                int srcWidth = opt.outWidth;

                int inSampleSize = srcWidth > opt.outHeight ? (int) (srcWidth / (float) srcSize)
                        : (int) (opt.outHeight / (float) srcSize);
                if (inSampleSize < 0) {
                    inSampleSize = 1;
                }
                // A fresh Options object replaces the caller's, so only inSampleSize carries into
                // the real decode; with null options the file is decoded at full size.
                opt = new BitmapFactory.Options();
                opt.inSampleSize = inSampleSize;
                opt.inJustDecodeBounds = false;
            }
            bitmap = BitmapFactory.decodeFile(imagePath, opt);
        } catch (java.lang.OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取图片旋转角度
     *
     * @param filepath 图片路径
     * @return 旋转角度
     */
    public static int getExifRotation(String filepath) {
        int rotateAngle = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; every other orientation, including
            // mirrored ones, and an unreadable file give 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateAngle = 270;
                    break;
                default:
                    rotateAngle = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotateAngle;
    }

    /**
     * 圆角图片
     * @param width             最终宽度
     * @param height            最终高度
     * @param srcBitmap         原图
     * @param cornerRadius      圆角半径
     * @return  处理后的图片
     */
    public static Bitmap createRoundedBitmap(final int width, final int height, Bitmap srcBitmap,float cornerRadius) {
        Drawable drawable = new BitmapDrawable(srcBitmap);
        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The mask colour never shows: SRC_IN keeps only the source pixels where this rounded
        // shape is opaque.
        final int color = 0xffff0000;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final RectF rectF = new RectF(0, 0, width, height);

        paint.setColor(color);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The layer collects the image stretched to width x height. restore() then composites it
        // onto the rounded rectangle with the paint's SRC_IN mode, which cuts off the corners.
        drawable.setBounds(0, 0, width, height);
        canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
        drawable.draw(canvas);
        canvas.restore();

        return output;
    }
}
