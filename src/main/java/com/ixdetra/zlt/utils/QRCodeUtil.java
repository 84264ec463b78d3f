/*
 * Encodes a string as a QR code with ZXing's QRCodeWriter, using UTF-8 and error correction level
 * H. The bit matrix becomes opaque black and white ARGB pixels. An optional logo is drawn over the
 * centre at a quarter of the code's width. Level H keeps the code readable when the logo covers
 * part of its centre.
 */
package com.ixdetra.zlt.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 二维码的生成工具类
 */
public class QRCodeUtil
{
    /**
     * Returns bitmapOri unchanged when the logo is null or has zero size. It returns null when
     * bitmapOri is null, has zero size, or drawing throws. Otherwise it returns a new bitmap with
     * the logo on top.
     */
    private static Bitmap overlayLogo(Bitmap bitmapOri,Bitmap logo) {
        Bitmap resultBitmap = null;

        if (bitmapOri != null) {
            if (logo == null) {
                resultBitmap = bitmapOri;
            }else {
                //        生成的原二维码图片的宽和高
                int bitmapWidth = bitmapOri.getWidth();
                int bitmapHeight = bitmapOri.getHeight();
                int logoWidth = logo.getWidth();
                int logoHeight = logo.getHeight();

                if ((bitmapWidth == 0 || bitmapHeight == 0)) {
                    return resultBitmap;
                }
                if (logoWidth == 0 || logoHeight == 0) {
                    return bitmapOri;
                }

                //logo缩放到二维码整体宽度的1/4
                float scaleWidth =  bitmapWidth * 1f / 4 / logoWidth;
                resultBitmap = Bitmap.createBitmap(bitmapWidth,bitmapHeight, Bitmap.Config.ARGB_8888);
                try {
                    Canvas canvas = new Canvas(resultBitmap);
                    canvas.drawBitmap(bitmapOri, 0, 0, null);
                    // Scaling about the centre keeps the logo centred and shrinks it to a quarter
                    // of the width. For a 400-wide code and a 200-wide logo the factor is
                    // 400/4/200 = 0.5, so the logo ends up 100 pixels wide.
                    canvas.scale(scaleWidth,scaleWidth,bitmapWidth / 2,bitmapHeight / 2);
                    // The logo is placed so its own centre sits at the bitmap centre before the
                    // scale is applied.
                    canvas.drawBitmap(logo, (bitmapWidth-logoWidth)/2, (bitmapHeight - logoHeight)/2, null);

                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                }catch (Exception e) {
                    resultBitmap =null;
                    e.getStackTrace();
                }
            }
        }
        return resultBitmap;
    }

    /**
     * 生成二维码Bitmap
     * @param content   内容
     * @param widthPix  图片宽度
     * @param heightPix 图片高度
     * @param logoBm    二维码中心的Logo图标（可以为null）
     * @return          二维码图片，内容为空或编码失败时返回null
     */
    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logoBm) {
        Bitmap bitmap = null;
        try {
            // null or empty content returns null before any encoding happens.
            if (content == null || "".equals(content)) {
                return null;
            }

            Hashtable<EncodeHintType, Object> hashTable = new Hashtable<EncodeHintType, Object>();
            hashTable.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置字符编码
            hashTable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 生成二维矩阵,编码时指定大小
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hashTable);

            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[widthPix * heightPix];
            // Pixels are laid out row by row at index y * widthPix + x. For a width of 300, the
            // module at x=5, y=2 lands at index 605.
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black, and all others become opaque white.
                        pixels[y * widthPix + x] = 0xFF000000;
                    } else {
                        pixels[y * widthPix + x] = 0xFFFFFFFF;
                    }
                }
            }
            //生成二维码图片的格式
            bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            //绘制logo
            if (logoBm != null) {
                // overlayLogo can return null, in which case the caller gets null instead of the
                // plain code.
                bitmap = overlayLogo(bitmap, logoBm);
            }

        } catch (WriterException e) {
            // Only WriterException is caught, and bitmap is still null at this point. Other
            // exceptions propagate to the caller.
            e.printStackTrace();
        }
        return bitmap;
    }
}
